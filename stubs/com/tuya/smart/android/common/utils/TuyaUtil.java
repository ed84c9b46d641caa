// Stand-in for the vendor SDK's locale helper: the app's language code.
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class TuyaUtil {
    public static String getLang(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
