/*
 * Ties the web pairing plugin to the lifetime of this presenter. Construction registers
 * ActivatorWebPlugin under the name TYSmartConfig on the view's web view, and onDestroy
 * unregisters that name.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.contract.IConfigDeviceWebViewView;

public class ConfigWebPresenter extends BasePresenter {

    private final IConfigDeviceWebViewView view;

    private Context context;

    public ConfigWebPresenter(Context context, IConfigDeviceWebViewView view) {

        this.context = context;
        this.view= view;

        // Runs in the constructor, so view.getWebView() must already return the web view when the
        // presenter is created.
        registerUrlHandler();
    }

    private void registerUrlHandler() {
        WebPluginManager.register("TYSmartConfig", ActivatorWebPlugin.class, view.getWebView(), context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebPluginManager.unregister("TYSmartConfig");
    }

}
