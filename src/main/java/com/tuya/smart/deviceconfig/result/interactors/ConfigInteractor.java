/*
 * Supplies how many times pairing has failed, as an int.
 */
package com.tuya.smart.deviceconfig.result.interactors;

public interface ConfigInteractor {
    int getFailureCount();
}
