/*
 * Tells whether an SSID, either the phone's current one or a given one, matches a list of known
 * names. The preset list is built on the first call, from the asset's default SSID or else a theme
 * attribute, split on "|", with a fixed fallback and one fixed extra entry. Both methods lowercase
 * the SSID and check it against those presets as prefixes and against fixed prefixes and
 * substrings. Both are synchronized on the class, which guards the one-time build.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuyasmart.stencil.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 过滤不需要的 ssid, 如：设备热点 wifi
 */
public final class WifiSsidFilter {

    /**
     * Null until the first call fills it and never rebuilt afterwards, so later asset or theme
     * changes have no effect in this process.
     */
    private static List<String> presetSsids;

    /**
     * 判断当前手机连接的 ssid 是否是设备热点
     *
     * @param context 上下文
     * @return true: 当前连接的 ssid 是设备热点。false：不是设备热点
     */
    synchronized public static boolean isCurrentSsidValid(Context context) {
        if (presetSsids == null) {
            presetSsids = new ArrayList<>();
            AssetResourceBean assetResourceBean = AssetsUtils.loadAssetResource(context, "asset_resource.json");
            String defaultSsid = null;
            // The asset value wins whenever it is non-null, even when empty; an empty value then
            // leads to the fallback below, not to the theme attribute.
            if (assetResourceBean.getDefaultSsid() != null) {
                defaultSsid = assetResourceBean.getDefaultSsid();
            } else {
                TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.ap_default_ssid});
                defaultSsid = typedArray.getString(0);
                typedArray.recycle();
            }
            if (TextUtils.isEmpty(defaultSsid)) {
                presetSsids.add("SmartLife");
            } else {
                // Splits on a literal bar, so "abc|xyz" adds the two prefixes abc and xyz.
                String[] strings = defaultSsid.split("\\|");
                presetSsids.addAll(Arrays.asList(strings));
            }
            presetSsids.add("ESP");
        }

        // Reads the SSID through the context from AppContextHolder, not the one passed in, and an
        // empty SSID gives false.
        String currentSSID = WiFiUtil.getCurrentSSID(AppContextHolder.getContext());
        if (TextUtils.isEmpty(currentSSID)) {
            return false;
        }
        // Lowercasing both the SSID and each pattern makes matching ignore case, so "sl-Home" and
        // "SL-HOME" both pass the "SL-" prefix test.
        currentSSID = currentSSID.toLowerCase();

        if (matchesPresetPrefix(currentSSID)
                || currentSSID.startsWith("TuyaSmart".toLowerCase())
                || currentSSID.contains("SmartLife".toLowerCase())
                || currentSSID.contains("-TLinkAP-".toLowerCase())
                || currentSSID.contains("undefined".toLowerCase())
                || currentSSID.contains("GEENI".toLowerCase())
                || currentSSID.startsWith("SL-".toLowerCase())) {
            return true;

        }
        return false;
    }

    /**
     * 判断 ssid 是否是设备热点
     *
     * @param context 上下文
     * @param ssid    检查的 ssid
     * @return true: 是设备热点。false: 不是设备热点
     */
    synchronized public static boolean isSsidValid(Context context, String ssid) {
        if (presetSsids == null) {
            presetSsids = new ArrayList<>();
            AssetResourceBean assetResourceBean = AssetsUtils.loadAssetResource(context, "asset_resource.json");
            String defaultSsid = null;
            if (assetResourceBean.getDefaultSsid() != null) {
                defaultSsid = assetResourceBean.getDefaultSsid();
            } else {
                TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.ap_default_ssid});
                defaultSsid = typedArray.getString(0);
                typedArray.recycle();
            }
            if (TextUtils.isEmpty(defaultSsid)) {
                presetSsids.add("SmartLife");
            } else {
                String[] strings = defaultSsid.split("\\|");
                presetSsids.addAll(Arrays.asList(strings));
            }
            presetSsids.add("ESP");
        }

        if (TextUtils.isEmpty(ssid)) {
            return false;
        }

        ssid = ssid.toLowerCase();

        if (matchesPresetPrefix(ssid)
                || ssid.startsWith("TuyaSmart".toLowerCase())
                || ssid.contains("SmartLife".toLowerCase())
                || ssid.contains("-TLinkAP-".toLowerCase())
                || ssid.contains("undefined".toLowerCase())
                || ssid.contains("GEENI".toLowerCase())
                || ssid.startsWith("SL-".toLowerCase())) {
            return true;
        }
        return false;
    }

    private static boolean matchesPresetPrefix(String ssid) {
        if (WifiSsidFilter.presetSsids != null) {
            for (String prefix : WifiSsidFilter.presetSsids) {
                // Each preset is lowercased at match time, so presets may come in any case.
                if (ssid.startsWith(prefix.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }
}
