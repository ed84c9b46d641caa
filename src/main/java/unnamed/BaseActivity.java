/*
 * Wraps the base context of every subclass with DynamicContexts.wrap before the activity attaches
 * to it.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(DynamicContexts.wrap(newBase));
    }
}
