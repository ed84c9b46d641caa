package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

import unnamed.MicroService;

/**
 * The current family (home) of the signed-in user and the user's homes.
 */
public abstract class AbsFamilyService extends MicroService {
    public abstract long getCurrentHomeId();

    public abstract String getCurrentHomeName();

    public abstract List<HomeBean> getHomeList();

    public abstract void showHomeFuncManager(boolean show);
}
