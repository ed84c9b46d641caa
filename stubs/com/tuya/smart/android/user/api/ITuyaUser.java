// Stand-in for the vendor SDK's user instance: the cloud's signed-in user.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaUser {
    User getUser();

    boolean isLogin();

    void saveUser(User user);

    void reRickName(String nickName, IReNickNameCallback callback);

    void updateTimeZone(String timezoneId, IResultCallback callback);

    void logout(ILogoutCallback callback);

    void getCommonServices(ICommonConfigCallback callback);

    void queryDomainByBizCodeAndKey(String bizCode, String key, IQurryDomainCallback callback);
}
