package com.tuya.smart.rnplugin.tyrctnewtopbar;

import android.view.View;

/** The props of the "TYRCTNewTopBar" React Native component. */
public interface ITYRCTNewTopBarSpec<T extends View> {
    void setCenterText(View view, String centerText);

    void setIsLeftBack(View view, boolean isLeftBack);

    void setRightImage(View view, String rightImage);

    void setRightText(View view, String rightText);
}
