/*
 * Sends a feedback entry through DeviceBusinessApi. The callback-style sendFeedback call is
 * wrapped in an RxJava Observable. The request starts on the io scheduler and its result is
 * handled on the Android main thread. A result emitted by the wrapper becomes onSuccess on the
 * caller's callback, and an error becomes onFailure. The subscription is kept in a field and
 * disposed once either outcome arrives.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.result.interactors.FeedbackRepositiry;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FeedbackRepositoryImpl implements FeedbackRepositiry {
    @SuppressLint("TuyaBusinessDestroy")
    private final DeviceBusinessApi business;

    /**
     * Holds the subscription of the latest submission; a new submission replaces it in
     * onSubscribe.
     */
    private Disposable disposable;

    public FeedbackRepositoryImpl() {
        business =  new DeviceBusinessApi();
    }

    @Override
    public void submitFeedback(int feedbackGage, List<Integer> feedBackModules, String description, FeedbackCallback feedbackCallback) {
        final int[] feedBackTags = new int[]{2, 104};
        // The timestamp is taken when submitFeedback is called, not when the io thread runs the
        // request.
        long time = System.currentTimeMillis();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                business.sendFeedback(null, 11, feedbackGage, feedBackModules, feedBackTags, description, null, null, time, new Business.ResultListener() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Object result, String apiName) {
                        // Casts result to String. A result of any other type throws
                        // ClassCastException here.
                        handleFailure(bizResponse, (String) result, apiName);
                    }
                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Object result, String apiName) {
                        handleSuccess(bizResponse, (String) result, apiName);
                    }

                    public void handleFailure(BusinessResponse bizResponse, String result, String apiName) {
                        // Any failure from the business layer becomes an error carrying the
                        // response's error message, which ends in onFailure for the caller.
                        emitter.onError(new Throwable(bizResponse.getErrorMsg()));
                    }

                    public void handleSuccess(BusinessResponse bizResponse, String result, String apiName) {
                        // Success requires both a successful response flag and a non-null result.
                        // A successful flag with a null result still counts as a failure.
                        if (bizResponse.getSuccess() && result != null) {
                            emitter.onNext(result);
                        } else {
                            emitter.onError(new Throwable());
                        }
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(String data) {
                        handleResult(data);
                    }

                    public void handleResult(String data) {

                        // Disposes after the first value, so the chain delivers no more than one
                        // callback to the caller.
                        if (disposable != null && ! disposable.isDisposed() )  {
                            disposable.dispose();
                            disposable = null;
                        }

                        if (null != feedbackCallback) {
                            feedbackCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (disposable != null && !disposable.isDisposed() )  {
                            disposable.dispose();
                            disposable = null;
                        }

                        if (null != feedbackCallback) {
                            feedbackCallback.onFailure();
                        }
                    }

                    // Nothing happens here: the emitter above only calls onNext or onError.
                    @Override
                    public void onComplete() {

                    }

                });
    }
}
