/*
 * Common base for screens. Each activity registers with ExitActManager on create and unregisters
 * on destroy, and gets dark status-bar text on Android M and later. It also reports to
 * AnalysisUtil on every resume and pause. When a subclass sets isHasFragment, page start and end
 * are left to its fragments. A lazily built progress dialog is shown and closed together with a
 * touch block on the window.
 */
package com.lorveto.travel.base

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager

import com.lorveto.travel.R
import com.lorveto.travel.utils.AnalysisUtil
import com.lorveto.travel.utils.ExitActManager

/**
 * Description： BaseActivity
 *
 */

abstract class BaseActivity : AppCompatActivity() {

    /**
     * This is built on the first showProgressDialog call and reused afterwards.
     */
    private var dialog: android.support.v7.app.AlertDialog? = null

    /**
     * Read on each onResume and onPause, so set it before the first resume; BaseFragment reports
     * its own pages by class name.
     */
    var isHasFragment = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ExitActManager.instance.addActivity(this)
        setStatusBarMode(this, true)
    }

    fun showProgressDialog() {
        //显示加载对话框
        if (null == dialog) {
            var dialogView = View.inflate(this, R.layout.dialog_progress, null)
            dialog = android.support.v7.app.AlertDialog.Builder(this).setView(dialogView).create()
            dialog?.window?.setBackgroundDrawable(ColorDrawable())
        }
        dialog?.show()
        // The window ignores touches until closeProgressDialog clears this flag. The flag is
        // cleared even when the dialog was never shown or was already dismissed.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    fun closeProgressDialog() {
        dialog?.let {
            if (it.isShowing == true) {
                it.dismiss()
            }
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onResume() {
        super.onResume()
        if (!isHasFragment) {
            AnalysisUtil.onPageStart(javaClass.simpleName)
        }
        AnalysisUtil.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        if (!isHasFragment) {
            AnalysisUtil.onPageEnd(javaClass.simpleName)
        }
        AnalysisUtil.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExitActManager.instance.removeActivity(this)
    }

    /**
     * 设置状态栏文字颜色模式

     * @param bDark 为true时状态栏使用深色文字
     */
    fun setStatusBarMode(activity: Activity, bDark: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = activity.window
            val decorView = window.decorView
            if (null != decorView) {
                val vis = decorView.systemUiVisibility
                if (bDark) {
                    // This sets or clears only the light-status-bar bit and keeps the other flags.
                    // For example, vis 0 with bDark true becomes SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
                    // and then false turns it back to 0.
                    decorView.systemUiVisibility = vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    decorView.systemUiVisibility = vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
        }
    }


}
