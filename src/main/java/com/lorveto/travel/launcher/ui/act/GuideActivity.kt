/*
 * Shows the guide layout and, when its end text view is tapped, routes to "/travel/main" through
 * ARouter and then finishes itself.
 */
package com.lorveto.travel.launcher.ui.act

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lorveto.travel.R
import com.lorveto.travel.base.BaseActivity

@Route(path = "/travel/guide")
class GuideActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_guide)

        initView()
    }

    private fun initView() {
        // 结束向导页
        findViewById<TextView>(R.id.tvGuideEnd).setOnClickListener {
            ARouter.getInstance()
                .build("/travel/main")
                .navigation()

            // Finishing after navigation drops the guide from the back stack, so pressing back in
            // main does not return here.
            finish()
        }
    }
}
