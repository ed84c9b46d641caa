/*
 * The pairing result page as its presenter drives it: the devices with their outcome, the rooms to
 * choose from, a loading state, an error text and a request to close.
 */
package com.tuya.smart.deviceconfig.base.contract;

import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

public interface IBindDeviceSuccessView {
    void showDevices(List<DevConfigFacadeBean> devConfigFacadeBeen);

    void updateRoomList(List<RoomBean> roomBeanList);

    void onFinishRequested();

    void setLoading(boolean loading);

    void onErrorMessage(String msg);
}
