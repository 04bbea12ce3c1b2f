/*
 * Turns touch events on a view into left or right swipe callbacks. onTouch passes each event to a
 * GestureDetector, and its listener checks each fling and calls onSwipeRight or onSwipeLeft, which
 * subclasses supply.
 */
package com.mi.great.util

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

open class SwipeNavigationListener(context: Context) : View.OnTouchListener {
    private val gestureDetector: GestureDetector = GestureDetector(context, SwipeGestureListener())

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    // Meant to be overridden by subclasses.
    open fun onSwipeRight() {
        throw NullPointerException()
    }

    // Meant to be overridden by subclasses.
    open fun onSwipeLeft() {
        throw NullPointerException()
    }

    private inner class SwipeGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Every down event is claimed so that onTouch returns true and the view keeps receiving
         * the gesture; returning false here would mean no fling is ever reported.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val distanceX = e2.x - e1!!.x
            val distanceY = e2.y - e1.y
            // Distances are raw pixels. For example, a fling from x=50 to x=250 that moves 40
            // vertically at velocityX 800 is mostly horizontal, travels 200, which is over 100,
            // and is fast enough, so it calls onSwipeRight.
            if (abs(distanceX) > abs(distanceY) && abs(distanceX) > 100 && abs(velocityX) > 100) {
                if (distanceX > 0) {
                    onSwipeRight()
                } else {
                    onSwipeLeft()
                }
                return true
            }
            return false
        }
    }
}
