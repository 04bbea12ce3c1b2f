package com.mi.great.ui.flowlayout

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

/**
 * Lays items out in lines like words in a paragraph: each item goes next to the previous one, and
 * an item that does not fit in the rest of the line starts a new line below. With
 * FlowDirection.LEFT lines fill from the left edge rightward; with RIGHT (for RTL layouts) from
 * the right edge leftward. Items in a line share its top, and a line is as tall as its tallest
 * item. The list scrolls vertically when the lines are taller than the view.
 *
 * Every layout pass measures all items from the first one, since an item's place depends on the
 * sizes of all items before it; it suits short lists such as rows of chips.
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {

  private val layoutOptions = FlowLayoutOptions()
  private var positioner: FlowItemPositioner? = null
  /**
   * How far the content is scrolled up, in pixels.
   */
  private var verticalScrollOffset = 0
  /**
   * Height of all lines together, as of the last layout pass.
   */
  private var contentHeight = 0

  fun setFlowDirection(direction: FlowDirection): FlowLayoutManager {
    if (layoutOptions.direction != direction) {
      layoutOptions.direction = direction
      requestLayout()
    }
    return this
  }

  override fun isAutoMeasureEnabled() = true

  override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
      RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

  override fun onAttachedToWindow(view: RecyclerView) {
    super.onAttachedToWindow(view)
    positioner = FlowItemPositioner(this, view)
  }

  override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
    removeAllViews()
    verticalScrollOffset = 0
  }

  override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
    val positioner = positioner ?: return

    detachAndScrapAttachedViews(recycler)
    if (state.itemCount == 0) {
      verticalScrollOffset = 0
      contentHeight = 0
      return
    }

    contentHeight = fill(positioner, recycler, state)

    // After items were removed the offset may point past the end: lay out again at the end.
    val maxOffset = maxScrollOffset()
    if (verticalScrollOffset > maxOffset) {
      verticalScrollOffset = maxOffset
      detachAndScrapAttachedViews(recycler)
      fill(positioner, recycler, state)
    }
  }

  override fun canScrollVertically() = true

  override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
    val positioner = positioner ?: return 0
    val target = (verticalScrollOffset + dy).coerceIn(0, maxScrollOffset())
    val consumed = target - verticalScrollOffset
    if (consumed == 0) return 0

    verticalScrollOffset = target
    detachAndScrapAttachedViews(recycler)
    fill(positioner, recycler, state)
    return consumed
  }

  override fun computeVerticalScrollOffset(state: RecyclerView.State) = verticalScrollOffset

  override fun computeVerticalScrollRange(state: RecyclerView.State) = contentHeight

  override fun computeVerticalScrollExtent(state: RecyclerView.State) = visibleHeight()

  private fun visibleHeight() = height - paddingTop - paddingBottom

  private fun maxScrollOffset() = max(0, contentHeight - visibleHeight())

  /**
   * Places every item, line by line, shifted up by the scroll offset, and returns the height of
   * all lines. Items outside the visible area are recycled again, unless the height is unbounded
   * (measuring for wrap_content inside a scrolling parent), where all of them stay.
   * context.lineCount counts the finished lines, so with maxLines set the items that would start
   * line maxLines + 1 are left out.
   */
  private fun fill(positioner: FlowItemPositioner, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
    val context = FlowLayoutContext.fromOptions(layoutOptions)
    val startPoint = positioner.getStartPoint(context)
    val leftEdge = paddingLeft
    val rightEdge = width - paddingRight
    val towardsLeft = layoutOptions.direction == FlowDirection.RIGHT
    val unbounded = heightMode == View.MeasureSpec.UNSPECIFIED
    val visibleTop = paddingTop
    val visibleBottom = height - paddingBottom

    var x = startPoint.x
    var lineTop = startPoint.y
    var lineHeight = 0
    var itemsOnLine = 0

    for (position in 0 until state.itemCount) {
      val view = recycler.getViewForPosition(position)
      addView(view)
      measureChildWithMargins(view, 0, 0)
      val params = view.layoutParams as RecyclerView.LayoutParams
      val itemWidth = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin
      val itemHeight = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin

      // An item always fits on an empty line, even when it is wider than the view.
      if (itemsOnLine > 0 && FlowItemPositioner.wouldOverflowLine(x, itemWidth, leftEdge, rightEdge, context)) {
        context.lineCount++
        if (layoutOptions.hasMaxLines() && context.lineCount >= layoutOptions.maxLines) {
          removeAndRecycleView(view, recycler)
          break
        }
        x = startPoint.x
        lineTop += lineHeight
        lineHeight = 0
        itemsOnLine = 0
      }

      val left = if (towardsLeft) x - itemWidth else x
      val top = lineTop - verticalScrollOffset
      if (unbounded || (top + itemHeight > visibleTop && top < visibleBottom)) {
        layoutDecoratedWithMargins(view, left, top, left + itemWidth, top + itemHeight)
      } else {
        removeAndRecycleView(view, recycler)
      }

      x = if (towardsLeft) x - itemWidth else x + itemWidth
      lineHeight = max(lineHeight, itemHeight)
      itemsOnLine++
    }

    return lineTop + lineHeight - startPoint.y
  }

}
