/*
 * Contract for saving bitmaps under a name and getting the file a name maps to.
 */
package com.mi.great.util

import android.graphics.Bitmap
import io.reactivex.Single
import java.io.File

interface ImageCache {
    fun saveBitmap(
            name: String,
            bitmap: Bitmap,
            quality: Int
    ): Single<String>

    fun createImageFile(name : String): File
}
