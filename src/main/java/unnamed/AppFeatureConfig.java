package unnamed;

import android.content.Context;

/**
 * The features this build offers.
 */
public class AppFeatureConfig {
    private final Context context;

    private AppFeatureConfig(Context context) {
        this.context = context;
    }

    public static AppFeatureConfig get(Context context) {
        return new AppFeatureConfig(context);
    }

    public boolean isSupportSpeech() {
        return context.getResources().getBoolean(R.bool.is_support_speech);
    }
}
