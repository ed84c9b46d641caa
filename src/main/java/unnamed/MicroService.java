package unnamed;

/**
 * A service of the app that others look up by its interface's name in MicroServiceManager.
 */
public abstract class MicroService {
}
