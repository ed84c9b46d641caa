/*
 * React Native view manager for a top bar that JS configures through the centerText, isLeftBack,
 * rightText and rightImage props. Each prop setter fills or shows part of the inflated panel and
 * attaches a click handler. Every click goes through sendEvent, which emits a "topChange" event to
 * the JS side for that panel's view id, carrying a clickedAction of "leftBtn", "centerBtn" or
 * "rightBtn". The ReactContext saved in createViewInstance is shared by all panels this manager
 * creates and is needed for dp conversion, drawable lookup and event delivery.
 */
package com.tuya.smart.rnplugin.tyrctnewtopbar;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.android.tracker.core.ViewTrackerAgent;

import unnamed.DensityUtils;

public class TYRCTNewTopBar extends SimpleViewManager<RelativeLayout> implements ITYRCTNewTopBarSpec<RelativeLayout> {
   /**
    * Overwritten by each createViewInstance call, so it holds the context of the latest panel
    * created.
    */
   private ReactContext mReactContext;

    /**
     * The View-typed overloads satisfy the spec interface and delegate by casting to the
     * RelativeLayout versions, so the view must be a panel made by createViewInstance.
     */
    @ReactProp(name = "centerText")
   public void setCenterText(View view, String centerText) {
      setCenterText((RelativeLayout)view, centerText);
}

    @ReactProp(name = "isLeftBack")
   public void setIsLeftBack(View view, boolean isLeftBack) {
      setIsLeftBack((RelativeLayout)view, isLeftBack);
}

    @ReactProp(name = "rightImage")
   public void setRightImage(View view, String rightImage) {
      setRightImage((RelativeLayout)view, rightImage);
}

    @ReactProp(name = "rightText")
   public void setRightText(View view, String rightText) {
      setRightText((RelativeLayout)view, rightText);
}



    @ReactProp(name = "isLeftBack")
    public void setIsLeftBack(final RelativeLayout panel, boolean isLeftBack) {
        final ViewGroup leftButton = (ViewGroup) panel.findViewById(R.id.left_button);
        View titleV = panel.findViewById(R.id.title);
        if (isLeftBack) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    sendEvent(panel, "leftBtn");
                }
            });
            // With the back button shown the title gets 5dp of left padding, otherwise 16dp; both
            // conversions depend on mReactContext having been set.
            titleV.setPadding((int) DensityUtils.dpToPx(mReactContext, 5.0F), 0, 0, 0);
        } else {
            leftButton.setVisibility(View.GONE);
            titleV.setPadding((int) DensityUtils.dpToPx(mReactContext, 16.0F), 0,0,0);
        }

    }

    @ReactProp(name = "centerText")
    public void setCenterText(final RelativeLayout panel, final String text) {
        TextView title = (TextView) panel.findViewById(R.id.title);
        title.setText(text);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                sendEvent(panel, "centerBtn");
            }
        });
    }

    @ReactProp(name = "rightText")
    public void setRightText(final RelativeLayout panel, final String text) {
        TextView title = (TextView) panel.findViewById(R.id.right_text);
        title.setText(text);
        // Any rightText value, even an empty one, makes the text button container visible and
        // makes the shared right_button report "rightBtn"; this setter only ever shows it.
        panel.findViewById(R.id.right_text_button).setVisibility(View.VISIBLE);
        panel.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                sendEvent(panel, "rightBtn");
            }
        });
    }

    @ReactProp(name = "rightImage")
    public void setRightImage(final RelativeLayout panel, final String image) {
        // A null or empty name hides the image view and returns before any resource lookup.
        if (TextUtils.isEmpty(image)) {
            panel.findViewById(R.id.right_image).setVisibility(View.GONE);
            return;
        }
        int resId;

        ReactContext reactContext = mReactContext;
        // Without an active bridge the image view is left as it was.
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            // The prop is the drawable name without its "panel_" prefix; for example "share" looks
            // up the drawable panel_share in the app package. getIdentifier returns 0 when no such
            // drawable exists.
            resId = reactContext.getResources().getIdentifier("panel_" + image, "drawable", reactContext.getPackageName());

            ((ImageView) panel.findViewById(R.id.right_image)).setImageResource(resId);
            panel.findViewById(R.id.right_image).setVisibility(View.VISIBLE);
            panel.findViewById(R.id.right_image_button).setVisibility(View.VISIBLE);
            panel.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewTrackerAgent.onClick(v);
                    sendEvent(panel, "rightBtn");
                }
            });
        }
    }

    public void onChange(View view, WritableMap event) {
        // Events are dropped when no context has been saved yet or the view is null.
        if (getReactApplicationContext() == null || view == null)
            return;
        getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", event);
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected RelativeLayout createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;

        final RelativeLayout panel = (RelativeLayout) LayoutInflater.from(reactContext).inflate(R.layout.panel_tabs_toolbar, null);

        // The right image itself also reports "rightBtn", in addition to the right_button
        // container wired by the prop setters.
        panel.findViewById(R.id.right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                sendEvent(panel, "rightBtn");
            }
        });

        return panel;
    }

    private void sendEvent(RelativeLayout panel, String clickedAction) {
        WritableMap event = Arguments.createMap();
        event.putString("clickedAction", clickedAction);

        onChange(panel, event);
    }

    @Override
    public String getName() {
        return "TYRCTNewTopBar";
    }
}
