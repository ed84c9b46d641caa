package com.tuya.smart.deviceconfig.base.bean;

import java.util.List;

/**
 * A group of device types inside a category.
 */
public class CategoryLevelTwoBean {
    public String name;
    public List<CategoryLevelThirdBean> thirdList;
}
