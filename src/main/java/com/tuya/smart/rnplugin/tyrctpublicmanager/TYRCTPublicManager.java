/*
 * Fills the map of base mobile info with the app's package name under appBundleId and its version
 * name under appVersion.
 */
package com.tuya.smart.rnplugin.tyrctpublicmanager;

import android.content.pm.PackageManager;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Map;

/** The app's public manager module: its base mobile info is the app's id and version. */
public class TYRCTPublicManager extends BaseTYRCTPublicManager {

    public TYRCTPublicManager(ReactApplicationContext context) {
        super(context);
    }

    @Override
    protected void getMobileBaseInfo(Map<String, Object> map) {
        ReactApplicationContext context = getReactApplicationContext();
        map.put("appBundleId", context.getPackageName());
        try {
            // Both branches put appVersion, so the key is present even when the package manager
            // can't find this app's own package; it is then an empty string.
            map.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            map.put("appVersion", "");
        }
    }
}
