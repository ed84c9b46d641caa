/*
 * The popup of found devices and its presenter. The view closes, shows a title, the devices or
 * their display items, and takes cancel and add click handlers; the presenter sets the views up
 * and registers and unregisters its events.
 */
package com.tuya.smart.deviceconfig.discover.presenter;

import android.view.View;

import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;

import java.util.List;

import unnamed.ScanPopupFragment;

public interface IPopupConfigContract {
    interface PopupView {
        void close();

        void showDeviceList(List<DiscoverDataBean> scanResults);

        void showTitle(String title);

        void showDeviceItems(List<ScanPopupFragment.DeviceItem> deviceItems);

        void setPresenter(Presenter presenter);

        void setOnCancelClickListener(View.OnClickListener clickListener);

        void setOnAddClickListener(View.OnClickListener clickListener);
    }

    interface Presenter {
        void initViews();

        void registerEvents();

        void unregisterEvents();
    }
}
