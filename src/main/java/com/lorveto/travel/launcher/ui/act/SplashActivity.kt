/*
 * Shows the splash layout, then after a fixed 2000 ms delay routes to "/travel/main" and finishes
 * itself. Back presses are ignored while it waits, and destroying the activity cancels the pending
 * task.
 */
package com.lorveto.travel.launcher.ui.act

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lorveto.travel.R
import com.lorveto.travel.base.BaseActivity
import java.util.Timer
import java.util.TimerTask

@Route(path = "/travel/splash")
class SplashActivity : BaseActivity() {

    /**
     * This Timer runs the scheduled task on its own background thread, so the navigation and
     * finish() calls happen off the main thread.
     */
    private val timer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_splash)

        initView()

        gotoActivity()
    }

    // 跳转Activity
    private fun gotoActivity() {
        timer.schedule(object : TimerTask() {
            override fun run() {
                ARouter.getInstance()
                    .build("/travel/main")
                    .navigation()

                finish()
            }
        }, 2000)
    }

    // 初始化界面
    private fun initView() {

    }

    // 禁用返回键
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling drops the task if the activity is destroyed before the 2000 ms pass, so main
        // is not opened from a dead splash.
        timer.cancel()
    }
}
