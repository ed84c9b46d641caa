package com.tuya.smart.scene.base.bean;

/**
 * The scene page's menu entries.
 */
public class SceneMenuBean {
}
