package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.deviceconfig.qr.activity.DeviceQRCodeConfigActivity;

/**
 * Adapts the QR-code tip screen for scanning. It hides the enter-confirm view and hands typed
 * input to the hosting QR configuration activity. The scan button opens the scan route tagged with
 * source qrcode.
 */
public class QrCodeScanFragment extends QrCodeTipFragment {

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        enterConfirmView.setVisibility(View.GONE);
    }

    @Override
    public void onInputResult(String result) {
        Activity activity = getActivity();
        // Input is passed on only when the host is a DeviceQRCodeConfigActivity. Under any other
        // host it is dropped.
        if (activity instanceof DeviceQRCodeConfigActivity) {
            ((DeviceQRCodeConfigActivity) activity).onQrCodeResult(result);
        }
    }

    @Override
    public void onScanConfirm() {
        Bundle extras = new Bundle();
        extras.putString("extra_source_from", "qrcode");
        UrlRouter.execute(UrlRouter.makeBuilder(getActivity(), "scan").putExtras(extras));
    }
}
