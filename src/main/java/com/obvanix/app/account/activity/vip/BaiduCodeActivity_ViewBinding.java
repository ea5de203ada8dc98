/*
 * Connects BaiduCodeActivity's layout to its fields and click handler. It looks up the QR image
 * view and the open link, assigns them to the activity, and routes clicks on the link and on the
 * save button to onViewClicked. unbind later nulls those fields and removes both listeners.
 */
package com.obvanix.app.account.activity.vip;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SquareImageView;

public class BaiduCodeActivity_ViewBinding implements Unbinder {

    private BaiduCodeActivity target;

    /**
     * Kept so unbind can detach the click listener from each view.
     */
    private View baiduTvOpenView;
    private View baiduBtnSaveView;

    @UiThread
    public BaiduCodeActivity_ViewBinding(BaiduCodeActivity target) {
        // Without an explicit root, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaiduCodeActivity_ViewBinding(final BaiduCodeActivity target, View source) {
        this.target = target;

        target.baiduIvCode = Utils.findRequiredViewAsType(source, R.id.baidu_iv_code, "field 'baiduIvCode'", SquareImageView.class);
        View view = Utils.findRequiredView(source, R.id.baidu_tv_open, "field 'baiduTvOpen' and method 'onViewClicked'");
        target.baiduTvOpen = Utils.castView(view, R.id.baidu_tv_open, "field 'baiduTvOpen'", TextView.class);
        baiduTvOpenView = view;
        // The debouncing listener drops rapid repeated clicks, so one tap saves or opens once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.baidu_btn_save, "method 'onViewClicked'");
        baiduBtnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaiduCodeActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.baiduIvCode = null;
        target.baiduTvOpen = null;

        baiduTvOpenView.setOnClickListener(null);
        baiduTvOpenView = null;
        baiduBtnSaveView.setOnClickListener(null);
        baiduBtnSaveView = null;
    }
}
