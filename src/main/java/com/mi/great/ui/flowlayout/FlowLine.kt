/*
 * Summary of one laid-out line: its item count, summed item width, tallest height and the index of
 * the item with that height (-1 while none). Equality and hashCode use all four fields, so lines
 * compare by content.
 */
package com.mi.great.ui.flowlayout

class FlowLine {

  var itemCount: Int = 0
  var totalWidth = 0
  var maxHeight = 0
  var maxHeightIndex = -1

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || other.javaClass != FlowLine::class.java) return false

    other as FlowLine

    if (itemCount != other.itemCount) return false
    if (totalWidth != other.totalWidth) return false

    return !(maxHeight != other.maxHeight || maxHeightIndex != other.maxHeightIndex)
  }

  override fun hashCode() =
      ((((itemCount * 31) + totalWidth) * 31) + maxHeight) * 31 + maxHeightIndex

  override fun toString(): String {
    return "Line{" +
        "itemCount=" + itemCount +
        ", totalWidth=" + totalWidth +
        ", maxHeight=" + maxHeight +
        ", maxHeightIndex=" + maxHeightIndex +
        '}'
  }

  companion object {
    private val EMPTY = FlowLine()
  }

}
