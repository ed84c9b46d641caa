package com.tuya.smart.dynamic.resource;

import android.app.Application;
import android.content.Context;

import unnamed.AppContextHolder;
import unnamed.DynamicContexts;

public final class DynamicResource {
    private static IDynamicInterceptor interceptor;
    private static StringRepository repository;
    private static Context context;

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
        context = null;
    }

    public static void a() {
        Application application = AppContextHolder.getApplication();
        if (context != null || application == null || (interceptor != null && interceptor.a())) {
            return;
        }
        repository = StringRepository.load(application);
        context = DynamicContexts.wrap(application);
    }

    public static Context b() {
        return context;
    }

    public static StringRepository c() {
        return repository;
    }
}
