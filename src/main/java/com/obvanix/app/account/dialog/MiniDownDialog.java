/*
 * Drop-down dialog that shows itself as soon as it is built. It sits at the top right of the
 * window, with its shortcut row pushed 46dp down. Tapping the shortcut button reports item 1 to
 * the supplied listener and closes the dialog.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.MiniPopListener;
import com.obvanix.app.account.util.BaseUtil;

public class MiniDownDialog extends Dialog {
    Activity activity;
    MiniPopListener miniPopListener;
    @BindView(R.id.ll_shortcut)
    LinearLayout llShortcut;

    public MiniDownDialog(Activity activity, MiniPopListener miniPopListener) {
        super(activity, R.style.upgrade_dialog);
        this.activity = activity;
        this.miniPopListener = miniPopListener;
        initView();
    }

    /**
     * Reports before dismissing, so the listener must be non-null.
     */
    @OnClick(R.id.more_btn_shortcut)
    public void onViewClicked() {
        miniPopListener.itemClick(1);
        dismiss();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.mini_down_pop_view);
        setCanceledOnTouchOutside(true);
        ButterKnife.bind(this);
        // setTheme reads llShortcut, so it must come after binding. The 46dp top margin is
        // converted to pixels by BaseUtil.dip2px.
        setTheme(Gravity.TOP | Gravity.RIGHT, 0, BaseUtil.dip2px(46), 0, 0);
        // Callers only construct the dialog; it is already shown when the constructor returns.
        show();

    }

    /**
     * gravity places the whole window, while the four values set margins on the shortcut row
     * inside it.
     */
    public void setTheme(int gravity, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llShortcut
                .getLayoutParams();
        params.setMargins(left, top, right, bottom);//4个参数按顺序分别是左上右下
        getWindow().setGravity(gravity);
    }



}
