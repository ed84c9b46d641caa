/*
 * Decides whether dynamic resources are blocked, using the "stencil:dynamic" remote config: a
 * false "switch" value blocks on every device, and otherwise a JSON object mapping device model to
 * OS release blocks only devices that match one entry exactly.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.tangram.api.TuyaConfig;
import com.tuya.smart.dynamic.resource.DynamicResource;

import java.util.Map;
import java.util.Set;

public class BlacklistInterceptor implements DynamicResource.IDynamicInterceptor {

    @Override
    public boolean intercept() {
        TuyaConfig config = TuyaConfig.path("stencil:dynamic");
        // The switch defaults to true, so a missing config leaves dynamic resources enabled.
        boolean open = config.valueBoolean("switch", true);
        String blacklist = config.valueString("blacklist", "");
        if (!open) {
            // 开关关闭，直接拦截
            return true;
        }
        L.d("DynamicInterceptor", "--switch-" + open + "--blacklist--" + blacklist);
        if (!TextUtils.isEmpty(blacklist)) {
            try {
                Map<String, String> map = JSON.parseObject(blacklist, Map.class);
                Set<Map.Entry<String, String>> entrySet = map.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    // Example: a blacklist of {"M1":"10"} blocks only a device whose model is M1
                    // and whose release is 10; M1 on 11 passes.
                    if (Build.MODEL != null && Build.MODEL.equals(entry.getKey())
                            && Build.VERSION.RELEASE.equals(entry.getValue())) {
                        return true;
                    }
                }
            } catch (Exception e) {
                // 黑名单解析失败
            }
        }
        // Malformed blacklist JSON is swallowed and treated as no match, so the call returns
        // false.
        return false;
    }
}
