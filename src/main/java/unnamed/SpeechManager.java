/*
 * Answers from a boolean resource whether speech is offered. Each getInstance call builds a new
 * object that holds the application context, so no activity is kept.
 */
package unnamed;

import android.content.Context;

/**
 * Whether this build offers the voice assistant.
 */
public class SpeechManager {
    private final Context context;

    private SpeechManager(Context context) {
        this.context = context;
    }

    public static SpeechManager getInstance(Context context) {
        return new SpeechManager(context.getApplicationContext());
    }

    public boolean isSupportSpeech() {
        return context.getResources().getBoolean(R.bool.is_support_speech);
    }
}
