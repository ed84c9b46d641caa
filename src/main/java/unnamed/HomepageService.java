package unnamed;

import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.view.api.AbsHomePageViewService;

/**
 * The home page as other pages ask it to reload: its presenter loads the current home again.
 */
public class HomepageService extends AbsHomepageService {
    @Override
    public void refreshHomepage() {
        ((HomePageViewService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomePageViewService.class.getName())).refreshData();
    }
}
