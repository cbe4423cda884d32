/*
 * Runs the main screen: four bottom tabs swap four fragments in one container, and startup work
 * runs alongside. onCreate requests permissions, checks for an update, prompts for GPS and starts
 * location before inflating the layout and selecting the first tab. Every tab change goes through
 * checkTab, which uses the four isXFirst flags to add a fragment once and afterwards only show or
 * hide it. The third and fourth tabs need a logged-in user, and onResume re-checks them so a
 * logout sends the user to login.
 */
package com.lorveto.travel.main.ui.act

import android.Manifest
import android.app.Fragment
import android.app.FragmentTransaction
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lorveto.travel.R
import com.lorveto.travel.base.BaseActivity
import com.lorveto.travel.common.CommonConstants
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.message.ui.frag.MsgFragment
import com.lorveto.travel.person.model.PersonModel
import com.lorveto.travel.person.ui.act.UpdateActivity
import com.lorveto.travel.utils.ExitActManager
import com.lorveto.travel.utils.IMUtil
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.LocationUtil
import com.lorveto.travel.utils.LocationUtils
import com.lorveto.travel.utils.PermissionUtils
import com.lorveto.travel.utils.ToastUtil
import com.lorveto.travel.utils.dialog.DialogUtil
import com.lorveto.travel.utils.network.BaseObserver
import kotlinx.android.synthetic.main.act_main.*

@Route(path = "/travel/main")
class MainActivity : BaseActivity(), View.OnClickListener {

    // Starting at -1 makes the first back press always show the toast, since any current time
    // minus -1 is far above 2000.
    private var mBackTime: Long = -1

    // Each tab fragment is fetched once, when the activity is constructed. The cast throws if the
    // route returns null or a different type.
    private val firstFragment: Fragment = ARouter.getInstance().build("/main/home").navigation() as Fragment
    private val secondFragment: Fragment = ARouter.getInstance().build("/main/together").navigation() as Fragment
    private val thirdFragment: MsgFragment = ARouter.getInstance().build("/main/msg").navigation() as MsgFragment
    private val fourthFragment: Fragment = ARouter.getInstance().build("/main/person").navigation() as Fragment


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (null != intent) {
            // An intent without "extra_tab" falls back to tab 0.
            checkTab(intent.getIntExtra("extra_tab", 0))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isHasFragment = true

        //权限问题
        PermissionUtils.requestPermissions(this, CommonConstants.REQUEST_PERMISSION_ONE
                , Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // The update check and the GPS prompt are both asynchronous, so the code below runs
        // without waiting for the server reply or the dialog.
        checkUpdate()

        checkGPS()
        LocationUtil.getInstance().startLocation()

        // setContentView must come before initView, because the synthetic view references resolve
        // against this layout.
        setContentView(R.layout.act_main)
        initView()
    }

    private fun checkUpdate() {
        var params = mutableMapOf<String, String>()
        params["type"] = "1"
        params["num"] = 5.toString()
        PersonModel().checkUpdate(params, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                // The non-null assertion throws if the observer receives a null body.
                var result = JsonParser.getVersion(t!!)
                // The update screen opens only when the parsed code equals "000000". Any other
                // code does nothing.
                if ("000000" == result.code) {
                    UpdateActivity.startActivity(this@MainActivity, result.version.version, result.version.url, result.version.isForce);
                }
            }
        })
    }


    /**
     * 权限获取后的回调
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 1 matches the request in onCreate. An empty result array or any denied
        // entry shows the toast.
        grantResults?.let {
            if (CommonConstants.REQUEST_PERMISSION_ONE == requestCode) {
                if (it.isEmpty() || it.contains(PackageManager.PERMISSION_DENIED)) {
                    ToastUtil.showShort(this, "获取必要权限失败，请到应用设置中授予权限后再使用！")
                }
            }
        }
    }

    /**
     * 检测GPS 是否打开
     */
    private fun checkGPS() {
        if (!LocationUtils.isGPSOpen(this)) {
            // The positive button opens the system location settings. Location still starts in
            // onCreate whether or not GPS is on.
            DialogUtil.showConfirmDialog(this, "定位服务未开启", "请在设置中开启", "设置", DialogInterface.OnClickListener { dialog, which ->
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                DialogUtil.dismissDialog()
            })
        }
    }

    private fun initView() {
        if (UserCenter.instance.isLogin(this)) {
            // For a logged-in user, tabs 2 and 3 are added and then hidden by the later call, so
            // their fragments already exist before tab 0 ends up shown. Each call commits its own
            // transaction.
            checkTab(2)
            checkTab(3)
        }
        checkTab(0)
        rlMainFirst.setOnClickListener(this)
        rlMainSecond.setOnClickListener(this)
        rlMainThird.setOnClickListener(this)
        rlMainFourth.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        //判断IM是否登录
        if (UserCenter.instance.isLogin(this) && !IMUtil.instance.isIMLogin()) {
            IMUtil.instance.loginIM()
        }
        // If the message or person tab was left selected, calling checkTab again either shows it
        // again or, after a logout, redirects to login.
        if (!tvMainFirst.isSelected && !tvMainSecond.isSelected) {
            if (tvMainThird.isSelected) {
                checkTab(2)
            } else if (tvMainFourth.isSelected) {
                checkTab(3)
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == rlMainFirst) {
            checkTab(0)
        } else if (v == rlMainSecond) {
            checkTab(1)
        } else if (v == rlMainThird) {
            checkTab(2)
        } else if (v == rlMainFourth) {
            checkTab(3)
        }
    }

    private fun checkTab(position: Int) {
        // For a guest, tabs 2 and 3 open login and return early, so the current selection and
        // fragments stay unchanged.
        if ((position == 2 || position == 3) && !UserCenter.instance.isLogin(this)) {
            ARouter.getInstance().build("/travel/login").navigation()
            return
        }
        tvMainFirst.isSelected = false
        tvMainSecond.isSelected = false
        tvMainThird.isSelected = false
        tvMainFourth.isSelected = false
        var transaction = fragmentManager.beginTransaction()
        when (position) {
            0 -> {
                tvMainFirst.isSelected = true
                hideOther(transaction)
                // The first selection adds the fragment and clears the flag. Later selections only
                // show it, which keeps one instance in the container.
                if (isFirstFirst) {
                    transaction.add(R.id.flMainContent, firstFragment)
                    isFirstFirst = false
                } else {
                    transaction.show(firstFragment)
                }

            }
            1 -> {
                tvMainSecond.isSelected = true
                hideOther(transaction)
                if (isSecondFirst) {
                    transaction.add(R.id.flMainContent, secondFragment)
                    isSecondFirst = false
                } else {
                    transaction.show(secondFragment)
                }
            }
            2 -> {
                tvMainThird.isSelected = true
                hideOther(transaction)
                if (isThirdFirst) {
                    transaction.add(R.id.flMainContent, thirdFragment)
                    isThirdFirst = false
                } else {
                    transaction.show(thirdFragment)
                }

            }
            3 -> {
                tvMainFourth.isSelected = true
                hideOther(transaction)
                if (isFourthFirst) {
                    transaction.add(R.id.flMainContent, fourthFragment)
                    isFourthFirst = false
                } else {
                    transaction.show(fourthFragment)
                }
            }
        }
        transaction.commit()
    }

    // Each flag is true until its fragment is added. hideOther and checkTab both depend on it to
    // tell whether a fragment is in the container.
    private var isFirstFirst: Boolean = true
    private var isSecondFirst: Boolean = true
    private var isThirdFirst: Boolean = true
    private var isFourthFirst: Boolean = true
    // Hides only fragments already added. The selected one is shown or added afterwards in the
    // same transaction.
    private fun hideOther(transaction: FragmentTransaction) {
        if (!isFirstFirst) {
            transaction.hide(firstFragment)
        }
        if (!isSecondFirst) {
            transaction.hide(secondFragment)
        }
        if (!isThirdFirst) {
            transaction.hide(thirdFragment)
        }
        if (!isFourthFirst) {
            transaction.hide(fourthFragment)
        }
    }

    fun setMsgNum(msgNum: Long) {
        // Zero or negative counts hide the badge. For example, 3 shows "3".
        if (msgNum > 0) {
            tvMainThirdNum.setText(msgNum.toString())
            tvMainThirdNum.setVisibility(View.VISIBLE)
        } else {
            tvMainThirdNum.setVisibility(View.GONE)
        }
    }

    override fun onBackPressed() {
        var time = System.currentTimeMillis()
        // A second press within 2000 ms exits. For example, presses at t and t+1500 exit, while a
        // press at t+2500 shows the toast again and restarts the window.
        if (time - mBackTime > 2000) {
            mBackTime = time
            ToastUtil.showShort(this, "再按一次退出")
        } else {
            ExitActManager.instance.exit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the location updates started in onCreate.
        LocationUtil.getInstance().stopLocation()
    }
}
