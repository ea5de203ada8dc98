/*
 * ButterKnife view binding for DialogVipMenu. It looks up three fields and wires four click
 * targets to the dialog's handler methods through debouncing listeners, keeping each clickable
 * view so unbind can detach it. The one-argument constructor, used when binding the dialog itself,
 * searches from the window's decor view.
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

public class DialogVipMenu_ViewBinding implements Unbinder {
  private DialogVipMenu target;

  private View mPlanView;

  private View mGuoqiView;

  private View mZhidingView;

  private View mQqzoneView;

  @UiThread
  public DialogVipMenu_ViewBinding(DialogVipMenu target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogVipMenu_ViewBinding(final DialogVipMenu target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this description if the id is absent
    // from the layout. castView likewise throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_plan, "field 'mTvPlan' and method 'onTvPlanClicked'");
    target.mTvPlan = Utils.castView(view, R.id.tv_plan, "field 'mTvPlan'", TextView.class);
    mPlanView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly on a previous one, so a rapid
    // double tap reaches onTvPlanClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvPlanClicked();
      }
    });
    target.viewGuoQi = Utils.findRequiredView(source, R.id.view_guoqi, "field 'viewGuoQi'");
    view = Utils.findRequiredView(source, R.id.tv_zhiding, "field 'mTvZhiDing' and method 'onTvZhidingClicked'");
    target.mTvZhiDing = Utils.castView(view, R.id.tv_zhiding, "field 'mTvZhiDing'", TextView.class);
    mZhidingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvZhidingClicked();
      }
    });
    // tv_guoqi is only a click target, unlike view_guoqi above, which is only a field.
    view = Utils.findRequiredView(source, R.id.tv_guoqi, "method 'onTvGuoqiClicked'");
    mGuoqiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvGuoqiClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qqzone, "method 'onIvQqzoneClicked'");
    mQqzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvQqzoneClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogVipMenu target = this.target;
    // A second unbind throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPlan = null;
    target.viewGuoQi = null;
    target.mTvZhiDing = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // dialog.
    mPlanView.setOnClickListener(null);
    mPlanView = null;
    mZhidingView.setOnClickListener(null);
    mZhidingView = null;
    mGuoqiView.setOnClickListener(null);
    mGuoqiView = null;
    mQqzoneView.setOnClickListener(null);
    mQqzoneView = null;
  }
}
