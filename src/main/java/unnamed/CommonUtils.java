/*
 * Small helpers for the pairing pages. The stored-value pair writes and reads Base64 text in the
 * "config_secure" preferences; both sides build the same cipher from the secret, so a value is
 * read back with the secret it was saved with.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.tuya.smart.android.common.utils.L;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Small helpers of the pairing pages: finishing the page, dp, strings, and values kept encrypted
 * with a secret (AES, key from the secret's SHA-256).
 */
public final class CommonUtils {

    public static void finishActivity(Context context) {
        // Other contexts, such as an application context, are left as they are.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static int dp2px(int dp, Context context) {
        // The result is rounded, not truncated: 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String getString(int resId, Context context) {
        return context.getString(resId);
    }

    public static void saveEncrypted(String value, String secret, String key) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE, secret).doFinal(value.getBytes(StandardCharsets.UTF_8));
            // apply writes in the background; if encryption throws, nothing is stored and any old
            // value stays.
            prefs().edit().putString(key, Base64.encodeToString(data, Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            L.e("CommonUtils", "not saved: " + e);
        }
    }

    /** The value saved under the key with the same secret, or "" if none or another secret. */
    public static String getDecryptedString(String key, String secret) {
        String saved = prefs().getString(key, null);
        if (saved == null) {
            return "";
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, secret).doFinal(Base64.decode(saved, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String secret) throws Exception {
        // The key is the first 16 bytes of the secret's SHA-256, so a secret of any length gives
        // an AES-128 key, and the same secret always gives the same key.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getApplication().getSharedPreferences("config_secure", Context.MODE_PRIVATE);
    }
}
