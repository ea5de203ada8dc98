/*
 * Binds the clickable share targets of a DialogShare and forwards each debounced click to its
 * matching handler method; only the iv_qqzone view is also stored in a field, qqZoneTv. unbind
 * clears that field and the four click listeners.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class DialogShare_ViewBinding implements Unbinder {
    private DialogShare target;

    private View view1;
    private View view2;
    private View view3;
    private View view4;

    @UiThread
    public DialogShare_ViewBinding(DialogShare target) {
        // Uses the dialog window's decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DialogShare_ViewBinding(final DialogShare target, View source) {
        this.target = target;

        View view;
        // Every lookup is required, so a missing id, or a view at iv_qqzone that is not a
        // TextView, makes binding fail.
        view = Utils.findRequiredView(source, R.id.iv_qqzone, "field 'qqZoneTv' and method 'onIvQqzoneClicked'");
        target.qqZoneTv = Utils.castView(view, R.id.iv_qqzone, "field 'qqZoneTv'", TextView.class);
        // view1 to view4 hold the four clickable views so unbind can detach their listeners.
        view1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvQqzoneClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_chat, "method 'onIvChatClicked'");
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvChatClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_friend, "method 'onIvFriendClicked'");
        view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvFriendClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qq, "method 'onIvQqClicked'");
        view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvQqClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogShare target = this.target;
        // A second unbind call fails here because the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qqZoneTv = null;

        // Detaching each listener drops the anonymous classes' reference to the dialog.
        view1.setOnClickListener(null);
        view1 = null;
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        view4.setOnClickListener(null);
        view4 = null;
    }
}
