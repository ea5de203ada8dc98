/*
 * Butter Knife binding for MyVipCourseActivity: the constructor sets the back-icon field from the
 * window's decor view or a given root, and unbind clears it, once only.
 */
package com.obvanix.app.account.vip.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class MyVipCourseActivity_ViewBinding implements Unbinder {
    private MyVipCourseActivity target;

    @UiThread
    public MyVipCourseActivity_ViewBinding(MyVipCourseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyVipCourseActivity_ViewBinding(MyVipCourseActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException when iv_back is missing under source or is not an
        // ImageView.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyVipCourseActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvBack = null;
    }
}
