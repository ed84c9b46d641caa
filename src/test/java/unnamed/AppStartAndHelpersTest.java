/*
 * Checks app start and small helpers: the launcher's tab bar selection, the two-way mapping
 * between config mode enums and their integer codes, dp-to-pixel rounding, colour-to-hex
 * formatting and the null-safe empty check.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartAndHelpersTest {

    @Test
    public void launcherShowsTheTabBarWithHomeSelected() {
        ActivityController<HomeTabActivity> controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity activity = controller.get();
        TextView home = activity.findViewById(R.id.tab_home);
        TextView scene = activity.findViewById(R.id.tab_scene);
        assertEquals("Home", home.getText().toString());
        assertEquals("Scenes", scene.getText().toString());
        assertTrue(home.isSelected());
        scene.performClick();
        assertTrue(scene.isSelected());
        assertFalse(home.isSelected());
        // Destroying the activity ends its lifecycle within the test.
        controller.destroy();
    }

    @Test
    public void configModesMapCodesBothWays() {
        for (ConfigMode mode : ConfigMode.values()) {
            // Every mode's code maps back to that same mode, which also proves codes are unique
            // within ConfigMode.
            assertEquals(mode, ConfigMode.getFromType(mode.getType()));
        }
        // Code 101 also resolves to BLE_WIFI. The two enums number QC differently (4 and 2), so a
        // code means something only together with its enum.
        assertEquals(ConfigMode.BLE_WIFI, ConfigMode.getFromType(101));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5),
                Arrays.stream(ConfigMode2.values()).map(ConfigMode2::getType).collect(java.util.stream.Collectors.toList()));
        assertEquals(4, ConfigMode.QC.getType());
        assertEquals(2, ConfigMode2.QC.getType());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownConfigModeCodeThrows() {
        ConfigMode.getFromType(11);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpToPxRoundsToWholePixels() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(3, (int) DensityUtils.dpToPx(context, 1.4f));
        assertEquals(2, (int) DensityUtils.dpToPx(context, 1.2f));
    }

    @Test
    public void colourToHexWritesEachChannelAsTwoDigits() {
        // Channels are written as alpha, red, green, blue, each padded to two upper-case hex
        // digits: 0x0A stays 0A, and colour 0 gives eight zeros.
        assertEquals("FF0A80FF", BitmapColorUtils.colorToHexString(Color.valueOf(0xFF0A80FF)));
        assertEquals("00000000", BitmapColorUtils.colorToHexString(Color.valueOf(0)));
    }

    @Test
    public void collectionCheckTreatsNullAsEmpty() {
        assertTrue(CollectionUtils.isNullOrEmpty(null));
        assertFalse(CollectionUtils.isNullOrEmpty(Arrays.asList(1)));
    }
}
