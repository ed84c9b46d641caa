/*
 * Exposes the multi-control operations for devices (link info by data point, saving a
 * multi-control group, link relations, enable/disable per home, device and data point lists)
 * through one shared instance. Each interface method passes its arguments and callback unchanged
 * to a single MultiControlModel created with the manager, so results arrive only through the
 * callbacks that model invokes. onDestroy hands teardown to that same model, and later calls still
 * go to it.
 */
package com.tuya.sdk.device.presenter;

import com.tuya.sdk.device.model.MultiControlModel;
import com.tuya.smart.android.device.api.ITuyaDeviceMultiControl;
import com.tuya.smart.android.device.bean.DeviceDpInfoBean;
import com.tuya.smart.android.device.bean.DeviceMultiControlRelationBean;
import com.tuya.smart.android.device.bean.MultiControlBean;
import com.tuya.smart.android.device.bean.MultiControlDevInfoBean;
import com.tuya.smart.android.device.bean.MultiControlLinkBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.ArrayList;

public class DeviceMultiControlManager implements ITuyaDeviceMultiControl {
    private static volatile DeviceMultiControlManager INSTANCE = null;
    private MultiControlModel multiControlModel;

    private DeviceMultiControlManager() {
        multiControlModel = new MultiControlModel();
    }

    /**
     * Creates the instance on the first call while holding the class lock; every call takes that
     * lock, and all later calls return the same object.
     */
    public static DeviceMultiControlManager getInstance() {
        synchronized (DeviceMultiControlManager.class) {
            if (INSTANCE == null) {
                synchronized (DeviceMultiControlManager.class) {
                    INSTANCE = new DeviceMultiControlManager();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void queryLinkInfoByDp(String devId, String dp, ITuyaDataCallback<MultiControlLinkBean> callback) {
        multiControlModel.queryLinkInfoByDp(devId, dp, callback);
    }

    /**
     * Two overloads save a group: this one takes a MultiControlBean, the next takes the group as a
     * String; both report the saved MultiControlBean to the callback.
     */
    @Override
    public void saveDeviceMultiControl(long homeId, MultiControlBean multiControlDataModel, ITuyaResultCallback<MultiControlBean> callback) {
        multiControlModel.saveDeviceMultiControl(homeId, multiControlDataModel, callback);
    }

    @Override
    public void saveDeviceMultiControl(long homeId, String multiControlDataModel, ITuyaResultCallback<MultiControlBean> callback) {
        multiControlModel.saveDeviceMultiControl(homeId, multiControlDataModel, callback);
    }

    @Override
    public void getDeviceDpLinkRelation(String id, ITuyaDataCallback<DeviceMultiControlRelationBean> callback) {
        multiControlModel.getDeviceDpLinkRelation(id, callback);
    }

    @Override
    public void enableMultiControl(long homeId, ITuyaResultCallback<Boolean> callback) {
        multiControlModel.enableMultiControl(homeId, callback);
    }

    @Override
    public void disableMultiControl(long homeId, ITuyaResultCallback<Boolean> callback) {
        multiControlModel.disableMultiControl(homeId, callback);
    }

    @Override
    public void getMultiControlDeviceList(long homeId, ITuyaDataCallback<ArrayList<MultiControlDevInfoBean>> callback) {
        multiControlModel.getMultiControlDeviceList(homeId, callback);
    }

    @Override
    public void getDeviceDpInfoList(String devId, ITuyaDataCallback<ArrayList<DeviceDpInfoBean>> callback) {
        multiControlModel.getDeviceDpInfoList(devId, callback);
    }

    /**
     * Releases the model's resources; the singleton is not reset, so getInstance keeps returning
     * this manager.
     */
    public void onDestroy() {
        multiControlModel.onDestroy();
    }
}
