/*
 * Gives the bind-success page its own layout and a white status bar; all else is inherited. Pages
 * are made through newInstance, which attaches the given arguments bundle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceSuccessView;


public class WifiDeviceSuccessFragment extends BindDeviceSuccessFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.config_wifi_device_success_layout, container, false);
        initToolbar(rootView);
        initView(rootView);
        setupAdapter();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        // The parent's onAttach runs first, saving the original title and changing the look; the
        // code below then sets the status bar white in place of the parent's parsed color, and the
        // parent's onDetach still restores the saved title.
        super.onAttach(context);
        this.activity = (HostActivity) context;
        titleView = activity.findViewById(R.id.toolbar_title);
        mainContent = activity.findViewById(R.id.main_content);
        if (titleView != null && mainContent != null) {
            titleView.setText("");
            mainContent.setBackgroundColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(Color.WHITE);
            }
        }
    }

    @Override
    public DeviceSuccessPresenter createPresenter(Context context, IBindDeviceSuccessView view) {
        return new DeviceSuccessPresenter(context, view);
    }


    /**
     * Arguments set through setArguments are kept by the framework when the fragment is recreated.
     */
    public static WifiDeviceSuccessFragment newInstance(Bundle args) {
        WifiDeviceSuccessFragment fragment = new WifiDeviceSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
