/*
 * Looks up the four views that PdfLocalActivity needs by id, casts each one to its field type and
 * stores it on the activity, then clears those fields again on unbind. The single-argument
 * constructor searches from the activity window's decor view, so the content view must already be
 * set.
 */
package com.obvanix.app.account.download;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class PdfLocalActivity_ViewBinding implements Unbinder {
    private PdfLocalActivity target;

    @UiThread
    public PdfLocalActivity_ViewBinding(PdfLocalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PdfLocalActivity_ViewBinding(PdfLocalActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the view is missing or of
        // another class.
        target.mSelectItems = Utils.findRequiredViewAsType(source, R.id.mSelectItems, "field 'mSelectItems'", SelectItemsView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
        // This id must exist in the inflated layout.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
        target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Because target is cleared first, a second unbind throws instead of running twice.
        PdfLocalActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSelectItems = null;
        target.mViewPager = null;
        target.mProgressBar = null;
        target.mTvSize = null;
    }
}
