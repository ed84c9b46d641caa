/*
 * Registers an application-wide ComponentCallbacks that, when a configuration change brings a new
 * locale, sets the JVM default locale and pushes the new locales into both the dynamic context's
 * resources and the application's resources. Nothing is registered when no application is
 * available, and each call adds another listener.
 */
package unnamed;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.dynamic.resource.DynamicResource;

import java.util.Locale;

public class LocaleSyncRegistry {
    public static void registerConfigListener() {
        final Application application = AppContextHolder.getApplication();
        if (application == null) {
            return;
        }
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Assumes DynamicResource.getContext() is non-null by the time any configuration
                // change arrives.
                Locale locale = DynamicResource.getContext().getResources().getConfiguration().locale;
                // Acts only when the new locale (language or region) differs from the default
                // locale or from the dynamic resources' locale.
                if (!TextUtils.equals(Locale.getDefault().toString(), newConfig.locale.toString())
                        || !TextUtils.equals(locale.toString(), newConfig.locale.toString())) {

                    // Set first so later Locale.getDefault reads, such as
                    // LanguageCodeMapper.getCurrentLanguageCode, already see the new locale.
                    Locale.setDefault(newConfig.locale);

                    Configuration config = DynamicResource.getContext().getResources().getConfiguration();
                    Configuration appConfig = application.getResources().getConfiguration();
                    // From API 24 the whole locale list is copied; older levels copy only the
                    // primary locale.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        config.setLocales(newConfig.getLocales());
                        appConfig.setLocales(newConfig.getLocales());
                    } else {
                        config.setLocale(newConfig.locale);
                        appConfig.setLocale(newConfig.locale);
                    }
                    // The dynamic resources are updated with newConfig itself, while the
                    // application resources get appConfig with only its locales replaced.
                    DynamicResource.getContext().getResources().updateConfiguration(newConfig, null);
                    application.getResources().updateConfiguration(appConfig, null);
                }
            }

            @Override
            public void onLowMemory() {
                // doNothing
            }
        });
    }
}
