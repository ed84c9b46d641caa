/*
 * Parses the JSON strings of the list extra into DiscoverDataBean objects, names them as rows of a
 * choice list and waits for the next button. The first checked row wins; pair then picks the route
 * by the Wi-Fi flag extra and closes this page. With the flag, the Wi-Fi name, password and token
 * from the intent go to DeviceConfigAndResultActivity in BLE_WIFI mode; without it,
 * DeviceBleConfigActivity gets only the uuid.
 */
package com.tuya.smart.deviceconfig.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChoiceListAdapter;
import unnamed.ConfigMode;
import unnamed.HostActivity;

/**
 * The devices found nearby, to choose from; the chosen one is paired by its uuid, over Bluetooth
 * then Wi-Fi when the Wi-Fi input came with the list.
 */
public class DiscoverBleDeviceListActivity extends HostActivity {
    /**
     * Kept in the same order as the rows, so a row index picks its device.
     */
    private final List<DiscoverDataBean> devices = new ArrayList<>();
    private ChoiceListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_discover_device_list);
        // A missing extra leaves the list empty, and the page then shows no rows.
        List<String> list = getIntent().getStringArrayListExtra("ble_scan_device_list");
        if (list != null) {
            for (String json : list) {
                devices.add(JSON.parseObject(json, DiscoverDataBean.class));
            }
        }
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            // TextUtils.isEmpty covers both null and empty names, so either shows as "New Device".
            names[i] = TextUtils.isEmpty(devices.get(i).getDeviceName()) ? "New Device" : devices.get(i).getDeviceName();
        }
        // All rows start unchecked, one flag per device.
        adapter = new ChoiceListAdapter(names, new boolean[names.length], this);
        RecyclerView recycler = findViewById(R.id.rv_discover_devices);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        findViewById(R.id.tv_discover_next).setOnClickListener(v -> pairChosen());
    }

    private void pairChosen() {
        boolean[] checked = adapter.getChecked();
        // Scans in row order, so with rows 1 and 3 checked only row 1 is paired; with nothing
        // checked nothing happens and the page stays open.
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                pair(devices.get(i));
                return;
            }
        }
    }

    private void pair(DiscoverDataBean device) {
        Intent intent = getIntent();
        // Without this flag the Wi-Fi name, password and token extras are not used.
        if (intent.getBooleanExtra("ble_scan_device_has_input_wifi", false)) {
            DeviceConfigAndResultActivity.start(this, intent.getStringExtra("ssid"), intent.getStringExtra("password"),
                    intent.getStringExtra("token"), device.getUuid(), null, ConfigMode.BLE_WIFI);
        } else {
            startActivity(new Intent(this, DeviceBleConfigActivity.class).putExtra("uuid", device.getUuid()));
        }
        finish();
    }
}
