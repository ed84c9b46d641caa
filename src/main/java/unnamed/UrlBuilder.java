package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * A request to open one of the app's pages by its route name.
 */
public class UrlBuilder {
    final Context context;
    final String target;
    final Bundle params = new Bundle();

    public UrlBuilder(Context context, String target) {
        this.context = context;
        this.target = target;
    }

    public UrlBuilder putExtras(Bundle extras) {
        params.putAll(extras);
        return this;
    }
}
