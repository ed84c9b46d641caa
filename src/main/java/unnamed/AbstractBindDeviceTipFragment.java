/*
 * Shows a device-binding progress screen: a percentage that grows with elapsed time, plus three
 * tip lines that get a done mark as binding advances. After the activity is created, the subclass
 * supplies a presenter, which is started and then drives this view through startProgress, the
 * show*Tip methods and onBindTimeout. startProgress records the start time and schedules a ticker
 * on one worker thread every 300 ms; each tick posts updateProgressText to the UI thread.
 * onDestroy releases the presenter and stops the ticker, and back navigation is decided by the
 * presenter.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;
import com.tuya.smart.deviceconfig.viewutil.ProgressImage;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class AbstractBindDeviceTipFragment extends BaseFragment2 implements IBindDeviceView {

    /**
     * Two minutes in milliseconds (120000), used as the denominator of the percentage.
     */
    private final static int TIMEOUT = 2 * 60 * 1000;
    protected HostActivity activity;
    protected BaseBindPresenter presenter;
    private View rootView;

    private long startTime;
    /**
     * Single worker thread used only by the progress ticker; after shutdownNow in onDestroy it
     * accepts no new tasks.
     */
    private ScheduledExecutorService progressScheduler = Executors.newScheduledThreadPool(1);

    private ProgressImage progressImage;
    private TextView progressText;

    private TextView findDeviceText;
    private TextView bindSuccessText;
    private TextView deviceInitText;

    // Progress grows linearly with elapsed time and is capped at 100% once the timeout has passed
    private void updateProgressText() {
        int limitProgress = 100;
        long timeCost = System.currentTimeMillis() - startTime;
        long total = TIMEOUT;
        // Multiplying before dividing, in long, keeps precision: after 30000 ms this gives 30000 *
        // 100 / 120000 = 25.
        int progress = (int) (timeCost * 100 / total);
        if (progress >= 100) {
            progress = limitProgress;
        }

        progressText.setText("" + progress + "%");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.config_fragment_bind_device, container, false);
        initToolbar(rootView);
        initView(rootView);
        return rootView;
    }

    @Override
    protected String getFragmentTag() {
        return "AddDeviceTipFragment";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a HostActivity or this cast throws; initView later reads styled
        // attributes through this field, so attach must come first.
        this.activity = (HostActivity) context;
    }

    protected void initView(View view) {
        this.progressImage = (ProgressImage) view.findViewById(R.id.mainImage);
        findDeviceText = (TextView) view.findViewById(R.id.tv_dev_find);
        bindSuccessText = (TextView) view.findViewById(R.id.tv_bind_success);
        deviceInitText = (TextView) view.findViewById(R.id.tv_device_init);

        progressText = (TextView) view.findViewById(R.id.tvProgress);
        TypedArray typedArray = activity.obtainStyledAttributes(new int[]
            {R.attr.primary_button_bg_color});
        typedArray.recycle();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created only once the views from onCreateView exist, because starting
        // it can lead straight to view callbacks.
        presenter = createPresenter();
        presenter.start();
    }

    protected abstract BaseBindPresenter createPresenter();


    @Override
    public void showBindSuccessTip() {
        ViewUtils.setTipDrawable(bindSuccessText, R.drawable.config_add_device_ok_tip);
    }

    @Override
    public void showFindDeviceTip(String ssid) {
        ViewUtils.setTipDrawable(findDeviceText, R.drawable.config_add_device_ok_tip);
    }

    public void showInitTip() {
        ViewUtils.setTipDrawable(deviceInitText, R.drawable.config_add_device_ok_tip);
    }

    @Override
    public void startProgress() {
        // Setting the start time before scheduling makes the immediate first tick (delay 0) show
        // 0%.
        startTime = System.currentTimeMillis();
        progressImage.setImageAndStart(R.drawable.config_progress_image_top1);
        progressScheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The tick runs on the scheduler thread, so the TextView update is posted to the
                // UI thread.
                UiThreadUtils.runOnUiThread(() -> updateProgressText());

            }
        }, 0, 300, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onBindTimeout() {
        // A bind timeout is shown only by marking the device-init tip line.
        showInitTip();
    }

    @Override
    public boolean canGoBack() {
        // The presenter is told about the back press first, then asked whether leaving is allowed;
        // it must already exist, so this relies on onActivityCreated having run.
        presenter.onBackPressed();
        return presenter.canGoBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Cancels the periodic tick so no more UI updates are posted after destruction.
        progressScheduler.shutdownNow();
    }

}
