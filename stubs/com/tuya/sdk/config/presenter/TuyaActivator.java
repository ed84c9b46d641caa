// Stand-in for the vendor SDK's token issuer: the cloud issues a pairing token for a home.
package com.tuya.sdk.config.presenter;

import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

import java.util.UUID;

import standin.Cloud;

/**
 * Tokens are made on the phone from a random UUID, not issued by the vendor's servers.
 */
public class TuyaActivator {
    private static final TuyaActivator INSTANCE = new TuyaActivator();

    public static TuyaActivator getInstance() {
        return INSTANCE;
    }

    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        Cloud cloud = Cloud.get();
        cloud.post(() -> {
            if (cloud.user == null || cloud.home(homeId) == null) {
                callback.onFailure("HOME_NOT_FOUND", "no such home for a pairing token");
                return;
            }
            String token = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            cloud.tokens.put(token, homeId);
            callback.onSuccess(token);
        });
    }
}
