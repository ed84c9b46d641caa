/*
 * Scales bitmaps through a scale matrix and turns a float-channel Color into an eight-digit
 * AARRGGBB hex string, building each channel with toHexByte.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.annotation.RequiresApi;

public class BitmapColorUtils {
    public static Bitmap scaleBitmap(Bitmap bitmap, float targetWidth, float targetHeight) {
        if (bitmap == null) {
            return null;
        }

        // A non-positive target returns the input bitmap itself, not a scaled copy.
        if (targetWidth <= 0 || targetHeight <= 0) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        // Each axis gets its own factor, so the aspect ratio can change: 200×100 scaled to 100×100
        // gives 0.5 and 1.0.
        float scaleWidth = targetWidth / bitmap.getWidth();
        float scaleHeight = targetHeight / bitmap.getHeight();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @RequiresApi
    public static String colorToHexString(Color color) {
        // Each 0–1 channel is rounded to 0–255; alpha 1.0 gives 255.5, truncated to 255, which is
        // "FF".
        int alpha = (int) (color.alpha() * 255 + 0.5f);
        int red = (int) (color.red() * 255 + 0.5f);
        int green = (int) (color.green() * 255 + 0.5f);
        int blue = (int) (color.blue() * 255 + 0.5f);

        return toHexByte(alpha) +
                toHexByte(red) +
                toHexByte(green) +
                toHexByte(blue);
    }

    private static String toHexByte(int value) {
        // Masking keeps one byte, so 10 becomes "a", is padded to "0a", and is returned as "0A".
        String result = Integer.toHexString(value & 0xFF);
        while (result.length() < 2) {
            result = "0" + result;
        }
        return result.toUpperCase();
    }
}
