/*
 * Binds fifteen views from the chapter content layout into fields of ChapterContentActivity, and
 * later clears them. The one-argument constructor searches the activity's window decor view, while
 * the two-argument one searches whatever root view it is given. Each lookup goes through Butter
 * Knife's findRequiredViewAsType, which fails if the id is absent under the root or the view is
 * not of the requested class. unbind nulls every field again and may run only once per binding.
 */
package com.obvanix.app.account.activity.chapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.BetterRoundProgressBar;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.SelectItemsView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class ChapterContentActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; a null value marks the bindings as already cleared.
     */
    private ChapterContentActivity target;

    @UiThread
    public ChapterContentActivity_ViewBinding(ChapterContentActivity target) {
        // The decor view is the window's root, so this only finds the views once the activity's
        // content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChapterContentActivity_ViewBinding(ChapterContentActivity target, View source) {
        this.target = target;

        // The quoted string names the field in the error raised when the id is missing or the view
        // has the wrong type.
        target.mSelectItems = Utils.findRequiredViewAsType(source, R.id.select_items, "field 'mSelectItems'", SelectItemsView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
        target.mTvOVer = Utils.findRequiredViewAsType(source, R.id.tv_over, "field 'mTvOVer'", TextView.class);
        target.mTvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'mTvPercent'", TextView.class);
        target.mProgress1 = Utils.findRequiredViewAsType(source, R.id.roundProgressBar1, "field 'mProgress1'", BetterRoundProgressBar.class);
        target.mProgress2 = Utils.findRequiredViewAsType(source, R.id.roundProgressBar2, "field 'mProgress2'", BetterRoundProgressBar.class);
        target.mProgress3 = Utils.findRequiredViewAsType(source, R.id.roundProgressBar3, "field 'mProgress3'", BetterRoundProgressBar.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mLayout'", SlidingUpPanelLayout.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mIvName = Utils.findRequiredViewAsType(source, R.id.iv_name, "field 'mIvName'", ImageView.class);
        target.mLinearName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'mLinearName'", LinearLayout.class);
        target.mLinearContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLinearContent'", LinearLayout.class);
        target.mTvChapterTag = Utils.findRequiredViewAsType(source, R.id.tv_chapter_tag, "field 'mTvChapterTag'", TextView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyView'", LoadingEmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChapterContentActivity target = this.target;
        // A second call to unbind ends here with an exception instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's reference is dropped before the fields, so a failure below still leaves
        // this binding marked as cleared.
        this.target = null;

        // After unbinding, the activity no longer holds any of the fifteen views, so code that
        // runs later must not use these fields.
        target.mSelectItems = null;
        target.mViewPager = null;
        target.mTvTotal = null;
        target.mTvOVer = null;
        target.mTvPercent = null;
        target.mProgress1 = null;
        target.mProgress2 = null;
        target.mProgress3 = null;
        target.mLayout = null;
        target.mTvName = null;
        target.mIvName = null;
        target.mLinearName = null;
        target.mLinearContent = null;
        target.mTvChapterTag = null;
        target.mEmptyView = null;
    }
}
