/*
 * Encodes the text with ZXing into a width-by-width bit matrix, then copies it into a bitmap one
 * pixel at a time: black for set modules, white otherwise.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws a text as a square QR code bitmap.
 */
public final class QrCodeUtils {

    public static Bitmap createQrCode(String content, int width) throws QrCodeException {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, width);
            // The pixel array and the bitmap are sized from the matrix the writer returns, not
            // from the argument.
            int size = matrix.getWidth();
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major layout: the pixel at column x, row y sits at index y * size + x.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            throw new QrCodeException(e);
        }
    }
}
