package com.tuya.smart.homepage.view.api;

import android.app.Activity;

import com.tuya.smart.homepage.view.classic.fragment.IPullView;

import unnamed.HomePresenter;
import unnamed.MicroService;

/**
 * Makes the home page's presenter and ends it with the page.
 */
public abstract class AbsHomePageViewService extends MicroService {
    public abstract HomePresenter createPresenter(Activity activity, IPullView view);

    public abstract void onDestroy();
}
