/*
 * Cloud disk model whose fetch calls take no arguments and return nothing; setSubDiskOpen takes a
 * node bean and the wanted state.
 */
package com.tuya.smart.ipc.camera.clouddisk.model;

import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean;

public interface ICameraCloudDiskModel {
    void fetchCloudUrl();

    void fetchDiskInfo();

    void fetchDiskStatus();

    void fetchServedStatus();

    void setSubDiskOpen(DiskSubIdPropertyBean bean, boolean isOpen);

    void onDestroy();
}
