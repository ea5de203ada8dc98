// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry serves it): the x axis.
package com.github.mikephil.charting.components;

/** The x axis, with its labels above (TOP) or below (BOTTOM) the chart. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
