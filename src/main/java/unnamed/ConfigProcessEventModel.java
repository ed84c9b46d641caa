/*
 * Carries the outcome of one device configuration attempt: status, UUID, device id, extra text,
 * message, device name and an error bean. All of these are set in the constructor and this class
 * has no setters. Only some fields have getters, and toString prints the status, message, UUID and
 * device id.
 */
package unnamed;

import com.tuya.smart.android.ble.api.ConfigErrorBean;

public class ConfigProcessEventModel {
    /**
     * 配网结果状态
     */
    public enum ConfigStatus {
        /**
         * The code that getStatus returns is 1 for success and 2 for failure.
         */
        SUCCESS(1),
        FAIL(2);

        int status;

        ConfigStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    private ConfigStatus mConfigStatus;

    private String mUUID;

    private String mDevId;

    private String extra;

    private String mMsg;

    private String deviceName;

    private ConfigErrorBean errorBean;

    public ConfigErrorBean getErrorBean() {
        return errorBean;
    }

    /**
     * The argument order differs from the field order: the device id comes before the UUID, and
     * the message comes after the device name.
     */
    public ConfigProcessEventModel(String devId, String UUID, String extra, ConfigStatus status, String deviceName, String msg, ConfigErrorBean errorBean) {
        mConfigStatus = status;
        mMsg = msg;
        this.deviceName = deviceName;
        this.errorBean = errorBean;
        mUUID = UUID;
        mDevId = devId;
        this.extra = extra;
    }

    public ConfigStatus getConfigStatus() {
        return mConfigStatus;
    }

    public String getUuid() {
        return mUUID;
    }

    public String getDevId() {
        return mDevId;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "ConfigProcessEventModel{" +
                "mConfigStatus=" + mConfigStatus +
                ", mMsg='" + mMsg + '\'' +
                ", mUUID='" + mUUID + '\'' +
                ", mDevId='" + mDevId + '\'' +
                '}';
    }
}
