/*
 * Looks up each required child view of one comment row by its resource id and stores it, already
 * cast to its widget type, into the matching field of a CommentAdapter.MyViewHolder. The
 * constructor fills every field in one pass. unbind() sets the same fields back to null and drops
 * the holder reference. Both run on the UI thread.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.FlowLayout;

public class CommentAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. It becomes null after unbind(), which is what marks the
   * bindings as cleared.
   */
  private CommentAdapter.MyViewHolder target;

  /**
   * Every lookup is required: if an id is absent from source, or its view is not of the stated
   * class, the lookup throws with the quoted field description. The holder is then left partly
   * bound.
   */
  @UiThread
  public CommentAdapter$MyViewHolder_ViewBinding(CommentAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.comment_iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.comment_tv_name, "field 'mTvName'", TextView.class);
    target.mTvTeaContent = Utils.findRequiredViewAsType(source, R.id.comment_tv_content, "field 'mTvTeaContent'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.comment_tv_tea, "field 'mTvContent'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.comment_tv_time, "field 'mTvTime'", TextView.class);
    target.mRating1 = Utils.findRequiredViewAsType(source, R.id.rating1, "field 'mRating1'", ImageView.class);
    target.mRating2 = Utils.findRequiredViewAsType(source, R.id.rating2, "field 'mRating2'", ImageView.class);
    target.mRating3 = Utils.findRequiredViewAsType(source, R.id.rating3, "field 'mRating3'", ImageView.class);
    target.mRating4 = Utils.findRequiredViewAsType(source, R.id.rating4, "field 'mRating4'", ImageView.class);
    target.mRating5 = Utils.findRequiredViewAsType(source, R.id.rating5, "field 'mRating5'", ImageView.class);
    target.mFlTags = Utils.findRequiredViewAsType(source, R.id.fl_tags, "field 'mFlTags'", FlowLayout.class);
    target.mainContain = Utils.findRequiredViewAsType(source, R.id.ll_maincontain, "field 'mainContain'", LinearLayout.class);
    target.llCourseInfo = Utils.findRequiredViewAsType(source, R.id.ll_course_info, "field 'llCourseInfo'", LinearLayout.class);
    target.mTvcourseInfo = Utils.findRequiredViewAsType(source, R.id.tv_courseinfo, "field 'mTvcourseInfo'", TextView.class);
    target.mTvSourceType = Utils.findRequiredViewAsType(source, R.id.tv_source_type, "field 'mTvSourceType'", TextView.class);
    target.mImSourceType = Utils.findRequiredViewAsType(source, R.id.im_source_type, "field 'mImSourceType'", ImageView.class);
    target.mTvChain = Utils.findRequiredViewAsType(source, R.id.comment_tv_chain, "field 'mTvChain'", TextView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
  }

  /**
   * Only one call is allowed per binding; a second call finds target null and throws instead of
   * clearing again.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommentAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even if a later step failed, any repeat call
    // would still hit the null check above.
    this.target = null;

    // Nulling every view field lets the row's view tree be released while the holder object itself
    // may live on.
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvTeaContent = null;
    target.mTvContent = null;
    target.mTvTime = null;
    target.mRating1 = null;
    target.mRating2 = null;
    target.mRating3 = null;
    target.mRating4 = null;
    target.mRating5 = null;
    target.mFlTags = null;
    target.mainContain = null;
    target.llCourseInfo = null;
    target.mTvcourseInfo = null;
    target.mTvSourceType = null;
    target.mImSourceType = null;
    target.mTvChain = null;
    target.mTvLabel = null;
  }
}
