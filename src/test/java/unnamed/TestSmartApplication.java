package unnamed;

import com.facebook.soloader.SoLoader;

import standin.Cloud;

/**
 * Robolectric runs this in place of SmartApplication: the host has no native library folder for
 * the image loader's SoLoader to scan, so it is put in test mode first, and each test starts from the
 * cloud's seed; the rest is the app's start.
 */
public class TestSmartApplication extends SmartApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        Cloud.reset();
        super.onCreate();
    }
}
