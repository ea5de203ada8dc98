/*
 * Connects a UserInfoFragment to the views of its inflated layout and later disconnects it. The
 * constructor looks up each required view by id under the given source view, casts it to the
 * expected type and stores it in the fragment's fields. It then attaches a debounced click
 * listener to the mine_rl_xuni view that calls the fragment's onClick. unbind reverses all of
 * this: it clears every field, detaches the listener and drops its own references, so it can
 * succeed only once per binding.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private UserInfoFragment target;

  /**
   * Kept only so unbind can remove the click listener attached in the constructor.
   */
  private View mineRlXuniView;

  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the quoted field if the id is absent or
    // the view has another type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.ivContribution1 = Utils.findRequiredViewAsType(source, R.id.iv_contribution1, "field 'ivContribution1'", CircleImageView.class);
    target.ivContribution2 = Utils.findRequiredViewAsType(source, R.id.iv_contribution2, "field 'ivContribution2'", CircleImageView.class);
    target.ivContribution3 = Utils.findRequiredViewAsType(source, R.id.iv_contribution3, "field 'ivContribution3'", CircleImageView.class);
    target.mTvJianjie = Utils.findRequiredViewAsType(source, R.id.tv_jianjie, "field 'mTvJianjie'", TextView.class);
    target.mllJIanjie = Utils.findRequiredViewAsType(source, R.id.ll_jianjie, "field 'mllJIanjie'", LinearLayout.class);
    target.commentTvChain = Utils.findRequiredViewAsType(source, R.id.comment_tv_chain, "field 'commentTvChain'", TextView.class);
    target.commentTvYuanxiao = Utils.findRequiredViewAsType(source, R.id.comment_tv_yuanxiao, "field 'commentTvYuanxiao'", TextView.class);
    target.commentTvXueli = Utils.findRequiredViewAsType(source, R.id.comment_tv_xueli, "field 'commentTvXueli'", TextView.class);
    target.commentTvXuewei = Utils.findRequiredViewAsType(source, R.id.comment_tv_xuewei, "field 'commentTvXuewei'", TextView.class);
    target.commentTvZhicheng = Utils.findRequiredViewAsType(source, R.id.comment_tv_zhicheng, "field 'commentTvZhicheng'", TextView.class);
    target.qukuailianLlTeacher = Utils.findRequiredViewAsType(source, R.id.qukuailian_ll_teacher, "field 'qukuailianLlTeacher'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mine_rl_xuni, "method 'onClick'");
    mineRlXuniView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoFragment target = this.target;
    // A second call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.ivContribution1 = null;
    target.ivContribution2 = null;
    target.ivContribution3 = null;
    target.mTvJianjie = null;
    target.mllJIanjie = null;
    target.commentTvChain = null;
    target.commentTvYuanxiao = null;
    target.commentTvXueli = null;
    target.commentTvXuewei = null;
    target.commentTvZhicheng = null;
    target.qukuailianLlTeacher = null;

    // Removing the listener stops the view from holding the anonymous listener, which captures the
    // fragment.
    mineRlXuniView.setOnClickListener(null);
    mineRlXuniView = null;
  }
}
