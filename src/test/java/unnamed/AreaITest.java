package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.ipc.ap.view.ICameraAPView;
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class AreaITest {
    private final List<String> shown = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final SafeHandler handler = new SafeHandler(msg -> messages.add(Message.obtain(msg)));

    @Before
    public void freshCloud() {
        Cloud.reset();
        FamilyManager.getInstance().shiftCurrentHome(2);
    }

    private final ICameraAPView apView = new ICameraAPView() {
        public void showLoading() { }
        public void hideLoading() { }
        public void showApModeOn() { shown.add("on"); }
        public void showApModeOff(String ssid) { shown.add("off " + ssid); }
        public void showApSupported() { shown.add("supported"); }
        public void showApInfoError() { shown.add("error"); }
        public void onApOpenSuccess() { shown.add("opened"); }
        public void onApOpenFailure() { shown.add("open failed"); }
        public void onApCloseSuccess() { shown.add("closed"); }
        public void onApCloseFailure() { shown.add("close failed"); }
    };

    @Test
    public void cameraHotspotIsReadAndSwitched() {
        CameraAPPresenter presenter = new CameraAPPresenter(RuntimeEnvironment.getApplication(), "dev-cam", apView);
        presenter.requestAp();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("off CAM-5F2A", "supported"), shown);
        assertTrue(presenter.isSsidMatch("CAM-5F2A"));

        presenter.connectAp("Porch", "secret-pass");
        ShadowLooper.idleMainLooper();
        assertEquals("opened", shown.get(2));
        assertEquals(1, Cloud.get().seed.getJSONObject("cameras").getJSONObject("dev-cam").getIntValue("is_ap"));
        presenter.requestAp();
        ShadowLooper.idleMainLooper();
        assertEquals("on", shown.get(3));
        presenter.connectAp("", "");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void hotspotPasswordMustBe8To63Characters() {
        CameraAPPresenter presenter = new CameraAPPresenter(RuntimeEnvironment.getApplication(), "dev-cam", apView);
        presenter.requestAp();
        ShadowLooper.idleMainLooper();
        for (String bad : new String[]{"short", String.join("", Collections.nCopies(64, "p"))}) {
            presenter.connectAp("Porch", bad);
            ShadowLooper.idleMainLooper();
            assertTrue(ShadowToast.getTextOfLatestToast().contains("64"));
        }
        assertEquals(2, shown.size());
        presenter.connectAp("Porch", String.join("", Collections.nCopies(63, "p")));
        ShadowLooper.idleMainLooper();
        assertEquals("opened", shown.get(2));
    }

    @Test
    public void offlineOrUnknownCameraReportsNoHotspotInfo() {
        Cloud.get().home(2).getDeviceList().get(0).setIsOnline(false);
        new CameraAPPresenter(RuntimeEnvironment.getApplication(), "dev-cam", apView).requestAp();
        new CameraAPPresenter(RuntimeEnvironment.getApplication(), "dev-nvr", apView).requestAp();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("error"), shown);
    }

    private Message last(int what) {
        ShadowLooper.idleMainLooper();
        Message found = null;
        for (Message message : messages) {
            if (message.what == what) {
                found = message;
            }
        }
        return found;
    }

    @Test
    public void cloudDiskModelsGiveUrlStatusAndStorage() {
        CloudDiskModel disk = new CloudDiskModel(RuntimeEnvironment.getApplication(), handler, "dev-nvr");
        disk.fetchCloudUrl();
        assertEquals("https://ipc.cloud.example.com?instanceId=uuid-nvr&deviceId=dev-nvr&lang=en&homeId=2", last(30001).obj);
        disk.fetchServedStatus();
        assertEquals("running", last(30002).obj);
        disk.fetchDiskInfo();
        assertEquals(768, ((JSONObject) last(30004).obj).getIntValue("free"));
        DiskSubIdPropertyBean node = new DiskSubIdPropertyBean();
        node.setNodeId("node-2");
        disk.setSubDiskOpen(node, true);
        assertTrue(((DiskSubIdPropertyBean) last(30005).obj).isOpenStatus());
        disk.fetchDiskStatus();
        assertEquals(2, ((JSONObject) last(30003).obj).getIntValue("openCount"));

        NvrCloudDiskModel nvr = new NvrCloudDiskModel(RuntimeEnvironment.getApplication(), handler, "dev-nvr");
        nvr.fetchCloudUrl("playback");
        assertEquals("https://ipc.cloud.example.com/playback?instanceId=uuid-nvr&deviceId=dev-nvr&lang=en&homeId=2", last(30001).obj);
        nvr.fetchStorageInfo();
        assertEquals(1024, ((JSONObject) last(30002).obj).getIntValue("total"));
    }

    @Test
    public void cloudDiskFailuresAreReported() {
        NvrCloudDiskModel unknown = new NvrCloudDiskModel(RuntimeEnvironment.getApplication(), handler, "dev-cam");
        unknown.fetchStorageInfo();
        assertEquals(1, last(30002).arg1);
        Cloud.get().user = null;
        unknown.fetchCloudUrl("");
        assertEquals(1, last(30001).arg1);
    }
}
