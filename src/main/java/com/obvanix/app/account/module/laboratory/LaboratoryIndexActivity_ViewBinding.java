/*
 * Connects LaboratoryIndexActivity's two clickable views to its onViewClicked method through
 * debouncing listeners. It keeps both views so that unbind can detach the listeners and drop the
 * references.
 */
package com.obvanix.app.account.module.laboratory;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class LaboratoryIndexActivity_ViewBinding implements Unbinder {
    private LaboratoryIndexActivity target;

    private View viewMeiti;
    private View viewMini;

    @UiThread
    public LaboratoryIndexActivity_ViewBinding(LaboratoryIndexActivity target) {
        // Binds against the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LaboratoryIndexActivity_ViewBinding(final LaboratoryIndexActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, and the description string names
        // the method in that error.
        view = Utils.findRequiredView(source, R.id.laboratory_index_meiti, "method 'onViewClicked'");
        viewMeiti = view;
        // The debouncing listener drops rapid repeated clicks, so onViewClicked does not fire
        // twice for a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.laboratory_index_mini, "method 'onViewClicked'");
        viewMini = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unbinding is allowed once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing the listeners releases the anonymous listeners, which hold a reference to the
        // activity.
        viewMeiti.setOnClickListener(null);
        viewMeiti = null;
        viewMini.setOnClickListener(null);
        viewMini = null;
    }
}
