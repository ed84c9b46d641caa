// Stand-in for the vendor's view-click tracker (analytics): it only logs the clicks.
package com.tuya.android.tracker.core;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

public class ViewTrackerAgent {
    private static final String TAG = "ViewTracker";

    public static void onClick(View view) {
        Log.d(TAG, "click " + view.getId());
    }

    public static void onClick(DialogInterface dialog, int which) {
        Log.d(TAG, "dialog click " + which);
    }

    public static void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "item click " + position);
    }
}
