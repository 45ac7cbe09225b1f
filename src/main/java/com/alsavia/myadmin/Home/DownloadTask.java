/*
 * The constructor shows a short toast on the calling thread, then a new thread runs download and
 * posts the outcome back to the main thread as a long toast. download returns the saved File or
 * null, and null is the only failure signal the constructor sees. No state is shared beyond the
 * captured context, url and folder.
 */
package com.alsavia.myadmin.Home;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Starts on construction: downloads url on a background thread into the folder of the app's
 * external files (internal files when there is no external storage), named as the url's last
 * path segment, then tells the user where it went or that it failed.
 */
public class DownloadTask {

    public DownloadTask(Context context, final String url, final String folder) {
        // The worker thread keeps only the application context, so it does not hold the passed-in
        // context while the download runs.
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = download(appContext, url, folder);
                // Toasts are shown from the main looper, so the result is posted through
                // mainHandler rather than shown on the worker thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, file != null ? "Downloaded to " + file.getPath() : "Download failed", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).start();
    }

    private static File download(Context context, String url, String folder) {
        File dir = context.getExternalFilesDir(folder);
        if (dir == null) {
            dir = new File(context.getFilesDir(), folder);
        }
        File file = new File(dir, Uri.parse(url).getLastPathSegment());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any code but 200 returns null before the folder or file is touched, so no empty file
            // is left behind.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("DownloadTask", "HTTP " + connection.getResponseCode() + " for " + url);
                return null;
            }
            dir.mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return file;
        } catch (IOException e) {
            Log.e("DownloadTask", "download failed: " + url, e);
            // Removes a partly written file, so a failed download does not leave a truncated copy
            // under the same name.
            file.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
