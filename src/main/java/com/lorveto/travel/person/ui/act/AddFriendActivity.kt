/*
 * Screen for adding friends, with four tappable entries. Two of them route to user search or to
 * contacts through ARouter. The other two open a bottom sheet with two share targets, one sheet
 * for WeChat and one for QQ. Every share sends the same fixed title, summary and link. The QQ
 * paths use the shared tencent instance and report to callback, while each WeChat path builds a
 * new API object for its share. Results from the QQ app come back through onActivityResult, which
 * hands them to the SDK so that callback is invoked.
 */
package com.lorveto.travel.person.ui.act

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.stetho.common.LogUtil
import com.lorveto.travel.MainApplication
import com.lorveto.travel.R
import com.lorveto.travel.base.TitleBarActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import kotlinx.android.synthetic.main.act_add_friend.*
import kotlinx.android.synthetic.main.act_title_bar.*
import java.io.ByteArrayOutputStream
import java.util.ArrayList

@Route(path = "/travel/friend/add")
class AddFriendActivity : TitleBarActivity(), View.OnClickListener {


    /**
     * Built once for each activity instance with the application context, and used by both QQ
     * share methods. The !! makes construction throw if createInstance returns null.
     */
    val tencent: Tencent = Tencent.createInstance("YOUR_QQ_APP_ID", MainApplication.context)!!

    /**
     * One listener, passed to both QQ shares and to the result handlers in onActivityResult. Each
     * outcome only writes a log line, so nothing on screen changes.
     */
    private val callback = object : IUiListener {
        override fun onComplete(response: Any?) {
            LogUtil.e("QQ分享成功了")
        }

        override fun onCancel() {
            LogUtil.e("QQ分享取消了")
        }

        override fun onError(error: UiError?) {
            LogUtil.e("QQ分享失败了")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_add_friend)

        initView()
    }

    private fun initView() {

        tvTitleCenterTxt.text = "添加好友"
        setLeftImage(R.drawable.ic_page_black_back, View.OnClickListener {
            finish()
        })


        // setHasFixedSize lets the list skip measuring itself again when its item contents change.
        rvFriendRecommend.setHasFixedSize(true)
        rvFriendRecommend.layoutManager = LinearLayoutManager(this)

        tvFriendSearch.setOnClickListener(this)
        tvFriendAddContact.setOnClickListener(this)
        tvFriendAddWX.setOnClickListener(this)
        tvFriendAddQQ.setOnClickListener(this)

    }

    /**
     * Matches the clicked view by identity against the four synthetic view references. Any other
     * view falls through and nothing happens.
     */
    override fun onClick(v: View?) {
        when (v) {
            tvFriendSearch -> {
                ARouter.getInstance().build("/travel/search/user").navigation()
            }

            tvFriendAddContact -> {
                ARouter.getInstance().build("/travel/open/contact").navigation()
            }

            tvFriendAddWX -> {
                showWXDialog()
            }

            tvFriendAddQQ -> {
                showQQDialog()
            }
        }
    }

    /**
     * Inflates the shared share-sheet layout and labels its left and right buttons for WeChat chat
     * and moments. Each share button starts its share first and then dismisses the dialog. Cancel
     * only dismisses.
     */
    private fun showWXDialog() {
        val view = View.inflate(this, R.layout.dialog_tencent_share, null)
        val dialog = AlertDialog.Builder(this, R.style.DialogSingleStyle).setView(view).create()

        val tvLeft: TextView = view.findViewById(R.id.tvShareLeft)
        val tvRight: TextView = view.findViewById(R.id.tvShareRight)
        val tvCancel: View = view.findViewById(R.id.tvShareCancel)

        tvLeft.text = "微信好友"
        tvLeft.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_wx_friend, 0, 0)
        tvRight.text = "朋友圈"
        tvRight.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_wx_moments, 0, 0)

        tvLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shareToWx()
                dialog.dismiss()
            }
        })
        tvRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shareToMoments()
                dialog.dismiss()
            }
        })
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })

        // The window is changed after show(), once it has been set up, so that it stretches across
        // the screen and sits at the bottom.
        dialog.show()
        if (dialog.window != null) {
            val lp = dialog.window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window.attributes = lp
            dialog.window.setGravity(Gravity.BOTTOM)
        }

    }

    /**
     * Same sheet as showWXDialog, labelled for QQ chat and QZone and wired to the two QQ share
     * methods.
     */
    private fun showQQDialog() {
        val view = View.inflate(this, R.layout.dialog_tencent_share, null)
        val dialog = AlertDialog.Builder(this, R.style.DialogSingleStyle).setView(view).create()

        val tvLeft: TextView = view.findViewById(R.id.tvShareLeft)
        val tvRight: TextView = view.findViewById(R.id.tvShareRight)
        val tvCancel: View = view.findViewById(R.id.tvShareCancel)

        tvLeft.text = "QQ好友"
        tvLeft.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_qq_friend, 0, 0)
        tvRight.text = "QQ空间"
        tvRight.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_qq_space, 0, 0)

        tvLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shareToQQ()
                dialog.dismiss()
            }
        })
        tvRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shareToQZone()
                dialog.dismiss()
            }
        })
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })

        dialog.show()
        if (dialog.window != null) {
            val lp = dialog.window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window.attributes = lp
            dialog.window.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Shares to a QQ chat. Title, summary, link and a single image URL go into a Bundle under the
     * SDK's parameter names, and the outcome reaches callback by way of onActivityResult.
     */
    private fun shareToQQ() {
        val params = Bundle()
        params.putInt("req_type", 1)
        params.putString("title", "我在使用【悦途】旅行，能快速结识同行驴友，旅行途中不再孤单。约上你的TA一起旅行吧。")
        params.putString("summary", "我在使用悦途旅行，能快速结识同行驴友，旅途中不再孤单。约上驴友开启你的旅程吧。")
        params.putString("targetUrl", "http://www.share-page.example/")
        params.putString("imageUrl", "http://img.share-cdn.example/20180820125446159_23685.png")
        tencent.shareToQQ(this, params, callback)
    }

    private fun shareToQZone() {
        val params = Bundle()
        params.putInt("req_type", 1)
        params.putString("title", "我在使用【悦途】旅行，能快速结识同行驴友，旅行途中不再孤单。约上你的TA一起旅行吧。")
        params.putString("summary", "我在使用悦途旅行，能快速结识同行驴友，旅途中不再孤单。约上驴友开启你的旅程吧。")
        params.putString("targetUrl", "http://www.share-page.example/")
        // Unlike shareToQQ, the QZone share takes imageUrl as a list of strings, here with one
        // entry.
        val imgList = ArrayList<String>()
        imgList.add("http://img.share-cdn.example/20180820125446159_23685.png")
        params.putStringArrayList("imageUrl", imgList)
        tencent.shareToQzone(this, params, callback)
    }

    /**
     * Registers a WeChat API object for this share only. It wraps the link in a webpage message
     * with the launcher icon as thumbnail and sends it to a chat through WXSceneSession. No result
     * listener is set up in this file.
     */
    private fun shareToWx() {
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        api.registerApp("YOUR_WX_APP_ID")

        val webpage = WXWebpageObject()
        webpage.webpageUrl = "http://www.share-page.example/"
        val msg = WXMediaMessage(webpage)
        msg.title = "我在使用【悦途】旅行，能快速结识同行驴友，旅行途中不再孤单。约上你的TA一起旅行吧。"
        msg.description = "我在使用悦途旅行，能快速结识同行驴友，旅途中不再孤单。约上驴友开启你的旅程吧。"
        // The launcher icon is scaled to 150x150 for the thumbnail. The full-size bitmap is
        // recycled right after, and bmpToByteArray recycles the scaled copy once it is encoded.
        val thumb = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        val thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true)
        thumb.recycle()
        msg.thumbData = bmpToByteArray(thumbBmp, true)

        val req = SendMessageToWX.Req()
        // The transaction tag is the prefix plus the current time in milliseconds. For example,
        // 1000 ms gives "webpage1000", so shares made at different milliseconds get different
        // tags.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }

    /**
     * Same message as shareToWx, but sent with WXSceneTimeline so that it posts to moments instead
     * of a chat.
     */
    private fun shareToMoments() {
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        api.registerApp("YOUR_WX_APP_ID")

        val webpage = WXWebpageObject()
        webpage.webpageUrl = "http://www.share-page.example/"
        val msg = WXMediaMessage(webpage)
        msg.title = "我在使用【悦途】旅行，能快速结识同行驴友，旅行途中不再孤单。约上你的TA一起旅行吧。"
        msg.description = "我在使用悦途旅行，能快速结识同行驴友，旅途中不再孤单。约上驴友开启你的旅程吧。"

        val thumb = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        val thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true)
        thumb.recycle()

        msg.thumbData = bmpToByteArray(thumbBmp, true)

        val req = SendMessageToWX.Req()
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        api.sendReq(req)
    }

    /**
     * Encodes the bitmap as PNG into memory and returns the bytes. When needRecycle is true, the
     * bitmap is recycled after compress, so callers must not use it again. PNG is lossless, so the
     * quality value of 100 has no effect.
     */
    private fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }

        // The bytes are copied out before close(), and closing a ByteArrayOutputStream does not
        // affect them.
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Forwards every activity result to the QQ SDK so that it can invoke callback for shares
     * started from this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Tencent.onActivityResultData(requestCode, resultCode, data, callback)
        // QQ SDK request and result codes
        if (10100 == requestCode) {
            // Only for this request code, and only with one of these three result codes, is the
            // data also passed to handleResultData with the same callback.
            if (10103 == resultCode || 10104 == resultCode
                    || 11103 == resultCode) {
                Tencent.handleResultData(data, callback)
            }
        }
    }
}
