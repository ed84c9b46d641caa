/*
 * Wraps a context so that its resources come from DynamicResources, backed by the DynamicResource
 * string repository. Layout inflation on the wrapper goes through a ResourceLayoutInflater bound
 * to it. With no repository, the base context is returned unchanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import com.tuya.smart.dynamic.resource.DynamicResource;
import com.tuya.smart.dynamic.resource.StringRepository;
import com.tuya.smart.dynamic.resource.ViewTransformerManager;

public class DynamicContexts {
    public static Context wrap(Context base) {
        StringRepository repository = DynamicResource.getRepository();
        if (repository == null) {
            return base;
        }
        return new ResourcesContextWrapper(base, new DynamicResources(base, repository, null)) {
            private LayoutInflater inflater;

            @Override
            public Object getSystemService(String name) {
                if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
                    return super.getSystemService(name);
                }
                // Created on first request and then kept, so every inflater request on one wrapper
                // gets the same instance. All other services fall through to the base context.
                if (inflater == null) {
                    inflater = new ResourceLayoutInflater(LayoutInflater.from(getBaseContext()), this, new ViewTransformerManager(), false);
                }
                return inflater;
            }
        };
    }
}
