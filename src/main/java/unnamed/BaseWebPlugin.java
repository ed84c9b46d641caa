package unnamed;

import android.content.Context;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

/**
 * A JS bridge plugin: the page calls execute(action, params) by the plugin's name.
 */
public abstract class BaseWebPlugin {
    protected Context context;

    public abstract void initialize(Context context, TuyaWebView tuyaWebView, Object[] objects);

    public abstract boolean execute(String action, String params, PluginCallbackContext callbackContext);
}
