/*
 * Singleton that runs Bluetooth LE scans for devices ready to pair and collects what they find.
 * Each scan result triggers a product-info query. The device is then added to discoveredDevices,
 * with its name and icon if the query succeeded, and Wi-Fi-type devices also go to wifiDevices.
 * The first device after a scan start notifies the registered listeners once; later devices are
 * posted on the event bus. startScan and stopScan clear both lists and both flags, while
 * openDiscoverPage and startBleConfig read the lists to open the next screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.ble.api.BleConfigType;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.api.IBleScanResponse;
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;
import com.tuya.smart.deviceconfig.discover.activity.DiscoverBleDeviceListActivity;
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceConfigManager {

    /**
     * Created eagerly when the class is first used, so the Wi-Fi helper setup in the constructor
     * runs then.
     */
    private static DeviceConfigManager instance = new DeviceConfigManager();

    private List<DiscoverDataBean> discoveredDevices;

    private List<DiscoverDataBean> wifiDevices;

    private List<IBleScanResponse> scanResponses;

    private List<IBleScanResponse> wifiScanResponses;

    private TyBleScanResponse scanResponse;

    /**
     * Set once the first added device has notified scanResponses; cleared by clearScanState.
     */
    private boolean listenersNotified;

    private boolean wifiListenersNotified;

    private DeviceConfigManager() {
        L.d("BleScanServiceManager", "initBleScanSeviceManager");
        discoveredDevices = new CopyOnWriteArrayList<>();
        wifiDevices = new CopyOnWriteArrayList<>();
        scanResponses = new CopyOnWriteArrayList<>();//并发集合。 对里面的数据进行修改的时候，会copy出一份新的进行修改，不影响遍历
        wifiScanResponses = new CopyOnWriteArrayList<>();

        // One response object is reused for every scan, so every result goes through
        // queryProductInfo.
        scanResponse = new TyBleScanResponse() {
            @Override
            public void onResult(ScanDeviceBean scanDeviceBean) {
                queryProductInfo(scanDeviceBean);
            }
        };

        // The Wi-Fi helper is set up once, with the application context, when the singleton is
        // built.
        Wifi.Companion.init(TuyaSdk.getApplication());
    }

    public static DeviceConfigManager getInstance() {
        return instance;
    }

    public synchronized void registerScanResponse(IBleScanResponse response) {
        scanResponses.add(response);
    }

    public synchronized void unregisterScanResponse(IBleScanResponse response) {
        // Removing a listener that was never registered does nothing.
        if (scanResponses.contains(response)) {
            scanResponses.remove(response);
        }
    }

    public void addWifiScanResponse(IBleScanResponse response) {
        wifiScanResponses.add(response);
    }

    public void removeWifiScanResponse(IBleScanResponse response) {
        if (wifiScanResponses.contains(response)) {
            wifiScanResponses.remove(response);
        }
    }

    public void startScan() {
        // When ActivatorUtils disallows scanning, nothing starts and the results of the last scan
        // are kept.
        if (!ActivatorUtils.getBleScanAllowed()) {
            return;
        }

        // State is cleared before scanning, so lists and notification flags from an earlier scan
        // do not carry over.
        clearScanState();

        startLeScan();
    }

    public void stopScan() {
        if (!ActivatorUtils.getBleScanAllowed()) {
            return;
        }

        // The scan is stopped before the state is cleared.
        TuyaHomeSdk.getBleOperator().stopLeScan();

        clearScanState();

    }

    private void startLeScan() {

        // Scanning starts only with a network connection and the fine-location permission;
        // otherwise startScan ends after clearing the state. 120000 ms is a two-minute scan.
        if (NetworkUtils.isAvailable() && PermissionUtils.hasPermission("android.permission.ACCESS_FINE_LOCATION", TuyaSdk
                .getApplication())) {
            TuyaHomeSdk.getBleOperator().startLeScan(120000, ScanType.SINGLE, scanResponse);
        }

    }

    private void queryProductInfo(final ScanDeviceBean scanDevice) {

        new DeviceBusinessApi().queryProductInfo(scanDevice.getProductId(), scanDevice.getUuid(), scanDevice.getMac(), new Business
                .ResultListener<ProductInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ProductInfoBean productInfoBean, String apiName) {
                // A failed lookup still adds the device, with an empty name and icon, so it still
                // appears.
                addDevice(scanDevice, "", "");
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ProductInfoBean productInfoBean, String apiName) {
                addDevice(scanDevice, productInfoBean.getName(), productInfoBean.getIcon());
            }
        });
    }

    /**
     * Synchronized with clearScanState, so a clear cannot run between adding a device and updating
     * the flags.
     */
    private synchronized void addDevice(ScanDeviceBean device, String name, String iconUrl) {
        DiscoverDataBean deviceBean = new DiscoverDataBean();
        deviceBean.copyOf(device, name, iconUrl);
        discoveredDevices.add(deviceBean);

        if (TextUtils.equals(deviceBean.getConfigType(), BleConfigType.CONFIG_TYPE_WIFI.getType())) {
            wifiDevices.add(deviceBean);

            // Once the Wi-Fi listeners have been told, this returns before the general path below.
            // Later Wi-Fi devices are therefore neither re-notified nor posted to the event bus.
            if (wifiListenersNotified) return;

            if (wifiScanResponses != null && !wifiScanResponses.isEmpty()) {

                for (IBleScanResponse iResponse : wifiScanResponses) {

                    iResponse.onResponse();
                }

                // The flag is set only if at least one listener was told. With none registered,
                // the next Wi-Fi device tries again.
                wifiListenersNotified = true;
            }
        }

        // The first device notifies every listener through onResponse, which carries no data. Each
        // later device is posted on the event bus instead. If no listener is registered, nothing
        // is posted and the flag stays false.
        if (listenersNotified) {
            DiscoveredDevicePoster.postDiscoveredDevice(deviceBean);
        } else if (scanResponses != null && !scanResponses.isEmpty()) {
            for (IBleScanResponse iResponse : scanResponses) {

                iResponse.onResponse();
            }

            listenersNotified = true;
        }
    }

    public void openDiscoverPage() {

        // With nothing found, no page opens.
        if (discoveredDevices.isEmpty()) return;

        ArrayList<String> deviceList = new ArrayList<>();

        for (DiscoverDataBean bean : discoveredDevices) {
            deviceList.add(JSON.toJSONString(bean));
        }

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("ble_scan_device_list", deviceList);
        // Each device is serialised to a JSON string, and the list is routed to the
        // discover_ble_scan page.
        UrlRouter.execute(UrlRouter.makeBuilder(TuyaSdk.getApplication(), "discover_ble_scan", bundle));
    }

    public void startBleConfig(Activity activity, String ssid, String password, String token) {
        if (!ActivatorUtils.getBleScanAllowed()) {
            return;
        }

        // Both ssid and token are required, while the password may be empty.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(token)) return;

        if (wifiDevices.size() == 0) return;

        // Exactly one Wi-Fi device goes straight to configuration in BLE_WIFI mode with its uuid.
        // Two or more open the device list with the credentials, using request code 3.
        if (wifiDevices.size() == 1) {
            ActivatorUtils.setBleScanStarted(false);
            DeviceConfigAndResultActivity.start(activity, ssid, password, token, wifiDevices.get(0).getUuid(), null, ConfigMode.BLE_WIFI);
        } else {

            ArrayList<String> configDevices = new ArrayList<>();

            for (DiscoverDataBean bean : wifiDevices) {
                configDevices.add(JSON.toJSONString(bean));
            }

            Intent intent = new Intent(TuyaSdk.getApplication(), DiscoverBleDeviceListActivity.class);
            intent.putStringArrayListExtra("ble_scan_device_list", configDevices);
            // Tells the list screen that Wi-Fi details were already entered, so the ssid, password
            // and token below can be used.
            intent.putExtra("ble_scan_device_has_input_wifi", true);
            intent.putExtra("ssid", ssid);
            intent.putExtra("password", password);
            intent.putExtra("token", token);
            ActivityLauncher.launch(activity, intent, 3, false);
        }
    }

    /**
     * Called when Bluetooth is switched on or off: a running scan starts again, or stops.
     */
    public void refresh() {
        // stopScan clears the results even when Bluetooth is still on, and the scan then restarts.
        // If scanning is disallowed, both calls return early.
        stopScan();
        if (LocationUtils.isBluetoothEnabled()) {
            startScan();
        }
    }

    /**
     * Synchronized with addDevice, so the lists and flags are reset together.
     */
    private synchronized void clearScanState() {
        discoveredDevices.clear();
        wifiDevices.clear();
        listenersNotified = false;
        wifiListenersNotified = false;
    }
}
