/*
 * Holds a single shared map from an interface name to a service object. Registering a name again
 * replaces the earlier service, and every lookup returns null for an unknown name. The find
 * methods cast the stored object to MicroService, while getService returns it uncast.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's service registry: the services are registered at start (SmartApplication) under the
 * name of the interface they implement.
 */
public class MicroServiceManager {
    private static final MicroServiceManager INSTANCE = new MicroServiceManager();
    private final Map<String, Object> services = new HashMap<>();

    public static MicroServiceManager getInstance() {
        return INSTANCE;
    }

    public void registerService(String name, Object service) {
        services.put(name, service);
    }

    public Object getService(String name) {
        return services.get(name);
    }

    public MicroService findServiceByInterface(String name) {
        // The cast throws ClassCastException if the object stored under this name is not a
        // MicroService.
        return (MicroService) services.get(name);
    }

    public MicroService findService(String name) {
        return findServiceByInterface(name);
    }

    @SuppressWarnings("unchecked")
    public <T extends MicroService> T findServiceByName(String interfaceName) {
        // The cast is unchecked, so a wrong T surfaces only where the caller uses the result.
        return (T) services.get(interfaceName);
    }
}
