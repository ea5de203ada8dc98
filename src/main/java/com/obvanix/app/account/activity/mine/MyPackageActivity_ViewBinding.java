/*
 * Binds MyPackageActivity's views on top of the base recycler binding. It sets tvMsgCount and
 * sends clicks on two views to target.onViewClicked through ButterKnife's debouncing listeners, so
 * the handler must tell them apart by the view it receives. unbind clears this class's references
 * before the base class clears its own.
 */
package com.obvanix.app.account.activity.mine;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseRecyclerActivity_ViewBinding;

public class MyPackageActivity_ViewBinding extends BaseRecyclerActivity_ViewBinding {
  private MyPackageActivity target;

  private View ivHeadRight;

  private View clickView1;

  @UiThread
  public MyPackageActivity_ViewBinding(MyPackageActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPackageActivity_ViewBinding(final MyPackageActivity target, View source) {
    // The base bindings are made first, before this class's fields.
    super(target, source);

    this.target = target;

    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'tvMsgCount'", TextView.class);
    clickView1 = Utils.findRequiredView(source, R.id.clickView, "method 'onViewClicked'");
    clickView1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    ivHeadRight = Utils.findRequiredView(source, R.id.iv_head_right, "method 'onViewClicked'");
    ivHeadRight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyPackageActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsgCount = null;

    clickView1.setOnClickListener(null);
    clickView1 = null;
    ivHeadRight.setOnClickListener(null);
    ivHeadRight = null;

    super.unbind();
  }
}
