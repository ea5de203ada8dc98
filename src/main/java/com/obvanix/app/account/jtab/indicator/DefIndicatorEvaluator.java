/*
 * Linear evaluator for the tab indicator: both ends move together by the same fraction of their
 * distance.
 */
package com.obvanix.app.account.jtab.indicator;

/**
 * 默认的指示器估值器，用来计算点与点之间的距离
 */
public class DefIndicatorEvaluator extends IndicatorTypeEvaluator<IndicatorPoint> {

    @Override
    public IndicatorPoint evaluate(float fraction, IndicatorPoint startValue, IndicatorPoint endValue) {
        // Example: start left 0, end left 100, fraction 0.5 gives left 50.
        float left = startValue.left + fraction * (endValue.left - startValue.left);
        float right = startValue.right + fraction * (endValue.right - startValue.right);

        IndicatorPoint point = new IndicatorPoint();
        point.left = left;
        point.right = right;
        return point;
    }
}
