package com.obvanix.app.account.jtab.indicator;

import android.graphics.Color;

/**
 * 描述 tab底部指示器: colour, thickness and width (in px) of the bar under the selected tab. A
 * width of 0 makes it as wide as the tab.
 */
public class JIndicator {
    private int color = Color.parseColor("#2aa9ff");
    private int height = 4;
    private int width;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
