// Stand-in for uCrop's UCropActivity (com.yalantis.ucrop), which no registry serves here. It shows
// no cropping UI: it crops the input image to the largest centred area of the requested aspect
// ratio, scales it down to the maximum result size, writes it to the output URI and returns
// RESULT_OK with that URI, or UCrop.RESULT_ERROR with the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
  private static final int DEFAULT_QUALITY = 90;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      return;
    }
    final Intent intent = getIntent();
    new Thread(() -> {
      Intent result = new Intent();
      int resultCode;
      try {
        Uri output = crop(intent);
        // Only the output URI is returned here, whereas the library's result also carries the crop
        // aspect ratio, the image width and height and the crop offsets.
        result.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
        resultCode = RESULT_OK;
      } catch (Exception e) {
        result.putExtra(UCrop.EXTRA_ERROR, e);
        resultCode = UCrop.RESULT_ERROR;
      }
      final int code = resultCode;
      runOnUiThread(() -> {
        setResult(code, result);
        finish();
      });
    }, "ucrop-stand-in").start();
  }

  private Uri crop(Intent intent) throws IOException {
    Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
    Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
    if (input == null || output == null) {
      throw new IOException("Input or output URI missing");
    }
    Bitmap source;
    try (InputStream in = getContentResolver().openInputStream(input)) {
      // The image is decoded at full size here and its EXIF orientation is ignored, whereas the
      // library samples large images down while loading and rotates them by that orientation.
      source = in == null ? null : BitmapFactory.decodeStream(in);
    }
    if (source == null) {
      throw new IOException("Cannot decode " + input);
    }

    // The largest centred area with the requested ratio.
    float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
    float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
    int width = source.getWidth();
    int height = source.getHeight();
    if (ratioX > 0f && ratioY > 0f) {
      float ratio = ratioX / ratioY;
      if ((float) width / height > ratio) {
        width = Math.max(1, Math.round(height * ratio));
      } else {
        height = Math.max(1, Math.round(width / ratio));
      }
    }
    Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
        (source.getHeight() - height) / 2, width, height);

    // Scaled down, keeping the ratio, to fit the maximum size.
    int maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
    int maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
    if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
      float scale = Math.min((float) maxX / width, (float) maxY / height);
      cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
          Math.max(1, Math.round(height * scale)), true);
    }

    String formatName = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
    Bitmap.CompressFormat format =
        formatName == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(formatName);
    int quality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, DEFAULT_QUALITY);
    try (OutputStream out = openOutput(output)) {
      if (!cropped.compress(format, quality, out)) {
        throw new IOException("Cannot write " + output);
      }
    }
    return output;
  }

  private OutputStream openOutput(Uri output) throws IOException {
    if ("file".equals(output.getScheme()) && output.getPath() != null) {
      return new FileOutputStream(new File(output.getPath()));
    }
    OutputStream out = getContentResolver().openOutputStream(output);
    if (out == null) {
      throw new IOException("Cannot open " + output);
    }
    return out;
  }
}
