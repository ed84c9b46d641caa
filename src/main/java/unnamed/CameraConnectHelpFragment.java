/*
 * Shows the help screen that comes before camera QR pairing. It fills in the title, text, image
 * and button label from the category stored earlier in ActivatorUtils. Tapping the button asks the
 * hosting DeviceCameraConfigActivity to move to its next step. Under any other activity, the tap
 * is only tracked.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;

public class CameraConnectHelpFragment extends BaseFragment2 {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_activity_qrconnect_help, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are wired only after the layout from onCreateView exists, because bindViews looks
        // them up by id.
        bindViews(view);
    }

    private void bindViews(View view) {
        LoadingButton btnNext = view.findViewById(R.id.btn_next);
        TextView title = view.findViewById(R.id.tv_ipc_config_title);
        TextView text = view.findViewById(R.id.tv_ipc_config_content);
        SimpleDraweeView icon = view.findViewById(R.id.iv_ipc_config_icon);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the tap to the tracker before navigating.
                ViewTrackerAgent.onClick(v);
                goToDeviceConfig();
            }
        });

        CategoryLevelThirdBean categoryInfo = ActivatorUtils.getCategoryInfo();

        // With no category or no display data, the layout's own texts and image stay. Each field
        // below is also replaced only when it is non-empty, so partly filled display data mixes
        // server values with the layout defaults.
        if (categoryInfo != null && categoryInfo.getDisplay() != null) {

            if (!TextUtils.isEmpty(categoryInfo.getDisplay().getQcScanBtn())) {
                btnNext.setText(categoryInfo.getDisplay().getQcScanBtn());
            }

            if (!TextUtils.isEmpty(categoryInfo.getDisplay().getQcScanTitle())) {
                title.setText(categoryInfo.getDisplay().getQcScanTitle());
            }

            if (!TextUtils.isEmpty(categoryInfo.getDisplay().getQcScanDesc())) {
                text.setText(categoryInfo.getDisplay().getQcScanDesc());
            }

            if (!TextUtils.isEmpty(categoryInfo.getDisplay().getQcScanImg())) {
                // The image string is parsed as a URI, and the Fresco drawee view loads it.
                icon.setImageURI(Uri.parse(categoryInfo.getDisplay().getQcScanImg()));
            }
        }

    }

    private void goToDeviceConfig() {
        FragmentActivity activity = getActivity();
        // instanceof is false for null, so a fragment already detached from its activity ignores
        // the tap.
        if (activity instanceof DeviceCameraConfigActivity) {
            ((DeviceCameraConfigActivity) activity).goToNextStep();
        }
    }

    @Override
    protected String getFragmentTag() {
        // The class's simple name serves as the fragment's tag.
        return CameraConnectHelpFragment.class.getSimpleName();
    }
}
