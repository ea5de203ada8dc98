/*
 * Wires DialogGiveInfor's title and list fields and its close-button handler to views found in a
 * given layout, and undoes that wiring on unbind.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class DialogGiveInfor_ViewBinding implements Unbinder {
  private DialogGiveInfor target;

  private View view7f090498;

  @UiThread
  public DialogGiveInfor_ViewBinding(final DialogGiveInfor target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has the wrong type, so a
    // layout mismatch fails at bind time.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.vip_give_infor_title, "field 'mTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.vip_give_infor_list, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.vip_give_infor_close, "method 'onViewClicked'");
    view7f090498 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onViewClicked.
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
    DialogGiveInfor target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mListView = null;

    view7f090498.setOnClickListener(null);
    view7f090498 = null;
  }
}
