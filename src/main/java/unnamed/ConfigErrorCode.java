package unnamed;

import com.tuya.smart.deviceconfig.R;

/**
 * Why a device could not join the network, by the code the device reports (1..6); TIMEOUT and
 * OTHER stand for no report and an unknown one.
 */
public enum ConfigErrorCode {
    FORM_ERROR(1, R.string.config_error_form), WIFI_PASSWORD_ERROR(2, R.string.config_error_password),
    NOT_FOUND_ROUTER(3, R.string.config_error_router), DHCP_DISPATCH_FAIL(4, R.string.config_error_dhcp),
    CANNOT_NOT_CONNECT_ROUTER(5, R.string.config_error_router_connect), CONNOT_NOT_CONNECT_CLOUDY(6, R.string.config_error_cloud),
    TIMEOUT(100, R.string.config_error_timeout), OTHER(101, R.string.config_error_other);

    public final int errorCode;
    public final int desc;

    ConfigErrorCode(int errorCode, int desc) {
        this.errorCode = errorCode;
        this.desc = desc;
    }
}
