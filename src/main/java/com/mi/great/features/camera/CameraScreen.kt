/*
 * Wires a LifecycleCameraController into the preview and drives it from three entry points.
 * onCreate attaches the controller to the view finder and sets both click listeners before the
 * permission is known. It then binds the controller to this activity's lifecycle, either at once
 * or from onRequestPermissionsResult once access is granted. A capture writes into a file from the
 * injected ImageCache, with callbacks on the main executor. On success that file becomes a content
 * URI and the screen finishes; on failure the capture button is enabled again and a toast lets the
 * user retry.
 */
package com.mi.great.features.camera

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.LifecycleCameraController
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.mi.great.R
import com.mi.great.binding.CameraBinding
import com.mi.great.util.ImageCache
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.io.File

/**
 * Takes a picture: a live preview, a capture button and a button that switches between the back
 * and the front camera. It is started for a result (FeatureNavigator.openCamera); the picture is
 * stored in the image cache and handed back, like GalleryPicker's result, as a readable content
 * URI in the result intent's data. Without the camera permission it finishes with RESULT_CANCELED.
 */
class CameraScreen : AppCompatActivity() {

    companion object {
        /**
         * Lets onRequestPermissionsResult tell this screen's own camera request apart from any
         * other permission request.
         */
        private const val CAMERA_PERMISSION_REQUEST = 4711

        fun newIntent(context: Context) = Intent(context, CameraScreen::class.java)
    }

    private lateinit var binding: CameraBinding
    private lateinit var cameraController: LifecycleCameraController
    /**
     * Koin resolves this lazily, on first use in takePicture.
     */
    private val imageCache: ImageCache by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Created whether or not the permission is granted, so the click listeners never reach an
        // uninitialized lateinit.
        cameraController = LifecycleCameraController(this)
        binding.viewFinder.controller = cameraController

        binding.cameraCaptureButton.setOnClickListener { takePicture() }
        binding.switchButton.setOnClickListener { switchCamera() }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            startCamera()
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are left to the superclass call above.
        if (requestCode != CAMERA_PERMISSION_REQUEST) return
        // firstOrNull treats an empty grantResults, which Android delivers when the request is
        // interrupted, as a denial.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            Timber.w("camera permission denied")
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    private fun startCamera() {
        // The controller opens the camera while this screen is started and closes it when stopped.
        cameraController.bindToLifecycle(this)
    }

    private fun switchCamera() {
        // Any selector other than the default back one, including the front one, switches to the
        // back camera.
        val next = if (cameraController.cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }
        // On a device with no camera facing the other way, hasCamera is false and the tap does
        // nothing.
        if (cameraController.hasCamera(next)) {
            cameraController.cameraSelector = next
        }
    }

    private fun takePicture() {
        val file = imageCache.createImageFile("cameraImage")
        val options = ImageCapture.OutputFileOptions.Builder(file).build()
        // Stays disabled while the capture runs, so a second tap can't start an overlapping one;
        // only onError enables it again, because success finishes the screen.
        binding.cameraCaptureButton.isEnabled = false
        // The main executor lets both callbacks touch views and call finish directly.
        cameraController.takePicture(
            options,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    Timber.d("picture saved: $file")
                    returnPicture(file)
                }

                override fun onError(exception: ImageCaptureException) {
                    Timber.w(exception, "taking the picture failed")
                    binding.cameraCaptureButton.isEnabled = true
                    Toast.makeText(this@CameraScreen, getString(R.string.camera_error), Toast.LENGTH_LONG)
                        .show()
                }
            }
        )
    }

    private fun returnPicture(file: File) {
        // Same FileProvider authority as GalleryPicker; the read grant lets the caller open it.
        val contentUri = FileProvider.getUriForFile(applicationContext, packageName + ".provider", file)
        val result = Intent().apply {
            data = contentUri
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // The result code and the intent are set together, so the caller finds data.data only when
        // the code is RESULT_OK.
        setResult(Activity.RESULT_OK, result)
        finish()
    }
}
