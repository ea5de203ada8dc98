/*
 * Connects XiaoNengActivity's five view fields to views in a layout and clears them again. The
 * constructors look up each view by id under a root view and assign it to the matching activity
 * field. unbind sets those fields and the stored target to null.
 */
package com.obvanix.app.account.activity.xiao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class XiaoNengActivity_ViewBinding implements Unbinder {
  private XiaoNengActivity target;

  @UiThread
  public XiaoNengActivity_ViewBinding(XiaoNengActivity target) {
    // With no root given, the activity window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XiaoNengActivity_ViewBinding(XiaoNengActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is missing or the view has a different
    // type.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.mine_iv_head, "field 'ivHead'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.xiao_view_tv_content, "field 'tvContent'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.xiao_view_tv_subjet, "field 'tvSubject'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.xiao_view_layout_content, "field 'layoutContent'", LinearLayout.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XiaoNengActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvContent = null;
    target.tvSubject = null;
    target.layoutContent = null;
    target.mEmptyLoading = null;
  }
}
