// Stand-in for the vendor SDK's bean of a wired gateway found on the LAN.
package com.tuya.smart.android.hardware.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HgwBean implements Parcelable {
    public String gwId;

    public HgwBean() {
    }

    public String getGwId() { return gwId; }
    public void setGwId(String gwId) { this.gwId = gwId; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only gwId is parcelled; the SDK's bean also carries the gateway's IP and version.
        dest.writeString(gwId);
    }

    public static final Creator<HgwBean> CREATOR = new Creator<HgwBean>() {
        @Override
        public HgwBean createFromParcel(Parcel in) {
            HgwBean bean = new HgwBean();
            bean.gwId = in.readString();
            return bean;
        }

        @Override
        public HgwBean[] newArray(int size) {
            return new HgwBean[size];
        }
    };
}
