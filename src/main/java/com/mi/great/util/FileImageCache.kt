/*
 * Stores bitmaps as JPEG files in an images folder under the app's internal files directory.
 * saveBitmap is lazy: the file is created and written only when the returned Single is subscribed,
 * and each subscription writes it again.
 */
package com.mi.great.util

import android.content.Context
import android.graphics.Bitmap
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FileImageCache(private val context: Context) : ImageCache {
    private val imageDir = File(context.filesDir, "images").apply {
        mkdirs()
    }

    override fun createImageFile(name: String): File {
        // An existing file of the same name is reused, and the output stream then truncates and
        // overwrites it.
        return File(imageDir, "${name}.jpg").also {
            it.createNewFile()
        }
    }

    override fun saveBitmap(name : String, bitmap: Bitmap, quality: Int): Single<String> {
        return Single.create<String> {
            try {
                val path = createImageFile(name)
                FileOutputStream(path).use { fos ->
                    bitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            quality,
                            fos
                    )

                    fos.flush()
                }

                it.onSuccess(path.path)
            } catch (e: IOException) {
                it.onError(e)
            }
        }
    }
}
