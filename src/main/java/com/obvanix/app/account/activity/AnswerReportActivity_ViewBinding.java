/*
 * Looks up the activity's views by resource id under one root view, stores each one into a field
 * on the activity, and wires two buttons to the activity's onClick. The two-argument constructor
 * does all the binding in one pass; the one-argument form just supplies the window's decor view as
 * that root. The layout must already be inflated before construction, since every lookup is
 * required and fails on a missing id. unbind reverses the work: it nulls the same fields, detaches
 * both listeners and drops this object's own references.
 */
package com.obvanix.app.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.view.ScantronLinearLayout;
import com.obvanix.app.account.view.CircleProgressBar;
import com.obvanix.app.account.view.LoadingEmptyNightView;

/**
 * Binds AnswerReportActivity's views and click handlers from its layout. unbind undoes this and
 * may run only once.
 */
public class AnswerReportActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound or cleared flag: non-null from construction until unbind, and null
   * afterwards.
   */
  private AnswerReportActivity target;

  /**
   * Keeps the raw button view so unbind can remove its listener without going through the
   * activity's field, which unbind has already nulled by then.
   */
  private View errExpBntView;

  /**
   * Same role as errExpBntView, for the restart button.
   */
  private View restartExpBntView;

  @UiThread
  public AnswerReportActivity_ViewBinding(AnswerReportActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Searches only within source's subtree, so source must contain every listed id or construction
   * throws partway, leaving earlier fields already assigned.
   */
  @UiThread
  public AnswerReportActivity_ViewBinding(final AnswerReportActivity target, View source) {
    this.target = target;

    // Scratch holder reused for the two clickable views, which need both a field assignment and a
    // listener.
    View view;
    // The quoted string names the field in the exception message thrown if the id is absent or the
    // view is not an ImageView.
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.answer_tv_head_right, "field 'mIvShare'", ImageView.class);
    target.mIvShare1 = Utils.findRequiredViewAsType(source, R.id.iv_share1, "field 'mIvShare1'", ImageView.class);
    target.mIvShare2 = Utils.findRequiredViewAsType(source, R.id.iv_share2, "field 'mIvShare2'", ImageView.class);
    target.tvHeadLeft = Utils.findRequiredViewAsType(source, R.id.answer_tv_head_left, "field 'tvHeadLeft'", ImageView.class);
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.answer_base_title, "field 'baseTitle'", TextView.class);
    target.circleProgressBar = Utils.findRequiredViewAsType(source, R.id.circleprogressbar, "field 'circleProgressBar'", CircleProgressBar.class);
    target.reportTime = Utils.findRequiredViewAsType(source, R.id.report_upload_time, "field 'reportTime'", TextView.class);
    target.costTime = Utils.findRequiredViewAsType(source, R.id.answer_cost_time, "field 'costTime'", TextView.class);
    target.answerRight = Utils.findRequiredViewAsType(source, R.id.answer_right, "field 'answerRight'", TextView.class);
    target.answerError = Utils.findRequiredViewAsType(source, R.id.answer_error, "field 'answerError'", TextView.class);
    target.scantronLayout = Utils.findRequiredViewAsType(source, R.id.scantron_layout, "field 'scantronLayout'", ScantronLinearLayout.class);
    target.pointListview = Utils.findRequiredViewAsType(source, R.id.point_listview, "field 'pointListview'", ListView.class);
    target.tvPaperScore = Utils.findRequiredViewAsType(source, R.id.tv_paper_score, "field 'tvPaperScore'", TextView.class);
    // A required view. A layout without this id throws here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.err_exp_bnt, "field 'errExpBnt' and method 'onClick'");
    // Casts the view already found instead of looking it up again, and the same reference is then
    // kept for the listener.
    target.errExpBnt = Utils.castView(view, R.id.err_exp_bnt, "field 'errExpBnt'", TextView.class);
    errExpBntView = view;
    // The debouncing listener collapses rapid repeated clicks into one call. Both buttons go to
    // target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyNightView.class);
    target.progresslayout = Utils.findRequiredViewAsType(source, R.id.view_rl_progress, "field 'progresslayout'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.que_scrollView, "field 'scrollView'", ScrollView.class);
    target.noAnswerTv = Utils.findRequiredViewAsType(source, R.id.no_answer, "field 'noAnswerTv'", TextView.class);
    target.pointContaintyLy = Utils.findRequiredViewAsType(source, R.id.point_containt_ly, "field 'pointContaintyLy'", LinearLayout.class);
    // Same pattern as the first button. The description names both the field and the onClick
    // method so a missing view points at both uses.
    view = Utils.findRequiredView(source, R.id.restart_exp_bnt, "field 'mReplaceBnt' and method 'onClick'");
    // Checked against ColorTextView, so a plain TextView under this id fails here, not at a later
    // cast in the activity.
    target.mReplaceBnt = Utils.castView(view, R.id.restart_exp_bnt, "field 'mReplaceBnt'", ColorTextView.class);
    restartExpBntView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvCircleProgressBg = Utils.findRequiredViewAsType(source, R.id.circleprogressbarbg, "field 'mIvCircleProgressBg'", ImageView.class);
    target.mTvGetScore = Utils.findRequiredViewAsType(source, R.id.tv_getscore, "field 'mTvGetScore'", TextView.class);
    target.mTvPoint = Utils.findRequiredViewAsType(source, R.id.tv_cuotile_point, "field 'mTvPoint'", ColorTextView.class);
    target.mLinearUserScore = Utils.findRequiredViewAsType(source, R.id.ll_user_score, "field 'mLinearUserScore'", LinearLayout.class);
    target.mLinearZhuguanti = Utils.findRequiredViewAsType(source, R.id.ll_zhuguanti, "field 'mLinearZhuguanti'", LinearLayout.class);
    target.mCheckAddScore = Utils.findRequiredViewAsType(source, R.id.cb_auto_add, "field 'mCheckAddScore'", CheckBox.class);
    target.mRlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'mRlHead'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the statements below can still reach the
    // activity.
    AnswerReportActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so any later call trips the guard above even if a step
    // below throws.
    this.target = null;

    // Nulls all 27 fields assigned in the constructor, in a different order that has no effect, so
    // the activity keeps no view references after unbinding.
    target.tvHeadLeft = null;
    target.baseTitle = null;
    target.circleProgressBar = null;
    target.reportTime = null;
    target.costTime = null;
    target.answerRight = null;
    target.answerError = null;
    target.scantronLayout = null;
    target.pointListview = null;
    target.tvPaperScore = null;
    target.errExpBnt = null;
    target.mEmptyLoading = null;
    target.progresslayout = null;
    target.scrollView = null;
    target.noAnswerTv = null;
    target.pointContaintyLy = null;
    target.mReplaceBnt = null;
    target.mIvShare = null;
    target.mIvShare1 = null;
    target.mIvShare2 = null;
    target.mIvCircleProgressBg = null;
    target.mTvGetScore = null;
    target.mTvPoint = null;
    target.mLinearUserScore = null;
    target.mLinearZhuguanti = null;
    target.mCheckAddScore = null;
    target.mRlHead = null;

    // Removes the listeners so the views no longer hold a reference to the activity.
    errExpBntView.setOnClickListener(null);
    // Dropping the stored view lets this binding object stop holding the view hierarchy as well.
    errExpBntView = null;
    restartExpBntView.setOnClickListener(null);
    restartExpBntView = null;
  }
}
