/*
 * Draws a divider line under every visible RecyclerView item. getItemOffsets reserves a 1dp gap
 * below each item, and onDraw paints the shape_divider_line drawable into that gap across the full
 * width of the RecyclerView.
 */
package com.lorveto.travel.message.ui.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lorveto.travel.R
import com.lorveto.travel.utils.CommonTools

class RVBottomHoriDivider(val context: Context) : RecyclerView.ItemDecoration(){

    val divider: Drawable = ContextCompat.getDrawable(context,R.drawable.shape_divider_line)!!

    override fun onDraw(c: Canvas?, parent: RecyclerView?, state: RecyclerView.State?) {
        // Only attached children are visited, so lines follow the items currently on screen.
        for (i in 0..parent!!.childCount - 1) {
            var child = parent.getChildAt(i);
            var params = child.layoutParams as RecyclerView.LayoutParams
            // Example: child bottom 200px, bottomMargin 0, dp2px returning 3 gives bounds 200 to
            // 203.
            var top = child.bottom + params.bottomMargin

            var bottom = top + CommonTools.dp2px(context,1f)

            divider.setBounds(0, top,  parent.width, bottom)
            divider.draw(c)
        }
    }

    override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
        // Only the bottom inset is set; the other sides of outRect are left as they are.
        outRect?.bottom = CommonTools.dp2px(context,1f)
    }

}
