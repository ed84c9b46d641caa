package com.tuya.smart.dynamic.resource;

import android.app.Application;
import android.content.Context;

import unnamed.AppContextHolder;

public final class DynamicResource {
    private static IDynamicInterceptor interceptor;
    private static StringRepository repository;

    public interface IDynamicInterceptor {
        boolean a();
    }

    public interface ResourceLoader {
        String a();
    }

    private DynamicResource() {
    }

    public static void a(IDynamicInterceptor dynamicInterceptor) {
        interceptor = dynamicInterceptor;
        repository = null;
    }

    public static void a() {
        Application application = AppContextHolder.getApplication();
        if (repository != null || application == null || (interceptor != null && interceptor.a())) {
            return;
        }
        repository = StringRepository.load(application);
    }

    /** The context whose resources and assets the downloaded strings fall back to: the application. */
    public static Context b() {
        return AppContextHolder.getApplication();
    }

    public static StringRepository c() {
        return repository;
    }
}
