// Stand-in for the vendor SDK's per-home handle: reads and changes that home in the cloud.
package standin;

import com.tuya.smart.home.sdk.bean.HomeBean;

public final class Home {
    private final long homeId;

    public Home(long homeId) {
        this.homeId = homeId;
    }

    public HomeBean getHomeBean() {
        return Cloud.get().home(homeId);
    }
}
