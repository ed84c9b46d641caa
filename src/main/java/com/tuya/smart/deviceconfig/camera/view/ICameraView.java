/*
 * A page that shows a QR code given as a bitmap.
 */
package com.tuya.smart.deviceconfig.camera.view;

import android.graphics.Bitmap;

public interface ICameraView {
    void showQrCode(Bitmap bitmap);
}
