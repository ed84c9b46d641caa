// Stand-in for the vendor's web component: a plain WebView that runs its pages' scripts (the plugins' bridge).
package com.tuyasmart.stencil.component.webview.webview;

import android.content.Context;
import android.webkit.WebView;

public class TuyaWebView extends WebView {
    public TuyaWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
