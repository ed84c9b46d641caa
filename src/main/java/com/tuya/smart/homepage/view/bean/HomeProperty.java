/*
 * Carries the list Style to IPullView.updateData, together with rooms and cards.
 */
package com.tuya.smart.homepage.view.bean;

public class HomeProperty {
    private final Style style;

    public HomeProperty(Style style) {
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }
}
