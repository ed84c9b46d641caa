package unnamed;

import java.util.HashMap;
import java.util.Map;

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

    public MicroService findServiceByInterface(String interfaceName) {
        return (MicroService) services.get(interfaceName);
    }

    public MicroService findService(String interfaceName) {
        return findServiceByInterface(interfaceName);
    }
}
