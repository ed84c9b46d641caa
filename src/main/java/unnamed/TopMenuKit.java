package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * The device panel's top menu: its title is the device's name, and the menu opens the panel's
 * settings (route "panelMore") for result 1092, which answers whether to leave the panel or its new title.
 */
public class TopMenuKit {
    private final TopMenuConfig config;

    TopMenuKit(TopMenuConfig config) {
        this.config = config;
    }

    public String getTitle() {
        return config.getDeviceName();
    }

    public void showMenu(Activity activity) {
        Bundle extras = new Bundle();
        extras.putString("devId", config.getDeviceId());
        extras.putLong("groupId", config.getGroupId());
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "panelMore", extras).setRequestCode(1092));
    }
}
