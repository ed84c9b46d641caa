package com.tuya.smart.deviceconfig.base.bean;

/**
 * A top-level category of the add-device picker.
 */
public class CategoryLevelOneBean {
    public String level1Code;
    public String name;

    public String getLevel1Code() {
        return level1Code;
    }

    public String getName() {
        return name;
    }
}
