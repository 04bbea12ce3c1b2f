/*
 * Keeps each item's measured size by adapter position and groups consecutive items into lines
 * whose summed width stays within maxLineWidth and, when maxPerLine > 0, whose item count stays
 * within maxPerLine. Mutating calls drop the lines from the affected item on, update itemSizes,
 * then call relayout to rebuild the missing lines. Nothing is tracked while maxLineWidth ≤ 0, and
 * freeze stops invalidation and relayout until resetLayout rebuilds all lines.
 */
package com.mi.great.ui.flowlayout

import android.graphics.Point
import android.util.SparseArray
import kotlin.math.abs
import kotlin.math.min

class FlowLineCache(private val maxPerLine: Int, maxLineWidth: Int) {
  private val itemSizes = SparseArray<Point>()
  private val lines = SparseArray<FlowLine>()
  /**
   * A new width discards every line and relays all items from position 0.
   */
  var maxLineWidth: Int = maxLineWidth
    set(value) {
      field = value
      lines.clear()
      relayout()
    }
  private var frozen = false

  fun onItemSizeChanged(itemIndex: Int, size: Point) {
    if (!hasWidthLimit()) return

    val oldSize = itemSizes.get(itemIndex)

    // Only a new or changed size does work, so repeating the same size is a no-op; lines are
    // invalidated before the size is stored.
    if ((oldSize != null && oldSize != size) || oldSize == null) {
      invalidateLinesFrom(itemIndex)
      itemSizes.put(itemIndex, size)
      relayout()
    }
  }

  fun onItemsInserted(positionStart: Int, itemCount: Int) {
    if (!hasWidthLimit()) return

    invalidateLinesFrom(positionStart)
    // Opens a gap of itemCount keys at positionStart; the new items get lines once their sizes are
    // reported.
    shiftItemsForward(positionStart, itemCount)
    relayout()
  }

  // Drops the sizes of the given items without moving the items behind them.
  fun removeItems(positionStart: Int, itemCount: Int) {
    if (!hasWidthLimit()) return

    invalidateLinesFrom(positionStart)

    // E.g. with 5 stored sizes, removing 4 from position 3 removes only 2.
    val actualCount = clampCount(positionStart, itemCount)
    for (i in 0 until actualCount) {
      itemSizes.remove(positionStart + i)
    }

    relayout()
  }

  fun removeItemsAndShift(positionStart: Int, itemCount: Int) {
    if (!hasWidthLimit()) return

    invalidateLinesFrom(positionStart)

    val actualCount = clampCount(positionStart, itemCount)
    for (i in 0 until actualCount) {
      itemSizes.remove(positionStart + i)
    }

    // Count before removal; sizes after the removed range move down by actualCount, e.g. removing
    // 2 at position 2 of 6 moves 4 and 5 to 2 and 3.
    val totalItems = actualCount + itemSizes.size()

    for (i in positionStart + actualCount until totalItems) {
      val size = itemSizes.get(i)
      itemSizes.remove(i)
      itemSizes.put(i - actualCount, size)
    }

    relayout()
  }

  /**
   * While frozen, sizes are still recorded but the lines stay as they are.
   */
  fun freeze() {
    frozen = true
  }

  fun resetLayout() {
    frozen = false
    lines.clear()
    relayout()
  }

  /**
   * Caches the moving block, shifts the items between the old and new places by itemCount, then
   * writes the block at its target. Example: from 5 to 2 with one item shifts 4→5, 3→4 and 2→3,
   * then writes the cached size at 2.
   */
  fun onItemsMoved(from: Int, to: Int, itemCount: Int) {
    if (!hasWidthLimit()) return

    invalidateLinesFrom(min(from, to))
    val cache = arrayOfNulls<Point>(itemCount)

    for (i in from until from + itemCount) {
      cache[i - from] = itemSizes.get(i)
    }

    val delta = from - to
    val movingForward = delta > 0
    val moves = abs(delta)
    val shift = if (movingForward) -1 else 1
    var pos = if (movingForward) from - 1 else from + itemCount

    // Move the items between the old and the new place out of the way.
    for (i in 0 until moves) {
      itemSizes.put(pos - shift * itemCount, itemSizes.get(pos))
      pos += shift
    }

    pos = if (movingForward) to else from + moves

    for (i in 0 until itemCount) {
      itemSizes.put(pos, cache[i])
      pos++
    }

    relayout()
  }

  /**
   * Null when there is no width limit or no line at that index.
   */
  fun getLine(index: Int) = if (hasWidthLimit()) lines.get(index, null) else null

  fun countItemsBeforeLine(lineIndex: Int): Int {
    if (!hasWidthLimit()) return -1

    return (0 until lineIndex).sumBy { i -> lines.get(i).itemCount }
  }

  fun isInNonFirstLine(position: Int): Boolean {
    if (!hasWidthLimit()) return false

    val line = findLineIndex(position)
    return if (line == -1) false else line > 0
  }

  fun findLineIndex(itemPosition: Int): Int {
    if (!hasWidthLimit()) return -1

    val lineCount = lines.size()
    var itemCount = 0

    for (i in 0 until lineCount) {
      val line = lines.get(i)
      itemCount += line.itemCount

      if (itemCount >= itemPosition + 1) {
        return i
      }
    }

    return -1
  }

  fun clear() {
    itemSizes.clear()
    lines.clear()
  }

  fun hasWidthLimit() = maxLineWidth > 0

  private fun clampCount(itemStart: Int, itemCount: Int) =
      if (itemStart + itemCount > itemSizes.size())
        itemSizes.size() - itemStart
      else
        itemCount

  /**
   * The >= test gives ties to the later item: heights 40 and 40 record the second index.
   */
  private fun addItemToLine(line: FlowLine, size: Point, itemIndex: Int) {
    line.itemCount++
    line.totalWidth += size.x
    line.maxHeight = if (size.y > line.maxHeight) size.y else line.maxHeight

    if (size.y == line.maxHeight)
      line.maxHeightIndex = itemIndex
  }

  private fun findLineForItem(itemPosition: Int): FlowLine? {
    if (!hasWidthLimit()) return null
    return getLine(findLineIndex(itemPosition))
  }

  /**
   * Total items already in lines, or -1 when every stored size has been laid out.
   */
  private fun firstUnlaidItem(): Int {
    val totalLaidItems = (0 until lines.size()).sumBy { i -> lines.get(i).itemCount }
    return if (totalLaidItems >= itemSizes.size()) -1 else totalLaidItems
  }

  /**
   * Removes the line holding the item and every line after it; when the item is past all lines,
   * only the last line is removed so it gets refilled.
   */
  private fun invalidateLinesFrom(itemPosition: Int) {
    if (frozen) return

    var lineIndex = findLineIndex(itemPosition)
    var line: FlowLine? = lines.get(lineIndex, null)

    if (line == null && lines.size() > 0) {
      lines.remove(lines.size() - 1)
    }

    while (line != null) {
      lines.remove(lineIndex)
      line = lines.get(++lineIndex, null)
    }
  }

  private fun shiftItemsForward(startPosition: Int, offset: Int) {
    // Goes from the top down so no size is overwritten before it is moved, e.g. inserting 2 at 1
    // into 0..3 moves 3→5, 2→4 and 1→3, then clears 1 and 2.
    for (i in ((itemSizes.size() - 1) downTo startPosition)) {
      itemSizes.put(i + offset, itemSizes.get(i))
    }

    for (i in 0 until offset) {
      itemSizes.remove(startPosition + i)
    }
  }

  // Puts the items that are not yet part of a line into lines, starting a new line
  // whenever the width or the per-line item limit would be exceeded.
  private fun relayout() {
    if (!hasWidthLimit() || frozen) return

    var currentLine = FlowLine()
    var lineCount = lines.size()
    var itemsOnLine = 0
    var itemIndex = firstUnlaidItem()
    var itemSize: Point? = itemSizes.get(itemIndex, null)

    val existingLine = findLineForItem(itemIndex)
    if (existingLine != null) {
      currentLine = existingLine
      lineCount = findLineIndex(itemIndex)
    }

    // Starts from the current line's width so the fit check counts the items already on it.
    var lineWidth = currentLine.totalWidth

    // With maxLineWidth 100 and widths 60, 30, 20, the first two fit at 90, while 110 closes the
    // line and starts a new one with 20.
    while (itemSize != null) {
      lineWidth += itemSize.x
      itemsOnLine++

      val containsMoreThanAllowed = maxPerLine > 0 && itemsOnLine > maxPerLine
      if (lineWidth <= maxLineWidth && !containsMoreThanAllowed) {
        addItemToLine(currentLine, itemSize, itemIndex)
      } else {
        lines.put(lineCount, currentLine)
        currentLine = FlowLine()
        addItemToLine(currentLine, itemSize, itemIndex)
        lineCount++
        lineWidth = itemSize.x
        itemsOnLine = 1
      }

      itemIndex++
      itemSize = itemSizes.get(itemIndex, null)
    }

    // The last, possibly partial, line is kept as well.
    if (currentLine.itemCount > 0) {
      lines.append(lineCount, currentLine)
    }
  }

  companion object

}
