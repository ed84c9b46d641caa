/*
 * Gives the React Native host two native modules and two view managers, built anew on each call;
 * all but TYRCTNewTopBar receive the host's context.
 */
package com.tuya.smart.rnplugin;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.rnplugin.imagepickermanager.ImagePickerManager;
import com.tuya.smart.rnplugin.tyrctnewtopbar.TYRCTNewTopBar;
import com.tuya.smart.rnplugin.tyrctpublicmanager.TYRCTPublicManager;
import com.tuya.smart.rnplugin.tyrcttopbar.TYRCTTopBar;

import java.util.Arrays;
import java.util.List;

/** The app's React Native plug-ins, as the React Native host loads them. */
public class TYRCTPluginPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList gives fixed-size lists, so the host can read them but not add to them.
        return Arrays.asList(new TYRCTPublicManager(reactContext), new ImagePickerManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.asList(new TYRCTTopBar(reactContext), new TYRCTNewTopBar());
    }
}
