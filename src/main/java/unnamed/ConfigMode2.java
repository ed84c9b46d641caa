/*
 * A second, smaller set of pairing modes, numbered from 0. It has no reverse lookup from number to
 * constant.
 */
package unnamed;

import java.io.Serializable;

public enum ConfigMode2 implements Serializable {
    EZ(0),
    AP(1),
    QC(2),
    GW(3),
    GW_CHILD(4),
    WN(5);

    int type;

    ConfigMode2(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
