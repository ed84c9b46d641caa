// Stand-in for the vendor SDK's user instance: reads and changes the cloud's signed-in user.
package standin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;

public final class CloudUser implements ITuyaUser {
    public static final CloudUser INSTANCE = new CloudUser();
    private static final String SESSION = "USER_SESSION_INVALID";

    @Override
    public User getUser() {
        return Cloud.get().user;
    }

    @Override
    public boolean isLogin() {
        return getUser() != null;
    }

    @Override
    public void saveUser(User user) {
        Cloud.get().user = user;
    }

    @Override
    public void reRickName(String nickName, IReNickNameCallback callback) {
        Cloud cloud = Cloud.get();
        cloud.post(() -> {
            if (cloud.user == null) {
                callback.onError(SESSION, "not signed in");
            } else if (TextUtils.isEmpty(nickName)) {
                callback.onError("PARAM_ILLEGAL", "empty nickname");
            } else {
                cloud.user.setNickName(nickName);
                callback.onSuccess();
            }
        });
    }

    @Override
    public void updateTimeZone(String timezoneId, IResultCallback callback) {
        Cloud cloud = Cloud.get();
        cloud.post(() -> {
            if (cloud.user == null) {
                callback.onError(SESSION, "not signed in");
            } else if (!cloud.seed.getJSONArray("timezones").stream()
                    .anyMatch(zone -> timezoneId.equals(((JSONObject) zone).getString("timezoneId")))) {
                callback.onError("TIMEZONE_NOT_FOUND", "unknown time zone " + timezoneId);
            } else {
                cloud.user.setTimezoneId(timezoneId);
                callback.onSuccess();
            }
        });
    }

    @Override
    public void logout(ILogoutCallback callback) {
        Cloud cloud = Cloud.get();
        cloud.post(() -> {
            if (cloud.user == null) {
                callback.onError(SESSION, "not signed in");
            } else {
                cloud.user = null;
                callback.onSuccess();
            }
        });
    }

    @Override
    public void queryDomainByBizCodeAndKey(String bizCode, String key, IQurryDomainCallback callback) {
        Cloud cloud = Cloud.get();
        String domain = cloud.seed.getJSONObject("domains").getString(bizCode);
        cloud.post(() -> {
            if (domain == null) {
                callback.onError("DOMAIN_NOT_FOUND", "no domain for " + bizCode);
            } else {
                callback.onSuccess(domain + "/" + key);
            }
        });
    }

    @Override
    public void getCommonServices(ICommonConfigCallback callback) {
        Cloud cloud = Cloud.get();
        CommonConfigBean bean = cloud.seed.getObject("commonConfig", CommonConfigBean.class);
        cloud.post(() -> {
            if (cloud.user == null) {
                callback.onError(SESSION, "not signed in");
            } else {
                callback.onSuccess(bean);
            }
        });
    }
}
