// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry serves it): one value.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** One value at x, with an optional icon drawn at its point and optional data of the caller's. */
public class Entry {

    private float x;
    private float y;
    private Drawable icon;
    private Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Drawable icon, Object data) {
        this(x, y);
        this.icon = icon;
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Object getData() {
        return data;
    }
}
