// Stand-in for the vendor SDK's network layer: each request is answered by standin.Cloud by its
// API name, on the main looper; an API the cloud does not know ends in onFailure.
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

import standin.Cloud;
import standin.CloudException;

public class Business {
    private boolean destroyed;

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    public <T> void asyncRequest(ApiParams params, Class<T> type, ResultListener<T> listener) {
        request(params, listener, answer -> JSON.parseObject(JSON.toJSONString(answer), type));
    }

    public <T> void asyncArrayList(ApiParams params, Class<T> type, ResultListener<ArrayList<T>> listener) {
        request(params, listener, answer -> new ArrayList<>(JSON.parseArray(JSON.toJSONString(answer), type)));
    }

    private <T> void request(ApiParams params, ResultListener<T> listener, java.util.function.Function<Object, T> convert) {
        Cloud cloud = Cloud.get();
        cloud.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            try {
                Object answer = cloud.call(params);
                listener.onSuccess(BusinessResponse.ok(answer), convert.apply(answer), params.getApiName());
            } catch (CloudException e) {
                listener.onFailure(BusinessResponse.error(e.code, e.getMessage()), null, params.getApiName());
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
    }
}
