/*
 * Wraps the two server APIs for geofences, both version "1.0" and both requiring a logged-in
 * session. One reports a fence transition; the other fetches the user's fences as a list of
 * TuyaGeoFence.
 */
package com.tuya.sdk.map.google.busniess;

import com.tuya.sdk.map.bean.TuyaGeoFence;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

public class GeoBusiness extends Business {
    private static final String GEO_FENCE_REPORT = "tuya.m.linkage.pass.fence.report";
    private static final String GEO_FENCE_LIST = "tuya.m.linkage.fence.query";

    public void reportGeoFence(String fenceId, String expr, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(GEO_FENCE_REPORT, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("fenceId", fenceId);
        // The expr argument is posted under the key "action"; callers pass "enter" or "exit".
        apiParams.putPostData("action", expr);
        asyncRequest(apiParams, Boolean.class, listener);
    }


    public void geoFenceList(ResultListener<ArrayList<TuyaGeoFence>> listener) {
        ApiParams apiParams = new ApiParams(GEO_FENCE_LIST, "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, TuyaGeoFence.class, listener);
    }

}
