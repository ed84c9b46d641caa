/*
 * The colour is fixed when the object is built. Whether the room shows and where its icon sits can
 * be changed later, and the room id and icon bitmap are set through setters once known.
 */
package com.tuya.reactnativesweeper.bean;

import android.graphics.Bitmap;
import android.graphics.PointF;

/** A room picked on the map: its colour, room id, where its icon is drawn and whether it shows. */
public class MergeInfoBean {
    /**
     * Final, so one picked room keeps the same colour for the life of the object.
     */
    private final int color;
    private boolean showing;
    private PointF location;
    private String id;
    private Bitmap bitmap;

    /**
     * The id and bitmap are not taken here, so they stay null until setId and setBitmap are
     * called.
     */
    public MergeInfoBean(int color, boolean showing, PointF location) {
        this.color = color;
        this.showing = showing;
        this.location = location;
    }

    public int getColor() {
        return color;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setLocation(PointF location) {
        this.location = location;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
