package com.tuya.smart.homepage.api;

import unnamed.MicroService;

/**
 * The home page, as other pages ask it to reload.
 */
public abstract class AbsHomepageService extends MicroService {
    public abstract void refreshHomepage();
}
