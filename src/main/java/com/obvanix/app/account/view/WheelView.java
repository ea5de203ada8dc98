/*
 * Draws the adapter's items as rows around the middle of the view and turns touch into movement.
 * Drags go straight into doScroll, while flings, tap jumps and the final snap run through a
 * Scroller whose per-frame steps computeScroll feeds into doScroll. doScroll keeps scrollingOffset
 * under one row height by moving currentItem a row each time the offset crosses a whole row, so
 * onDraw needs only the current index and that offset. When motion ends, justify animates the
 * leftover offset to zero or on to the next row, and finishScrolling reports that the wheel is at
 * rest.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.obvanix.app.account.adapter.WheelAdapter;
import com.obvanix.app.account.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel over a {@link WheelAdapter}: the current item sits between two lines in
 * the middle, visibleItems rows are shown, and dragging or flinging scrolls it and snaps to the
 * nearest item. Every change of the current item, by hand or by setCurrentItem, is reported to
 * the changing listeners. A cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends View {
    /** Item text size in sp; callers may change it before the wheel is laid out. */
    public int TEXT_SIZE = 18;

    /**
     * Milliseconds taken by every snap or tap jump.
     */
    private static final int JUSTIFY_DURATION = 300;
    /**
     * scrollMode tells computeScroll what the Scroller runs: 0 for nothing, MODE_FLING for a fling
     * that is snapped afterwards, MODE_JUSTIFY for a snap that ends the motion.
     */
    private static final int MODE_FLING = 1;
    private static final int MODE_JUSTIFY = 2;

    private WheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private String label;
    /**
     * Called in the order added; a listener added twice is called twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private int scrollMode;
    /**
     * Last Scroller position already passed to doScroll; every fling or snap starts at 0, so this
     * is reset with it.
     */
    private int lastScrollY;
    /**
     * Set by a drag, fling or tap jump and cleared in finishScrolling; only then is
     * onScrollingFinished called.
     */
    private boolean scrolling;
    /** How far, in pixels, the rows are moved down from the rest position of currentItem. */
    private int scrollingOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        // The line is never thinner than one pixel, e.g. 0.75px at density 0.75 becomes 1.
        linePaint.setStrokeWidth(Math.max(1, dp(1)));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A finger landing on a moving wheel stops it where it is; with scrollMode back at
                // 0, lifting this finger snaps it.
                if (scrolling) {
                    scroller.forceFinished(true);
                    scrollMode = 0;
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolling = true;
                // distanceY is the old minus the new finger position, so it is negated: a finger
                // moving down 10px gives doScroll +10 and the rows move down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                scrollMode = MODE_FLING;
                scrolling = true;
                // The fling starts at 0 with the whole int range as bounds; only its per-frame
                // changes matter, and computeScroll hands them to doScroll.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on a row above or below the middle turns that row to the middle.
                int rows = Math.round((e.getY() - getHeight() / 2f) / getItemHeight());
                if (rows != 0) {
                    scrolling = true;
                    // The distance brings the tapped row to the middle and cancels the current
                    // offset too: rows 1, 86px rows and offset 10 give -96. scrollMode is then
                    // MODE_JUSTIFY, so the ACTION_UP check in onTouchEvent starts no second snap.
                    startJustify(-rows * getItemHeight() - scrollingOffset);
                }
                return true;
            }
        });
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /** Replaces the items; the current index is kept when still inside the new list. */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // An offset left over from the old items would shift the new rows.
        scrollingOffset = 0;
        int count = getItemsCount();
        // Current index 9 with 5 new items becomes 4 and the listeners hear of it; an empty
        // adapter leaves the index unchanged.
        if (count > 0 && currentItem >= count) {
            setCurrentItem(count - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Turns the wheel to index (wrapped on a cyclic wheel, else kept inside the items) and tells
     * the changing listeners when it differs from the current one.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count > 0) {
            if (cyclic) {
                // The double modulo always gives an index in range: with 12 items, -1 becomes 11
                // and 13 becomes 1.
                index = ((index % count) + count) % count;
            } else {
                index = Math.max(0, Math.min(index, count - 1));
            }
        } else if (index < 0) {
            index = 0;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // A copy is iterated so a listener may add or remove listeners while it is being
            // called.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
            onItemChanged(old, currentItem);
        }
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setVisibleItems(int count) {
        // At least one row, so this value never makes the wheel zero rows tall.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    /** Text drawn after the middle item, e.g. "月". */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    /** Called after each change of the current item. */
    protected void onItemChanged(int oldValue, int newValue) {
    }

    /** Called when a drag, fling or snap has come to rest. */
    protected void onScrollingFinished() {
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float textSizePx() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE, getResources().getDisplayMetrics());
    }

    private int getItemHeight() {
        // Rows are 2.4 times the text size in pixels and never under 1, since offsets are divided
        // by this; 18sp at a scale of 2 gives 36px text and 86px rows.
        return Math.max(1, (int) (textSizePx() * 2.4f));
    }

    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            scrollingOffset = 0;
            return;
        }
        int itemHeight = getItemHeight();
        scrollingOffset += delta;
        // Integer division truncates toward zero: with 86px rows, offsets from -85 to 85 move no
        // row, 100 moves one row and leaves 14, -100 moves minus one row and leaves -14.
        int rows = scrollingOffset / itemHeight;
        // A positive offset means the rows moved down, bringing an earlier item to the middle:
        // currentItem 5 with offset 100 becomes 4. On a cyclic wheel pos may fall outside the
        // items, and setCurrentItem wraps it.
        int pos = currentItem - rows;
        if (!cyclic) {
            pos = Math.max(0, Math.min(pos, count - 1));
            // rows is worked out again from the clamped position, so only rows really moved are
            // taken off the offset.
            rows = currentItem - pos;
        }
        scrollingOffset -= rows * itemHeight;
        // At the first item the rows cannot be pulled further down, nor at the last item further
        // up; the offset is held at 0.
        if (!cyclic && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
        }
        // setCurrentItem invalidates as well, so one redraw is asked for on either path.
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
    }

    /**
     * Any running fling or snap is stopped, then the offset is animated by distance pixels;
     * computeScroll turns its frames into doScroll calls.
     */
    private void startJustify(int distance) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        scrollMode = MODE_JUSTIFY;
        scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
        postInvalidateOnAnimation();
    }

    /** Snaps to the nearest item. */
    private void justify() {
        int itemHeight = getItemHeight();
        // No offset left means nothing to animate, so the motion ends at once.
        if (scrollingOffset == 0) {
            finishScrolling();
        } else if (Math.abs(scrollingOffset) > itemHeight / 2) {
            // Past half a row it snaps onward: with 86px rows, offset 50 moves 36 more so doScroll
            // rolls to the next row, and -50 moves -36.
            startJustify(scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset);
        } else {
            // Up to 43px it returns, e.g. offset 20 moves -20.
            startJustify(-scrollingOffset);
        }
    }

    private void finishScrolling() {
        scrollingOffset = 0;
        scrollMode = 0;
        invalidate();
        // A touch without any movement never set scrolling, so it reports nothing.
        if (scrolling) {
            scrolling = false;
            onScrollingFinished();
        }
    }

    @Override
    public void computeScroll() {
        // Called at each draw; nothing runs outside a fling or snap.
        if (scrollMode == 0) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Scroller positions count from 0, so only the change since the last frame is passed
            // on.
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // A fling stopped by the end of a non-cyclic wheel ends at once.
            if (scrollMode == MODE_FLING && !cyclic && delta != 0 && scrollingOffset == 0
                    && (currentItem == 0 || currentItem == getItemsCount() - 1)) {
                // doScroll holds the offset at 0 at a clamped end, so the rest of the fling would
                // do nothing; finishing it lets the next frame go on to justify.
                scroller.forceFinished(true);
            }
            postInvalidateOnAnimation();
        } else if (scrollMode == MODE_FLING) {
            // A finished fling mostly stops between rows, so it is followed by a snap.
            justify();
        } else {
            // A finished snap ends the motion.
            finishScrolling();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel keeps the plain View handling.
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops scrolling parents from taking the vertical drag once a finger is down.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // Lift or cancel after a drag snaps to the nearest row; a fling or tap jump has already
        // set scrollMode, so it is not snapped here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrollMode == 0) {
            justify();
        }
        return handled || action == MotionEvent.ACTION_UP;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(textSizePx());
        float widest = 0;
        int count = getItemsCount();
        // The width comes from the widest text among at most the first 100 items.
        for (int i = 0; i < Math.min(count, 100); i++) {
            String text = adapter.getItem(i);
            if (text != null) {
                widest = Math.max(widest, textPaint.measureText(text));
            }
        }
        if (label != null) {
            widest += textPaint.measureText(label) + dp(4);
        }
        // Widest text, the label with its 4dp gap, 20dp more and horizontal padding; resolveSize
        // lets an exact or smaller limit from the parent win.
        int width = resolveSize((int) (widest + dp(20)) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Five visible 86px rows give 430px plus vertical padding.
        int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines frame the middle row, half a row above and below the centre.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        textPaint.setTextSize(textSizePx());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moving the baseline by half of ascent plus descent centres each text on its row's y.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // One row more than half the visible count is drawn on each side, so rows scrolled partly
        // into view show: 5 visible rows give i from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            // distance runs from 0 at the centre to 1 at half + 0.5 rows away, and alpha then
            // falls from 255 to 102; with 86px rows and half 3, a row one step off gives 86/301,
            // about 0.29, and alpha 211.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (half + 0.5f)));
            boolean middle = Math.abs(y - centerY) < itemHeight / 2f;
            textPaint.setColor(middle ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // Alpha is set after the color because setColor replaces the alpha too.
            textPaint.setAlpha((int) (255 * (1f - 0.6f * distance)));
            canvas.drawText(text, centerX, y + baselineShift, textPaint);
            if (middle && label != null) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                // The label starts 4dp right of the centred text; alignment goes back to CENTER
                // for the remaining rows.
                canvas.drawText(label, centerX + textPaint.measureText(text) / 2f + dp(4), y + baselineShift, textPaint);
                textPaint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }
}
