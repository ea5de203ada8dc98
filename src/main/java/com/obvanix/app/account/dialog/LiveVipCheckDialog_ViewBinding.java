/*
 * Connects three views of LiveVipCheckDialog to its onClick: the constructor looks each one up by
 * id in the source view and attaches a debouncing listener that forwards the click, after the
 * parent binder has done its own binding. unbind reverses this, so it must be called at most once.
 */
package com.obvanix.app.account.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class LiveVipCheckDialog_ViewBinding extends CourseCheckDialog_ViewBinding {
    private LiveVipCheckDialog target;

    private View view2131297432;

    private View view2131296620;

    private View view2131297973;

    @UiThread
    public LiveVipCheckDialog_ViewBinding(LiveVipCheckDialog target) {
        // Uses the dialog window's decor view as the search root, so setContentView must have run
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveVipCheckDialog_ViewBinding(final LiveVipCheckDialog target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.dialog_iv_close, "method 'onClick'");
        view2131297432 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_course_bottom_ok, "method 'onClick'");
        view2131296620 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_have_data, "method 'onClick'");
        view2131297973 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws because target is already null; listeners are detached before
        // super.unbind() so the views keep no reference to the dialog.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        view2131297432.setOnClickListener(null);
        view2131297432 = null;
        view2131296620.setOnClickListener(null);
        view2131296620 = null;
        view2131297973.setOnClickListener(null);
        view2131297973 = null;

        super.unbind();
    }
}
