/*
 * Connects each field of a chapter row holder to a view inside that row, and later releases those
 * links. The constructor looks up every view by id inside the given row view and stores it in the
 * matching holder field. unbind sets the same fields back to null and drops the holder reference,
 * so it can run only once after construction.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class ChapterVipRecordingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChapterVipRecordingAdapter.ViewHolder target;

  @UiThread
  public ChapterVipRecordingAdapter$ViewHolder_ViewBinding(ChapterVipRecordingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches the row view for the id and casts the result to the field's type. If
    // the id is missing, the call fails with an exception whose message names the field, so a
    // layout that drops one of these ids breaks the whole row.
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_live_point, "field 'tvIndex'", TextView.class);
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvChapterName'", TextView.class);
    target.tvQuantity1 = Utils.findRequiredViewAsType(source, R.id.tv_quantity1, "field 'tvQuantity1'", TextView.class);
    target.tvQuantity2 = Utils.findRequiredViewAsType(source, R.id.tv_quantity2, "field 'tvQuantity2'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mContent'", RelativeLayout.class);
    target.mTvSHowPpt = Utils.findRequiredViewAsType(source, R.id.ll_ppt, "field 'mTvSHowPpt'", LinearLayout.class);
    // These fields are typed as plain View, so the lookup only checks that the view exists and
    // makes no cast.
    target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress_name, "field 'tvProgress'", TextView.class);
    target.mTvKnowledge = Utils.findRequiredViewAsType(source, R.id.ll_knowlege, "field 'mTvKnowledge'", LinearLayout.class);
    target.mLinearHomeWork = Utils.findRequiredViewAsType(source, R.id.ll_homework, "field 'mLinearHomeWork'", LinearLayout.class);
    target.mTvHomeWork = Utils.findRequiredViewAsType(source, R.id.tv_homework, "field 'mTvHomeWork'", TextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mIvHomeWork = Utils.findRequiredViewAsType(source, R.id.iv_homework, "field 'mIvHomeWork'", ImageView.class);
    target.mLinePpt = Utils.findRequiredView(source, R.id.line_ppt, "field 'mLinePpt'");
    target.mLineKnowLedge = Utils.findRequiredView(source, R.id.line_knowledge, "field 'mLineKnowLedge'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterVipRecordingAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding can no longer reach the holder
    // once unbinding has started.
    this.target = null;

    target.tvIndex = null;
    target.tvChapterName = null;
    target.tvQuantity1 = null;
    target.tvQuantity2 = null;
    target.ivPlay = null;
    target.mContent = null;
    target.mTvSHowPpt = null;
    target.mViewTop = null;
    target.tvProgress = null;
    target.mTvKnowledge = null;
    target.mLinearHomeWork = null;
    target.mTvHomeWork = null;
    target.mTvScore = null;
    target.mIvHomeWork = null;
    target.mLinePpt = null;
    target.mLineKnowLedge = null;
  }
}
