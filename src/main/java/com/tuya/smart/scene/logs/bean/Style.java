package com.tuya.smart.scene.logs.bean;

/**
 * How many entries a scene menu shows.
 */
public enum Style {
    TYPE_FEW
}
