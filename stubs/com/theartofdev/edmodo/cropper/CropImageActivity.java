// Stands in for Android Image Cropper's com.theartofdev.edmodo.cropper.CropImageActivity: the crop screen; Crop writes the cropped picture to a cache file and returns its Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private CropImageView cropImageView;
    private Bundle options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        Uri source = bundle != null ? bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE) : null;
        options = bundle != null && bundle.getBundle(CropImage.CROP_IMAGE_EXTRA_OPTIONS) != null
                ? bundle.getBundle(CropImage.CROP_IMAGE_EXTRA_OPTIONS) : new Bundle();
        Bitmap bitmap;
        try (InputStream in = source != null ? getContentResolver().openInputStream(source) : null) {
            // The picture is decoded at full size with no EXIF rotation here; the library samples
            // large pictures down and turns them upright by their EXIF orientation.
            bitmap = in != null ? BitmapFactory.decodeStream(in) : null;
            if (bitmap == null) throw new IOException("Failed to load the picture: " + source);
        } catch (IOException | SecurityException e) {
            finishWith(null, e);
            return;
        }
        cropImageView = new CropImageView(this);
        cropImageView.setImage(bitmap, options.getInt("aspectRatioX"), options.getInt("aspectRatioY"));
        // This screen offers only Cancel and Crop; the library's crop screen puts its crop and
        // rotate actions in the options menu.
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> cropAndFinish());
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(crop, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(buttons);
        setContentView(root);
    }

    private void cropAndFinish() {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(options.getString("outputCompressFormat", "JPEG"));
        CropImageView.RequestSizeOptions sizeOptions =
                CropImageView.RequestSizeOptions.valueOf(options.getString("outputRequestSizeOptions", "NONE"));
        // Cropping and saving run on the main thread here; the library does this work in a
        // background task.
        Bitmap cropped = cropImageView.getCroppedImage(
                options.getInt("outputRequestWidth"), options.getInt("outputRequestHeight"), sizeOptions);
        try {
            String extension = format == Bitmap.CompressFormat.JPEG ? ".jpg" : format == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
            File file = File.createTempFile("cropped", extension, getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(format, options.getInt("outputCompressQuality", 90), out);
            }
            finishWith(Uri.fromFile(file), null);
        } catch (IOException e) {
            finishWith(null, e);
        }
    }

    private void finishWith(Uri uri, Exception error) {
        Intent data = new Intent();
        data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(uri, error));
        setResult(error == null ? RESULT_OK : CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        finish();
    }
}
