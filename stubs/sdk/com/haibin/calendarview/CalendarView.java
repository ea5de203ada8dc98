// Stand-in for CalendarView (com.haibin.calendarview; no registry serves it): a month calendar.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one month as a grid of weeks starting on Sunday, today in blue, the selected day in a blue
 * circle and the scheme days with a dot. A tap on a day selects it (onDateSelected with isClick
 * true); a horizontal fling shows the next or previous month within the range, selecting its first
 * day (onMonthChange, then onDateSelected with isClick false). The year panel shows the twelve
 * months of a year: a fling changes the year (onYearChange), a tap on a month closes the panel and
 * shows that month. setRange lays the months out anew and reports the month shown (onMonthChange).
 */
public class CalendarView extends View {

    /** Told the year the year panel shows. */
    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    /** Told the month now shown (month 1-12). */
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /** Told the day selected, and whether a tap selected it. */
    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int BLUE = Color.parseColor("#3F8CFF");

    private final int mCurYear;
    private final int mCurMonth;
    private final int mCurDay;
    private int mYear;
    private int mMonth;
    private Calendar mSelected;
    private int mMinYear = 1971;
    private int mMinMonth = 1;
    private int mMaxYear = 2100;
    private int mMaxMonth = 12;
    private boolean mYearPanel;
    private int mPanelYear;
    private final List<Calendar> mSchemes = new ArrayList<>();
    private OnYearChangeListener mOnYearChangeListener;
    private OnMonthChangeListener mOnMonthChangeListener;
    private OnDateSelectedListener mOnDateSelectedListener;
    private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final GestureDetector mGestures;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mCurYear = now.get(java.util.Calendar.YEAR);
        mCurMonth = now.get(java.util.Calendar.MONTH) + 1;
        mCurDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        mYear = mCurYear;
        mMonth = mCurMonth;
        mSelected = day(mCurYear, mCurMonth, mCurDay);
        mDensity = getResources().getDisplayMetrics().density;
        mText.setTextAlign(Paint.Align.CENTER);
        mText.setTextSize(14 * mDensity);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    onSwipe(velocityX < 0 ? 1 : -1);
                }
                return true;
            }
        });
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static int daysIn(int year, int month) {
        return new java.util.GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** 0 for Sunday: the column of the month's first day. */
    private static int firstColumn(int year, int month) {
        return new java.util.GregorianCalendar(year, month - 1, 1).get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }

    public int getCurDay() {
        return mCurDay;
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    public void setRange(int minYear, int minMonth, int maxYear, int maxMonth) {
        mMinYear = minYear;
        mMinMonth = minMonth;
        mMaxYear = maxYear;
        mMaxMonth = maxMonth;
        // the month pages are laid out anew over the range, and the month shown is reported
        if (mOnMonthChangeListener != null) {
            mOnMonthChangeListener.onMonthChange(mYear, mMonth);
        }
    }

    public void setSchemeDate(List<Calendar> schemes) {
        mSchemes.clear();
        mSchemes.addAll(schemes);
        invalidate();
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mOnYearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mOnMonthChangeListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mOnDateSelectedListener = listener;
    }

    public void scrollToCurrent() {
        scrollToCalendar(mCurYear, mCurMonth, mCurDay);
    }

    public void scrollToCalendar(int year, int month, int day) {
        mYearPanel = false;
        select(year, month, day, false);
    }

    public void showYearSelectLayout(int year) {
        mYearPanel = true;
        mPanelYear = year;
        invalidate();
    }

    public boolean isYearSelectLayoutVisible() {
        return mYearPanel;
    }

    public void closeYearSelectLayout() {
        mYearPanel = false;
        invalidate();
    }

    private boolean inRange(int year, int month) {
        int key = year * 12 + month;
        return key >= mMinYear * 12 + mMinMonth && key <= mMaxYear * 12 + mMaxMonth;
    }

    private void select(int year, int month, int day, boolean isClick) {
        boolean monthChanged = year != mYear || month != mMonth;
        mYear = year;
        mMonth = month;
        mSelected = day(year, month, Math.min(day, daysIn(year, month)));
        invalidate();
        if (monthChanged && mOnMonthChangeListener != null) {
            mOnMonthChangeListener.onMonthChange(year, month);
        }
        if (mOnDateSelectedListener != null) {
            mOnDateSelectedListener.onDateSelected(mSelected, isClick);
        }
    }

    private void onSwipe(int step) {
        if (mYearPanel) {
            mPanelYear += step;
            invalidate();
            if (mOnYearChangeListener != null) {
                mOnYearChangeListener.onYearChange(mPanelYear);
            }
            return;
        }
        int key = mYear * 12 + (mMonth - 1) + step;
        int year = key / 12;
        int month = key % 12 + 1;
        if (inRange(year, month)) {
            select(year, month, 1, false);
        }
    }

    private float headerHeight() {
        return mYearPanel ? 0 : 30 * mDensity;
    }

    private void onTap(float x, float y) {
        float cellW = getWidth() / (mYearPanel ? 3f : 7f);
        float cellH = (getHeight() - headerHeight()) / (mYearPanel ? 4f : 6f);
        if (y < headerHeight()) {
            return;
        }
        int col = (int) (x / cellW);
        int row = (int) ((y - headerHeight()) / cellH);
        if (mYearPanel) {
            int month = row * 3 + col + 1;
            if (month >= 1 && month <= 12 && inRange(mPanelYear, month)) {
                scrollToCalendar(mPanelYear, month, 1);
            }
            return;
        }
        int day = row * 7 + col - firstColumn(mYear, mMonth) + 1;
        if (day >= 1 && day <= daysIn(mYear, mMonth)) {
            select(mYear, mMonth, day, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (30 * mDensity + 6 * 48 * mDensity);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textOffset = (mText.descent() + mText.ascent()) / 2;
        if (mYearPanel) {
            float cellW = getWidth() / 3f;
            float cellH = getHeight() / 4f;
            for (int m = 1; m <= 12; m++) {
                float cx = ((m - 1) % 3 + 0.5f) * cellW;
                float cy = ((m - 1) / 3 + 0.5f) * cellH;
                boolean shown = mPanelYear == mYear && m == mMonth;
                mText.setColor(!inRange(mPanelYear, m) ? Color.LTGRAY : shown ? BLUE : Color.DKGRAY);
                canvas.drawText(m + "月", cx, cy - textOffset, mText);
            }
            return;
        }
        float cellW = getWidth() / 7f;
        float header = headerHeight();
        float cellH = (getHeight() - header) / 6f;
        mText.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], (i + 0.5f) * cellW, header / 2 - textOffset, mText);
        }
        int first = firstColumn(mYear, mMonth);
        for (int d = 1; d <= daysIn(mYear, mMonth); d++) {
            int cell = first + d - 1;
            float cx = (cell % 7 + 0.5f) * cellW;
            float cy = header + (cell / 7 + 0.5f) * cellH;
            boolean selected = mSelected.isSameDay(mYear, mMonth, d);
            if (selected) {
                mFill.setColor(BLUE);
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, mFill);
            }
            boolean today = mYear == mCurYear && mMonth == mCurMonth && d == mCurDay;
            mText.setColor(selected ? Color.WHITE : today ? BLUE : Color.DKGRAY);
            canvas.drawText(String.valueOf(d), cx, cy - textOffset, mText);
            for (Calendar scheme : mSchemes) {
                if (scheme.isSameDay(mYear, mMonth, d)) {
                    mFill.setColor(selected ? Color.WHITE : Color.parseColor("#FF9800"));
                    canvas.drawCircle(cx, cy + cellH * 0.28f, 2.5f * mDensity, mFill);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event);
    }
}
