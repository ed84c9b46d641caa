package com.tuya.smart.dashboard.bean;

/**
 * One dashboard item: a name and its value ("--" when unknown).
 */
public class DashBoardBean {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
