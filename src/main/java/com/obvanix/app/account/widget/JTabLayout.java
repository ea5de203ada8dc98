/*
 * Keeps a row of tab views and a ViewPager in step in both directions. Page scrolls feed
 * scrollPosition and scrollOffset to dispatchDraw, which paints the indicator between two tabs.
 * Page selection reaches selectTab, which marks the tab, centres it and tells the listeners, and
 * tab clicks go back through setCurrentItem. Any change to the adapter's data rebuilds every tab
 * from scratch, so dots set with showDotMsg are lost. selected, scrollPosition and scrollOffset
 * are shared by the selection path and the drawing path.
 */
package com.obvanix.app.account.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.jtab.indicator.DefIndicatorEvaluator;
import com.obvanix.app.account.jtab.indicator.IndicatorPoint;
import com.obvanix.app.account.jtab.indicator.JIndicator;
import com.obvanix.app.account.jtab.listener.OnTabSelectedListener;
import com.obvanix.app.account.jtab.utils.ColorUtils;
import com.obvanix.app.account.jtab.view.CustomTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab bar over a ViewPager: one tab per page, titled with the adapter's page titles, and a bar
 * (the {@link JIndicator}) under the selected tab that follows the pages as they are swiped.
 * Tapping a tab turns the pager to it. Mode 0 scrolls when the tabs are wider than the bar (they
 * share out any spare width), mode 1 gives every tab the same width.
 */
public class JTabLayout extends HorizontalScrollView {
    /**
     * Any value other than MODE_FIXED lays the tabs out like MODE_SCROLLABLE.
     */
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private static final int TITLE_COLOR = Color.parseColor("#666666");

    /**
     * The scroll view's only child; its children are the tabs, indexed by page.
     */
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DefIndicatorEvaluator evaluator = new DefIndicatorEvaluator();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private JIndicator indicator = new JIndicator();
    private int mode = MODE_SCROLLABLE;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * -1 means no tab is selected, which lets selectTab accept any index.
     */
    private int selected = -1;
    private int scrollPosition;
    /**
     * Fraction, from 0 to 1, of the way from the tab at scrollPosition to the next one.
     */
    private float scrollOffset;
    private ColorStateList tabTextColors;

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateTabs();
        }
    };

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Halfway between pages 1 and 2 gives position 1 and offset 0.5; invalidate moves the
            // indicator.
            scrollPosition = position;
            scrollOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public JTabLayout(Context context) {
        this(context, null);
    }

    public JTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches tabStrip to the bar's width when the tabs are narrower, so their weights can
        // share the spare width.
        setFillViewport(true);
        setWillNotDraw(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes one tab per page of viewPager's adapter and keeps tabs and pages in step. */
    public void setupWithViewPager(ViewPager viewPager) {
        // Detaches from the previous pager and adapter, so they no longer drive this bar.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        this.viewPager = viewPager;
        pagerAdapter = viewPager == null ? null : viewPager.getAdapter();
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
            // Puts the indicator under the current page before any scroll event arrives.
            scrollPosition = viewPager.getCurrentItem();
        }
        if (pagerAdapter != null) {
            pagerAdapter.registerDataSetObserver(adapterObserver);
        }
        populateTabs();
    }

    private void populateTabs() {
        tabStrip.removeAllViews();
        int count = pagerAdapter == null ? 0 : pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            CustomTabView tab = new CustomTabView(getContext());
            // 12 dp on each side, which is 24 px at density 2.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTitle(pagerAdapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current tab only reports a reselect; the page stays.
                    if (position == selected) {
                        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                            listener.onTabReselected(position);
                        }
                    } else {
                        setCurrentItem(position);
                    }
                }
            });
            tabStrip.addView(tab, tabLayoutParams());
        }
        applyTitleColors();
        int current = viewPager == null ? 0 : viewPager.getCurrentItem();
        // Cleared so that selectTab does not skip the rebuilt tab at the old index.
        selected = -1;
        if (count > 0) {
            // Clamped to the last tab, for example when the pager sits on item 5 of an adapter
            // that now has 3 pages (→ 2).
            selectTab(Math.min(current, count - 1));
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        // Fixed gives every tab width 0 and weight 1, so all tabs are equal. Scrollable keeps each
        // tab's own width and adds an equal share of any spare width.
        return mode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
    }

    private void applyTitleColors() {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            CustomTabView tab = (CustomTabView) tabStrip.getChildAt(i);
            tab.setTabSelected(i == selected);
            // The default colours follow the indicator's colour, which is why setIndicator
            // reapplies them.
            tab.setTitleColors(tabTextColors != null ? tabTextColors
                    : ColorUtils.createColorStateList(TITLE_COLOR, indicator.getColor()));
        }
    }

    /** Title colours of the tabs (selected state = current tab); null goes back to grey and the indicator's colour. */
    public void setTabTextColors(ColorStateList colors) {
        this.tabTextColors = colors;
        applyTitleColors();
    }

    public void setMode(int mode) {
        this.mode = mode;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // Existing tabs take the new mode at once.
            tabStrip.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    public int getMode() {
        return mode;
    }

    public void setIndicator(JIndicator indicator) {
        this.indicator = indicator;
        applyTitleColors();
        invalidate();
    }

    /** Turns the pager (or, without one, only the tabs) to position. */
    public void setCurrentItem(int position) {
        // Turning the pager fires onPageSelected, which selects the tab; the selectTab call below
        // then returns early on the same index. Without a pager, only the tabs change.
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.setCurrentItem(position);
        }
        selectTab(position);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    /** Shows the red dot on the tab at position. */
    public void showDotMsg(int position) {
        // Out of range, getChildAt gives null and nothing happens.
        View tab = tabStrip.getChildAt(position);
        if (tab instanceof CustomTabView) {
            ((CustomTabView) tab).showDot(true);
        }
    }

    public void hideDotMsg(int position) {
        View tab = tabStrip.getChildAt(position);
        if (tab instanceof CustomTabView) {
            ((CustomTabView) tab).showDot(false);
        }
    }

    private void selectTab(int position) {
        // Out-of-range or repeated positions are ignored, so listeners hear each selection once.
        if (position < 0 || position >= tabStrip.getChildCount() || position == selected) {
            return;
        }
        selected = position;
        scrollPosition = position;
        // The bar rests exactly under the chosen tab until the next scroll.
        scrollOffset = 0;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((CustomTabView) tabStrip.getChildAt(i)).setTabSelected(i == position);
        }
        final View tab = tabStrip.getChildAt(position);
        // Posted so that newly added tabs are laid out before their positions are read.
        post(new Runnable() {
            @Override
            public void run() {
                // Centres the tab: left 300 and width 100 in a bar 400 wide scrolls to 350 − 200 =
                // 150.
                smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
            }
        });
        // A copy, so a listener can add listeners while being called.
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onTabSelected(position);
        }
        invalidate();
    }

    private IndicatorPoint pointOf(int position) {
        View tab = tabStrip.getChildAt(position);
        IndicatorPoint point = new IndicatorPoint();
        // A width of 0 on the indicator means the tab's width. For a tab at left 100 and width 80
        // with an indicator 40 wide, the centre is 140 and the bar runs from 120 to 160.
        float width = indicator.getWidth() > 0 ? indicator.getWidth() : tab.getWidth();
        float center = tab.getLeft() + tab.getWidth() / 2f;
        point.left = center - width / 2f;
        point.right = center + width / 2f;
        return point;
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = tabStrip.getChildCount();
        // Nothing to draw before the tabs exist or when the position has no tab.
        if (count == 0 || scrollPosition < 0 || scrollPosition >= count) {
            return;
        }
        IndicatorPoint point = pointOf(scrollPosition);
        // At offset 0, or on the last tab, the bar rests under one tab; otherwise the evaluator
        // blends this tab's point with the next one's by the offset.
        if (scrollOffset > 0 && scrollPosition + 1 < count) {
            point = evaluator.evaluate(scrollOffset, point, pointOf(scrollPosition + 1));
        }
        indicatorPaint.setColor(indicator.getColor());
        // The bar sits on the bottom padding line, indicator.getHeight() pixels tall.
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(point.left, bottom - indicator.getHeight(), point.right, bottom, indicatorPaint);
    }
}
