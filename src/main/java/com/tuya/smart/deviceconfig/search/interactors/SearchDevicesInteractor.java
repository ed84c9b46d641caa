/*
 * Fetches a keyword's page of device types and checks whether search is supported. Each answer
 * goes to a listener or callback of its own, with a failure path for the device list.
 */
package com.tuya.smart.deviceconfig.search.interactors;

import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;

public interface SearchDevicesInteractor {
    interface GetDevicesListListener {
        void onGetDevicesSuccess(PageDevicesBean pageDevicesBean);

        void onGetDevicesFailure();
    }

    interface SupportSearchCallback {
        void onSupportSearchChecked(boolean isSupport);
    }

    void getDevicesList(String keyword, int pageNo, int pageSize, GetDevicesListListener listener);

    void checkSupportSearch(SupportSearchCallback callback);
}
