/*
 * Fills the fifteen view fields of a CourseTeacherAdapter.ViewHolder from a teacher row's root
 * view and clears them on unbind. The constructor keeps the holder and looks up each field's id
 * under source, checking its class. unbind nulls the kept reference first and then nulls every
 * field. The same holder cannot be unbound twice: the second call throws IllegalStateException.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleImageView;

public class CourseTeacherAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run. That is the only state this object keeps, and unbind checks it to
   * reject a repeated call.
   */
  private CourseTeacherAdapter.ViewHolder target;

  @UiThread
  public CourseTeacherAdapter$ViewHolder_ViewBinding(CourseTeacherAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view found is not of the named
    // class. The quoted field name is used in that error message.
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.head_ratingbar, "field 'mRatingBar'", RatingBar.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", RelativeLayout.class);
    target.textNum = Utils.findRequiredViewAsType(source, R.id.head_num, "field 'textNum'", TextView.class);
    // The class check here is against the app's own CircleImageView, so the layout must declare
    // that view type at im_head, not a plain ImageView.
    target.imHead = Utils.findRequiredViewAsType(source, R.id.im_head, "field 'imHead'", CircleImageView.class);
    target.textName1 = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name1, "field 'textName1'", TextView.class);
    target.textName2 = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name2, "field 'textName2'", TextView.class);
    target.textContent = Utils.findRequiredViewAsType(source, R.id.tv_teacher_content, "field 'textContent'", TextView.class);
    target.mLinearComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'mLinearComment'", LinearLayout.class);
    target.commentTvChain = Utils.findRequiredViewAsType(source, R.id.comment_tv_chain, "field 'commentTvChain'", TextView.class);
    target.commentTvYuanxiao = Utils.findRequiredViewAsType(source, R.id.comment_tv_yuanxiao, "field 'commentTvYuanxiao'", TextView.class);
    target.commentTvXueli = Utils.findRequiredViewAsType(source, R.id.comment_tv_xueli, "field 'commentTvXueli'", TextView.class);
    target.commentTvXuewei = Utils.findRequiredViewAsType(source, R.id.comment_tv_xuewei, "field 'commentTvXuewei'", TextView.class);
    target.commentTvZhicheng = Utils.findRequiredViewAsType(source, R.id.comment_tv_zhicheng, "field 'commentTvZhicheng'", TextView.class);
    // The two views at the end are the ones CourseTeacherAdapter shows or hides as a pair, based
    // on the block switch.
    target.qukuailianLlTeacher = Utils.findRequiredViewAsType(source, R.id.qukuailian_ll_teacher, "field 'qukuailianLlTeacher'", LinearLayout.class);
    target.qukuaiHeadIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_qukuai, "field 'qukuaiHeadIvIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing the field first means a failure while nulling fields below
    // still leaves the binding marked as cleared.
    CourseTeacherAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder stop referencing the row's views once it is unbound.
    target.mRatingBar = null;
    target.llItem = null;
    target.textNum = null;
    target.imHead = null;
    target.textName1 = null;
    target.textName2 = null;
    target.textContent = null;
    target.mLinearComment = null;
    target.commentTvChain = null;
    target.commentTvYuanxiao = null;
    target.commentTvXueli = null;
    target.commentTvXuewei = null;
    target.commentTvZhicheng = null;
    target.qukuailianLlTeacher = null;
    target.qukuaiHeadIvIcon = null;
  }
}
