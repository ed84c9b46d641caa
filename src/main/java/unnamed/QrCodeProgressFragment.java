/*
 * Reuses the configuration progress screen with the QR-code progress layout.
 */
package unnamed;

public class QrCodeProgressFragment extends ConfigProgressFragment {
    @Override
    public int getLayoutId() {
        return com.tuya.smart.deviceconfig.R.layout.qrcode_config_fragment_progress;
    }
}
