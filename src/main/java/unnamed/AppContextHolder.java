/*
 * Static holder of the Application. The three getters return the same object, so each returns null
 * until setApplication runs.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application for the app's helpers; set once at start.
 */
public class AppContextHolder {
    private static Application application;

    /**
     * Package-private, so only code in this package can set it. A later call replaces the earlier
     * value.
     */
    static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static MicroServiceManager getServiceManager() {
        return MicroServiceManager.getInstance();
    }
}
