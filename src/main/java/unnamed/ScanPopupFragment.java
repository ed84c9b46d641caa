/*
 * Base popup that shows scanned devices as a title, cancel and add buttons, and one inflated row
 * per device. onCreateView inflates the layout and finds the views. The setters and addDevices
 * then update them, so those methods must only be called after onCreateView has run. Subclasses
 * provide the listeners and rows from outside.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.deviceconfig.R;

import java.util.ArrayList;
import java.util.List;

public class ScanPopupFragment extends BaseFragment2 {

    private TextView cancelTV;
    private TextView addTV;
    private TextView titleTV;

    private LinearLayout containerLL;


    /**
     * Accumulates every item ever added, across all addDevices calls.
     */
    private List<DeviceItem> deviceItems = new ArrayList<>();

    /**
     * Display data for one row: a name and an icon URL, either of which may be empty.
     */
    public static class DeviceItem {
        public String name;
        public String iconUrl;
    }

    @Override
    protected String getFragmentTag() {
        return "DiscoverDeviceFragment";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_discover_ble_scan_device, container, false);
        bindViews(view);

        return view;
    }

    /**
     * The setters below depend on these assignments. Before this runs the fields are null and the
     * setters would throw NullPointerException.
     */
    private void bindViews(View view) {

        addTV = view.findViewById(R.id.tv_add_device);
        cancelTV = view.findViewById(R.id.tv_add_cancel);

        containerLL = view.findViewById(R.id.rlContainer);
        titleTV = view.findViewById(R.id.tv_popup_title);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelTV.setOnClickListener(listener);
    }

    public void setAddListener(View.OnClickListener listener) {
        addTV.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleTV.setText(title);
    }

    /**
     * Appends rows to the container without clearing it, so repeated calls add rows below those
     * already shown.
     */
    public void addDevices(List<DeviceItem> items) {

        if (items == null || items.size() == 0) {
            return;
        }

        // Skips the update when the fragment is not attached. getContext is needed below to
        // inflate the rows.
        if (! isAdded()) {
            return;
        }

        if (containerLL == null) {
            return;
        }

        deviceItems.addAll(items);

        for (DeviceItem item : items) {
            View deviceItemV = LayoutInflater.from(getContext()).inflate(R.layout.config_scan_popup_item, null);
            TextView deviceNameTV = deviceItemV.findViewById(R.id.tv_device_name);
            SimpleDraweeView deviceIconSDV = deviceItemV.findViewById(R.id.iv_device_icon);

            // An empty name shows the fixed label New Device.
            if (TextUtils.isEmpty(item.name)) {
                deviceNameTV.setText("New Device");
            } else {
                deviceNameTV.setText(item.name);
            }

            // Without an icon URL, the default Bluetooth icon is set as the view's background, not
            // as its image.
            if (TextUtils.isEmpty(item.iconUrl)) {
                deviceIconSDV.setBackgroundResource(R.drawable.config_popup_default_ble_icon);
            } else {
                deviceIconSDV.setImageURI(Uri.parse(item.iconUrl));
            }

            containerLL.addView(deviceItemV);
        }
    }
}
