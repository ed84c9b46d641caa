package unnamed;

import com.tuya.smart.homepage.api.AbsHomepageService;

/**
 * Lets other pages reload the home page, through the presenter the home page service made.
 */
public class HomepageService extends AbsHomepageService {
    private final HomePageViewService pageViewService;

    public HomepageService(HomePageViewService pageViewService) {
        this.pageViewService = pageViewService;
    }

    @Override
    public void refreshHomepage() {
        pageViewService.refresh();
    }
}
