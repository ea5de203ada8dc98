/*
 * Shows a zoomable picture through three matrices: baseMatrix fits the drawable into the view,
 * suppMatrix holds the user's zoom and pan, and drawMatrix, base followed by supp, is what the
 * ImageView draws. Touches go first to the scale detector, then to a one-finger drag handled here,
 * then to the gesture detector for taps, double taps and flings. Every change to suppMatrix goes
 * through apply, which first pulls the picture back against the view's edges. update, also run
 * when the view's size changes, refits the picture and drops any zoom.
 */
package com.obvanix.app.account.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.obvanix.app.account.view.photoview.gestures.OnGestureListener;

/**
 * Makes an ImageView zoomable for the picture viewer: the picture starts fitted and centred,
 * pinching zooms it (1x to 4x) around the fingers, a double tap toggles 2.5x, a zoomed picture
 * can be dragged and flung within its edges, and a single tap goes to the OnViewTapListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener,
        View.OnLayoutChangeListener {
    /**
     * Scales are relative to the fitted picture, as read from suppMatrix: 1 is the fitted size.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2.5f;
    private static final float MAX_SCALE = 4f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Scratch array for reading matrix entries.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnViewTapListener onViewTapListener;
    private FlingRunnable flingRunnable;
    private float lastX;
    private float lastY;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // setImageMatrix only takes effect with the MATRIX scale type.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        PhotoViewAttacher.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2.5, with 0.01 of slack, it zooms to 2.5, otherwise back to 1, around the
                // tapped point: from 1 the factor is 2.5, from 3 it is 1/3.
                float target = getScale() < MID_SCALE - 0.01f ? MID_SCALE : MIN_SCALE;
                onScale(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocities are negated because FlingRunnable works in scroll offsets, which grow
                // as the picture moves against the finger.
                PhotoViewAttacher.this.onFling(e2.getX(), e2.getY(), -velocityX, -velocityY);
                return true;
            }
        });
        // Before layout the view has zero size, so baseMatrix stays identity until onLayoutChange
        // runs update again.
        update();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    /** Fits the current picture again, zoom reset. */
    public void update() {
        Drawable d = imageView.getDrawable();
        // The picture is fitted to the area inside the padding.
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, vw, vh);
            // CENTER keeps proportions: a 1000 by 500 picture in a 500 by 500 area is scaled by
            // 0.5 and moved down 125px.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // Only the x scale of suppMatrix is read; it receives only uniform scales and translations
        // here, so this is the zoom factor.
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // The shared displayRect is returned, so each call overwrites what the last one gave.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /** Keeps the picture's edges from leaving a gap while it is larger than the view. */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int vw = imageView.getWidth();
        int vh = imageView.getHeight();
        float dx = 0;
        float dy = 0;
        // A picture no wider than the view is centred: width 300 in 500 with left 50 gives dx 50.
        // A wider one has a gap on one side closed: left 20 gives dx -20.
        if (rect.width() <= vw) {
            dx = (vw - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    private void apply() {
        // Bounds are corrected before drawMatrix is built, so the view is always handed a
        // corrected matrix.
        checkBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public void onDrag(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        apply();
        // A picture at its edge lets the pager take the swipe.
        RectF rect = getDisplayRect();
        if (imageView.getParent() != null && rect != null) {
            // At edge means the left edge at or inside the view's left while dragging right, or
            // the right edge at or inside the right while dragging left; apply has just clamped,
            // so a drag past an edge leaves it exactly there.
            boolean atEdge = rect.left >= 0 && dx > 0 || rect.right <= imageView.getWidth() && dx < 0;
            // The parent may intercept at an edge or when the picture is not zoomed in.
            imageView.getParent().requestDisallowInterceptTouchEvent(!atEdge && getScale() > MIN_SCALE);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // At the fitted size there is no overflow to fling into.
        if (getScale() <= MIN_SCALE) {
            return;
        }
        flingRunnable = new FlingRunnable();
        flingRunnable.fling((int) velocityX, (int) velocityY);
        imageView.post(flingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // At 3.5, a factor of 1.5 would give 5.25, so the target is 4 and the factor applied is
        // 4/3.5, about 1.14; scaling around the focus keeps the point between the fingers still.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * scaleFactor));
        float factor = target / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A new touch stops a running fling.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && flingRunnable != null) {
            flingRunnable.cancel();
            flingRunnable = null;
        }
        scaleDetector.onTouchEvent(event);
        boolean scaling = scaleDetector.isInProgress();
        // A drag is handled only with one pointer outside a pinch, and moves the picture only when
        // zoomed.
        if (!scaling && event.getPointerCount() == 1) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (getScale() > MIN_SCALE) {
                        onDrag(event.getX() - lastX, event.getY() - lastY);
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                default:
                    break;
            }
        } else {
            // The last point is kept up to date during a pinch, so the first move after it does
            // not jump.
            lastX = event.getX();
            lastY = event.getY();
        }
        gestureDetector.onTouchEvent(event);
        // Always true, so the view receives the whole gesture.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a size change refits; a pure move keeps the zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    /** Moves a flung picture on until it slows down or meets its edges. */
    private class FlingRunnable implements Runnable {
        private final OverScroller scroller = new OverScroller(imageView.getContext());
        private int currentX;
        private int currentY;

        void fling(int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // Scroll offsets count how far the picture's left and top lie beyond the view's, from
            // 0 to the overflow: width 1000 in a 500 view with left -200 gives start 200 and
            // maximum 500.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int maxX = Math.max(0, Math.round(rect.width() - imageView.getWidth()));
            int maxY = Math.max(0, Math.round(rect.height() - imageView.getHeight()));
            currentX = startX;
            currentY = startY;
            scroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY);
        }

        void cancel() {
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            // A growing offset moves the picture the other way: offset 200 to 230 translates it by
            // -30.
            suppMatrix.postTranslate(currentX - x, currentY - y);
            apply();
            currentX = x;
            currentY = y;
            // Posts itself each frame until the scroller finishes; cancel makes the next run
            // return.
            imageView.postOnAnimation(this);
        }
    }

    /** Told of a single tap on the picture, with its position in the view. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
