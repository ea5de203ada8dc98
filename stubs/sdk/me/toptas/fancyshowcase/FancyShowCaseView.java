// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase; no registry serves it): a guide overlay with a hole around a view.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import me.toptas.fancyshowcase.listener.DismissListener;
import me.toptas.fancyshowcase.listener.OnViewInflateListener;

/**
 * An overlay over the whole window, in the background colour, with a hole (circle or rounded
 * rectangle) around the focused view and the custom view inflated on top. show adds it to the
 * activity's window (once ever for a showOnce id: later shows are skipped); hide runs the exit
 * animation, or removes it at once, and tells the dismiss listener. A tap closes it when
 * closeOnTouch is set; taps on the focused view reach that view when enableTouchOnFocusedView is set.
 */
public class FancyShowCaseView extends FrameLayout {

    private static final String PREFS = "FancyShowCaseViewPrefs";

    private final Activity mActivity;
    private final Builder mBuilder;
    private Calculator mCalculator;
    private DismissListener mDismissListener;
    private Runnable mQueueListener;
    private final Path mHole = new Path();

    private FancyShowCaseView(Activity activity, Builder builder) {
        super(activity);
        mActivity = activity;
        mBuilder = builder;
        setWillNotDraw(false);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** True while a showcase is on the activity's window. */
    public static boolean isVisible(Activity activity) {
        return current(activity) != null;
    }

    /** Hides the showcase on the activity's window, if any. */
    public static void hideCurrent(Activity activity) {
        FancyShowCaseView view = current(activity);
        if (view != null) {
            view.hide();
        }
    }

    private static FancyShowCaseView current(Activity activity) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof FancyShowCaseView) {
                return (FancyShowCaseView) root.getChildAt(i);
            }
        }
        return null;
    }

    public void setDismissListener(DismissListener listener) {
        mDismissListener = listener;
    }

    void setQueueListener(Runnable listener) {
        mQueueListener = listener;
    }

    public Calculator getFocusCalculator() {
        return mCalculator;
    }

    public void show() {
        if (mBuilder.mShowOnceId != null) {
            SharedPreferences prefs = mActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (prefs.getBoolean(mBuilder.mShowOnceId, false)) {
                if (mDismissListener != null) {
                    mDismissListener.onSkipped(mBuilder.mShowOnceId);
                }
                next();
                return;
            }
            prefs.edit().putBoolean(mBuilder.mShowOnceId, true).apply();
        }
        mCalculator = new Calculator(mBuilder.mFocus);
        makeHole();
        if (mBuilder.mLayoutRes != 0) {
            View custom = LayoutInflater.from(mActivity).inflate(mBuilder.mLayoutRes, this, false);
            addView(custom);
            if (mBuilder.mInflateListener != null) {
                mBuilder.mInflateListener.onViewInflated(custom);
            }
        }
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(this);
        if (mBuilder.mEnterAnimation != null) {
            startAnimation(mBuilder.mEnterAnimation);
        }
    }

    private void makeHole() {
        mHole.reset();
        if (mBuilder.mFocus == null) {
            return;
        }
        float cx = mCalculator.getCircleCenterX();
        float cy = mCalculator.getCircleCenterY();
        float w = mCalculator.getFocusWidth();
        float h = mCalculator.getFocusHeight();
        if (mBuilder.mShape == FocusShape.ROUNDED_RECTANGLE) {
            float r = mBuilder.mRoundRectRadius;
            mHole.addRoundRect(new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2), r, r, Path.Direction.CW);
        } else {
            mHole.addCircle(cx, cy, (float) Math.hypot(w, h) / 2, Path.Direction.CW);
        }
    }

    public void hide() {
        if (getParent() == null) {
            return;
        }
        if (mBuilder.mExitAnimation != null) {
            // off the window when the animation has run (the app may also listen for its end)
            startAnimation(mBuilder.mExitAnimation);
            postDelayed(this::removeView, mBuilder.mExitAnimation.getDuration());
        } else {
            removeView();
        }
        if (mDismissListener != null) {
            mDismissListener.onDismiss(mBuilder.mShowOnceId);
        }
        next();
    }

    private void next() {
        Runnable queue = mQueueListener;
        mQueueListener = null;
        if (queue != null) {
            queue.run();
        }
    }

    /** Takes the overlay off the window at once. */
    public void removeView() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipOutPath(mHole);
        canvas.drawColor(mBuilder.mBackgroundColor);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBuilder.mTouchOnFocus && mBuilder.mFocus != null) {
            RectF bounds = new RectF();
            mHole.computeBounds(bounds, true);
            if (bounds.contains(event.getX(), event.getY())) {
                return false;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mBuilder.mCloseOnTouch) {
            hide();
        }
        return true;
    }

    /** Builds a showcase for an activity. */
    public static class Builder {

        private final Activity mActivity;
        private View mFocus;
        private int mLayoutRes;
        private OnViewInflateListener mInflateListener;
        private boolean mCloseOnTouch = true;
        private Animation mEnterAnimation;
        private Animation mExitAnimation;
        private FocusShape mShape = FocusShape.CIRCLE;
        private int mRoundRectRadius;
        private int mBackgroundColor = Color.parseColor("#CC000000");
        private String mShowOnceId;
        private boolean mTouchOnFocus;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder focusOn(View view) {
            mFocus = view;
            return this;
        }

        public Builder customView(int layoutResource, OnViewInflateListener listener) {
            mLayoutRes = layoutResource;
            mInflateListener = listener;
            return this;
        }

        public Builder closeOnTouch(boolean closeOnTouch) {
            mCloseOnTouch = closeOnTouch;
            return this;
        }

        public Builder enterAnimation(Animation animation) {
            mEnterAnimation = animation;
            return this;
        }

        public Builder exitAnimation(Animation animation) {
            mExitAnimation = animation;
            return this;
        }

        /** The overlay covers the whole window either way, so the focus stays where it is drawn. */
        public Builder fitSystemWindows(boolean fit) {
            return this;
        }

        public Builder focusShape(FocusShape shape) {
            mShape = shape;
            return this;
        }

        public Builder roundRectRadius(int radius) {
            mRoundRectRadius = radius;
            return this;
        }

        public Builder backgroundColor(int color) {
            mBackgroundColor = color;
            return this;
        }

        /** The hole does not pulse (it never does in this overlay). */
        public Builder disableFocusAnimation() {
            return this;
        }

        public Builder showOnce(String id) {
            mShowOnceId = id;
            return this;
        }

        public Builder enableTouchOnFocusedView(boolean enable) {
            mTouchOnFocus = enable;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(mActivity, this);
        }
    }
}
