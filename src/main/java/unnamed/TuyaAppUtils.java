/*
 * Finds the phone's country code and turns files into content URIs shared through the app's file
 * provider.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;

/** The phone's country and shareable file uris. */
public class TuyaAppUtils {
    /** The SIM's country, else the locale's, else the given default. */
    public static String getCountryCode(Context context, String defaultCode) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service or no SIM country, the country comes from the first locale
        // instead.
        String country = telephony == null ? null : telephony.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        }
        // Upper-cased so that SIM codes match locale codes; for example, a SIM "gb" gives "GB".
        return TextUtils.isEmpty(country) ? defaultCode : country.toUpperCase();
    }

    public static Uri getUriForFile(Context context, File file) {
        // The authority must match a provider declared in the manifest, or FileProvider throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
