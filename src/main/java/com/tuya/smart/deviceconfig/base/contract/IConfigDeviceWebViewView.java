/*
 * A page that hands its web view to the code driving it.
 */
package com.tuya.smart.deviceconfig.base.contract;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

public interface IConfigDeviceWebViewView {
    TuyaWebView getWebView();
}
