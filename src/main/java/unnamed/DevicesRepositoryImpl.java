/*
 * Wraps two network calls in RxJava so that the request starts on an I/O thread and the result
 * reaches the callback on the main thread. One call is a paged device search by keyword, the other
 * checks whether search is supported. Each emitter gives one value or one error and never
 * completes. Each observer disposes its subscription when that outcome arrives and then calls the
 * callback. Search errors reach the callback as onDevicesLoadFailed, and support-check errors as a
 * false result.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.deviceconfig.search.interactors.DevicesRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DevicesRepositoryImpl implements DevicesRepository {

    private static final String TAG = "cat";

    /**
     * One API instance shared by both requests for the life of this repository.
     */
    @SuppressLint("TuyaBusinessDestroy")
    private DeviceBusinessApi business;

    /**
     * Shared across calls: each checkSupportSearch stores its subscription here on subscribe and
     * replaces any earlier one, and a result disposes whatever is held at that moment.
     */
    private Disposable supportSearchDisposable;

    public DevicesRepositoryImpl() {
        this.business = new DeviceBusinessApi();
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchDevicesList(String keyword, int pageNo, int pageSize, final GetDevicesListCallback callback) {
        // subscribeOn(Schedulers.io()) makes this block, and so queryDevicesList, start off the
        // main thread, and the listener pushes its outcome into the emitter.
        Observable.create(new ObservableOnSubscribe<PageDevicesBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PageDevicesBean> emitter) throws Exception {
                business.queryDevicesList(pageNo, pageSize, keyword, new Business.ResultListener<PageDevicesBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, PageDevicesBean pageDevicesBean, String apiName) {
                        handleFailure(bizResponse, pageDevicesBean, apiName);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, PageDevicesBean pageDevicesBean, String apiName) {
                        handleSuccess(bizResponse, pageDevicesBean, apiName);
                    }

                    public void handleFailure(BusinessResponse bizResponse, PageDevicesBean pageDevicesBean, String apiName) {
                        L.e(TAG, "Request error   " + bizResponse.getErrorCode() + ":" + bizResponse.getErrorMsg());
                        emitter.onError(new Throwable(bizResponse.getErrorMsg()));
                    }

                    public void handleSuccess(BusinessResponse bizResponse, PageDevicesBean pageDevicesBean, String apiName) {
                        // A page counts only when the server flags success and the page is
                        // non-null. A success flag with a null page becomes an error, so the
                        // caller gets onDevicesLoadFailed and never a null page.
                        if (bizResponse.getSuccess() && pageDevicesBean != null) {
                            emitter.onNext(pageDevicesBean);
                        } else {
                            emitter.onError(new Throwable(bizResponse.getErrorMsg()));
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PageDevicesBean>() {
            // Each fetch keeps its own subscription: a later fetch must not have it replaced.
            private Disposable devicesDisposable;

            @Override
            public void onSubscribe(Disposable disposable) {
                devicesDisposable = disposable;
            }

            @Override
            public void onNext(PageDevicesBean result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable throwable) {
                // Disposes as on success; the callback then learns only that loading failed, and
                // the error message is not passed on.
                if (devicesDisposable != null && !devicesDisposable.isDisposed()) {
                    devicesDisposable.dispose();
                    devicesDisposable = null;
                }
                if (callback != null) {
                    callback.onDevicesLoadFailed();
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleResult(PageDevicesBean result) {
                // Since the emitter never completes, the subscription is ended here by hand once
                // the single page arrives.
                if (devicesDisposable != null && !devicesDisposable.isDisposed()) {
                    devicesDisposable.dispose();
                    devicesDisposable = null;
                }
                if (callback != null) {
                    callback.onDevicesLoaded(result);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void checkSupportSearch(final SupportSearchCallback callback) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                business.querySupportSearch(new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean supported, String apiName) {
                        handleFailure(bizResponse, supported, apiName);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean supported, String apiName) {
                        handleSuccess(bizResponse, supported, apiName);
                    }

                    public void handleFailure(BusinessResponse bizResponse, Boolean supported, String apiName) {
                        // The error carries no message because the observer turns any error into a
                        // false support result.
                        emitter.onError(new Throwable());
                    }

                    public void handleSuccess(BusinessResponse bizResponse, Boolean supported, String apiName) {
                        // In RxJava 2, passing null to onNext raises a NullPointerException error
                        // instead, so a null flag from the server also ends as false.
                        emitter.onNext(supported);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                supportSearchDisposable = disposable;
            }

            @Override
            public void onNext(Boolean result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable throwable) {
                // Disposes whatever subscription the shared field holds now, if any, which is the
                // one stored by the latest check.
                if (supportSearchDisposable != null && !supportSearchDisposable.isDisposed()) {
                    supportSearchDisposable.dispose();
                    supportSearchDisposable = null;
                }
                if (callback != null) {
                    callback.onSupportSearchResult(false);
                }
            }

            @Override
            public void onComplete() {

            }

            public void handleResult(Boolean result) {
                if (supportSearchDisposable != null && !supportSearchDisposable.isDisposed()) {
                    supportSearchDisposable.dispose();
                    supportSearchDisposable = null;
                }
                if (callback != null) {
                    // The Boolean is unboxed into the callback's boolean parameter.
                    callback.onSupportSearchResult(result);
                }
            }
        });
    }
}
