// Stand-in for the scan library's ScanActivity, which no registry serves: takes a photo (extra
// "selectContent" 4) or picks a picture (5), stores it in MediaStore and returns its Uri as the
// Parcelable extra "scannedResult".
package com.scanlibrary;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ScanActivity extends Activity {
    private static final int CAMERA = 4;
    private static final int PICTURES = 5;
    private Uri photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photo = savedInstanceState.getParcelable("photo");
        } else if (getIntent().getIntExtra("selectContent", PICTURES) == CAMERA) {
            photo = newImage();
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, photo);
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(capture, CAMERA);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICTURES);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photo", photo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri scanned = null;
        if (resultCode == RESULT_OK && requestCode == CAMERA) {
            scanned = photo;
        } else if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            scanned = store(data.getData());
        } else if (photo != null) {
            getContentResolver().delete(photo, null, null);
        }
        if (scanned == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("scannedResult", scanned));
        }
        finish();
    }

    private Uri newImage() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "scan_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Null when the picked content is not a readable image. */
    private Uri store(Uri picked) {
        Uri uri = null;
        try (InputStream in = getContentResolver().openInputStream(picked)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                uri = newImage();
                try (OutputStream out = getContentResolver().openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                }
            }
        } catch (IOException e) {
            if (uri != null) {
                getContentResolver().delete(uri, null, null);
            }
            return null;
        }
        return uri;
    }
}
