/*
 * Reads the stored environment index, where 0 selects ONLINE. An index past the enum's end throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

public class EnvironmentManager {
    public static EnvironmentType.EnvironmentMode getEnvironment() {
        return EnvironmentType.EnvironmentMode.values()[PreferenceStore.getInt("environment", 0)];
    }
}
