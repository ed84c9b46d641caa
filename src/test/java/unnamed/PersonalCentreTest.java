/*
 * Checks the personal-centre screens and models against a seeded Cloud under Robolectric. The
 * models report back through a shared SafeHandler; its callback copies each message into a list,
 * and the tests read the newest entry after draining the main looper. Menus are flattened into
 * "title=subtitle" strings so that whole menu layouts can be compared at once. The remaining tests
 * cover the account-verify notice, the settings actions (push switch, cache size, logout), the
 * time-zone list and the sticky header's edit toggle.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.personal.base.activity.info.AccountVertifyActivity;
import com.tuya.smart.personal.base.bean.MessageStatusBean;
import com.tuya.smart.personal.base.widget.MessageStickyHeadView;
import com.tuyasmart.stencil.bean.MenuBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    private final List<Message> messages = new ArrayList<>();
    /**
     * Message.obtain(msg) stores a copy, because the looper recycles the original message once it
     * has been dispatched.
     */
    private final SafeHandler handler = new SafeHandler(msg -> messages.add(Message.obtain(msg)));
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Drains the main looper and returns the newest message. It throws IndexOutOfBoundsException
     * if the models posted nothing.
     */
    private Message last() {
        ShadowLooper.idleMainLooper();
        return messages.get(messages.size() - 1);
    }

    private static List<String> titles(List<MenuBean> menus) {
        List<String> titles = new ArrayList<>();
        for (MenuBean menu : menus) {
            // String concatenation turns a null title into "null". An empty subtitle still adds
            // "=", so "Account and security=" means the subtitle was empty, not null.
            titles.add(menu.getTitle() + (menu.getSubTitle() == null ? "" : "=" + menu.getSubTitle()));
        }
        return titles;
    }

    @Test
    public void accountVerifyNoticeShowsTheUsersAddressAndRoutesToChangePassword() {
        Intent intent = new Intent(app, AccountVertifyActivity.class)
                .putExtra("username", "ada@example.com").putExtra("countryCode", "44");
        AccountVertifyActivity activity = Robolectric.buildActivity(AccountVertifyActivity.class, intent).setup().get();
        assertEquals("Your account needs to be verified. A code will be sent to your email ada@example.com.",
                ((TextView) activity.findViewById(R.id.tv_account_vertify)).getText().toString());

        activity.findViewById(R.id.btn_login).performClick();
        // The button is expected to start the change-password route for a result, with request
        // code 0. Its "obj" extra carries the user, the country code and mode 3.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("smarthome://change_password", started.intent.getDataString());
        assertEquals(0, started.requestCode);
        Map<?, ?> obj = (Map<?, ?>) started.intent.getSerializableExtra("obj");
        assertEquals("ada@example.com", obj.get("username"));
        assertEquals("44", obj.get("countryCode"));
        assertEquals(3, obj.get("mode"));
        assertEquals(false, obj.get("isPhoneType"));
        assertEquals("Enter verification code", obj.get("title"));

        // The copied intent differs only in isPhoneType, which switches the notice to the phone
        // number.
        AccountVertifyActivity phone = Robolectric.buildActivity(AccountVertifyActivity.class,
                new Intent(intent).putExtra("isPhoneType", true)).setup().get();
        assertTrue(((TextView) phone.findViewById(R.id.tv_account_vertify)).getText().toString().endsWith("phone 7700900123."));
    }

    @Test
    public void personalInfoMenusFollowTheUserAndTheNicknameIsSavedInTheCloud() {
        PersonalInfoModel model = new PersonalInfoModel(app, handler);
        // The model builds its menus from data delivered through the main looper, so this idle
        // must run before getMenus().
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("null", "Nickname=Ada", "null", "Account and security=", "null",
                "Temperature unit=°C", "Time zone=London GMT+00:00"), titles(model.getMenus()));

        model.updateNickname("Bea");
        Message message = last();
        // A successful nickname update posts what 2 with the new name as the result object, and
        // the Cloud user and menu entry are changed with it.
        assertEquals(2, message.what);
        assertEquals("Bea", ((Result) message.obj).getObj());
        assertEquals("Bea", Cloud.get().user.getNickName());
        assertEquals("Nickname=Bea", titles(model.getMenus()).get(1));

        // An empty nickname is expected to come back as what 1.
        model.updateNickname("");
        assertEquals(1, last().what);
    }

    @Test
    public void settingsMenuPushSwitchCacheLanguagesAndLogout() throws Exception {
        // The environment mode is stored as its ordinal before the model is created.
        PreferenceStore.set("environment", EnvironmentType.EnvironmentMode.PREVIEW.ordinal());
        SettingsModel model = new SettingsModel(app, handler);
        assertArrayEquals(new String[]{"Follow system", "English", "简体中文", "Deutsch"}, model.getLanguages());
        List<MenuBean> menus = model.getMenuList();
        assertEquals(List.of("null", "Account", "null", "Sound", "Notifications", "null", "Send crash reports", "null",
                "About", "null", "Network diagnosis", "Clear cache=0B", "Language=Follow system"), titles(menus));
        // Position 8 is the "About" entry; position 1 is the "Account" entry, which routes to
        // personal info.
        assertEquals("start_notifysetting_about", menus.get(8).getTag());
        assertEquals("smarthome://personal_info", menus.get(1).getUri());

        // Requesting push status posts what 909, after which the stored status reads 1. Turning
        // the switch off stores 0, and a later request reads the Cloud value back over a locally
        // forced 1.
        model.requestPushStatus();
        assertEquals(909, last().what);
        assertEquals(1, PushSettings.getStatus());
        model.setPushSwitch(false);
        ShadowLooper.idleMainLooper();
        assertEquals(0, PushSettings.getStatus());
        PushSettings.setStatus(1);
        model.requestPushStatus();
        ShadowLooper.idleMainLooper();
        assertEquals(0, PushSettings.getStatus());

        File i18n = new File(CacheDirectories.getBasePath() + "/i18n/pack");
        // mkdirs must return true here, which means the i18n directory did not exist before the
        // test.
        assertTrue(i18n.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(i18n)) {
            out.write(new byte[1536]);
        }
        // 1536 bytes divided by 1024 gives the reported "1.5KB".
        assertEquals("1.5KB", model.getCacheSize());
        model.clearCache();
        assertEquals("0B", model.getCacheSize());

        // The first logout posts what 4 with true and clears the Cloud user. A second logout, made
        // with no user, posts what 3.
        model.logout();
        Message logout = last();
        assertEquals(4, logout.what);
        assertEquals(true, ((Result) logout.obj).getObj());
        assertNull(Cloud.get().user);
        model.logout();
        assertEquals(3, last().what);
    }

    @Test
    public void settingsRulesWithoutNetworkAndOnline() {
        // Removing the active network lets the test check the offline menu and push rules.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SettingsModel model = new SettingsModel(app, handler);
        assertEquals("Clear cache=0B", titles(model.getMenuList()).get(11));
        // The menu is expected to have 12 entries offline, against 13 in the online test, with
        // "Clear cache" at position 11.
        assertEquals(12, model.getMenuList().size());

        model.requestPushStatus();
        assertEquals(909, last().what);
        // Without a network the request still posts 909, but the stored push status reads 0.
        assertEquals(0, PushSettings.getStatus());
    }

    @Test
    public void timeZonesAreListedAndTheUsersZoneUpdated() {
        TimezoneModel model = new TimezoneModel(app, handler);
        model.requestTimezones();
        // Loading the zones posts what 2, and three zones are expected, with Berlin at position 1.
        assertEquals(2, last().what);
        assertEquals(3, model.getTimezones().size());
        assertEquals("Berlin GMT+01:00", model.getTimezones().get(1).getDisplay());

        model.updateTimezone("Europe/Berlin");
        assertEquals(4, last().what);
        assertEquals("Europe/Berlin", model.getTimezoneId());
        assertEquals("Europe/Berlin", Cloud.get().user.getTimezoneId());

        // An unknown zone id posts what 3 with TIMEZONE_NOT_FOUND, and the model keeps the zone it
        // had before.
        model.updateTimezone("Mars/Olympus");
        Message error = last();
        assertEquals(3, error.what);
        assertEquals("TIMEZONE_NOT_FOUND", ((Result) error.obj).getErrorCode());
        assertEquals("Europe/Berlin", model.getTimezoneId());
    }

    @Test
    public void messageHeaderTogglesBetweenEditAndSelectAll() {
        MessageStickyHeadView header = new MessageStickyHeadView(app, null);
        MessageStatusBean bean = new MessageStatusBean();
        bean.setTitle("Today");
        List<MessageStatusBean> edited = new ArrayList<>();
        header.setOnEditClickListener(edited::add);

        // Outside edit mode the edit view shows no text, only a right-hand drawable (index 2 of
        // getCompoundDrawables). Clicking it hands the bound bean to the listener.
        header.bind(bean, false);
        TextView edit = header.findViewById(R.id.tv_edit);
        assertEquals("Today", ((TextView) header.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("", edit.getText().toString());
        assertNotNull(edit.getCompoundDrawables()[2]);
        edit.performClick();
        assertSame(bean, edited.get(0));

        bean.setEdit(true);
        bean.setChecked(true);
        // In edit mode the same view shows the "Select all" text and stays visible.
        header.bind(bean, true);
        assertEquals("Select all", edit.getText().toString());
        assertEquals(View.VISIBLE, edit.getVisibility());

        // Setting a plain head title hides the edit view.
        header.setHeadTitle("Earlier");
        assertEquals(View.GONE, edit.getVisibility());
    }
}
