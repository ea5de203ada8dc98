/*
 * Wires the views of one comment row into a CommentItemAdapter.MyViewHolder and later detaches
 * them. The constructor finds each view in the row by its resource id and stores it in the
 * holder's matching field. unbind reverses this by nulling every field the constructor set. The
 * binding keeps the holder until unbind runs, and unbind may succeed only once per binding.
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

public class CommentItemAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind call is detected.
   */
  private CommentItemAdapter.MyViewHolder target;

  /**
   * Runs on the UI thread after the row layout has been inflated into source. Each lookup throws,
   * naming the field, if its id is absent or the view has another type, so the layout must contain
   * all thirteen views.
   */
  @UiThread
  public CommentItemAdapter$MyViewHolder_ViewBinding(CommentItemAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.comment_iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.comment_tv_name, "field 'mTvName'", TextView.class);
    target.mTvTeaContent = Utils.findRequiredViewAsType(source, R.id.comment_tv_content, "field 'mTvTeaContent'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.comment_tv_tea, "field 'mTvContent'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.comment_tv_time, "field 'mTvTime'", TextView.class);
    target.mRating1 = Utils.findRequiredViewAsType(source, R.id.comment_rating_1, "field 'mRating1'", ImageView.class);
    target.mRating2 = Utils.findRequiredViewAsType(source, R.id.comment_rating_2, "field 'mRating2'", ImageView.class);
    target.mRating3 = Utils.findRequiredViewAsType(source, R.id.comment_rating_3, "field 'mRating3'", ImageView.class);
    target.mRating4 = Utils.findRequiredViewAsType(source, R.id.comment_rating_4, "field 'mRating4'", ImageView.class);
    target.mRating5 = Utils.findRequiredViewAsType(source, R.id.comment_rating_5, "field 'mRating5'", ImageView.class);
    target.mFlTags = Utils.findRequiredViewAsType(source, R.id.fl_tags, "field 'mFlTags'", FlowLayout.class);
    target.mainContain = Utils.findRequiredViewAsType(source, R.id.ll_maincontain, "field 'mainContain'", LinearLayout.class);
    target.mTvChain = Utils.findRequiredViewAsType(source, R.id.comment_tv_chain, "field 'mTvChain'", TextView.class);
  }

  /**
   * Clears target before nulling the fields, so the binding no longer refers to the holder. A
   * second call throws because target is already null. Subclasses that override it must call this
   * version.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommentItemAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.mTvChain = null;
  }
}
