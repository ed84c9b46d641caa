/*
 * Reads the EZ pairing failure count from shared preferences under EZ_CONFIG_FAILURE_KEY.
 */
package unnamed;

import com.tuya.smart.deviceconfig.result.interactors.ConfigRepository;

public class ConfigRepositoryImpl  implements ConfigRepository {
    @Override
    public int getFailureCount() {
        return SharedPrefsHelper.getInt("EZ_CONFIG_FAILURE_KEY");

    }
}
