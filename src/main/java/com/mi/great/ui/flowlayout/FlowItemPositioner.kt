/*
 * Computes where a flow layout starts placing items and whether the next item would leave the
 * current line. The left padding is read from the RecyclerView, while the width and the right and
 * top padding come from the layout manager.
 */
package com.mi.great.ui.flowlayout

import android.graphics.Point
import androidx.recyclerview.widget.RecyclerView

class FlowItemPositioner(private val layoutManager: RecyclerView.LayoutManager,
                         private val recyclerView: RecyclerView) {

  /**
   * RIGHT starts at the inner right edge (width minus right padding), LEFT at the left padding,
   * both at the top padding.
   */
  fun getStartPoint(context: FlowLayoutContext) = when (context.layoutOptions.direction) {
    FlowDirection.RIGHT -> Point(getAvailableWidth(), getTopPadding())
    FlowDirection.LEFT -> Point(getLeftPadding(), getTopPadding())
  }

  fun getUsableWidth() = getAvailableWidth() - getLeftPadding()

  private fun getLeftPadding() = recyclerView.paddingLeft
  private fun getAvailableWidth() = layoutManager.width - layoutManager.paddingRight
  private fun getTopPadding() = layoutManager.paddingTop

  companion object {

    /**
     * Reports overflow once a set line limit is reached. Otherwise RIGHT overflows when stepping
     * left passes start, and LEFT when stepping right passes boundary, e.g. LEFT with 90 + 20 >
     * 100 gives true.
     */
    fun wouldOverflowLine(pointToCheck: Int,
                          pointToIncrement: Int,
                          start: Int,
                          boundary: Int,
                          context: FlowLayoutContext): Boolean {
      val hasMaxLines = context.layoutOptions.hasMaxLines()

      if (hasMaxLines && context.lineCount == context.layoutOptions.maxLines) {
        return true
      }

      when (context.layoutOptions.direction) {
        FlowDirection.RIGHT -> if (pointToCheck - pointToIncrement < start) return true
        FlowDirection.LEFT -> if (pointToCheck + pointToIncrement > boundary) return true
      }

      return false
    }

  }

}
