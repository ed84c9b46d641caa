/*
 * Abstract micro-service that subclasses implement to show the family list from a context and an
 * activity, and to end.
 */
package com.tuya.smart.familylist.api;

import android.app.Activity;
import android.content.Context;

import unnamed.MicroService;

/**
 * The family switch list.
 */
public abstract class AbsFamilyListService extends MicroService {
    public abstract void showFamilyList(Context context, Activity activity);

    public abstract void onDestroy();
}
