package com.alsavia.myadmin.AppUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class CommonUtils {

    /**
     * Returns a new bitmap whose colour channels are multiplied by contrast (1 leaves them as they
     * are) and then raised by brightness on the 0-255 scale. Alpha is kept.
     */
    public static Bitmap changeBitmapContrastBrightness(Bitmap bmp, float contrast, float brightness) {
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{
                contrast, 0, 0, 0, brightness,
                0, contrast, 0, 0, brightness,
                0, 0, contrast, 0, brightness,
                0, 0, 0, 1, 0
        });
        Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(result).drawBitmap(bmp, 0, 0, paint);
        return result;
    }

    /**
     * The OMR sheet's ID block has 8 digit columns, read back as 8 digits, so the id is padded
     * with leading zeros to 8 digits: "1234" gives "00001234".
     */
    public static String getDisplayStudentId(String studentId) {
        StringBuilder id = new StringBuilder(studentId);
        while (id.length() < 8) {
            id.insert(0, '0');
        }
        return id.toString();
    }
}
