/*
 * Spaces a two-column grid so outer edges get the full gap and the shared middle gap is split
 * between neighbours.
 */
package com.lorveto.travel.home.ui.divider

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Describe 首页两列网格的条目间距
 */

open class HomeRecycleDivider (private val spaceHalf:Int):RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
        // Every item gets a bottom gap of twice spaceHalf.
        outRect?.bottom = spaceHalf*2
        // Even layout positions are the left column and odd ones the right. With spaceHalf 6, a
        // left item gets left 12 and right 6, and a right item gets left 6 and right 12, so the
        // middle gap totals 12. If parent is null, no horizontal offset is set.
        when(parent?.getChildLayoutPosition(view)?.rem(2)){
            0 -> {
                outRect?.left = spaceHalf*2
                outRect?.right = spaceHalf
            }
            1 -> {
                outRect?.left = spaceHalf
                outRect?.right = spaceHalf*2
            }
        }
    }

}
