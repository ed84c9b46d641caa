/*
 * Lists the pairing modes, each with the number that identifies it. getFromType maps a number back
 * to its constant and throws IllegalArgumentException for any number not listed, such as 11.
 */
package unnamed;

public enum ConfigMode {

    EZ(1), AP(2), ZIGSUB(3), QC(4), NB(5), GPRS(6), BT(7), WN(8), SUB433(9), QRCODE(10), BLE(100), BLE_WIFI(101), MESH_GW
        (102);

    int type;

    ConfigMode(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static ConfigMode getFromType(int type) {
        for (ConfigMode c : ConfigMode.values()) {
            if (c.type == type) {
                return c;
            }
        }
        throw new IllegalArgumentException();
    }
}
