package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's service registry: the services are registered at start (SmartApplication) under the
 * name of the interface they implement.
 */
public class MicroServiceManager {
    private static final MicroServiceManager instance = new MicroServiceManager();
    private final Map<String, MicroService> services = new HashMap<>();

    public static MicroServiceManager getInstance() {
        return instance;
    }

    public void registerService(String interfaceName, MicroService service) {
        services.put(interfaceName, service);
    }

    public MicroService findServiceByInterface(String interfaceName) {
        return services.get(interfaceName);
    }

    public MicroService findService(String interfaceName) {
        return findServiceByInterface(interfaceName);
    }
}
