/*
 * Adapts the repository's callbacks to the interactor's listener types without touching the data.
 * A loaded page goes to onGetDevicesSuccess, a failure to onGetDevicesFailure and the support flag
 * to onSupportSearchChecked. A null listener or callback drops the result.
 */
package unnamed;

import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.deviceconfig.search.interactors.DevicesRepository;
import com.tuya.smart.deviceconfig.search.interactors.SearchDevicesInteractor;

public class SearchDevicesInteractorImpl implements SearchDevicesInteractor {

    private final DevicesRepository devicesRepository;

    /**
     * The caller supplies the repository, so any DevicesRepository can serve as the data source.
     */
    public SearchDevicesInteractorImpl(DevicesRepository devicesRepository) {
        this.devicesRepository = devicesRepository;
    }

    @Override
    public void getDevicesList(String keyword, int pageNo, int pageSize, final GetDevicesListListener listener) {
        devicesRepository.fetchDevicesList(keyword, pageNo, pageSize, new DevicesRepository.GetDevicesListCallback() {
            @Override
            public void onDevicesLoaded(PageDevicesBean pageDevicesBean) {
                if (listener != null) {
                    listener.onGetDevicesSuccess(pageDevicesBean);
                }
            }

            @Override
            public void onDevicesLoadFailed() {
                if (listener != null) {
                    listener.onGetDevicesFailure();
                }
            }
        });
    }

    @Override
    public void checkSupportSearch(final SupportSearchCallback callback) {
        devicesRepository.checkSupportSearch(new DevicesRepository.SupportSearchCallback() {
            @Override
            public void onSupportSearchResult(boolean isSupport) {
                if (callback != null) {
                    callback.onSupportSearchChecked(isSupport);
                }
            }
        });
    }
}
