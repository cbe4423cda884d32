/*
 * Wraps every screen's layout in a shared title bar. setContentView loads the act_title_bar frame
 * and inflates the requested layout into its content container. The helpers then hide the bar or
 * show the left or right image or text buttons and attach their listeners. The helpers look up
 * views in that frame, so they only work after setContentView has run.
 */
package com.lorveto.travel.base

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lorveto.travel.R

/**
 * Description： 带TitleBar的基类BaseActivity
 *
 */

abstract class TitleBarActivity : BaseActivity() {

    override fun setContentView(layoutResID: Int) {
        // The frame becomes the activity content, and the caller's layout is added as a child of
        // flTitleContent, so its views are still found by id.
        super.setContentView(R.layout.act_title_bar)
        //Inflate requested layout
        View.inflate(this, layoutResID, findViewById<FrameLayout>(R.id.flTitleContent))
    }

    /**
     * 隐藏标题栏
     */
    fun hideTitle() {
        val layout = findViewById<RelativeLayout>(R.id.rlTitleLayout)
        layout.visibility = View.GONE
    }

    /**
     * 设置左面按钮是图片
     */
    fun setLeftImage(resId: Int, listener: View.OnClickListener) {
        // Repeated calls replace the icon and the listener; nothing in this class hides a button
        // again.
        findViewById<ImageView>(R.id.ivTitleLeftBtn).setImageResource(resId)
        findViewById<ImageView>(R.id.ivTitleLeftBtn).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivTitleLeftBtn).setOnClickListener(listener)
    }

    /**
     * 设置右面按钮是图片
     */
    fun setRightImage(resId: Int, listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.ivTitleRightBtn).setImageResource(resId)
        findViewById<ImageView>(R.id.ivTitleRightBtn).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivTitleRightBtn).setOnClickListener(listener)
    }

    /**
     * 设置左侧文字和点击事件
     */
    fun setLeftText(btn: String, listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tvTitleLeftBtn).setText(btn)
        findViewById<TextView>(R.id.tvTitleLeftBtn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTitleLeftBtn).setOnClickListener(listener)
    }

    /**
     * 设置右侧文字和点击事件
     */
    fun setRightText(btn: String, listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tvTitleRightBtn).setText(btn)
        findViewById<TextView>(R.id.tvTitleRightBtn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTitleRightBtn).setOnClickListener(listener)
    }
}
