// Stand-in for the vendor SDK's API request under its base package: the network layer's request.
package com.tuya.smart.android.base;

public class ApiParams extends com.tuya.smart.android.network.ApiParams {
    public ApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }
}
