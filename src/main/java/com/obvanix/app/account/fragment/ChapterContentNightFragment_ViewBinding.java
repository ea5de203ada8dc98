/*
 * ButterKnife view binding for ChapterContentNightFragment. It looks up the chapter list and the
 * header layout by id and assigns them to the fragment's fields. unbind nulls both fields and its
 * own target reference.
 */
package com.obvanix.app.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class ChapterContentNightFragment_ViewBinding implements Unbinder {
    private ChapterContentNightFragment target;

    @UiThread
    public ChapterContentNightFragment_ViewBinding(ChapterContentNightFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted field name is used in that error.
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.lv_chapter, "field 'mRecycler'", ListView.class);
        target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.ll_headLayout, "field 'mHeadLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChapterContentNightFragment target = this.target;
        // Calling unbind twice throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;
        target.mHeadLayout = null;
    }
}
