/*
 * Shows the user agreement: the shared title bar gets a fixed centre title and a back arrow that
 * finishes the activity, and the body text comes from a string resource. Other screens open it
 * through the router path declared on the class.
 */
package com.lorveto.travel.about.ui.act

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorveto.travel.R
import com.lorveto.travel.base.TitleBarActivity

import kotlinx.android.synthetic.main.act_protocol.*
import kotlinx.android.synthetic.main.act_title_bar.*

@Route(path = "/travel/protocol")
class ProtocolActivity : TitleBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_protocol)
        tvTitleCenterTxt.text = "用户协议"
        setLeftImage(R.drawable.ic_page_black_back, View.OnClickListener {
            finish()
        })
        tvProtocolContent.setText(R.string.protocol_content)
    }
}
