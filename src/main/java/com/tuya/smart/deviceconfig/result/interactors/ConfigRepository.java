/*
 * Source of the pairing failure count, one int-returning method.
 */
package com.tuya.smart.deviceconfig.result.interactors;

public interface ConfigRepository {
    int getFailureCount();
}
