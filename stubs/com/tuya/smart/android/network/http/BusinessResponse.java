// Stand-in for the vendor SDK's API response: success flag, result, or error code and message.
package com.tuya.smart.android.network.http;

import com.alibaba.fastjson.JSON;

public class BusinessResponse {
    private final boolean success;
    private final Object result;
    private final String errorCode;
    private final String errorMsg;

    private BusinessResponse(boolean success, Object result, String errorCode, String errorMsg) {
        this.success = success;
        this.result = result;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static BusinessResponse ok(Object result) {
        return new BusinessResponse(true, result, null, null);
    }

    public static BusinessResponse error(String errorCode, String errorMsg) {
        return new BusinessResponse(false, null, errorCode, errorMsg);
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getResult() {
        return JSON.toJSONString(result);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
