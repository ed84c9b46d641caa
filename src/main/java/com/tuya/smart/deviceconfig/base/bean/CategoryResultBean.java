package com.tuya.smart.deviceconfig.base.bean;

import java.util.List;

/**
 * The cloud's answer to the category request: the categories, the first one's groups and the gateways.
 */
public class CategoryResultBean {
    public List<CategoryLevelOneBean> level1List;
    public List<CategoryLevelTwoBean> defaultLevel2List;
    public List<CategoryLevelThirdBean> defaultWglist;

    public List<CategoryLevelOneBean> getLevel1List() {
        return level1List;
    }

    public List<CategoryLevelTwoBean> getDefaultLevel2List() {
        return defaultLevel2List;
    }

    public List<CategoryLevelThirdBean> getDefaultWglist() {
        return defaultWglist;
    }
}
