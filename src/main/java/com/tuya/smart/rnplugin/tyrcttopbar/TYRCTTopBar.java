/*
 * Builds and configures the Toolbar behind the "TYRCTTopBar" component. createViewInstance reads
 * device, group, name and panel type from the current activity into a TopMenuConfig, builds a
 * TopMenuKit from it, and takes the toolbar's first title from that kit. The showBackIcon,
 * showRightMenu and title props then adjust the view, and the right menu opens the kit's menu. A
 * listener registered in the constructor handles activity results for request code 1092: it either
 * finishes the activity or writes a new title into the last created toolbar. The fields hold state
 * from the most recent createViewInstance call, so setTitle and both listeners rely on that call
 * having run.
 */
package com.tuya.smart.rnplugin.tyrcttopbar;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.android.tracker.core.ViewTrackerAgent;

import unnamed.ActivityExtras;
import unnamed.TopMenuConfig;
import unnamed.TopMenuKit;
import unnamed.TopMenuKitFactory;

/**
 * View manager that exposes an Android Toolbar as the "TYRCTTopBar" React Native component.
 */
public class TYRCTTopBar extends AbsRCTTopBar {

    /**
     * Holds the most recently created toolbar; updateTopBarTitleForNative writes only to this one.
     */
    private Toolbar toolbar;
    /**
     * Set in createViewInstance; setTitle reads its panel type, so a title prop set before any
     * view exists would find this null.
     */
    private TopMenuConfig mConfig;
    private TopMenuKit mTopMenuKit;
    /**
     * Replaced by the themed context in createViewInstance, so the getter returns whichever
     * context was stored last.
     */
    private ReactContext mReactContext;
    private ThemedReactContext mContext;

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    public TYRCTTopBar(ReactContext reactContext) {
        mReactContext = reactContext;
        // The listener is registered once per manager, not per view, so result handling always
        // targets the last created toolbar.
        reactContext.addActivityEventListener(createActivityEventListener());
    }

    @Override
    protected Toolbar createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        toolbar = new Toolbar(reactContext);
        Activity activity = reactContext.getCurrentActivity();
        // Every config value is read from the activity that is current at creation time.
        mConfig = new TopMenuConfig.Builder()
                .setDeviceId(ActivityExtras.getDeviceId(activity))
                .setGroupId(ActivityExtras.getGroupId(activity))
                .setDeviceName(ActivityExtras.getDeviceName(activity))
                .setPanelType(ActivityExtras.getPanelType(activity))
                .build();
        mTopMenuKit = TopMenuKitFactory.create(mConfig);

        toolbar.setPopupTheme(R.style.ToolbarPopupTheme);
        toolbar.setTitleTextAppearance(reactContext, R.style.toolbar_action_text);

        mContext = reactContext;
        // The first title comes from the kit; the title prop replaces it only for panel type 4.
        toolbar.setTitle(mTopMenuKit.getTitle());

        return toolbar;
    }

    @Override
    @ReactProp(name = "showBackIcon")
    public void setShowBackIcon(Toolbar view, boolean show) {
        // With show false nothing is undone, so an icon and listener set earlier stay in place.
        if (show) {
            view.setNavigationIcon(R.drawable.tysmart_back_white);
            view.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    // Finishes whichever activity is current when the back icon is tapped.
                    mContext.getCurrentActivity().finish();
                }
            });
        }
    }

    @Override
    @ReactProp(name = "showRightMenu")
    public void setShowRightMenu(Toolbar view, boolean show) {

        // Clearing first keeps repeated prop updates from adding the menu twice, and leaves the
        // menu empty when show is false.
        view.getMenu().clear();
        if (show) {
            view.inflateMenu(R.menu.panel_toolbar_default);
            view.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Any item of the inflated menu opens the kit's menu; returning false reports
                    // the click as not consumed.
                    mTopMenuKit.showMenu(mContext.getCurrentActivity());
                    return false;
                }
            });
        }
    }

    @Override
    @ReactProp(name = "title")
    public void setTitle(Toolbar view, String title) {
        // For any other panel type the title prop is ignored and the kit's title stays.
        if (mConfig.getPanelType() == 4) {
            view.setTitle(title);
        }
    }

    /**
     * 更新topbar原生侧的title
     */
    private void updateTopBarTitleForNative(String titleForNative) {
        if (toolbar != null) {
            // Prefers a TextView with id toolbar_title inside the toolbar and falls back to the
            // Toolbar's own title.
            TextView textView = toolbar.findViewById(R.id.toolbar_title);
            if (textView != null) {
                textView.setText(titleForNative);
            } else {
                toolbar.setTitle(titleForNative);
            }
        }
    }

    private ActivityEventListener createActivityEventListener() {
        return new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Results with any other request code, a result other than RESULT_OK, or no data
                // are ignored.
                if ((requestCode == 1092) && (resultCode == Activity.RESULT_OK) && (data != null)) {
                    boolean needExit = data.getBooleanExtra("extra_result_need_exit", false);
                    // When the exit flag is true, the activity is finished and any title extra is
                    // not read.
                    if (needExit) {
                        activity.finish();
                    } else {
                        String titleForNative = data.getStringExtra("extra_result_change_title");
                        // A missing or empty title leaves the current title unchanged.
                        if (!TextUtils.isEmpty(titleForNative)) {
                            updateTopBarTitleForNative(titleForNative);
                        }
                    }
                }
            }
        };
    }

}
