/*
 * Connects the activity's network-switch view to its changeNetWork handler, on top of the bindings
 * made by the base learn-activity class, and removes that connection again in unbind.
 */
package com.obvanix.app.account.activity.learn.gensee;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.base.BaseLearnActivity_ViewBinding;

public class GenLiveLearnActivity_ViewBinding extends BaseLearnActivity_ViewBinding {
  private GenLiveLearnActivity target;

  private View tvNetwork;

  @UiThread
  public GenLiveLearnActivity_ViewBinding(GenLiveLearnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GenLiveLearnActivity_ViewBinding(final GenLiveLearnActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout has no tv_network view; no field on the target is set, so only the View
    // is kept here, which lets unbind detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_network, "method 'changeNetWork'");
    tvNetwork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeNetWork();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here before it can touch the nulled tvNetwork; super.unbind runs last,
    // so the base bindings are cleared after this class's own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvNetwork.setOnClickListener(null);
    tvNetwork = null;

    super.unbind();
  }
}
