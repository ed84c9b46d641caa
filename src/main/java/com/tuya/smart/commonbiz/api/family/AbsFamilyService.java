package com.tuya.smart.commonbiz.api.family;

import unnamed.MicroService;

/**
 * The family module's service: which home is current.
 */
public abstract class AbsFamilyService extends MicroService {
    public abstract long getCurrentHomeId();
}
