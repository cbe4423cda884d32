package com.lorveto.travel.person.ui.act

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Item spacing for a four-column grid: the last column gets no right offset.
 */
class PhotoGridDecoration internal constructor(private val spaceHalf: Int) : RecyclerView.ItemDecoration() {

  override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
    outRect?.bottom = spaceHalf

    // The position modulo 4 gives the column, e.g. position 7 gives 3, the last column. A null
    // parent matches no branch.
    val pos = parent?.getChildLayoutPosition(view)?.rem(4)

    when (pos) {
      0 -> outRect?.right = spaceHalf
      1 -> outRect?.right = spaceHalf
      2 -> outRect?.right = spaceHalf
      3 -> outRect?.right = 0
    }
  }
}
