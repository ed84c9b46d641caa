/*
 * Keeps one process-wide StringRepository in static state. init() loads it from the application
 * unless it is already loaded or the interceptor declines, and getRepository() returns null until
 * then.
 */
package com.tuya.smart.dynamic.resource;

import android.app.Application;
import android.content.Context;

import unnamed.AppContextHolder;

public final class DynamicResource {
    private static IDynamicInterceptor interceptor;
    private static StringRepository repository;

    public interface IDynamicInterceptor {
        boolean intercept();
    }

    public interface ResourceLoader {
        String getLanguage();
    }

    private DynamicResource() {
    }

    public static void setInterceptor(IDynamicInterceptor dynamicInterceptor) {
        interceptor = dynamicInterceptor;
        // Dropping the repository lets the next init() load again under the new interceptor.
        repository = null;
    }

    public static void init() {
        Application application = AppContextHolder.getApplication();
        // Nothing is loaded when the repository is already there, there is no application yet, or
        // the interceptor returns true.
        if (repository != null || application == null || (interceptor != null && interceptor.intercept())) {
            return;
        }
        repository = StringRepository.load(application);
    }

    /** The context whose resources and assets the downloaded strings fall back to: the application. */
    public static Context getContext() {
        return AppContextHolder.getApplication();
    }

    public static StringRepository getRepository() {
        return repository;
    }
}
