/*
 * A bottom-anchored, full-width menu dialog whose three option rows each report a fixed index to
 * an ItemListener and then close the dialog. Each constructor applies the window settings and then
 * inflates the layout, which binds the views through DialogVipMenu_ViewBinding. setListener then
 * stores the callback and adjusts the rows from the constructor flags, so it must run before any
 * row is tapped.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.ItemListener;

public class DialogVipMenu extends Dialog {

    @BindView(R.id.tv_plan)
    TextView mTvPlan;
    @BindView(R.id.view_guoqi)
    View viewGuoQi;
    @BindView(R.id.tv_zhiding)
    TextView mTvZhiDing;

    private ItemListener listener;
    private boolean hasPlan;
    private boolean bZhiding;
    /**
     * The two flags are only stored here; the rows are adjusted later in setListener.
     */
    public DialogVipMenu(@NonNull Context context, boolean hasPlan,boolean bZhiding) {
        super(context, R.style.upgrade_dialog);
        this.hasPlan = hasPlan;
        this.bZhiding = bZhiding;
        setTheme();
        setView();
    }

    private void setView() {
        setContentView(R.layout.dialog_vip_menu);
        ButterKnife.bind(this);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
        mTvPlan.setVisibility(hasPlan ? View.VISIBLE : View.GONE);
        mTvZhiDing.setText(bZhiding ? "取消置顶" : "将本班置顶");
        // Both the plan row and this view follow hasPlan, so they are shown or hidden together.
        viewGuoQi.setVisibility(!hasPlan ? View.GONE:View.VISIBLE);
    }

    /**
     * Leaves hasPlan and bZhiding false, so a later setListener hides the plan row and view_guoqi.
     */
    public DialogVipMenu(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setTheme();
        setView();
    }

    /**
     * Indices are fixed per row: 0 here, 1 for tv_plan and 2 for tv_guoqi. Each handler calls
     * listener directly, so setListener must have run first.
     */
    @OnClick(R.id.tv_zhiding)
    public void onTvZhidingClicked() {
        listener.onSelectItems(0);
        dismiss();
    }

    @OnClick(R.id.tv_plan)
    public void onTvPlanClicked() {
        listener.onSelectItems(1);
        dismiss();
    }

    @OnClick(R.id.tv_guoqi)
    public void onTvGuoqiClicked() {
        listener.onSelectItems(2);
        dismiss();
    }

    /**
     * Closes the dialog without notifying the listener.
     */
    @OnClick(R.id.iv_qqzone)
    public void onIvQqzoneClicked() {
        dismiss();
    }

    /**
     * Runs before setContentView in both constructors. It sets full width, content height, no
     * decor padding, anchoring at the bottom and the up_dialog animation. Touching outside
     * cancels.
     */
    public void setTheme() {
        setCanceledOnTouchOutside(true);
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.up_dialog);
    }
}
