/*
 * Cloud disk manager model; unlike ICameraCloudDiskModel, its fetchCloudUrl takes a path.
 */
package com.tuya.smart.ipc.camera.clouddisk.model;

public interface ICameraCloudDiskManagerModel {
    void fetchCloudUrl(String path);

    void fetchStorageInfo();

    void onDestroy();
}
