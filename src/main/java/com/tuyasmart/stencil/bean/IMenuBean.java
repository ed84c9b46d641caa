/*
 * Mutable holder of five strings for one menu entry, filled either by the constructors or by the
 * setters.
 */
package com.tuyasmart.stencil.bean;

import com.tuya.smart.sdk.TuyaSdk;

public class IMenuBean {
    private String title;
    private String subTitle;
    private String click;
    private String tag;
    private String itemContentDesc;

    /**
     * Leaves all five fields null until they are set.
     */
    public IMenuBean() {
    }

    /**
     * itemContentDesc is not taken here and stays null until setItemContentDesc is called.
     */
    public IMenuBean(String title, String subTitle, String click, String tag) {
        this.title = title;
        this.subTitle = subTitle;
        this.click = click;
        this.tag = tag;
    }

    /**
     * Resolves the title from a string resource through the SDK's application object before
     * delegating. The SDK must already hold its application when this constructor runs.
     */
    public IMenuBean(int titleResId, String subTitle, String click, String tag) {
        this(TuyaSdk.getApplication().getString(titleResId), subTitle, click, tag);
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public void setClick(String click) { this.click = click; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getItemContentDesc() { return itemContentDesc; }
    public void setItemContentDesc(String itemContentDesc) { this.itemContentDesc = itemContentDesc; }
}
