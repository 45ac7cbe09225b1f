package com.alsavia.myadmin.Institute.AudioClass;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked content or file Uri into a file path.
 */
public class RealPathUtil {

    /**
     * A path that can be read as a File: the one getFilePath gives when it is readable, or else a
     * copy of the Uri's content in the cache, named as the provider names it. Null when the content
     * cannot be read.
     */
    public static String getRealPath(Context context, Uri uri) {
        String path = getFilePath(context, uri);
        if (path != null && new File(path).canRead()) {
            return path;
        }
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        String fileName = new File(name != null ? name : uri.getLastPathSegment()).getName();
        File copy = new File(new File(context.getCacheDir(), "picked"), fileName);
        copy.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return copy.getPath();
        } catch (IOException e) {
            Log.e("RealPathUtil", "cannot read " + uri, e);
            return null;
        }
    }

    /**
     * The path the device knows the Uri by: the media DATA column of a content Uri when the
     * provider has one, otherwise the Uri's own path (a file Uri's path is the file).
     */
    public static String getFilePath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String data = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
            if (data != null) {
                return data;
            }
        }
        return uri.getPath();
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int index = cursor.getColumnIndex(column);
            return cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : null;
        } finally {
            cursor.close();
        }
    }
}
