// Stand-in for the vendor SDK's scene condition: what starts an automation (its entity type and name).
package com.tuya.smart.home.sdk.bean.scene;

public class SceneCondition {
    public static final int TYPE_GEOFENCE = 10;

    private int entityType;
    private String entityName;

    public int getEntityType() { return entityType; }
    public void setEntityType(int entityType) { this.entityType = entityType; }
    public String getEntityName() { return entityName; }
    public void setEntityName(String entityName) { this.entityName = entityName; }
}
