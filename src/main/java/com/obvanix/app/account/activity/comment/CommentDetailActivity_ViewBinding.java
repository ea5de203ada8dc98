/*
 * Wires CommentDetailActivity's view fields to views in its layout and clears them again, in the
 * ButterKnife Unbinder style. The constructor looks up each id under the given root and casts it
 * to the field's type. unbind nulls the same twelve fields and drops the target, so it can succeed
 * only once per binding.
 */
package com.obvanix.app.account.activity.comment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.FlowLayout;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.RatingColorView;

public class CommentDetailActivity_ViewBinding implements Unbinder {
  private CommentDetailActivity target;

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's findRequiredViewAsType throws if the id is absent
    // under source or the view is not of the given class, and the quoted field name goes into that
    // error message.
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.comment_iv_head, "field 'mIvHead'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.coom_tv_user_name, "field 'mTvName'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.comment_tv_time, "field 'mTvTime'", TextView.class);
    target.mLlTeacher = Utils.findRequiredViewAsType(source, R.id.ll_tea, "field 'mLlTeacher'", LinearLayout.class);
    target.mTvTeaCon = Utils.findRequiredViewAsType(source, R.id.comment_tv_content_tea, "field 'mTvTeaCon'", TextView.class);
    target.mRtTeaCon = Utils.findRequiredViewAsType(source, R.id.comment_rating_tea, "field 'mRtTeaCon'", RatingColorView.class);
    target.flTea = Utils.findRequiredViewAsType(source, R.id.fl_tags_tea, "field 'flTea'", FlowLayout.class);
    target.mLlCon = Utils.findRequiredViewAsType(source, R.id.ll_con, "field 'mLlCon'", LinearLayout.class);
    target.mTvCourseCon = Utils.findRequiredViewAsType(source, R.id.comment_tv_content_course, "field 'mTvCourseCon'", TextView.class);
    target.mRtCourseCon = Utils.findRequiredViewAsType(source, R.id.comment_rating_con, "field 'mRtCourseCon'", RatingColorView.class);
    target.flCon = Utils.findRequiredViewAsType(source, R.id.fl_tags_con, "field 'flCon'", FlowLayout.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailActivity target = this.target;
    // A second unbind call finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvHead = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.mLlTeacher = null;
    target.mTvTeaCon = null;
    target.mRtTeaCon = null;
    target.flTea = null;
    target.mLlCon = null;
    target.mTvCourseCon = null;
    target.mRtCourseCon = null;
    target.flCon = null;
    target.mEmptyLoading = null;
  }
}
