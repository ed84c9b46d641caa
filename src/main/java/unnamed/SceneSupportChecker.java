package unnamed;

/**
 * Whether the voice assistant needs the build's credential resource.
 */
public class SceneSupportChecker {
    public static boolean needCheckCredential() {
        return AppContextHolder.getApplication().getResources().getBoolean(R.bool.speech_need_credential);
    }
}
