/*
 * Side a flow line starts from; see FlowItemPositioner.getStartPoint.
 */
package com.mi.great.ui.flowlayout

enum class FlowDirection {
  LEFT, RIGHT
}
