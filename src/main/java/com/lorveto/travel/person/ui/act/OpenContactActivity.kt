/*
 * Offers a button that opens a messaging app with a prefilled invitation text and no recipient.
 * The title-bar back button closes the screen.
 */
package com.lorveto.travel.person.ui.act

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorveto.travel.R
import com.lorveto.travel.base.TitleBarActivity
import com.lorveto.travel.utils.ToastUtil

@Route(path = "/travel/open/contact")
class OpenContactActivity : TitleBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_open_contact)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvTitleCenterTxt).text = "手机通讯录"
        setLeftImage(R.drawable.ic_page_black_back, View.OnClickListener {
            finish()
        })

        findViewById<TextView>(R.id.tvOpenContact).setOnClickListener(View.OnClickListener {
            // A "smsto:" URI with no number leaves the recipient empty. ACTION_SENDTO with this
            // scheme reaches messaging apps, and "sms_body" prefills the text.
            val uri = Uri.parse("smsto:")
            val intent = Intent(Intent.ACTION_SENDTO, uri)
            intent.putExtra("sms_body", "我在使用逍遥游App，能快速结识同行驴友，旅途中不再孤单。约上驴友开启你的旅程吧。http://www.travel-app.example/")
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                ToastUtil.showShort(this, "未找到短信应用")
            }
        })
    }
}
