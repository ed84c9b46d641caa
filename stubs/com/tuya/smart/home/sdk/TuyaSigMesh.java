// Stand-in for the vendor SDK's SIG mesh client: the meshes the cloud stand-in's seed names.
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.sdk.bean.SigMeshBean;

import standin.Cloud;

public class TuyaSigMesh {
    public SigMeshBean getSigMeshBean(String meshId) {
        JSONArray meshes = Cloud.get().seed.getJSONArray("sigMeshes");
        if (meshes != null) {
            for (SigMeshBean mesh : meshes.toJavaList(SigMeshBean.class)) {
                if (mesh.getMeshId().equals(meshId)) {
                    return mesh;
                }
            }
        }
        return null;
    }
}
