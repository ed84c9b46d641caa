/*
 * Shows the QR code that a camera scans to receive the Wi-Fi credentials and the pairing token.
 * The arguments from newInstance go to CameraQrCodePresenter, which builds the code through the
 * SDK and calls back into showQrCode. The help link opens a help page. The confirm button starts
 * the result screen and closes this activity. Screen brightness is raised while the code is shown.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.camera.view.ICameraView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

public class CameraQrCodeFragment extends BaseFragment2 implements ICameraView {

    private ImageView qrCodeView;

    private TextView helpText;

    private LoadingButton confirmButton;

    private CameraQrCodePresenter presenter;

    /**
     * One listener serves both the help text and the confirm button and dispatches on view id. The
     * null checks cover taps that arrive before initPresenter has run.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewTrackerAgent.onClick(v);
            if (v.getId() == R.id.tv_txt_help) {
                if (presenter != null) presenter.openHelpPage(getContext());
            } else if (v.getId() == R.id.btn_confirm) {
                if (presenter != null) presenter.finishWithResult();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_qrcode_camera_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Views are bound first because the presenter ends up calling showQrCode, which needs
        // qrCodeView to be set.
        initPresenter();
    }

    private void initPresenter() {
        // getArguments must be the bundle from newInstance. The presenter reads its three keys in
        // its constructor, so a fragment made without arguments fails there.
        presenter = new CameraQrCodePresenter(getActivity(), this, getArguments());
        presenter.requestQrCode();
    }

    private void bindViews(View view) {
        qrCodeView = view.findViewById(R.id.iv_qrcode);
        helpText = view.findViewById(R.id.tv_txt_help);
        helpText.setOnClickListener(clickListener);
        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(clickListener);

        CategoryLevelThirdBean categoryInfo = ActivatorUtils.getCategoryInfo();

        // As in the help fragment, each text is replaced only when the category gives a non-empty
        // value.
        if (categoryInfo != null && categoryInfo.getDisplay() != null) {

            if (!TextUtils.isEmpty(categoryInfo.getDisplay().getQcVoiceTips())) {
                helpText.setText(categoryInfo.getDisplay().getQcVoiceTips());
            }

            if (!TextUtils.isEmpty(categoryInfo.getDisplay().getQcVoiceBtn())) {
                confirmButton.setText(categoryInfo.getDisplay().getQcVoiceBtn());
            }
        }


        setWindowBrightness();
    }

    @Override
    public void onDestroy() {
        // The presenter is set in onViewCreated, so this assumes the view was created. Destroying
        // the presenter releases the SDK activator.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showQrCode(Bitmap bitmap) {
        // The presenter calls this on the UI thread. The bitmap is null if encoding failed, which
        // leaves the image empty.
        qrCodeView.setImageBitmap(bitmap);
    }

    @Override
    protected String getFragmentTag() {
        return null;
    }

    private void setWindowBrightness() {
        Activity context = getActivity();
        WindowManager.LayoutParams attributes = context.getWindow().getAttributes();
        // 0.7 is a fraction of full brightness on the 0 to 1 scale, and it applies to the whole
        // window of the hosting activity.
        attributes.screenBrightness = 0.7f;
        context.getWindow().setAttributes(attributes);
    }

    /**
     * These three keys must match the ones CameraQrCodePresenter reads from the bundle.
     */
    public static CameraQrCodeFragment newInstance(String ssid, String password, String token) {
        CameraQrCodeFragment fragment = new CameraQrCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("camera_config_ssid", ssid);
        bundle.putString("camera_config_pass", password);
        bundle.putString("camera_config_token", token);
        fragment.setArguments(bundle);
        return fragment;
    }
}
