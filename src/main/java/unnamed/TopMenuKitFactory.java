package unnamed;

/** Makes the top menu for a device panel. */
public class TopMenuKitFactory {
    public static TopMenuKit create(TopMenuConfig config) {
        return new TopMenuKit(config);
    }
}
