package com.tuya.reactnativesweeper.view.sweepercommon.map;

import android.graphics.Bitmap;

/** Takes a rendered map layer with its width and height. */
public interface ISweeperMapUpdateListener {
    void onMapUpdate(Bitmap bitmap, int width, int height);
}
