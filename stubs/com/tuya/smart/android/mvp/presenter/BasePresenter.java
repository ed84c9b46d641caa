// Stand-in for the vendor SDK's MVP presenter base: owns the handler its models report to.
package com.tuya.smart.android.mvp.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;

public class BasePresenter {
    protected SafeHandler mHandler = new SafeHandler(this::handleMessage);
    protected Context mContext;

    public BasePresenter() {
    }

    public BasePresenter(Context context) {
        mContext = context;
    }

    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onDestroy() {
        mHandler.destroy();
    }
}
