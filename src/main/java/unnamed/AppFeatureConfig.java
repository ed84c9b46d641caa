package unnamed;

import android.content.Context;

/**
 * The features this build offers: the same switches the home page reads through SpeechManager.
 */
public class AppFeatureConfig {
    public static SpeechManager get(Context context) {
        return SpeechManager.getInstance(context);
    }
}
