package unnamed;

/**
 * The state of one pairing flow; reset when the flow ends.
 */
public final class ConfigFlowManager {
    private static final ConfigFlowManager INSTANCE = new ConfigFlowManager();

    public static ConfigFlowManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
        BindDeviceManager.getInstance().release();
        ActivatorUtils.setCategoryInfo(null);
    }
}
