/*
 * Binds a GPRS or NB-IoT device either from an IMEI delivered to onInputResult or through a scan
 * page. The device type comes from the arguments that newInstance sets. It picks both the
 * presenter's bind call and the source tag passed to the scan page. After a successful bind the
 * presenter calls showFragment, which swaps the next fragment into the host activity.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tuya.smart.deviceconfig.tmobile.activity.DeviceMobileScanConfigActivity;
import com.tuya.smart.deviceconfig.tmobile.iview.IDeviceScanView;

public class DeviceMobileScanFragment extends QrCodeTipFragment implements IDeviceScanView {

    private DeviceMobileScanPresenter presenter;

    private String sourceFrom;

    /**
     * Stays -1 when no arguments were set, so neither an input nor a scan confirm triggers
     * anything.
     */
    private int deviceType = -1;

    public DeviceMobileScanFragment() {
    }

    public static DeviceMobileScanFragment newInstance(int devType) {
        DeviceMobileScanFragment fragment = new DeviceMobileScanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mobile_dev_type", devType);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        readArguments();
    }

    private void initPresenter() {
        presenter = new DeviceMobileScanPresenter(getActivity(), this);
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        deviceType = args.getInt("mobile_dev_type");
        // Any type other than GPRS or NB leaves sourceFrom null, and onScanConfirm then returns
        // without opening the scan page; a missing key reads as 0.
        if (deviceType == ConfigMode.GPRS.getType()) {
            sourceFrom = "gprs";
        } else if (deviceType == ConfigMode.NB.getType()) {
            sourceFrom = "nb_iot";
        }
    }

    @Override
    public void onInputResult(String imei) {
        if (deviceType == ConfigMode.GPRS.getType()) {
            presenter.bindGprsDevice(imei);
        } else if (deviceType == ConfigMode.NB.getType()) {
            presenter.bindNbDevice(imei);
        }
    }

    @Override
    public void onScanConfirm() {
        if (TextUtils.isEmpty(sourceFrom)) {
            return;
        }
        presenter.openScanPage(sourceFrom);
    }

    @Override
    public void showFragment(BaseFragment2 fragment) {

        HostActivity activity = (HostActivity) getActivity();
        // The fragment is switched only when the host is DeviceMobileScanConfigActivity; on any
        // other host nothing happens.
        if (activity != null && activity instanceof DeviceMobileScanConfigActivity) {
            ((DeviceMobileScanConfigActivity) activity).switchFragment(fragment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release the bind model when the fragment is destroyed.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
