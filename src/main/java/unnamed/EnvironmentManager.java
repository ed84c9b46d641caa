package unnamed;

public class EnvironmentManager {
    public static EnvironmentType.EnvironmentMode getEnvironment() {
        return EnvironmentType.EnvironmentMode.values()[PreferenceStore.getInt("environment", 0)];
    }

    public static void setEnvironment(EnvironmentType.EnvironmentMode mode) {
        PreferenceStore.set("environment", mode.ordinal());
    }
}
