// Stand-in for the vendor SDK's user manager: answers from the cloud's user and domains.
package standin;

import com.tuya.smart.android.user.api.IQurryDomainCallback;

public final class Users {
    public static final Users INSTANCE = new Users();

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
}
