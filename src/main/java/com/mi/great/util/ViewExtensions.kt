package com.mi.great.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

/**
 * VISIBLE when visible is true, otherwise GONE, so a hidden view takes no layout space.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Same as view.setVisible(visible), for callers that pass the view as an argument.
 */
@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean) {
    view.setVisible(visible)
}

fun View.setViewVisible(visible: Boolean) = setVisible(visible)

fun View.setVisibleIf(condition: Boolean) = setVisible(condition)

fun View.showIf(condition: Boolean) = setVisible(condition)

fun View.showView(show: Boolean) = setVisible(show)

/**
 * Enables the view (a button) for an action this version of the app does not carry out yet: a
 * tap only tells the user so, naming the action.
 */
fun View.setButtonActionEnabled(context: Context, actionName: String) {
    isEnabled = true
    setOnClickListener {
        Toast.makeText(context, "Not available yet: $actionName", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Hides the soft keyboard from the focused view, or from the window when nothing has focus.
 */
fun Activity.hideKeyboard() {
    val view = currentFocus ?: window.decorView
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Shows the soft keyboard for the focused view, so callers request focus first. With no focused
 * view yet (e.g. during onCreate), the window is asked to show it once it gets focus.
 */
fun Activity.showKeyboard() {
    val view = currentFocus
    if (view != null) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    } else {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }
}
