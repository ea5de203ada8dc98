package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class PushManageActivity_ViewBinding implements Unbinder {
  private PushManageActivity target;

  private View tuisongView;
  private View tuisongCodeView;

  @UiThread
  public PushManageActivity_ViewBinding(PushManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushManageActivity_ViewBinding(final PushManageActivity target, View source) {
    this.target = target;

    View view;
    target.ivTuisong = Utils.findRequiredViewAsType(source, R.id.iv_tuisong, "field 'ivTuisong'", ImageView.class);
    target.ivTuisongCode = Utils.findRequiredViewAsType(source, R.id.iv_tuisong_code, "field 'ivTuisongCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_tuisong, "method 'onViewClicked'");
    tuisongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tuisong_code, "method 'onViewClicked'");
    tuisongCodeView = view;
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
    PushManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTuisong = null;
    target.ivTuisongCode = null;

    tuisongView.setOnClickListener(null);
    tuisongView = null;
    tuisongCodeView.setOnClickListener(null);
    tuisongCodeView = null;
  }
}
