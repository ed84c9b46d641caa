package com.tuya.smart.rnplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.rnplugin.tyrctnewtopbar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import unnamed.ReactJsonUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReactHost.ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class AreaMTest {

    private Activity panel(int panelType) {
        Intent intent = new Intent().putExtra("devId", "dev-lamp").putExtra("devName", "Desk lamp").putExtra("panelType", panelType);
        return Robolectric.buildActivity(Activity.class, intent).setup().get();
    }

    private List<Object> lastEvent(ReactHost host) {
        return host.jsCalls.get(host.jsCalls.size() - 1);
    }

    @Test
    public void topBarsTakeTheirPropsAndSendTheirTaps() {
        Activity activity = panel(4);
        ReactHost host = new ReactHost(activity, new TYRCTPluginPackage());

        Toolbar bar = host.render("TYRCTTopBar", "title", "Lamp panel", "showBackIcon", true, "showRightMenu", true);
        assertEquals("Lamp panel", bar.getTitle());
        bar.getMenu().performIdentifierAction(R.id.action_panel_more, 0);
        ShadowActivity.IntentForResult more = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1092, more.requestCode);
        assertEquals("dev-lamp", more.intent.getStringExtra("devId"));
        host.context.onActivityResult(activity, 1092, Activity.RESULT_OK, new Intent().putExtra("extra_result_change_title", "Reading lamp"));
        assertEquals("Reading lamp", bar.getTitle());
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());

        RelativeLayout newBar = host.render("TYRCTNewTopBar", "centerText", "Sweeper", "isLeftBack", true, "rightText", "Edit");
        assertEquals("Sweeper", ((TextView) newBar.findViewById(R.id.title)).getText().toString());
        assertEquals("Edit", ((TextView) newBar.findViewById(R.id.right_text)).getText().toString());
        for (int id : new int[]{R.id.left_button, R.id.title, R.id.right_button}) {
            newBar.findViewById(id).performClick();
            assertEquals(Arrays.asList("receiveEvent", newBar.getId(), "topChange"), lastEvent(host).subList(0, 3));
        }
        assertEquals(Arrays.asList("leftBtn", "centerBtn", "rightBtn"), Arrays.asList(
                clicked(host, 3), clicked(host, 2), clicked(host, 1)));
    }

    private String clicked(ReactHost host, int fromEnd) {
        return ((ReadableMap) host.jsCalls.get(host.jsCalls.size() - fromEnd).get(3)).getString("clickedAction");
    }

    @Test
    public void theOldTopBarKeepsTheDeviceNameUnlessThePanelIsAnRnPanel() {
        ReactHost host = new ReactHost(panel(1), new TYRCTPluginPackage());
        Toolbar bar = host.render("TYRCTTopBar", "title", "Lamp panel");
        assertEquals("Desk lamp", bar.getTitle());
    }

    @Test
    public void jsonBecomesReactNativeMapsAndArrays() {
        ReactHost host = new ReactHost(panel(4), new TYRCTPluginPackage());
        JSONObject json = JSON.parseObject("{\"n\":1,\"s\":\"a\",\"b\":true,\"d\":2.5,\"o\":{\"x\":[1,\"y\",null,[2]]},\"z\":null}");
        json.put("f", 1.5f);
        WritableMap map = ReactJsonUtils.jsonObjectToMap(json);
        assertEquals(1, map.getInt("n"));
        assertEquals("a", map.getString("s"));
        assertTrue(map.getBoolean("b"));
        assertEquals(2.5, map.getDouble("d"), 0);
        assertEquals(1.5, map.getDouble("f"), 0);
        assertTrue(map.isNull("z"));
        assertEquals("y", map.getMap("o").getArray("x").getString(1));
        assertEquals(2, map.getMap("o").getArray("x").getArray(3).getInt(0));
        assertTrue(ReactJsonUtils.jsonStringToMap("").toHashMap().isEmpty());
        ReactJsonUtils.emitEvent(host.context, "deviceChanged", ReactJsonUtils.objectToMap(json));
        assertEquals(Arrays.asList("emit", "deviceChanged"), lastEvent(host).subList(0, 2));
    }
}
