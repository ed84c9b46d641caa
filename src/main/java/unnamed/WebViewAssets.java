/*
 * Finds the APK path of the device's WebView provider and adds it to a context's AssetManager
 * through hidden AssetManager methods, so resources built on that AssetManager can also reach
 * WebView assets. The path is sought through hidden WebViewFactory methods first, then through
 * fallbacks chosen by API level and a fixed package list, and on several of these paths is kept in
 * cachedWebViewPath. loadAssets returns the base assets untouched on its first call in the process
 * and adds the WebView path only from the second call on.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.dynamic.resource.DynamicResource;

import java.lang.reflect.Method;

public class WebViewAssets {
    // Attempts to load assets from loaded/installed WebView package and returns AssetManager instance
    private static boolean firstLoad = true;
    /**
     * Once set, findLoadedWebViewPath and resolveWebViewPath return it without further lookups;
     * nothing in this class clears it.
     */
    private static String cachedWebViewPath;
    /**
     * Fallback packages tried in this order when the provider cannot be asked directly; the first
     * installed one wins.
     */
    private static String[] webViewPackages = new String[]{
            "com.android.chrome",
            "com.android.webview",
            "com.google.android.webview"
    };

    public static AssetManager loadAssets(Context baseContext) {
        // The first call in the process gets the plain base assets with no WebView lookup at all.
        if (firstLoad) {
            firstLoad = false;
            return baseContext.getAssets();
        }

        String webViewPath = findLoadedWebViewPath();

        // No WebView package path found, use the base assets
        if (webViewPath == null) {
            return baseContext.getAssets();
        }

        return addAssetPathForSdk(baseContext, webViewPath);
    }

    // Adds the WebView package's assets to the base context's AssetManager.
    public static void addWebViewAssets(Context baseContext) {
        // The returned AssetManager is discarded; the path is added to the base context's own
        // AssetManager in place.
        addAssetPathForSdk(baseContext, findLoadedWebViewPath());
    }

    private static AssetManager addAssetPathForSdk(Context baseContext, String webViewPath) {
        // API 23 and below use addAssetPath; API 24 and up use addAssetPathAsSharedLibrary.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return addAssetPathLegacy(baseContext, webViewPath);
        } else {
            return addAsSharedLibrary(baseContext, webViewPath);
        }
    }

    private static AssetManager addAsSharedLibrary(Context baseContext, String webViewPath) {
        // The base context's AssetManager is changed in place and also returned.
        AssetManager assetManager = baseContext.getAssets();
        try {
            Method addAssetPathAsSharedLibrary = assetManager.getClass().getDeclaredMethod("addAssetPathAsSharedLibrary", String.class);
            addAssetPathAsSharedLibrary.setAccessible(true);
            int cookie = (int) addAssetPathAsSharedLibrary.invoke(assetManager, webViewPath);
            // A cookie of 0 means the path was not added, so the assets of DynamicResource.getContext() are
            // returned instead.
            if (cookie == 0) {
                assetManager = DynamicResource.getContext().getAssets();
            }
        } catch (Exception e) {

        }

        // Any reflection failure is swallowed and the base AssetManager is returned as it was.
        return assetManager;
    }

    private static AssetManager addAssetPathLegacy(Context baseContext, String webViewPath) {
        AssetManager assetManager = baseContext.getResources().getAssets();
        try {
            Method addAssetMethod = assetManager.getClass().getDeclaredMethod("addAssetPath", String.class);
            addAssetMethod.setAccessible(true);
            int cookie = (int) addAssetMethod.invoke(assetManager, webViewPath);
            // As in the shared-library path, a zero cookie means nothing was added.
            if (cookie == 0) {
                assetManager = DynamicResource.getContext().getAssets();
            }
        } catch (Exception e) {

        }
        return assetManager;
    }

    /**
     * Uses DynamicResource.getContext() when it is non-null, otherwise the application. Returns null if
     * neither exists or the package is not installed.
     */
    private static String findPackageSourceDir(String packageName) {
        try {
            Context context = DynamicResource.getContext();
            if (context == null) {
                context = AppContextHolder.getApplication();
            }
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
                if (packageInfo != null) {
                    // The installed APK location of the package, used as the asset path.
                    return packageInfo.applicationInfo.sourceDir;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        return null;
    }

    // WebView package detection method based on getLoadedPackageInfo API usage.
    // See android.webkit.WebViewFactory for getLoadedPackageInfo API source code.
    private static String findLoadedWebViewPath() {
        // A cached path skips all reflection.
        if (cachedWebViewPath != null) {
            return cachedWebViewPath;
        }

        try {
            Class webViewFactoryClass = Class.forName("android.webkit.WebViewFactory");
            Method getProviderMethod = webViewFactoryClass.getDeclaredMethod("getProvider");
            getProviderMethod.setAccessible(true);
            // Its return value is discarded; it is called before getLoadedPackageInfo is read.
            getProviderMethod.invoke(webViewFactoryClass);
            Method getLoadedPackageInfoMethod = webViewFactoryClass.getMethod("getLoadedPackageInfo");
            getLoadedPackageInfoMethod.setAccessible(true);
            PackageInfo packageInfo = (PackageInfo) getLoadedPackageInfoMethod.invoke(webViewFactoryClass);

            if (packageInfo != null) {
                cachedWebViewPath = packageInfo.applicationInfo.sourceDir;
                return cachedWebViewPath;
            }

            // A null package info returns null without trying the fallbacks, which run only when
            // the reflection throws.
            return null;
        } catch (Throwable t) {
            return resolveWebViewPath();
        }
    }

    private static String resolveWebViewPath() {
        if (cachedWebViewPath != null) {
            return cachedWebViewPath;
        }

        // API 20 and below get no WebView path at all.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            return null;
        }
        String apkPath;
        // API 24 and up ask WebViewFactory for the provider context; API 21 to 23 ask for the
        // provider package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkPath = findPathFromWebViewFactory();
        } else {
            apkPath = findPathFromPackage();
        }
        return apkPath;
    }

    private static String findPathFromWebViewFactory() {
        String apkPath = null;
        try {
            Class webViewFactoryClass = Class.forName("android.webkit.WebViewFactory");
            Method getWebViewContextGetMethod = webViewFactoryClass.getDeclaredMethod("getWebViewContextAndSetProvider");
            getWebViewContextGetMethod.setAccessible(true);
            Object webViewContext = getWebViewContextGetMethod.invoke(webViewFactoryClass);
            if (webViewContext instanceof Context) {
                apkPath = ((Context) webViewContext).getApplicationInfo().sourceDir;
                // An empty sourceDir returns null and skips the package list.
                if (TextUtils.isEmpty(apkPath)) {
                    return null;
                }
                cachedWebViewPath = apkPath;
            }
        } catch (Throwable ignored) {
            // Reached only when the reflection throws; a path found here is not cached, so later
            // calls search again.
            for (String packageName : webViewPackages) {
                apkPath = findPackageSourceDir(packageName);
                if (apkPath != null) {
                    break;
                }
            }
        }

        return apkPath;
    }

    private static String findPathFromPackage() {
        String apkPath = null;
        String webViewPackageName = getWebViewPackageName();
        // With no provider name the fixed list is searched and the result is not cached; a named
        // provider's path is cached.
        if (webViewPackageName == null) {
            for (String packageName : webViewPackages) {
                apkPath = findPackageSourceDir(packageName);
                if (apkPath != null) {
                    break;
                }
            }
        } else {
            apkPath = findPackageSourceDir(webViewPackageName);
            if (apkPath != null) {
                cachedWebViewPath = apkPath;
            }
        }

        return apkPath;
    }

    private static String getWebViewPackageName() {
        try {
            Class webViewFactoryClass = Class.forName("android.webkit.WebViewFactory");
            if (webViewFactoryClass != null) {
                Method getWebViewPackageNameMethod = webViewFactoryClass.getDeclaredMethod("getWebViewPackageName");
                if (getWebViewPackageNameMethod != null) {
                    getWebViewPackageNameMethod.setAccessible(true);
                    // A static method, so invoke receives null as the target.
                    return (String) getWebViewPackageNameMethod.invoke(null);
                }
            }
        } catch (Throwable ignored) {

        }
        return null;
    }
}
