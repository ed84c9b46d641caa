/*
 * Holds the data of one scan action: a uuid, an id, a token, a product id, one device type and a
 * list of device types. Fields are public, stay null until filled and are read back unchanged
 * through getters.
 */
package com.tuya.smart.deviceconfig.base.bean;

import java.util.List;

public class ScanActionDataBean {
    public String uuid;
    public String id;
    public String token;
    public String productId;
    public CategoryLevelThirdBean productSchemeData;
    public List<CategoryLevelThirdBean> wgList;

    public String getUuid() { return uuid; }
    public String getId() { return id; }
    public String getToken() { return token; }
    public String getProductId() { return productId; }
    public CategoryLevelThirdBean getProductSchemeData() { return productSchemeData; }
    public List<CategoryLevelThirdBean> getWgList() { return wgList; }
}
