package com.tuya.smart.homepage.view.bean;

/**
 * How the home's devices are listed: a plain list for few, a grid for many.
 */
public enum Style {
    TYPE_FEW, TYPE_MULTI
}
