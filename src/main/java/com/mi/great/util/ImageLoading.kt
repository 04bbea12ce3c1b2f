package com.mi.great.util

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageButton
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.mi.great.R
import java.io.IOException

/**
 * Loads the image at url into this view with Glide. The request follows the lifecycle of the
 * view's activity or fragment, and a null url leaves the view empty.
 */
fun ImageView.loadImage(url: String?) {
    Glide.with(this)
        .load(url)
        .into(this)
}

/**
 * Same as imageView.loadImage(url), for callers that pass the view as an argument.
 */
@JvmName("loadImageInto")
fun loadImage(imageView: ImageView, url: String?) {
    imageView.loadImage(url)
}

/**
 * A user picture: cropped to a circle, with the default user icon while loading, on error and
 * for a null url.
 */
fun loadProfileImage(imageView: ImageView, url: String?) {
    Glide.with(imageView)
        .load(url)
        .placeholder(R.drawable.ic_user_light)
        .error(R.drawable.ic_user_light)
        .circleCrop()
        .into(imageView)
}

fun ImageView.loadAvatar(url: String?) = loadProfileImage(this, url)

/**
 * Scaled to fit inside the view without cropping; the default user icon stands in while loading,
 * on error and for a null url.
 */
fun ImageView.loadImageWithPlaceholderAndFitCenter(url: String?) {
    Glide.with(this)
        .load(url)
        .placeholder(R.drawable.ic_user_light)
        .error(R.drawable.ic_user_light)
        .fitCenter()
        .into(this)
}

/**
 * Center-cropped, then its corners rounded by radiusPx pixels.
 */
fun ImageView.loadRoundedImage(url: String?, radiusPx: Int) {
    Glide.with(this)
        .load(url)
        .transform(CenterCrop(), RoundedCorners(radiusPx))
        .into(this)
}

/**
 * The image is the button's content, scaled to fit whole inside it.
 */
fun ImageButton.loadImageButton(url: String?) {
    Glide.with(this)
        .load(url)
        .fitCenter()
        .into(this)
}

/**
 * Decodes the image behind uri at full size. Runs on the calling thread, so callers keep it off
 * the main thread.
 */
@Throws(IOException::class)
fun loadBitmap(contentResolver: ContentResolver, uri: Uri): Bitmap {
    val stream = contentResolver.openInputStream(uri) ?: throw IOException("Cannot open $uri")
    return stream.use { BitmapFactory.decodeStream(it) } ?: throw IOException("Cannot decode $uri")
}
