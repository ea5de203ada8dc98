package com.obvanix.app.account;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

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
     * Taps the view, or the nearest of its parents that reacts to a tap (a list row, a button around a label), as a
     * finger does: its window laid out at the device's size and scrolled to it, the view must be shown there with a
     * width and a height; a view that a user cannot reach fails the test.
     */
    public static void tap(View view) {
        View v = view;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        layOut(v.getRootView());
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        layOut(v.getRootView());
        Rect seen = new Rect();
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(seen) || seen.isEmpty()) {
            String id = v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
            throw new AssertionError("a user cannot tap " + id + ": " + (v.isShown() ? v.getWidth() + "x" + v.getHeight()
                    + " px, on screen " + seen.toShortString() : "not shown"));
        }
        v.performClick();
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

    /** Lays the window's root out at the device's size (a dialog's or popup's by its own layout params within it). */
    private static View layOut(View root) {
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
