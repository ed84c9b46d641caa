/*
 * Base React Native view manager, registered under the name "TYRCTTopBar", that renders an Android
 * Toolbar. Its title, back-icon and right-menu setters do nothing unless a subclass overrides
 * them.
 */
package com.tuya.smart.rnplugin.tyrcttopbar;

import android.support.v7.widget.Toolbar;

import com.facebook.react.uimanager.SimpleViewManager;

public abstract class AbsRCTTopBar extends SimpleViewManager<Toolbar> implements ITYRCTTopBarSpec<Toolbar> {
    @Override
    public String getName() {
        return "TYRCTTopBar";
    }

    @Override
    public void setTitle(Toolbar view, String title) {
    }

    @Override
    public void setShowBackIcon(Toolbar view, boolean show) {
    }

    @Override
    public void setShowRightMenu(Toolbar view, boolean show) {
    }

}
