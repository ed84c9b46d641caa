/*
 * Abstract fragment screen offering two ways to supply a code string: a scan button whose action
 * subclasses define, and a manual-entry dialog. Typed input and scan results that arrive over the
 * SDK event bus both end in onInputResult, so subclasses handle a single path. The fragment
 * registers with the bus once its views exist and unregisters in onDestroy. It also remembers the
 * last typed text so it can prefill the dialog the next time.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.eventbus.event.QRCodeScanConfigEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public abstract class QrCodeTipFragment extends BaseFragment2 implements QRCodeScanConfigEvent {

    /**
     * Last text confirmed in the input dialog; it starts empty and prefills the dialog whenever it
     * reopens.
     */
    private String inputText = "";
    protected TextView enterConfirmView;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qrcode_tip_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Registered after the views are bound, so a scan event reaching onInputResult finds them
        // ready; paired with the unregister in onDestroy.
        TuyaSdk.getEventBus().register(this);
    }

    protected void bindViews(View view) {
        LoadingButton scanConfirmView = view.findViewById(R.id.tv_scan_confirm);
        scanConfirmView.setTextSize(16);
        scanConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                onScanConfirm();
            }
        });
        enterConfirmView = view.findViewById(R.id.tv_enter_confirm);
        enterConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                showInputDialog();
            }
        });

    }

    private void showInputDialog() {
        FamilyDialogUtils.showInputDialog(getActivity(), getString(R.string.ty_activator_qr_inputTips), "", inputText, getString(R.string.cancel), getString(R.string.submit), new FamilyDialogUtils.InputDialogListener() {
            @Override
            public boolean onConfirm(String text) {
                // Stored before the callback runs so a reopened dialog shows what was last
                // submitted.
                inputText = text;
                onInputResult(text);
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);

    }

    @Override
    public void onEvent(ScanResultEvent result) {
        // Null events are ignored; otherwise the scanned text takes the same path as typed input.
        if (result != null) {
            onInputResult(result.getResult());
        }
    }
    /**
     * Called when the scan button is tapped; subclasses start the scan here.
     */
    public abstract void onScanConfirm();

    public abstract void onInputResult(String result);

    @Override
    protected String getFragmentTag() {
        return null;
    }
}
