/*
 * Mutable holder for one displayed menu row, which may keep the IMenuBean it came from in data.
 * The subtitle is a CharSequence, so styled text is kept as is. The two int fields start at zero
 * until set.
 */
package com.tuyasmart.stencil.bean;

public class MenuBean {
    private String title;
    private CharSequence subTitle;
    private String tag;
    private String uri;
    /**
     * Stores the reference it is given, not a copy, so changes made through either object are seen
     * by both.
     */
    private IMenuBean data;
    private String itemContentDesc;
    private int switchMode;
    private int iconResId;
    private String icon;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public CharSequence getSubTitle() { return subTitle; }
    public void setSubTitle(CharSequence subTitle) { this.subTitle = subTitle; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public IMenuBean getData() { return data; }
    public void setData(IMenuBean data) { this.data = data; }
    public void setItemContentDesc(String itemContentDesc) { this.itemContentDesc = itemContentDesc; }
    public void setSwitchMode(int switchMode) { this.switchMode = switchMode; }
    public void setIconResId(int iconResId) { this.iconResId = iconResId; }
    public void setIcon(String icon) { this.icon = icon; }
}
