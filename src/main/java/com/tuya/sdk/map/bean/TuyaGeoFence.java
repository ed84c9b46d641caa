/*
 * Parcelable record for one geofence as the server returns it: its id, an expression holding the
 * transition, and an extra-info string that GoogleGeoFence parses as JSON for the fence centre and
 * radius.
 */
package com.tuya.sdk.map.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class TuyaGeoFence implements Parcelable {
    /**
     * 表达式
     */
    private String expr;

    /**
     * 地理围栏id
     */
    private String fenceId;

    /**
     * 拓展字段
     */
    private String extraInfo;


    public String getExpr() {
        return expr;
    }

    public void setExpr(String expr) {
        this.expr = expr;
    }


    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as extraInfo, fenceId, expr; the Parcel constructor must read them in
        // exactly this order, or the values land in the wrong fields.
        dest.writeString(this.extraInfo);
        dest.writeString(this.fenceId);
        dest.writeString(this.expr);
    }

    public TuyaGeoFence() {
    }

    protected TuyaGeoFence(Parcel in) {
        this.extraInfo = in.readString();
        this.fenceId = in.readString();
        this.expr = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<TuyaGeoFence> CREATOR = new Parcelable.Creator<TuyaGeoFence>() {
        @Override
        public TuyaGeoFence createFromParcel(Parcel source) {
            return new TuyaGeoFence(source);
        }

        @Override
        public TuyaGeoFence[] newArray(int size) {
            return new TuyaGeoFence[size];
        }
    };
}
