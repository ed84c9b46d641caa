// Stand-in for the vendor SDK's handle on a Bluetooth mesh.
package com.tuya.smart.android.blemesh.api;

public interface ITuyaBlueMeshDevice {
}
