/*
 * Turns an event name into the action of an Intent with no extras and broadcasts it locally;
 * handleAction and sendDefaultEvent both go through sendEvent, while open routes a URL instead.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * App-wide page events (e.g. "close_all" closes the pairing pages), sent as local broadcasts.
 */
public final class Navigator {
    public static final String DEFAULT_EVENT = "default_event";

    public static void sendEvent(String event) {
        // Only receivers registered with LocalBroadcastManager for this action hear it.
        LocalBroadcastManager.getInstance(AppContextHolder.getApplication()).sendBroadcast(new Intent(event));
    }

    public static void handleAction(String action) {
        sendEvent(action);
    }

    public static void open(String url) {
        UrlRouter.open(AppContextHolder.getApplication(), url);
    }

    public static void sendDefaultEvent() {
        sendEvent(DEFAULT_EVENT);
    }
}
