/*
 * Mutable layout state holding the line count and options. fromOptions shares the given options
 * object, while copy duplicates them so later changes stay separate; layoutOptions must be set
 * before it is read.
 */
package com.mi.great.ui.flowlayout

class FlowLayoutContext {

  var lineCount = 0
  lateinit var layoutOptions: FlowLayoutOptions

  companion object {
    fun fromOptions(options: FlowLayoutOptions): FlowLayoutContext {
      val newContext = FlowLayoutContext()
      newContext.layoutOptions = options
      return newContext
    }

    fun copy(context: FlowLayoutContext): FlowLayoutContext {
      val newContext = FlowLayoutContext()
      newContext.lineCount = context.lineCount
      newContext.layoutOptions = FlowLayoutOptions.copy(context.layoutOptions)
      return newContext
    }

  }

}
