// Stand-in for the vendor's click tracker: the app reports taps here; nothing is sent anywhere.
package com.tuya.android.tracker.core;

import android.view.View;

public class ViewTrackerAgent {
    public static void onClick(View view) {
    }
}
