// Stand-in for the vendor SDK's bean of the app's common settings (help page addresses).
package com.tuya.smart.android.user.bean;

public class CommonConfigBean {
    public String judge_url;
}
