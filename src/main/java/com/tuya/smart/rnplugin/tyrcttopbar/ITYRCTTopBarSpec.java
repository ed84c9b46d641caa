package com.tuya.smart.rnplugin.tyrcttopbar;

import android.view.View;

/** The props of the "TYRCTTopBar" React Native component. */
public interface ITYRCTTopBarSpec<T extends View> {
    void setTitle(T view, String title);

    void setShowBackIcon(T view, boolean show);

    void setShowRightMenu(T view, boolean show);
}
