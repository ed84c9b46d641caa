package unnamed;

/**
 * The app's settings shipped in assets/asset_resource.json.
 */
public class AssetResourceBean {
    private String defaultSsid;

    public String getDefaultSsid() {
        return defaultSsid;
    }

    public void setDefaultSsid(String defaultSsid) {
        this.defaultSsid = defaultSsid;
    }
}
