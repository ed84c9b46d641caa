/*
 * Loads one page of device types for a keyword, chosen by page number and page size, and checks
 * whether search is available. Both answers come back through callbacks, and a load can instead
 * end in onDevicesLoadFailed.
 */
package com.tuya.smart.deviceconfig.search.interactors;

import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;

public interface DevicesRepository {
    interface GetDevicesListCallback {
        void onDevicesLoaded(PageDevicesBean pageDevicesBean);

        void onDevicesLoadFailed();
    }

    interface SupportSearchCallback {
        void onSupportSearchResult(boolean isSupport);
    }

    void fetchDevicesList(String keyword, int pageNo, int pageSize, GetDevicesListCallback callback);

    void checkSupportSearch(SupportSearchCallback callback);
}
