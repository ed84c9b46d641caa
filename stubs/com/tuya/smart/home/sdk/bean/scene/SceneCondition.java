// Stand-in for the vendor SDK's scene condition: what starts an automation (its entity type).
package com.tuya.smart.home.sdk.bean.scene;

public class SceneCondition {
    public static final int TYPE_GEOFENCE = 10;

    private int entityType;

    public int getEntityType() { return entityType; }
    public void setEntityType(int entityType) { this.entityType = entityType; }
}
