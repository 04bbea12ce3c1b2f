/*
 * Lets the user pick an image with the system chooser, crops it with UCrop and returns the result
 * to the caller. The chooser's result (request code 689) is decoded and saved through ImageCache
 * off the main thread. startCrop then launches UCrop, whose result comes back through
 * onActivityResult to handleCropResult. Every path ends in finish(), and pendingLoad holds the
 * running load so it can be cancelled.
 */
package com.mi.great.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.util.ImageCache
import com.mi.great.util.loadBitmap
import com.yalantis.ucrop.UCrop
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.getKoin
import timber.log.Timber
import java.io.File
import java.io.IOException

class GalleryPicker : AppCompatActivity() {

  companion object {
    fun createIntent(context: Context) = Intent(context, GalleryPicker::class.java)
  }

  /**
   * Synchronized lazy, because the first access can come from the io thread inside the load chain
   * or from the main thread in startCrop.
   */
  private val fileStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getKoin().get<ImageCache>()
  }
  private val analytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getKoin().get<AnalyticsManager>()
  }
  /**
   * Starts already disposed, so dispose() and isDisposed work before any load has begun.
   */
  private var pendingLoad: Disposable = Disposables.disposed()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    analytics.trackScreen(this, Screen.GalleryPickerScreen())

    val intent = Intent().apply {
      type = "image/*"
      action = Intent.ACTION_GET_CONTENT
    }

    // Launched only on a fresh start; a recreated activity would otherwise open a second chooser.
    if (savedInstanceState == null) {
      startActivityForResult(Intent.createChooser(intent, getString(R.string.image_chooser)), 689)
    }
  }

  override fun onStop() {
    super.onStop()

    // Drops the subscription so startCrop or finish is not called from the load on a stopped
    // activity.
    pendingLoad.dispose()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // A cancelled pick falls to the last branch, which shows the error toast and finishes; crop
    // results are sorted by resultCode in handleCropResult.
    if (requestCode == 689 && resultCode == Activity.RESULT_OK && data != null) {
      loadGalleryImage(data)
    } else if (requestCode == UCrop.REQUEST_CROP && data != null) {
      handleCropResult(resultCode, data)
    } else {
      showLoadError(data?.let { UCrop.getError(it) })
      finish()
    }
  }

  private fun loadGalleryImage(data: Intent) {
    Timber.d("Received image from gallery")

    if (!pendingLoad.isDisposed) {
      pendingLoad.dispose()
    }

    // subscribeOn puts both the decode in create and the save in flatMap on io; observeOn moves
    // the path-to-Uri map and the subscriber to the main thread.
    pendingLoad = Single.create<Bitmap> { emitter ->
      try {
        emitter.onSuccess(loadBitmap(contentResolver, data.data!!))
      } catch (e: IOException) {
        emitter.onError(e)
      }
    }
        .flatMap { bitmap -> fileStore.saveBitmap("galleryImage", bitmap, 100) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map { stringUri -> Uri.fromFile(File(stringUri)) }
        .subscribe({ uri -> startCrop(uri) }, { error ->
          showLoadError(error)
          finish()
        })
  }

  private fun startCrop(sourceUri: Uri) {
    Timber.d("Cropping image: $sourceUri")
    val destinationUri = Uri.fromFile(fileStore.createImageFile("croppedImage"))

    val options = UCrop.Options().apply {
      setCompressionQuality(80)
      setCompressionFormat(Bitmap.CompressFormat.JPEG)
    }

    // UCrop opens its own screen and reports back to this activity with UCrop.REQUEST_CROP.
    UCrop.of(sourceUri, destinationUri)
        .withAspectRatio(4f, 3f)
        .withMaxResultSize(500, 500)
        .withOptions(options)
        .start(this)
  }

  private fun handleCropResult(resultCode: Int, data: Intent) {
    when (resultCode) {
      Activity.RESULT_OK -> {
        val resultUri = UCrop.getOutput(data)
        Timber.d("Got result from cropping: $resultUri")

        // The file is exposed as a content URI under the packageName + ".provider" authority, so
        // the caller can open it with the read flag added below.
        val contentUri = FileProvider.getUriForFile(
            applicationContext,
            packageName + ".provider",
            File(resultUri?.path!!)
        )

        val result = Intent("com.mi.great.GALLERY_URI", contentUri).apply { addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) }
        setResult(Activity.RESULT_OK, result)
      }
      UCrop.RESULT_ERROR -> {
        showLoadError(UCrop.getError(data))
      }
      else -> Timber.w("Unknown result code is: $resultCode")
    }

    finish()
  }

  private fun showLoadError(error: Throwable?) {
    Timber.w(error, "Failed to get image from gallery/cropping")
    Toast.makeText(this@GalleryPicker, getString(R.string.error_loading_image), Toast.LENGTH_LONG).show()
  }

}
