/*
 * Declares the callbacks a public manager module receives from the React Native bridge, each
 * carrying its event's fields in one ReadableMap.
 */
package com.tuya.smart.rnplugin.tyrctpublicmanager;

import com.facebook.react.bridge.ReadableMap;

/** The events the "TYRCTPublicManager" module is told of. */
public interface ITYRCTPublicManagerSpec {
    void addMember(ReadableMap map);

    void audioRecorderChange(ReadableMap map);

    void enterBackgroundEvent(ReadableMap map);

    void enterForegroundEvent(ReadableMap map);

    void linkMember(ReadableMap map);

    void networkStateChange(ReadableMap map);

    void scanResult(ReadableMap map);
}
