// Stand-in for the vendor SDK's answer to "which multi-control group holds this datapoint".
package com.tuya.smart.android.device.bean;

public class MultiControlLinkBean {
    public MultiControlBean multiGroup;
}
