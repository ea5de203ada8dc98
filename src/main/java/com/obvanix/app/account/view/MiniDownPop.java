/*
 * A focusable popup that inflates a small menu view and wires its shortcut button through
 * ButterKnife. Tapping that button reports item 1 to the supplied MiniPopListener and closes the
 * popup. Touches outside the popup, and touches on its root view that no child consumes, also
 * dismiss it.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.MiniPopListener;
import com.obvanix.app.account.util.BaseUtil;

public class MiniDownPop extends PopupWindow {
    private final Context context;
    MiniPopListener miniPopListener;

    public MiniDownPop(Context context, MiniPopListener miniPopListener) {
        super(context);
        this.context = context;
        this.miniPopListener = miniPopListener;
        initView();
    }

    private void initView() {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = mLayoutInflater.inflate(R.layout.mini_down_pop_view, null);
        // ButterKnife.bind builds the binding that connects more_btn_shortcut to onViewClicked.
        ButterKnife.bind(this, popView);

        this.setContentView(popView);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // A background drawable is set together with outside-touchable, so that touches outside
        // the popup can close it.
        setBackgroundDrawable(new BitmapDrawable());
        // Returning false leaves the touch unconsumed after the dismiss call.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
    }

    public void showPopWindow(View rb_classify) {
        // The popup is placed at the top-right of the anchor's window, shifted down by
        // BaseUtil.dip2px(66).
        this.showAtLocation(rb_classify, Gravity.TOP | Gravity.RIGHT, 0, BaseUtil.dip2px(66));
    }

    /**
     * This passes index 1 to the listener and then closes the popup.
     */
    @OnClick({R.id.more_btn_shortcut})
    public void onViewClicked() {
        miniPopListener.itemClick(1);
        dismiss();
    }
}
