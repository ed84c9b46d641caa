/*
 * Holds a device panel's id, group id, name and panel type, which can be set only through the
 * nested Builder. The builder writes straight into a single config object and build returns that
 * same object. So values set after build still change the config that was handed out, and building
 * twice gives one instance. Fields left unset keep Java defaults: null for strings, zero for
 * numbers.
 */
package unnamed;

/** The device panel a top bar belongs to. */
public class TopMenuConfig {
    private String deviceId;
    private long groupId;
    private String deviceName;
    private int panelType;

    public String getDeviceId() {
        return deviceId;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getPanelType() {
        return panelType;
    }

    public static class Builder {
        private final TopMenuConfig config = new TopMenuConfig();

        public Builder setDeviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public Builder setGroupId(long groupId) {
            config.groupId = groupId;
            return this;
        }

        public Builder setDeviceName(String deviceName) {
            config.deviceName = deviceName;
            return this;
        }

        public Builder setPanelType(int panelType) {
            config.panelType = panelType;
            return this;
        }

        public TopMenuConfig build() {
            return config;
        }
    }
}
