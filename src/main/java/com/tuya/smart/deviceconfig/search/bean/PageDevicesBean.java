package com.tuya.smart.deviceconfig.search.bean;

import com.tuya.smart.deviceconfig.base.bean.CategoryLevelThirdBean;

import java.util.List;

/**
 * One page of device types found by a search.
 */
public class PageDevicesBean {
    public int total;
    public List<CategoryLevelThirdBean> datas;
}
