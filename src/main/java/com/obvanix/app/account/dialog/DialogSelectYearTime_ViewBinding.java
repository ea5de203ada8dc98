/*
 * Binds the ten views of a DialogSelectYearTime into its fields, looking them up in its window's
 * decor view or in a given root, and routes clicks on both buttons to its onClick. unbind reverses
 * this: it clears the fields and removes the two click listeners.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.MyWheelView;

public class DialogSelectYearTime_ViewBinding implements Unbinder {
    private DialogSelectYearTime target;

    private View view1;
    private View view2;

    @UiThread
    public DialogSelectYearTime_ViewBinding(DialogSelectYearTime target) {
        // The one-argument form uses the dialog window's decor view, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialogSelectYearTime_ViewBinding(final DialogSelectYearTime target, View source) {
        this.target = target;

        View view;
        // Each lookup fails at once if a required view id is missing from source or has another
        // type, so the layout must hold all ten ids.
        target.yearWheelView = Utils.findRequiredViewAsType(source, R.id.year_wheel, "field 'yearWheelView'", MyWheelView.class);
        target.monthWheelView = Utils.findRequiredViewAsType(source, R.id.month_wheel, "field 'monthWheelView'", MyWheelView.class);
        target.dayWheelView = Utils.findRequiredViewAsType(source, R.id.day_wheel, "field 'dayWheelView'", MyWheelView.class);
        target.hourWheelView = Utils.findRequiredViewAsType(source, R.id.hour_wheel, "field 'hourWheelView'", MyWheelView.class);
        target.minWheelView = Utils.findRequiredViewAsType(source, R.id.min_wheel, "field 'minWheelView'", MyWheelView.class);
        target.subjectWheelView = Utils.findRequiredViewAsType(source, R.id.subject_wheel, "field 'subjectWheelView'", MyWheelView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'mTvTitle'", TextView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container_info, "field 'mContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_positive, "field 'mBtnPositive' and method 'onClick'");
        target.mBtnPositive = Utils.castView(view, R.id.btn_positive, "field 'mBtnPositive'", TextView.class);
        // view1 and view2 keep the buttons so unbind can remove their listeners after the fields
        // are nulled.
        view1 = view;
        // The debouncing listener drops repeated rapid clicks and passes the view to onClick,
        // which branches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onClick'");
        target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogSelectYearTime target = this.target;
        // A second unbind fails here because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.yearWheelView = null;
        target.monthWheelView = null;
        target.dayWheelView = null;
        target.hourWheelView = null;
        target.minWheelView = null;
        target.subjectWheelView = null;
        target.mTvTitle = null;
        target.mContainer = null;
        target.mBtnPositive = null;
        target.mBtnCancel = null;

        // Removing the listeners drops the anonymous classes' hold on the captured target.
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
    }
}
