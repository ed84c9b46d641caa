package unnamed;

/**
 * The web page's side of one plugin call.
 */
public class PluginCallbackContext {
}
