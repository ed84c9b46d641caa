/*
 * Sets an inflated TextView's android:text resource again through the view's own resources; other
 * views, and texts with no resource id (0), are returned unchanged.
 */
package com.tuya.smart.dynamic.resource;

import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ViewTransformerManager {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public View transform(View view, AttributeSet attrs) {
        if (view instanceof TextView && attrs != null) {
            int textId = attrs.getAttributeResourceValue(ANDROID, "text", 0);
            if (textId != 0) {
                ((TextView) view).setText(view.getResources().getText(textId));
            }
        }
        return view;
    }
}
