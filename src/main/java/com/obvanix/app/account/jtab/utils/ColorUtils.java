/*
 * Color helpers for tabs: one blends two colors channel by channel, the other builds a
 * selected-or-normal color list.
 */
package com.obvanix.app.account.jtab.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;

/**
 * 描述 颜色选择器
 */
public class ColorUtils {
    /**
     * 计算颜色
     *
     * @param startColor 开始颜色
     * @param endColor   结束颜色
     * @param ratio      百分比(0~1)
     * @return 新的颜色
     */
    public static int getColorFrom(int startColor, int endColor, float ratio) {
        int redStart = Color.red(startColor);
        int blueStart = Color.blue(startColor);
        int greenStart = Color.green(startColor);

        int redEnd = Color.red(endColor);
        int blueEnd = Color.blue(endColor);
        int greenEnd = Color.green(endColor);

        // Adding 0.5 before the int cast rounds to the nearest value: red 0 to 255 at ratio 0.5
        // gives 127.5 + 0.5 = 128.
        int newRed = (int) (redStart + ((redEnd - redStart) * ratio + 0.5));
        int newGreen = (int) (greenStart + ((greenEnd - greenStart) * ratio + 0.5));
        int newBlue = (int) (blueStart + ((blueEnd - blueStart) * ratio + 0.5));
        // Alpha is forced opaque; any alpha in the inputs is dropped.
        return Color.argb(255, newRed, newGreen, newBlue);
    }

    public static ColorStateList createColorStateList(int normal, int selected) {
        // ColorStateList uses the first matching state set, and the empty set matches everything,
        // so it must come last as the fallback.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
        int[] colors = new int[]{selected, normal};
        return new ColorStateList(states, colors);
    }
}
