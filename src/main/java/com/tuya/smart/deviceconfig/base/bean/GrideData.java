package com.tuya.smart.deviceconfig.base.bean;

/**
 * One cell of the device-type grid: a group title across the row, or one device type.
 */
public class GrideData {
    private final String title;
    private final CategoryLevelThirdBean type;

    public GrideData(String title, CategoryLevelThirdBean type) {
        this.title = title;
        this.type = type;
    }

    public int getSpanCount() {
        return type == null ? 3 : 1;
    }

    public String getTitle() {
        return title;
    }

    public CategoryLevelThirdBean getType() {
        return type;
    }
}
