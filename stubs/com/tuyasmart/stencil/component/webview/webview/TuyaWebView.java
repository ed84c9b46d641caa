// Stand-in for the vendor's web component: a plain WebView.
package com.tuyasmart.stencil.component.webview.webview;

import android.content.Context;
import android.webkit.WebView;

public class TuyaWebView extends WebView {
    public TuyaWebView(Context context) {
        super(context);
    }
}
