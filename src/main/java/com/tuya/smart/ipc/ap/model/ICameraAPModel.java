/*
 * Camera hotspot model; isApSupported returns a boxed Boolean, which can hold null, unlike the
 * other checks.
 */
package com.tuya.smart.ipc.ap.model;

import com.tuya.smart.ipc.ap.bean.APBean;

public interface ICameraAPModel {
    void startAp();

    boolean isConnect();

    boolean isInitCamera();

    void sendApConfig(APBean apBean);

    APBean getApBean();

    Boolean isApSupported();

    void onDestroy();
}
