/*
 * Connects each view field of ExamReportRankAdapter.ViewHolder to its view in an item layout, and
 * clears those fields again on unbind. The constructor fills all six fields at once, and unbind
 * can be called only once per binding.
 */
package com.obvanix.app.account.module.meiti.exam.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class ExamReportRankAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExamReportRankAdapter.ViewHolder target;

  @UiThread
  public ExamReportRankAdapter$ViewHolder_ViewBinding(ExamReportRankAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the id to be present and of the given type, otherwise it throws; the
    // quoted text names the field in that error.
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.exam_report_rank_list_item_layout, "field 'mItemLayout'", RelativeLayout.class);
    target.mRankMedalImg = Utils.findRequiredViewAsType(source, R.id.exam_report_rank_list_item_medal, "field 'mRankMedalImg'", ImageView.class);
    target.mRankNum = Utils.findRequiredViewAsType(source, R.id.exam_report_rank_list_item_num, "field 'mRankNum'", TextView.class);
    target.mUserHeader = Utils.findRequiredViewAsType(source, R.id.exam_report_rank_list_item_user_header, "field 'mUserHeader'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.exam_report_rank_list_item_user_name, "field 'mUserName'", TextView.class);
    target.mUserGrade = Utils.findRequiredViewAsType(source, R.id.exam_report_rank_list_item_user_grade, "field 'mUserGrade'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamReportRankAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field so the holder no longer refers to the item's views.
    target.mItemLayout = null;
    target.mRankMedalImg = null;
    target.mRankNum = null;
    target.mUserHeader = null;
    target.mUserName = null;
    target.mUserGrade = null;
  }
}
