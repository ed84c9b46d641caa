package unnamed;

/**
 * Base of the services the app's modules offer each other through MicroServiceManager.
 */
public abstract class MicroService {
}
