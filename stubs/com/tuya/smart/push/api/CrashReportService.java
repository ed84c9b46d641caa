// Stand-in for the vendor's crash-report service: no crash collector runs here; it is offered and
// its on/off choice is kept on the phone.
package com.tuya.smart.push.api;

import android.content.Context;

import com.tuya.smart.sdk.TuyaSdk;

public class CrashReportService {
    public boolean c() {
        return true;
    }

    public boolean b() {
        return TuyaSdk.getApplication().getSharedPreferences("crash_report", Context.MODE_PRIVATE).getBoolean("enabled", false);
    }
}
