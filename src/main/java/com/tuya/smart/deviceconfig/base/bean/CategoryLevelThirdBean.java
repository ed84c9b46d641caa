/*
 * Holds one device type as the cloud sends it: its name, icon and product id, the pairing modes it
 * allows, and a Display of texts, images and help links for the pairing pages. Every getter
 * returns its field as stored, except getLinkModeTypes, which builds a fresh list of the modes'
 * int codes. DeviceState ties one described device state to one such int code.
 */
package com.tuya.smart.deviceconfig.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A device type that can be added, with the pairing modes it supports.
 */
public class CategoryLevelThirdBean {
    public String name;
    public String icon;
    public String productId;
    /**
     * May be null when no modes were sent; getLinkModeTypes then gives an empty list, while
     * getLinkModes gives null.
     */
    public List<LinkModeBean> linkModes;
    public Display display;

    /** What the pairing pages show for this type. */
    public static class Display {
        public String apHelpUrl;
        public String ezHelpUrl;
        public String wifiIconUrl;
        public String wifiTitle;
        public String wifiContent;
        public List<DeviceState> deviceStates;
        public String qcScanBtn;
        public String qcScanTitle;
        public String qcScanDesc;
        public String qcScanImg;
        public String qcVoiceTips;
        public String qcVoiceBtn;

        public String getQcScanBtn() {
            return qcScanBtn;
        }

        public String getQcScanTitle() {
            return qcScanTitle;
        }

        public String getQcScanDesc() {
            return qcScanDesc;
        }

        public String getQcScanImg() {
            return qcScanImg;
        }

        public String getQcVoiceTips() {
            return qcVoiceTips;
        }

        public String getQcVoiceBtn() {
            return qcVoiceBtn;
        }

        public String getApHelpUrl() {
            return apHelpUrl;
        }

        public String getEzHelpUrl() {
            return ezHelpUrl;
        }

        public String getWifiIconUrl() {
            return wifiIconUrl;
        }

        public String getWifiTitle() {
            return wifiTitle;
        }

        public String getWifiContent() {
            return wifiContent;
        }

        public List<DeviceState> getDeviceStates() {
            return deviceStates;
        }
    }

    /** A state the device may show (e.g. blinking fast), and the pairing mode it means. */
    public static class DeviceState {
        public String stateDes;
        public int linkMode;

        public String getStateDes() {
            return stateDes;
        }

        public int getLinkMode() {
            return linkMode;
        }
    }

    public Display getDisplay() {
        return display;
    }

    /**
     * Walks linkModes in order and keeps duplicates, so modes with codes 2, 0 and 2 give [2, 0,
     * 2]; each call makes a new list, so a caller changing it leaves linkModes untouched.
     */
    public List<Integer> getLinkModeTypes() {
        List<Integer> types = new ArrayList<>();
        if (linkModes != null) {
            for (LinkModeBean mode : linkModes) {
                types.add(mode.getLinkMode());
            }
        }
        return types;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the stored list itself, which may be null, unlike getLinkModeTypes.
     */
    public List<LinkModeBean> getLinkModes() {
        return linkModes;
    }
}
