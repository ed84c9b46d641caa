package com.tuya.smart.homepage.view.bean;

/**
 * How the home's devices are shown: few large cards or a grid.
 */
public enum Style {
    TYPE_FEW, TYPE_GRID
}
