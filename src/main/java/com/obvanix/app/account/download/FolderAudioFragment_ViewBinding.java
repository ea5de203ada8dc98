/*
 * Binds the fragment's five views by id and wires the select-all and delete buttons to `selectAll`
 * and `batchDelete` through debouncing click listeners. The two button views are kept in fields so
 * `unbind` can remove their listeners after clearing the fragment's fields.
 */
package com.obvanix.app.account.download;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.R;

public class FolderAudioFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by `unbind`, which lets a second call detect that the bindings were already cleared.
     */
    private FolderAudioFragment target;

    /**
     * Holds the select-all button so `unbind` can detach its click listener.
     */
    private View view2131296598;
    /**
     * Holds the delete button for the same reason.
     */
    private View view2131296597;

    @UiThread
    public FolderAudioFragment_ViewBinding(final FolderAudioFragment target, View source) {
        this.target = target;

        View view;
        target.listView = Utils.findRequiredViewAsType(source, R.id.recy_listview, "field 'listView'", RecyclerView.class);
        // This id matches the fragment's @BindView.
        target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
        // The view is looked up untyped first because it is needed both for the cast and for the
        // listener; the description names both the field and the method.
        view = Utils.findRequiredView(source, R.id.btn_all_select, "field 'mBtnAll' and method 'selectAll'");
        target.mBtnAll = Utils.castView(view, R.id.btn_all_select, "field 'mBtnAll'", Button.class);
        view2131296598 = view;
        // `DebouncingOnClickListener` drops repeat clicks that arrive in quick succession, so one
        // tap triggers `selectAll` only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_all_del, "field 'mBtnDel' and method 'batchDelete'");
        target.mBtnDel = Utils.castView(view, R.id.btn_all_del, "field 'mBtnDel'", Button.class);
        view2131296597 = view;
        // Same debouncing wiring for the delete button, calling `batchDelete`.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.batchDelete();
            }
        });
        target.mLinearControl = Utils.findRequiredViewAsType(source, R.id.lin_control, "field 'mLinearControl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FolderAudioFragment target = this.target;
        // A repeated `unbind` throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.mEmptyLoading = null;
        target.mBtnAll = null;
        target.mBtnDel = null;
        target.mLinearControl = null;

        // Listeners are removed so the buttons no longer hold a reference to the fragment through
        // their click handlers.
        view2131296598.setOnClickListener(null);
        view2131296598 = null;
        view2131296597.setOnClickListener(null);
        view2131296597 = null;
    }
}
