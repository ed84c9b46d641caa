/*
 * Connects the search view to the data layer. It builds its own repository and interactor, checks
 * whether search is supported to set showSearchView, and runs keyword searches whose pages go to
 * onSearchResult. It inherits reportEvent for device-choice events.
 */
package unnamed;

import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.deviceconfig.search.interactors.SearchDevicesInteractor;
import com.tuya.smart.deviceconfig.search.view.ISearchDevicesView;

public class SearchDevicesPresenter extends EventReportHelper {

    private final SearchDevicesInteractor searchDevicesInteractor;

    private final ISearchDevicesView view;

    public SearchDevicesPresenter(ISearchDevicesView view) {
        DevicesRepositoryImpl devicesRepository = new DevicesRepositoryImpl();
        this.searchDevicesInteractor = new SearchDevicesInteractorImpl(devicesRepository);
        this.view = view;
    }

    public void checkSupportSearch() {
        searchDevicesInteractor.checkSupportSearch(new SearchDevicesInteractor.SupportSearchCallback() {
            @Override
            public void onSupportSearchChecked(boolean isSupport) {
                view.showSearchView(isSupport);
            }
        });
    }

    public void searchDevices(String keyword, int pageNo, int pageSize) {
        searchDevicesInteractor.getDevicesList(keyword, pageNo, pageSize, new SearchDevicesInteractor.GetDevicesListListener() {
            @Override
            public void onGetDevicesSuccess(PageDevicesBean pageDevicesBean) {
                view.onSearchResult(pageDevicesBean);
            }

            @Override
            public void onGetDevicesFailure() {
                // A failed search reaches the view as a null page, so onSearchResult must accept
                // null.
                view.onSearchResult(null);
            }
        });
    }
}
