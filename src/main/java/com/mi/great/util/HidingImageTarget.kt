/*
 * Glide target that removes the ImageView from layout when loading fails and shows it once a
 * drawable arrives.
 */
package com.mi.great.util

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

class HidingImageTarget(view: ImageView) : DrawableImageViewTarget(view) {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        view.visibility = View.GONE
    }

    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?
    ) {
        super.onResourceReady(resource, transition)
        // Restoring VISIBLE matters when a view hidden by an earlier failed load is reused.
        view.visibility = View.VISIBLE
    }
}
