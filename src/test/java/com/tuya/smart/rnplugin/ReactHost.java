package com.tuya.smart.rnplugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The example that plays the React Native host on the JVM: it creates the ReactApplicationContext,
 * loads the app's ReactPackage, calls its modules and sets its view managers' props. It supplies
 * only what React Native's native libraries would: Java maps for Arguments (ShadowArguments, with
 * {@code @Config(shadows = ReactHost.ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")})
 * and a bridge whose JavaScript side records the events and calls it is sent. Its activity
 * (HostActivity) asks for permissions for a module, as React Native's own activity does.
 */
public class ReactHost {
    public final ReactApplicationContext context;
    public final List<NativeModule> modules;
    public final List<ViewManager> viewManagers;
    /** Each call that reached JavaScript: the method name and its arguments. */
    public final List<List<Object>> jsCalls = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public ReactHost(Activity activity, ReactPackage reactPackage) {
        context = new ReactApplicationContext(activity.getApplicationContext());
        context.initializeWithInstance(bridge(CatalystInstance.class));
        modules = reactPackage.createNativeModules(context);
        viewManagers = reactPackage.createViewManagers(context);
        for (NativeModule module : modules) {
            module.initialize();
        }
        context.onHostResume(activity);
    }

    public <T extends NativeModule> T module(String name) {
        for (NativeModule module : modules) {
            if (module.getName().equals(name)) {
                return (T) module;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Creates the component's view and sets its props, as the UI manager does. */
    public <T extends View> T render(String component, Object... props) {
        for (ViewManager manager : viewManagers) {
            if (manager.getName().equals(component)) {
                T view = (T) manager.createView(new ThemedReactContext(context, context.getCurrentActivity()), null);
                manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(props)));
                return view;
            }
        }
        throw new IllegalArgumentException(component);
    }

    private <T> T bridge(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> returns = method.getReturnType();
            if (method.getName().equals("runOnQueue")) {
                main.post((Runnable) args[0]);
            } else if (method.getName().equals("isOnThread")) {
                return Looper.myLooper() == Looper.getMainLooper();
            } else if (method.getName().equals("getJSModule")) {
                return bridge((Class<?>) args[0]);
            } else if (returns.isInterface()) {
                return bridge(returns);
            } else if (JavaScriptModule.class.isAssignableFrom(method.getDeclaringClass())) {
                List<Object> call = new ArrayList<>();
                call.add(method.getName());
                call.addAll(Arrays.asList(args == null ? new Object[0] : args));
                jsCalls.add(call);
            }
            return returns == boolean.class ? Boolean.FALSE : returns == int.class ? 0 : null;
        }));
    }

    public static class HostActivity extends Activity implements PermissionAwareActivity {
        private PermissionListener listener;

        @Override
        public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
            this.listener = listener;
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (listener != null && listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                listener = null;
            }
        }
    }

    @Implements(Arguments.class)
    public static class ShadowArguments {
        @Implementation
        protected static WritableMap createMap() {
            return new JavaOnlyMap();
        }

        @Implementation
        protected static WritableArray createArray() {
            return new JavaOnlyArray();
        }
    }
}
