/*
 * Stores the push status as an int in PreferenceStore under "push_status"; it reads as 0 when
 * never set.
 */
package unnamed;

public class PushSettings {
    public static void setStatus(int status) {
        PreferenceStore.set("push_status", status);
    }

    public static int getStatus() {
        return PreferenceStore.getInt("push_status", 0);
    }
}
