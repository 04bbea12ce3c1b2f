/*
 * Gives horizontal offsets only to the first and last adapter items, with left plus right always
 * equal to spacingPx; middle items get none.
 */
package com.mi.great.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EdgeSpacingDecoration(
    private val spacingPx: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    val adapter = parent.adapter!!
    val lastItem = adapter.itemCount - 1
    val itemPosition = parent.getChildAdapterPosition(view)

    // With spacing 16, the first item gets left 0 and right 16 when includeEdge is set, otherwise
    // left 16 and right 0; the last item is mirrored.
    when (itemPosition) {
      0 -> {
        outRect.left = if (includeEdge) 0 else spacingPx
        outRect.right = spacingPx - outRect.left
      }
      lastItem -> {
        outRect.right = if (includeEdge) 0 else spacingPx
        outRect.left = spacingPx - outRect.right
      }
    }
  }
}
