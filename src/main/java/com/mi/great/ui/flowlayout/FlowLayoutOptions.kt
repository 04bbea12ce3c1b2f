/*
 * Flow direction (default LEFT) and line limit, where maxLines of zero or less means no limit.
 * copy returns an independent instance.
 */
package com.mi.great.ui.flowlayout

class FlowLayoutOptions {

  var direction: FlowDirection = FlowDirection.LEFT
  var maxLines: Int = 0

  fun hasMaxLines() = maxLines > 0

  companion object {

    fun copy(layoutOptions: FlowLayoutOptions): FlowLayoutOptions {
      val newOptions = FlowLayoutOptions()
      newOptions.direction = layoutOptions.direction
      newOptions.maxLines = layoutOptions.maxLines
      return newOptions
    }

  }

}
