/*
 * Mutable holder of a message row's title with edit and checked flags, which default to null,
 * false and false until set.
 */
package com.tuya.smart.personal.base.bean;

public class MessageStatusBean {
    private String title;
    private boolean edit;
    private boolean checked;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public boolean isEdit() { return edit; }
    public void setEdit(boolean edit) { this.edit = edit; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
