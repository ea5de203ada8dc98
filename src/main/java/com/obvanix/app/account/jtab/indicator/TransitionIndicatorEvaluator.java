/*
 * Evaluator where the indicator's leading end covers its whole distance in the first half of the
 * animation and the trailing end in the second half, so the bar stretches, then shrinks.
 */
package com.obvanix.app.account.jtab.indicator;

/**
 * 过渡指示器估值器，指示器两端先后移动
 */
public class TransitionIndicatorEvaluator extends IndicatorTypeEvaluator<IndicatorPoint> {

    @Override
    public IndicatorPoint evaluate(float fraction, IndicatorPoint startValue, IndicatorPoint endValue) {
        float rightFraction;
        float leftFraction;
        // Equal left values take the leftward branch.
        if (startValue.left < endValue.left) {
            //点向右滑动
            rightFraction = fraction * 2;
            // Example: fraction 0.25 gives right 0.5 and left -0.5, clamped to 0; fraction 0.75
            // gives right 1.5, clamped to 1, and left 0.5.
            leftFraction = rightFraction - 1;
            if (leftFraction < 0) {
                leftFraction = 0;
            }
            if (1 - rightFraction < 0) {
                rightFraction = 1;
            }
        } else {
            //点向左滑动
            leftFraction = fraction * 2;
            rightFraction = leftFraction - 1;
            if (rightFraction < 0) {
                rightFraction = 0;
            }
            if (1 - leftFraction < 0) {
                leftFraction = 1;
            }
        }
        float left = startValue.left + leftFraction * (endValue.left - startValue.left);
        float right = startValue.right + rightFraction * (endValue.right - startValue.right);

        IndicatorPoint point = new IndicatorPoint();
        point.left = left;
        point.right = right;
        return point;
    }
}
