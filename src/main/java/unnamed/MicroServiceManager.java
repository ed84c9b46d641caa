package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's service registry: services are registered at start under their interface's name.
 */
public class MicroServiceManager {
    private static final MicroServiceManager INSTANCE = new MicroServiceManager();
    private final Map<String, MicroService> services = new HashMap<>();

    public static MicroServiceManager getInstance() {
        return INSTANCE;
    }

    public void register(String interfaceName, MicroService service) {
        services.put(interfaceName, service);
    }

    public MicroService findServiceByInterface(String interfaceName) {
        return services.get(interfaceName);
    }
}
