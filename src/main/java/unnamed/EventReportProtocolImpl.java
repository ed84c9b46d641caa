/*
 * Sends a device-choice event to the server and only logs the outcome. Each report builds its own
 * Observable, runs the request on an I/O thread and observes on the main thread. The observer
 * disposes its subscription when the single value or error arrives. Nothing is returned to the
 * caller, so a failed report shows only in the log.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.search.interactors.EventReportProtocol;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class EventReportProtocolImpl implements EventReportProtocol {

    /**
     * Log tag for both the success and failure messages.
     */
    public static String TAG = "EventReportProtocolImpl";

    @SuppressLint("TuyaBusinessDestroy")
    private final DeviceBusinessApi business;

    /**
     * Shared by all reports from this instance: each new report overwrites it in onSubscribe, and
     * a result disposes whatever it holds at that time.
     */
    private Disposable disposable;

    public EventReportProtocolImpl() {
        this.business = new DeviceBusinessApi();
    }

    @Override
    public void reportDeviceChoose(final String eventData) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                business.reportChooseEvent(eventData, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean success, String apiName) {
                        handleFailure(bizResponse, success, apiName);
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean success, String apiName) {
                        handleSuccess(bizResponse, success, apiName);
                    }

                    public void handleFailure(BusinessResponse bizResponse, Boolean success, String apiName) {
                        emitter.onError(new Throwable(bizResponse.getErrorMsg()));
                    }

                    public void handleSuccess(BusinessResponse bizResponse, Boolean success, String apiName) {
                        // A listener success also needs the response's own success flag; without
                        // it the report becomes an error with no message.
                        if (bizResponse.getSuccess()) {
                            emitter.onNext(success);
                        } else {
                            emitter.onError(new Throwable());
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // The qualified name is needed because the parameter shadows the field, and an
                // unqualified assignment would only set the parameter.
                EventReportProtocolImpl.this.disposable = disposable;
            }

            @Override
            public void onNext(Boolean result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable throwable) {
                // No parameter shadows it here, so disposable means the outer field.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    disposable = null;
                }
                L.e(TAG,"Report device choose event failure!");
            }

            @Override
            public void onComplete() {

            }

            // The emitted value is not checked, so true and false both log success.
            public void handleResult(Boolean result) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    disposable = null;
                }
                L.d(TAG,"Report device choose event success!");
            }
        });
    }
}
