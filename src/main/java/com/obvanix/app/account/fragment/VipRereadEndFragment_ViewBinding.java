/*
 * Connects VipRereadEndFragment to its inflated view. The constructor finds the status text, the
 * layout, the list and the action button by id and sends button clicks to onViewClicked, and
 * unbind clears each of these fields again. Every lookup is required, so a layout without one of
 * the ids fails during binding rather than on first use.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class VipRereadEndFragment_ViewBinding implements Unbinder {
  private VipRereadEndFragment target;

  private View viewBtnSubmitCancel;

  @UiThread
  public VipRereadEndFragment_ViewBinding(final VipRereadEndFragment target, View source) {
    this.target = target;

    View view;
    target.buySuccessTvState = Utils.findRequiredViewAsType(source, R.id.buy_success_tv_state, "field 'buySuccessTvState'", TextView.class);
    target.layoutAtm = Utils.findRequiredViewAsType(source, R.id.layout_atm, "field 'layoutAtm'", LinearLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_cancel, "field 'btnSubmitCancel' and method 'onViewClicked'");
    // The same view is cast to Button for the field and is also kept separately, so that unbind
    // can detach its listener.
    target.btnSubmitCancel = Utils.castView(view, R.id.btn_submit_cancel, "field 'btnSubmitCancel'", Button.class);
    viewBtnSubmitCancel = view;
    // Debouncing ignores further clicks until the main thread has handled the current one, so a
    // quick double tap sends only one withdrawal request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRereadEndFragment target = this.target;
    // Unbinding twice throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buySuccessTvState = null;
    target.layoutAtm = null;
    target.listview = null;
    target.btnSubmitCancel = null;

    viewBtnSubmitCancel.setOnClickListener(null);
    viewBtnSubmitCancel = null;


  }
}
