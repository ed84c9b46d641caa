/*
 * Feeds the scanned-device popup with the devices found so far and those that arrive later. The
 * constructor parses the JSON device list from the fragment arguments and hands itself to the view
 * through setPresenter. initViews wires the two buttons and fills the popup, or closes it when
 * nothing was found. registerEvents subscribes to the SDK event bus, and onEvent appends each
 * newly discovered device. scanResults is the shared list: the title count, the added rows and the
 * full list opened by the add button all come from it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;
import com.tuya.smart.deviceconfig.discover.event.DeviceScanEvent;
import com.tuya.smart.deviceconfig.discover.presenter.IPopupConfigContract;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class DeviceScanPresenter implements DeviceScanEvent, IPopupConfigContract.Presenter {


    private Context context;
    private IPopupConfigContract.PopupView popupView;

    /**
     * Holds every distinct device seen, initial and event-delivered, in arrival order. onEvent
     * keeps it free of repeated ids, but the entries parsed from the arguments are not checked
     * against each other.
     */
    private List<DiscoverDataBean> scanResults = new ArrayList<>();

    public DeviceScanPresenter(Context context, IPopupConfigContract.PopupView popupView, Fragment fragment) {
        this.context = context;

        Bundle args = fragment.getArguments();
        if (args != null) {
            List<String> scanResultsStr = args.getStringArrayList("ble_scan_device_list");

            if (scanResultsStr != null && scanResultsStr.size() > 0) {
                for(String r : scanResultsStr) {
                    // Each string is parsed as JSON into a DiscoverDataBean. A string that fails
                    // to parse throws here, in the constructor.
                    scanResults.add(JSON.parseObject(r, DiscoverDataBean.class));
                }
            }
        }

        // Called before popupView is assigned. The view receives its presenter reference during
        // construction, which ScanDeviceListFragment relies on straight after creating this
        // object.
        popupView.setPresenter(this);
        this.popupView = popupView;

    }

    @Override
    public void initViews() {

        popupView.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                popupView.close();
            }
        });


        popupView.setOnAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Passes the whole scanResults list, so the list screen shows every device
                // collected so far, not just the rows visible in the popup.
                popupView.showDeviceList(scanResults);
            }
        });


        // With no devices from the arguments the popup closes straight away. Later events can
        // still add devices only while the popup stays open.
        if (scanResults.size() > 0) {
            showDevices(scanResults);
        } else {
            popupView.close();
        }

    }

    @Override
    public void registerEvents() {
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void unregisterEvents() {
        TuyaSdk.getEventBus().unregister(this);
    }



    /**
     * Drops an event whose id matches a known device. Otherwise it records the device and shows
     * only that one, so rows are appended rather than redrawn. Example: with 2 devices known, a
     * new id makes scanResults hold 3; the title is formatted with 3 and one row is added.
     */
    @Override
    public void onEvent(DiscoverDataBean result) {
        for (DiscoverDataBean r : scanResults) {
            if (TextUtils.equals(r.getId(), result.getId())) {
                return;
            }
        }

        scanResults.add(result);

        List<DiscoverDataBean> resultDisplay = new ArrayList<>();
        resultDisplay.add(result);
        showDevices(resultDisplay);
    }

    @SuppressLint("StringFormatInvalid")
    private void showDevices(final List<DiscoverDataBean> deviceBeans) {

        if (deviceBeans == null || deviceBeans.size() == 0) {
            return;
        }

        // The count in the title is always the total in scanResults, even when deviceBeans holds
        // only the one new device.
        String title = context.getResources().getString(R.string.ty_activator_dialog_add_dev, scanResults.size());
        popupView.showTitle(title);

        List<ScanPopupFragment.DeviceItem> deviceItems = new ArrayList(deviceBeans.size());
        for (DiscoverDataBean deviceBean : deviceBeans) {
            ScanPopupFragment.DeviceItem deviceItem = new ScanPopupFragment.DeviceItem();
            deviceItem.name = deviceBean.getDeviceName();
            deviceItem.iconUrl = deviceBean.getDeviceIcon();
            deviceItems.add(deviceItem);
        }

        popupView.showDeviceItems(deviceItems);

    }

}
