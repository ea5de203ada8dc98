package com.obvanix.app.account;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.dialog.HintDialog;
import com.obvanix.app.account.dialog.HintWrapDialog;
import com.obvanix.app.account.dialog.QueMengDialog;
import com.obvanix.app.account.view.NoScrollViewPager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.robolectric.shadows.ShadowDialog;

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

    /**
     * Taps away the guides that a screen shows over itself on its first visit (HintDialog and HintWrapDialog,
     * QueMengDialog), those no other dialog covers.
     */
    public static void tapGuidesAway() {
        for (Dialog guide : ShadowDialog.getShownDialogs()) {
            if (guide.isShowing() && coveredBy(guide.getWindow().getDecorView()) != null) continue;
            if (guide.isShowing() && (guide instanceof HintDialog || guide instanceof HintWrapDialog)) tap(guide.findViewById(R.id.display_papers_lin));
            if (guide.isShowing() && guide instanceof QueMengDialog) tap(guide.findViewById(R.id.que_meng_iv));
        }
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
        if (fault != null && (swipePagerTo(view) || dragPanelOpen(view))) {
            touch(view, longPress);
            return;
        }
        if (fault == null) fault = coveredBy(root);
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

    /**
     * The dialog of the same screen shown over the window, which takes every touch, or null: a dialog is above its
     * screen's own window, and above the dialogs shown before it.
     */
    @SuppressWarnings("unchecked")
    private static String coveredBy(View root) {
        if (!(root.getLayoutParams() instanceof WindowManager.LayoutParams)) return null;
        List<View> windows = (List<View>) field(WindowManagerGlobal.class, "mViews", WindowManagerGlobal.getInstance());
        WindowManager.LayoutParams tapped = (WindowManager.LayoutParams) root.getLayoutParams();
        int passThrough = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        for (View other : windows) {
            if (other == root || other.getVisibility() != View.VISIBLE || !(other.getLayoutParams() instanceof WindowManager.LayoutParams)) continue;
            WindowManager.LayoutParams window = (WindowManager.LayoutParams) other.getLayoutParams();
            boolean above = window.type > tapped.type || window.type == tapped.type && windows.indexOf(other) > windows.indexOf(root);
            if (above && window.token == tapped.token && (window.flags & passThrough) == 0) {
                ViewGroup content = other.findViewById(android.R.id.content);
                View shown = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : other;
                return "a dialog is over it (" + name(shown) + ") " + textsUnder(other);
            }
        }
        return null;
    }

    /** Swipes the pager that holds the view on another page to that page, as a user does to see it. */
    private static boolean swipePagerTo(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            // a pager that does not follow the finger turns by its tabs only
            if (!(v.getParent() instanceof ViewPager) || v.getParent() instanceof NoScrollViewPager) continue;
            ViewPager pager = (ViewPager) v.getParent();
            int page = (int) field(ViewPager.LayoutParams.class, "position", v.getLayoutParams());
            if (page == pager.getCurrentItem()) continue;
            pager.setCurrentItem(page, false);
            return true;
        }
        return false;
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
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
            ViewPager pager = (ViewPager) v;
            try {
                Method info = ViewPager.class.getDeclaredMethod("infoForPosition", int.class);
                info.setAccessible(true);
                Object page = info.invoke(pager, pager.getCurrentItem());
                if (page != null) {
                    float offset = Math.max((float) field(ViewPager.class, "mFirstOffset", pager),
                            Math.min((float) field(page.getClass(), "offset", page), (float) field(ViewPager.class, "mLastOffset", pager)));
                    if (pager.getScrollX() != (int) ((pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight()) * offset)) {
                        Method scroll = ViewPager.class.getDeclaredMethod("scrollToItem", int.class, boolean.class, int.class, boolean.class);
                        scroll.setAccessible(true);
                        scroll.invoke(pager, pager.getCurrentItem(), false, 0, false);
                        moved = true;
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) moved |= settlePagers(((ViewGroup) v).getChildAt(i));
        }
        return moved;
    }

    private static void forceLayout(View v) {
        v.forceLayout();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) forceLayout(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Measures the whole window anew: a view added while the window was laid out (an overlay) gets its size too. */
    private static View measureAndLayOut(View root) {
        forceLayout(root);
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
