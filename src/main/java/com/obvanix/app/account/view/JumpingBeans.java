package com.obvanix.app.account.view;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

/**
 * Appends three dots to a TextView's text that hop one after another ("抽奖中..." while a
 * lottery is drawn): JumpingBeans.with(textView).appendJumpingDots().build().
 */
public class JumpingBeans {
    private static final long LOOP_MS = 1300;

    private final TextView textView;
    private boolean dots;
    private ValueAnimator animator;

    private JumpingBeans(TextView textView) {
        this.textView = textView;
    }

    public static JumpingBeans with(TextView textView) {
        return new JumpingBeans(textView);
    }

    public JumpingBeans appendJumpingDots() {
        dots = true;
        return this;
    }

    /** Shows the dots and starts them hopping until the view leaves the window. */
    public JumpingBeans build() {
        if (!dots) {
            return this;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(textView.getText());
        final int start = text.length();
        text.append("...");
        final DotSpan[] spans = new DotSpan[3];
        for (int i = 0; i < 3; i++) {
            spans[i] = new DotSpan();
            text.setSpan(spans[i], start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        final float jump = textView.getTextSize() / 3f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(LOOP_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!textView.isAttachedToWindow() && animation.getCurrentPlayTime() > LOOP_MS) {
                    animation.cancel();
                    return;
                }
                float t = (float) animation.getAnimatedValue();
                for (int i = 0; i < 3; i++) {
                    // Each dot rises and falls during its own quarter of the loop.
                    float local = (t - i * 0.25f) / 0.25f;
                    spans[i].shift = local > 0 && local < 1 ? (int) (jump * Math.sin(Math.PI * local)) : 0;
                }
                textView.invalidate();
            }
        });
        animator.start();
        return this;
    }

    /** Raises its character by shift pixels. */
    private static class DotSpan extends SuperscriptSpan {
        int shift;

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.baselineShift -= shift;
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            // The line keeps its height while the dots hop.
        }
    }
}
