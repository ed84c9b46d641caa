// Stand-in for the vendor SDK's user instance: the cloud stand-in's signed-in user.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.bean.User;

import standin.Cloud;

public class TuyaUser {
    public User getUser() {
        return Cloud.get().user;
    }
}
