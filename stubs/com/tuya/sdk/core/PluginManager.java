// Stand-in for the vendor SDK's plugin registry: plugins are set up at start and register the
// services that callers look up by interface.
package com.tuya.sdk.core;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public abstract static class HolderPlugin {
        public abstract void execute();

        public abstract void dependency();

        public abstract void configure();

        public abstract void initApplication(Application app);

        protected <T> void registerService(Class<T> type, T service) {
            PluginManager.registerService(type, service);
        }
    }

    public static <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    public static void registerPlugin(Application app, HolderPlugin plugin) {
        plugin.initApplication(app);
        plugin.configure();
        plugin.dependency();
        plugin.execute();
    }

    public static <T> T service(Class<T> type) {
        return type.cast(services.get(type));
    }
}
