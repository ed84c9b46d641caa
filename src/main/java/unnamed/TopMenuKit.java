package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * The device panel's top menu: its title is the device's name, and the menu opens the panel's
 * settings for result 1092, which answers whether to leave the panel or its new title.
 */
public class TopMenuKit {
    public static final String ACTION_PANEL_MORE = "unnamed.action.PANEL_MORE";
    private final TopMenuConfig config;

    TopMenuKit(TopMenuConfig config) {
        this.config = config;
    }

    public String getTitle() {
        return config.getDeviceName();
    }

    public void showMenu(Activity activity) {
        Intent intent = new Intent(ACTION_PANEL_MORE)
                .putExtra("devId", config.getDeviceId())
                .putExtra("groupId", config.getGroupId());
        activity.startActivityForResult(intent, 1092);
    }
}
