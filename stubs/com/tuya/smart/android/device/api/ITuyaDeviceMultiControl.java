// Stand-in for the vendor SDK's multi-control API.
package com.tuya.smart.android.device.api;

import com.tuya.smart.android.device.bean.DeviceDpInfoBean;
import com.tuya.smart.android.device.bean.DeviceMultiControlRelationBean;
import com.tuya.smart.android.device.bean.MultiControlBean;
import com.tuya.smart.android.device.bean.MultiControlDevInfoBean;
import com.tuya.smart.android.device.bean.MultiControlLinkBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.ArrayList;

public interface ITuyaDeviceMultiControl {
    void queryLinkInfoByDp(String devId, String dp, ITuyaDataCallback<MultiControlLinkBean> callback);

    void saveDeviceMultiControl(long homeId, MultiControlBean multiControlDataModel, ITuyaResultCallback<MultiControlBean> callback);

    void saveDeviceMultiControl(long homeId, String multiControlDataModel, ITuyaResultCallback<MultiControlBean> callback);

    void getDeviceDpLinkRelation(String id, ITuyaDataCallback<DeviceMultiControlRelationBean> callback);

    void enableMultiControl(long homeId, ITuyaResultCallback<Boolean> callback);

    void disableMultiControl(long homeId, ITuyaResultCallback<Boolean> callback);

    void getMultiControlDeviceList(long homeId, ITuyaDataCallback<ArrayList<MultiControlDevInfoBean>> callback);

    void getDeviceDpInfoList(String devId, ITuyaDataCallback<ArrayList<DeviceDpInfoBean>> callback);
}
