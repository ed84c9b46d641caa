/*
 * Context wrapper that returns the given Resources from getResources and leaves every other call
 * to the base context.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

class ResourcesContextWrapper extends ContextWrapper {
    private Resources resources;

    public ResourcesContextWrapper(Context base, Resources resources) {
        super(base);
        this.resources = resources;
    }

    @Override
    public Resources getResources() {
        return resources;
    }
}
