// Stand-in for the vendor SDK's bean of a mesh device found by a Bluetooth search.
package com.tuya.smart.android.blemesh.bean;

public class SearchDeviceBean {
    private String macAdress;

    public String getMacAdress() { return macAdress; }
    public void setMacAdress(String macAdress) { this.macAdress = macAdress; }
}
