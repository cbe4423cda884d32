/*
 * Draws a 1dp line above each visible RecyclerView row using the shape_divider_line drawable.
 * getItemOffsets reserves a 1dp gap above every item, and onDraw paints the line into that gap
 * across the full list width.
 */
package com.lorveto.travel.login.ui.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View

import com.lorveto.travel.R
import com.lorveto.travel.utils.CommonTools

class RVTopHoriDivider(val context: Context) : RecyclerView.ItemDecoration() {
    val divider: Drawable = ContextCompat.getDrawable(context, R.drawable.shape_divider_line)!!
    override fun onDraw(c: Canvas?, parent: RecyclerView?, state: RecyclerView.State?) {
        // Only attached children are drawn; with no children the range is 0..-1 and nothing is
        // drawn.
        val lastIndex = parent!!.childCount - 1
        for (index in 0..lastIndex) {
            val childAt = parent.getChildAt(index)
            val layoutParams = childAt.layoutParams as RecyclerView.LayoutParams
            // The line ends where the child's top margin begins; with top 100px, margin 0 and 1dp
            // = 3px, the bounds run from 97 to 100.
            val bottom = childAt.top - layoutParams.topMargin
            val top = bottom - CommonTools.dp2px(context, 1F)
            divider.setBounds(0, top, parent.width, bottom)
            divider.draw(c)
        }
    }

    override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
        outRect?.top = CommonTools.dp2px(context, 1f)
    }
}
