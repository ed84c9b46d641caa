// Stand-in for the vendor SDK's user instance: the cloud's signed-in user.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface ITuyaUser {
    User getUser();

    boolean isLogin();
}
