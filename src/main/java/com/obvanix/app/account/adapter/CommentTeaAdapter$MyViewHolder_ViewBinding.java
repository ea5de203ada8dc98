/*
 * Looks up the child views of one comment row by id and stores each in the matching field of a
 * CommentTeaAdapter.MyViewHolder, then clears those fields again in unbind. The constructor does
 * every lookup at once through Utils.findRequiredViewAsType, which checks both that the id is
 * present and that the view has the expected class. unbind is the one-shot reverse of the
 * constructor. MyViewHolder reaches this class through the ButterKnife.bind call in its own
 * constructor.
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

public class CommentTeaAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private CommentTeaAdapter.MyViewHolder target;

  @UiThread
  public CommentTeaAdapter$MyViewHolder_ViewBinding(CommentTeaAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // The quoted field description appears in the library's error when the id is missing or the
    // view has another class. Any single failure aborts the whole binding, so the row layout must
    // contain all seventeen ids with matching view types.
    target.mainContain = Utils.findRequiredViewAsType(source, R.id.ll_maincontain, "field 'mainContain'", LinearLayout.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.comment_iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.comment_tv_content, "field 'mTvContent'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.comment_tv_name, "field 'mTvName'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.comment_tv_time, "field 'mTvTime'", TextView.class);
    target.mTvTeaContent = Utils.findRequiredViewAsType(source, R.id.comment_tv_tea, "field 'mTvTeaContent'", TextView.class);
    target.mRating1 = Utils.findRequiredViewAsType(source, R.id.comment_rating_1, "field 'mRating1'", ImageView.class);
    target.mRating2 = Utils.findRequiredViewAsType(source, R.id.comment_rating_2, "field 'mRating2'", ImageView.class);
    target.mRating3 = Utils.findRequiredViewAsType(source, R.id.comment_rating_3, "field 'mRating3'", ImageView.class);
    target.mRating4 = Utils.findRequiredViewAsType(source, R.id.comment_rating_4, "field 'mRating4'", ImageView.class);
    target.mRating5 = Utils.findRequiredViewAsType(source, R.id.comment_rating_5, "field 'mRating5'", ImageView.class);
    target.mFlTags = Utils.findRequiredViewAsType(source, R.id.fl_tags, "field 'mFlTags'", FlowLayout.class);
    target.llCourseInfo = Utils.findRequiredViewAsType(source, R.id.ll_course_info, "field 'llCourseInfo'", LinearLayout.class);
    target.mTvcourseInfo = Utils.findRequiredViewAsType(source, R.id.tv_courseinfo, "field 'mTvcourseInfo'", TextView.class);
    target.mTvSourceType = Utils.findRequiredViewAsType(source, R.id.tv_source_type, "field 'mTvSourceType'", TextView.class);
    target.mImSourceType = Utils.findRequiredViewAsType(source, R.id.im_source_type, "field 'mImSourceType'", ImageView.class);
    target.mTvChain = Utils.findRequiredViewAsType(source, R.id.comment_tv_chain, "field 'mTvChain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the holder to a local first, so this.target can be cleared before the holder's fields
    // are nulled.
    CommentTeaAdapter.MyViewHolder target = this.target;
    // Calling unbind a second time throws here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same seventeen fields the constructor set, so the holder no longer keeps the row's
    // views referenced; this list must stay in step with the assignments above.
    target.mainContain = null;
    target.mIvHead = null;
    target.mTvContent = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.mTvTeaContent = null;
    target.mRating1 = null;
    target.mRating2 = null;
    target.mRating3 = null;
    target.mRating4 = null;
    target.mRating5 = null;
    target.mFlTags = null;
    target.llCourseInfo = null;
    target.mTvcourseInfo = null;
    target.mTvSourceType = null;
    target.mImSourceType = null;
    target.mTvChain = null;
  }
}
