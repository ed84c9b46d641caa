/*
 * Popup fragment that lists Bluetooth devices found by scanning. It implements the view side of
 * the popup contract, with a DeviceScanPresenter driving it. onCreate builds the presenter, which
 * hands itself back through setPresenter, and subscribes it to scan events. onCreateView binds the
 * layout and then lets the presenter wire buttons and rows. onDestroy unsubscribes. The device
 * list arrives in the arguments as JSON strings and leaves the same way when the full-list screen
 * is opened.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.deviceconfig.discover.activity.DiscoverBleDeviceListActivity;
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;
import com.tuya.smart.deviceconfig.discover.presenter.IPopupConfigContract;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class ScanDeviceListFragment extends ScanPopupFragment implements
        IPopupConfigContract.PopupView {

    private IPopupConfigContract.Presenter presenter;

    /**
     * The strings are stored under ble_scan_device_list, the key DeviceScanPresenter reads back in
     * its constructor.
     */
    public static ScanDeviceListFragment newInstance(ArrayList<String> scanDeviceList) {

        Bundle args = new Bundle();
        args.putStringArrayList("ble_scan_device_list", scanDeviceList);
        ScanDeviceListFragment fragment = new ScanDeviceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter hands itself back through setPresenter
        new DeviceScanPresenter(getActivity(), this, this);
        // Only works because the DeviceScanPresenter constructor has already called setPresenter;
        // otherwise presenter would still be null.
        presenter.registerEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unregisterEvents();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass call must come first. The button listeners and title that initViews sets
        // need views that are only bound while the layout inflates.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        presenter.initViews();
        return view;
    }
    @Override
    public void close() {
        finishActivity();
    }

    @Override
    public void showDeviceList(List<DiscoverDataBean> scanResults) {

        // Serialises each device back to JSON so the list travels as string extras under the same
        // key that was used to read it.
        ArrayList<String> scanResultsStr = new ArrayList<>(scanResults.size());
        for (DiscoverDataBean r : scanResults) {
            scanResultsStr.add(JSON.toJSONString(r));
        }
        Intent intent = new Intent(TuyaSdk.getApplication(), DiscoverBleDeviceListActivity.class);
        intent.putStringArrayListExtra("ble_scan_device_list", scanResultsStr);
        // Opens the list screen with the has-input-wifi extra set to false. The launcher receives
        // request value 3 and flag true.
        intent.putExtra("ble_scan_device_has_input_wifi", false);

        ActivityLauncher.launch(getActivity(), intent, 3, true);

    }

    @Override
    public void showTitle(String title) {
        setTitle(title);
    }


    @Override
    public void showDeviceItems(List<DeviceItem> deviceItems) {
        addDevices(deviceItems);
    }

    @Override
    public void setPresenter(IPopupConfigContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setOnCancelClickListener(View.OnClickListener clickListener) {
        setCancelListener(clickListener);
    }

    @Override
    public void setOnAddClickListener(View.OnClickListener clickListener) {
        setAddListener(clickListener);
    }
}
