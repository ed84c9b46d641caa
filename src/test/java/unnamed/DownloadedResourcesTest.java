/*
 * Robolectric tests cover downloaded string resources. After the home tab starts and the main
 * looper idles, DynamicResource holds a repository, and AccountVertifyActivity shows downloaded
 * text in place of the app's own. The tests follow locale changes, check the mapping of Android
 * language codes, and check how the remote switch and model blacklist in the Cloud config turn the
 * feature off. They also cover the stored app version and language bucket and the local switch,
 * which stays off once set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.dynamic.resource.DynamicResource;
import com.tuya.smart.personal.base.activity.info.AccountVertifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.Map;

import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class DownloadedResourcesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The repository only exists after the home tab has started and the looper has idled, so every
     * screen checked after startup is built through this path.
     */
    private AccountVertifyActivity startAppThenVerifyScreen() {
        Robolectric.buildActivity(HomeTabActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return verifyScreen();
    }

    private AccountVertifyActivity verifyScreen() {
        return Robolectric.buildActivity(AccountVertifyActivity.class, new Intent(app, AccountVertifyActivity.class)).setup().get();
    }

    private static String text(AccountVertifyActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicking the login button starts a screen for result. Its "obj" extra is a Map, and the
     * title entry is read from it.
     */
    private static String validateCodeTitle(AccountVertifyActivity activity) {
        activity.findViewById(R.id.btn_login).performClick();
        return (String) ((Map<?, ?>) shadowOf(activity).getNextStartedActivityForResult().intent.getSerializableExtra("obj")).get("title");
    }

    @Test
    public void downloadedStringsReplaceTheAppsOnceTheAppIsIdle() {
        assertNull(DynamicResource.getRepository());
        AccountVertifyActivity activity = startAppThenVerifyScreen();
        assertNotNull(DynamicResource.getRepository());
        // Downloaded text replaces the app's "Verify now", and the downloaded account message is
        // filled in with the user's email.
        assertEquals("Verify my account", text(activity, R.id.btn_login));
        assertEquals("Please verify your account.\nWe will send a code to your email ada@example.com.",
                text(activity, R.id.tv_account_vertify));
        assertEquals("Type the verification code", validateCodeTitle(activity));
    }

    @Test
    @Config(qualifiers = "de")
    public void otherLanguagesFallBackToDownloadedEnglishOnlyWhereTheAppHasNoTranslation() {
        AccountVertifyActivity activity = startAppThenVerifyScreen();
        // German keeps the app's own translations for the button and the code title. The account
        // message falls back to the downloaded English.
        assertEquals("Konto jetzt bestätigen", text(activity, R.id.btn_login));
        assertTrue(text(activity, R.id.tv_account_vertify).startsWith("Please verify your account."));
        assertEquals("Bestätigungscode eingeben", validateCodeTitle(activity));
    }

    @Test
    public void aLocaleChangeKeepsTheDownloadedResourcesInStep() {
        startAppThenVerifyScreen();
        Configuration german = new Configuration(app.getResources().getConfiguration());
        german.setLocale(Locale.GERMAN);
        // Sending a German configuration to the application moves the default locale, the
        // DynamicResource context, the application's strings and newly built screens to German
        // together.
        app.onConfigurationChanged(german);
        assertEquals(Locale.GERMAN, Locale.getDefault());
        assertEquals("de", DynamicResource.getContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Bestätigungscode eingeben", app.getResources().getString(R.string.ty_input_validate_code));
        assertEquals("Konto jetzt bestätigen", text(verifyScreen(), R.id.btn_login));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aChangeFromSimplifiedToTraditionalChineseIsFollowed() {
        startAppThenVerifyScreen();
        Configuration traditional = new Configuration(app.getResources().getConfiguration());
        traditional.setLocale(Locale.TRADITIONAL_CHINESE);
        app.onConfigurationChanged(traditional);
        // Switching from simplified to traditional Chinese changes the reported language code from
        // zh to zh_tw.
        assertEquals("zh_tw", LanguageCodeMapper.getCurrentLanguageCode());
    }

    @Test
    public void theEnglishCheckKeepsAnInAppLanguage() {
        Resources resources = startAppThenVerifyScreen().getResources();
        Locale.setDefault(Locale.GERMAN);
        Configuration german = resources.getConfiguration();
        german.setLocale(Locale.GERMAN);
        // Updating the activity's resources directly to German keeps the German locale rather than
        // forcing English back.
        resources.updateConfiguration(german, null);
        assertEquals("Bestätigungscode eingeben", resources.getString(R.string.ty_input_validate_code));
        assertEquals(Locale.GERMAN, resources.getConfiguration().locale);
    }

    @Test
    public void theRemoteSwitchAndTheBlacklistTurnDownloadedStringsOff() {
        JSONObject dynamic = Cloud.get().seed.getJSONObject("config").getJSONObject("stencil:dynamic");
        // With the remote switch off, the app string is shown and no repository is created.
        dynamic.put("switch", false);
        assertEquals("Verify now", text(startAppThenVerifyScreen(), R.id.btn_login));
        assertNull(DynamicResource.getRepository());

        dynamic.put("switch", true);
        // A blacklist entry with this device model and its current release also turns the feature
        // off. The same model with a different version (0.1) leaves it on.
        dynamic.put("blacklist", "{\"" + Build.MODEL + "\":\"" + Build.VERSION.RELEASE + "\"}");
        assertEquals("Verify now", text(startAppThenVerifyScreen(), R.id.btn_login));
        dynamic.put("blacklist", "{\"" + Build.MODEL + "\":\"0.1\"}");
        assertEquals("Verify my account", text(startAppThenVerifyScreen(), R.id.btn_login));
    }

    @Test
    public void languageCodesAreMapped() {
        // Codes are mapped to their legacy forms (he to iw, tl to fil), and codes without a
        // mapping, such as fr, pass through unchanged.
        assertEquals("iw", LanguageCodeMapper.toLegacyLanguageCode("he"));
        assertEquals("fil", LanguageCodeMapper.toLegacyLanguageCode("tl"));
        assertEquals("fr", LanguageCodeMapper.toLegacyLanguageCode("fr"));
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("zh", LanguageCodeMapper.getCurrentLanguageCode());
        assertTrue(SupportedLanguages.isLanguageSupported());
        // Traditional Chinese maps to zh_tw, which is reported as unsupported, while simplified zh
        // is supported.
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        assertEquals("zh_tw", LanguageCodeMapper.getCurrentLanguageCode());
        assertFalse(SupportedLanguages.isLanguageSupported());
        Locale.setDefault(new Locale("nn", "NO"));
        assertEquals("nb", LanguageCodeMapper.getCurrentLanguageCode());
    }

    @Test
    public void versionChangeAndLanguageBucketAreRemembered() {
        AppVersionStore store = AppVersionStore.getInstance();
        // Only the first check after a version change reports true, and later checks report false.
        // The language bucket returns whatever was last set.
        assertTrue(store.checkVersionChanged());
        assertFalse(store.checkVersionChanged());
        assertEquals("", store.getLanguageBucket());
        store.setLanguageBucket("eu-2");
        assertEquals("eu-2", store.getLanguageBucket());
    }

    @Test
    public void theAppSwitchStaysOffOnceTurnedOff() {
        DynamicSwitch dynamicSwitch = DynamicSwitch.getInstance();
        // The return value is the resulting disabled state. Once true is passed, a later false
        // leaves it disabled, and the flag is persisted in the dynamic_switch preferences.
        assertFalse(dynamicSwitch.updateDisabled(false, app));
        assertTrue(dynamicSwitch.updateDisabled(true, app));
        assertTrue(dynamicSwitch.updateDisabled(false, app));
        assertTrue(app.getSharedPreferences("dynamic_switch", 0).getBoolean("disable_dynamic", false));
    }
}
