/*
 * Exposes JS bridge plugins to page script by name. Register creates the plugin through its
 * no-argument constructor and initialises it with the context and web view. It then adds a script
 * object with one execute method that posts each call to the main thread with a new callback
 * context. A static name-to-view map lets unregister remove the matching interface.
 */
package unnamed;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers JS bridge plugins on a web view under their names; page calls run on the main thread.
 */
public final class WebPluginManager {
    private static final Map<String, TuyaWebView> views = new HashMap<>();

    public static void register(String name, Class<? extends BaseWebPlugin> type, TuyaWebView webView, Context context) {
        final BaseWebPlugin plugin;
        try {
            plugin = type.newInstance();
        } catch (ReflectiveOperationException e) {
            // A plugin class without an accessible no-argument constructor fails here, before the
            // web view is touched.
            throw new IllegalArgumentException(e);
        }
        plugin.initialize(context, webView, new Object[]{webView, context});
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void execute(String action, String params) {
                UiThreadUtils.runOnUiThread(() -> plugin.execute(action, params, new PluginCallbackContext()));
            }
        }, name);
        // One entry per name: registering a name again replaces the stored view, so unregister
        // reaches only the latest one.
        views.put(name, webView);
    }

    public static void unregister(String name) {
        TuyaWebView webView = views.remove(name);
        if (webView != null) {
            webView.removeJavascriptInterface(name);
        }
    }
}
