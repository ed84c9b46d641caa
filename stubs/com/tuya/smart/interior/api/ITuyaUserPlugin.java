// Stand-in for the vendor SDK's user service interface: hands out the signed-in user's instance.
package com.tuya.smart.interior.api;

import com.tuya.smart.android.user.api.ITuyaUser;

public interface ITuyaUserPlugin {
    ITuyaUser getUserInstance();
}
