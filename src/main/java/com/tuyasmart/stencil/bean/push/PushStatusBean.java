/*
 * Holds push enablement as a string rather than a boolean, so callers compare its text.
 */
package com.tuyasmart.stencil.bean.push;

public class PushStatusBean {
    private String isPushEnable;

    public String getIsPushEnable() { return isPushEnable; }
    public void setIsPushEnable(String isPushEnable) { this.isPushEnable = isPushEnable; }
}
