/*
 * Applies one of three themes chosen by the stored integer BG_THEME, and re-themes a screen that
 * is already showing when an EventThemeChange is posted on the default EventBus. onCreate
 * registers with the bus and picks the theme; onDestroy unregisters and cancels any unfinished
 * retrofit Call held in mActivityCall. changeThemePapers sets the new theme, copies the decor view
 * into a bitmap, lays that copy over the window and fades it out while ColorUiUtil restyles the
 * views underneath.
 */
package com.obvanix.app.account.base;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.activity.live.GenBackActivity;
import com.obvanix.app.account.activity.live.GenLiveActivity;
import com.obvanix.app.account.colorUi.util.ColorUiUtil;
import com.obvanix.app.account.event.EventThemeChange;
import com.obvanix.app.account.util.MySharedPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class BaseNightModeActivity extends BetterActivity {
    /**
     * Request tied to this screen; it is kept here so onDestroy can cancel it if it has not
     * finished.
     */
    public Call mActivityCall = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // Player screens never use theme_2: any stored value other than 1, including 2, falls back
        // to theme_0.
        if (this instanceof GenLiveActivity || this instanceof GenBackActivity || this instanceof ChapterPlayActivity) {
            if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 1) {
                setTheme(R.style.theme_1);
            } else {
                setTheme(R.style.theme_0);
            }
        } else {
            // For other screens a stored value outside 0 to 2 matches no branch, so no theme is
            // set and the activity keeps the one it already had.
            if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 0) {
                setTheme(R.style.theme_0);
            } else if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 1) {
                setTheme(R.style.theme_1);
            } else if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 2) {
                setTheme(R.style.theme_2);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering theme events to this destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mActivityCall != null && !mActivityCall.isCanceled()) {
            mActivityCall.cancel();
        }
    }

    /**
     * EventBus calls this for each EventThemeChange posted while the activity is registered.
     */
    @Subscribe
    public void onEventMainThread(EventThemeChange eventThemeChange) {
        changeThemePapers();
    }

    public void changeThemePapers() {
        boolean playerScreen = this instanceof GenLiveActivity || this instanceof GenBackActivity || this instanceof ChapterPlayActivity;
        // Example: a stored 2 on a player screen makes playerScreen true and 2 != 1, so theme_0;
        // on any other screen 2 reaches the last branch and sets theme_2.
        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 0
                || (playerScreen && MySharedPreferences.getInstance().getInt("BG_THEME", 0) != 1)) {
            setTheme(R.style.theme_0);
        } else if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 1) {
            setTheme(R.style.theme_1);
        } else if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 2) {
            setTheme(R.style.theme_2);
        }

        // The screen is captured after setTheme but before the views are restyled, so the snapshot
        // still shows the old look.
        final View rootView = getWindow().getDecorView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache(true);
        // The cache bitmap is copied because disabling the drawing cache on the next line releases
        // the original.
        final Bitmap localBitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        if (null != localBitmap && rootView instanceof ViewGroup) {
            final View overlayView = new View(getApplicationContext());
            overlayView.setBackgroundDrawable(new BitmapDrawable(getResources(), localBitmap));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) rootView).addView(overlayView, params);
            // The overlay fades from opaque to transparent over 400 ms; the views are restyled
            // when the fade starts, so the new colours show through gradually.
            overlayView.animate().alpha(0).setDuration(400).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // getTheme now returns the theme set above, and ColorUiUtil applies it to the
                    // whole view tree.
                    ColorUiUtil.changeTheme(rootView, getTheme());
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ((ViewGroup) rootView).removeView(overlayView);
                    // The overlay is removed first, so the bitmap is no longer drawn when it is
                    // recycled.
                    localBitmap.recycle();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

            }).start();

        }
    }
}
