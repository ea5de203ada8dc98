// Stand-in for MPAndroidChart (com.github.mikephil.charting; no registry serves it): the legend.
package com.github.mikephil.charting.components;

/** The legend under the chart: a form in each series' colour and its label. */
public class Legend extends ComponentBase {

    /** A filled square or a short line. */
    public enum LegendForm {
        SQUARE,
        LINE
    }

    private LegendForm form = LegendForm.SQUARE;

    public LegendForm getForm() {
        return form;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
