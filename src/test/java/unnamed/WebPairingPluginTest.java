/*
 * Checks the JavaScript bridge that ConfigWebPresenter adds to the web view it is given. Calling
 * the bridge's execute with "pushActivatorEZModeView" from a page opened as a retry must start
 * WorkWifiChooseActivity in EZ mode and finish the page. onDestroy must then remove the
 * "TYSmartConfig" interface.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class WebPairingPluginTest {

    @Before
    public void signIn() {
        Cloud.reset();
        FamilyManager.getInstance().shiftCurrentHome(1);
    }

    @Test
    public void webPluginRestartsWifiChoiceOnRetryAndLeavesThePage() throws Exception {
        // A plain Activity serves as the host page, and its intent carries the extra_from_retry
        // flag.
        Activity page = Robolectric.buildActivity(Activity.class, new Intent().putExtra("extra_from_retry", true)).setup().get();
        TuyaWebView web = new TuyaWebView(page);
        ConfigWebPresenter presenter = new ConfigWebPresenter(page, () -> web);
        Object bridge = shadowOf(web).getJavascriptInterface("TYSmartConfig");
        // execute is found by reflection and made accessible, since the bridge's class is only
        // known at run time.
        Method execute = bridge.getClass().getMethod("execute", String.class, String.class);
        execute.setAccessible(true);
        execute.invoke(bridge, "pushActivatorEZModeView", "{}");
        // The start of the next page and the finish are posted, so the looper is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WorkWifiChooseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ConfigMode.EZ, next.getSerializableExtra("config_mode"));
        assertTrue(page.isFinishing());
        // After onDestroy, the web view must no longer expose the bridge.
        presenter.onDestroy();
        assertNull(shadowOf(web).getJavascriptInterface("TYSmartConfig"));
    }
}
