package com.obvanix.app.account;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What a screen shows, laid out at the device's size, and waiting for what arrives over the socket. */
public final class Screens {
    private Screens() {
    }

    /** The texts of the visible views of the activity's window, in drawing order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow());
    }

    public static List<String> texts(Window window) {
        View root = layOut(window);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The texts of the visible views under a view, as it was last laid out. */
    public static List<String> textsUnder(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The texts of every row of a list, as it shows them when scrolled to each. */
    public static List<String> rows(android.widget.AbsListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) collect(list.getAdapter().getView(i, null, list), out);
        return out;
    }

    /** The visible view of the activity's window that shows exactly this text, or null. */
    public static View withText(Activity activity, String text) {
        return withText(activity.getWindow(), text);
    }

    public static View withText(Window window, String text) {
        return find(layOut(window), text);
    }

    /**
     * Taps the view as a finger does: its window laid out at the device's size and scrolled to it, the view must be
     * in a window and shown there with a width and a height, and a touch at its middle must be taken by it or by the
     * parent that reacts to it (a list row's list, a button around a label); else the test fails.
     */
    public static void tap(View view) {
        touch(view, false);
    }

    /** Presses the view as long as a long click takes, with the checks of tap. */
    public static void longPress(View view) {
        touch(view, true);
    }

    /** The row at that position of a list, as the list shows it when scrolled to it. */
    public static View row(AbsListView list, int position) {
        int shown = position + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        layOut(list.getRootView());
        list.setSelection(shown);
        layOut(list.getRootView());
        View row = list.getChildAt(shown - list.getFirstVisiblePosition());
        if (row == null) throw new AssertionError("the list shows no row " + position);
        return row;
    }

    public static View row(RecyclerView list, int position) {
        layOut(list.getRootView());
        list.scrollToPosition(position);
        layOut(list.getRootView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("the list shows no row " + position);
        return holder.itemView;
    }

    private static void touch(View view, boolean longPress) {
        // a window just shown (a dialog) is on the screen once the app has drawn its next frame
        if (!view.isAttachedToWindow()) shadowOf(Looper.getMainLooper()).idle();
        if (!view.isAttachedToWindow()) throw new AssertionError("a user cannot tap " + name(view) + ": not in a window");
        View root = view.getRootView();
        layOut(root);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        layOut(root);
        Rect seen = new Rect(0, 0, view.getWidth(), view.getHeight());
        String fault = !view.isShown() ? "not shown" : seen.isEmpty() ? view.getWidth() + "x" + view.getHeight() + " px" : null;
        for (View v = view; fault == null && v != root; v = (View) v.getParent()) {
            ViewGroup parent = (ViewGroup) v.getParent();
            seen.offset((int) v.getX() - parent.getScrollX(), (int) v.getY() - parent.getScrollY());
            if (!seen.intersect(0, 0, parent.getWidth(), parent.getHeight())) {
                fault = "outside " + name(parent) + " (" + parent.getWidth() + "x" + parent.getHeight() + " px)";
            }
        }
        if (fault != null && dragPanelOpen(view)) {
            touch(view, longPress);
            return;
        }
        if (fault != null) throw new AssertionError("a user cannot tap " + name(view) + ": " + fault);
        // the finger goes down on what is seen of the view, at its middle or, where a control inside it takes that
        // touch, beside it: the view that takes the touch is the one the tap reaches
        long now = SystemClock.uptimeMillis();
        View taker = null;
        String missed = null;
        float x = 0;
        float y = 0;
        for (int i = -1; i < 25 && taker == null; i++) {
            x = seen.left + seen.width() * (i < 0 ? 0.5f : 0.1f + 0.2f * (i % 5));
            y = seen.top + seen.height() * (i < 0 ? 0.5f : 0.1f + 0.2f * (i / 5));
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            View took = root;
            for (Object target; took instanceof ViewGroup && (target = field(ViewGroup.class, "mFirstTouchTarget", took)) != null; ) {
                took = (View) field(target.getClass(), "child", target);
            }
            boolean clicks = took.isClickable() || took.isLongClickable();
            if (took == view || clicks && isAncestor(took, view)) {
                taker = took;
            } else {
                root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0));
                if (missed == null) missed = "the touch at " + (int) x + "," + (int) y + " goes to " + name(took);
            }
        }
        if (taker == null) throw new AssertionError("a user cannot tap " + name(view) + ": " + missed);
        boolean clicks = taker.isClickable() || taker.isLongClickable();
        if (clicks) root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0));
        if (!clicks) {
            // a view that reads the touch itself (a star of a rating bar, a day of a calendar)
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        } else if (taker instanceof AbsListView && taker != view) {
            AbsListView list = (AbsListView) taker;
            View row = view;
            while (row.getParent() != list) row = (View) row.getParent();
            int position = list.getPositionForView(row);
            if (!longPress) list.performItemClick(row, position, list.getItemIdAtPosition(position));
            else if (list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        } else if (longPress) {
            taker.performLongClick();
        } else {
            taker.performClick();
        }
    }

    /** Drags open the collapsed sliding panel that holds the view, as a user does to see the rest of it. */
    private static boolean dragPanelOpen(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (!(v.getParent() instanceof SlidingUpPanelLayout)) continue;
            SlidingUpPanelLayout panel = (SlidingUpPanelLayout) v.getParent();
            if (panel.getChildAt(1) != v || !panel.isTouchEnabled() || panel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) continue;
            panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            for (int frame = 0; frame < 100 && panel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                panel.computeScroll();
            }
            return panel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
        }
        return false;
    }

    private static boolean isAncestor(View parent, View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) if (v == parent) return true;
        return false;
    }

    private static Object field(Class<?> type, String name, Object of) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String name(View v) {
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
    }

    /** The platform WebView that shows the window's page (inside the X5 view when its core is not loaded). */
    public static android.webkit.WebView webView(Window window) {
        return webView(window.getDecorView());
    }

    private static android.webkit.WebView webView(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (what the socket or a worker thread brings), at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            Thread.sleep(25);
        }
    }

    private static View layOut(Window window) {
        return layOut(window.getDecorView());
    }

    /**
     * Lays the window's root out at the device's size (a dialog's or popup's by its own layout params within it), its
     * pagers come to rest on the page they turn to, as they do a moment later on a device.
     */
    private static View layOut(View root) {
        if (settlePagers(root)) measureAndLayOut(root);
        return measureAndLayOut(root);
    }

    private static boolean settlePagers(View v) {
        boolean moved = false;
        if (v instanceof ViewPager) {
            ViewPager pager = (ViewPager) v;
            int rest = pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
            if (pager.getScrollX() != rest) {
                try {
                    Method complete = ViewPager.class.getDeclaredMethod("completeScroll", boolean.class);
                    complete.setAccessible(true);
                    complete.invoke(pager, true);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                if (pager.getScrollX() != rest) pager.scrollTo(rest, 0);
                moved = true;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) moved |= settlePagers(((ViewGroup) v).getChildAt(i));
        }
        return moved;
    }

    private static View measureAndLayOut(View root) {
        int w = root.getResources().getDisplayMetrics().widthPixels;
        int h = root.getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams params = root.getLayoutParams();
        root.measure(spec(params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.width, w),
                spec(params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.height, h));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return root;
    }

    private static int spec(int size, int screen) {
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST);
        return View.MeasureSpec.makeMeasureSpec(size >= 0 ? Math.min(size, screen) : screen, View.MeasureSpec.EXACTLY);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
