// Stand-in for the vendor's click tracker: there is no analytics service here, so clicks are only logged.
package com.tuya.android.tracker.core;

import android.view.View;

import com.tuya.smart.android.common.utils.L;

public class ViewTrackerAgent {
    public static void onClick(View view) {
        L.d("ViewTrackerAgent", "click " + view.getId());
    }
}
