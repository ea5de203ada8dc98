/*
 * Connects PdfLocalFragment's annotated fields and click methods to the views of its inflated
 * layout, and releases them again. The constructor runs inside ButterKnife.bind in onCreateView
 * and fills every field. unbind is reached through the Unbinder the fragment stores, and it clears
 * those fields and both click listeners.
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

public class PdfLocalFragment_ViewBinding implements Unbinder {
    /**
     * Set once by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private PdfLocalFragment target;

    /**
     * The two clickable views are kept so unbind can detach their listeners: view7f090156 is the
     * select-all button and view7f090155 the delete button.
     */
    private View view7f090156;
    private View view7f090155;

    @UiThread
    public PdfLocalFragment_ViewBinding(final PdfLocalFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup is required. If an id is missing from the layout, or the view has another
        // type, ButterKnife throws an IllegalStateException naming the field.
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerView.class);
        // The loading id matches the fragment's annotation.
        target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
        view = Utils.findRequiredView(source, R.id.btn_all_select, "field 'mBtnAll' and method 'selectAll'");
        target.mBtnAll = Utils.castView(view, R.id.btn_all_select, "field 'mBtnAll'", Button.class);
        view7f090156 = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been posted
        // back, so a quick double tap calls selectAll only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_all_del, "field 'mBtnDel' and method 'batchDelete'");
        target.mBtnDel = Utils.castView(view, R.id.btn_all_del, "field 'mBtnDel'", Button.class);
        view7f090155 = view;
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
        PdfLocalFragment target = this.target;
        // A second call to unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;
        target.mEmptyLoading = null;
        target.mBtnAll = null;
        target.mBtnDel = null;
        target.mLinearControl = null;

        // The listeners are removed as well, because they capture target and would otherwise keep
        // the fragment reachable from the views.
        view7f090156.setOnClickListener(null);
        view7f090156 = null;
        view7f090155.setOnClickListener(null);
        view7f090155 = null;
    }
}
