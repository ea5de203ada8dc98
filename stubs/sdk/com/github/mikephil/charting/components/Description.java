// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry serves it): the description label.
package com.github.mikephil.charting.components;

/** The chart's description, drawn at its bottom right while enabled and not empty. */
public class Description extends ComponentBase {

    private String text = "";

    public String getText() {
        return text;
    }
}
