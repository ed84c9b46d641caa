/*
 * Implements ConfigInteractor by passing the failure-count query to whichever ConfigRepository the
 * constructor receives, with no logic of its own.
 */
package unnamed;

import com.tuya.smart.deviceconfig.result.interactors.ConfigInteractor;
import com.tuya.smart.deviceconfig.result.interactors.ConfigRepository;

public class ConfigInteractorImpl implements ConfigInteractor {

    private final ConfigRepository repository;

    public ConfigInteractorImpl(ConfigRepository repository) {
        this.repository = repository;
    }

    @Override
    public int getFailureCount() {
        return repository.getFailureCount();
    }
}
