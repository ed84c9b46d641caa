/*
 * Reads ssid, password and token from the host activity's intent once, at construction; any absent
 * extra leaves its field null. start calls startConfig, which in the base only starts the view's
 * progress. onActivated, onConfigEnd and onCleanup are empty hooks for subclasses. Back runs
 * showExitDialog, then stopAndFinish, then stopConfig, which finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;

/**
 * Base of the presenters that pair one device while the binding page shows its progress; the
 * Wi-Fi input comes with the page's intent. Back asks to stop, which ends the page.
 */
public abstract class BaseBindPresenter extends BasePresenter {
    protected final Activity activity;
    protected final Fragment fragment;
    protected final IBindDeviceView view;
    protected final String mSsid;
    protected final String mPassword;
    protected final String mToken;
    /**
     * Starts false and is set true only in showExitDialog. Nothing resets it, so canGoBack stays
     * true from then on.
     */
    protected boolean mIsStopped;

    public BaseBindPresenter(Activity activity, Fragment fragment, IBindDeviceView view) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.view = view;
        mSsid = activity.getIntent().getStringExtra("ssid");
        mPassword = activity.getIntent().getStringExtra("password");
        mToken = activity.getIntent().getStringExtra("token");
    }

    public void start() {
        startConfig();
    }

    public void startConfig() {
        view.startProgress();
    }

    protected void onActivated(String deviceId, String token) {
    }

    protected void onConfigEnd() {
    }

    public void onBackPressed() {
        showExitDialog();
    }

    public boolean canGoBack() {
        return mIsStopped;
    }

    public void showExitDialog() {
        mIsStopped = true;
        stopAndFinish();
    }

    public void stopAndFinish() {
        stopConfig();
    }

    public void stopConfig() {
        activity.finish();
    }

    protected void onCleanup() {
    }

    @Override
    public void onDestroy() {
        // Subclass cleanup runs before the base presenter's own teardown.
        onCleanup();
        super.onDestroy();
    }
}
