/*
 * Looks up each view of an exam schedule row by id, stores it in the SchdulerHolder fields, and
 * clears those fields on unbind. Each lookup checks both that the view is present and its type, so
 * a layout missing one of these ids fails as soon as the holder is created. ExamSchdulerAdapter
 * builds this same holder for both of its row layouts, so both must contain every id listed here
 * with a matching view class.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class ExamSchdulerAdapter$SchdulerHolder_ViewBinding implements Unbinder {
  private ExamSchdulerAdapter.SchdulerHolder target;

  @UiThread
  public ExamSchdulerAdapter$SchdulerHolder_ViewBinding(ExamSchdulerAdapter.SchdulerHolder target,
      View source) {
    this.target = target;

    target.mTvExamName = Utils.findRequiredViewAsType(source, R.id.tv_exam_name, "field 'mTvExamName'", TextView.class);
    target.mTvModifySchduler = Utils.findRequiredViewAsType(source, R.id.tv_modify_schduler, "field 'mTvModifySchduler'", TextView.class);
    target.mTvDeleteSchduler = Utils.findRequiredViewAsType(source, R.id.tv_delete_schduler, "field 'mTvDeleteSchduler'", TextView.class);
    target.mLinearExam = Utils.findRequiredViewAsType(source, R.id.linear_exam, "field 'mLinearExam'", LinearLayout.class);
    // Field names and ids differ here: mTvPrintTime is bound to tv_zkztime, and rlKaoTime to
    // rl_bmtime. When changing a layout, search by id rather than by field name.
    target.mTvBmTime = Utils.findRequiredViewAsType(source, R.id.tv_bmtime, "field 'mTvBmTime'", TextView.class);
    target.mTvPrintTime = Utils.findRequiredViewAsType(source, R.id.tv_zkztime, "field 'mTvPrintTime'", TextView.class);
    target.mTvQueryTime = Utils.findRequiredViewAsType(source, R.id.tv_querytime, "field 'mTvQueryTime'", TextView.class);
    target.mTvKaoqu = Utils.findRequiredViewAsType(source, R.id.tv_kaoqu, "field 'mTvKaoqu'", TextView.class);
    target.mTvNoticeTime = Utils.findRequiredViewAsType(source, R.id.tv_noticetime, "field 'mTvNoticeTime'", TextView.class);
    // These three containers must be LinearLayout in the layout, and rl_examtime a RelativeLayout,
    // or the typed lookup throws.
    target.rlKaoTime = Utils.findRequiredViewAsType(source, R.id.rl_bmtime, "field 'rlKaoTime'", LinearLayout.class);
    target.rlZkztime = Utils.findRequiredViewAsType(source, R.id.rl_zkztime, "field 'rlZkztime'", LinearLayout.class);
    target.rlGbtime = Utils.findRequiredViewAsType(source, R.id.rl_gbtime, "field 'rlGbtime'", LinearLayout.class);
    target.mRlExamTime = Utils.findRequiredViewAsType(source, R.id.rl_examtime, "field 'mRlExamTime'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local before the field is nulled so the holder's fields can still be
    // cleared. A second call finds null and throws.
    ExamSchdulerAdapter.SchdulerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvExamName = null;
    target.mTvModifySchduler = null;
    target.mTvDeleteSchduler = null;
    target.mLinearExam = null;
    target.mTvBmTime = null;
    target.mTvPrintTime = null;
    target.mTvQueryTime = null;
    target.mTvKaoqu = null;
    target.mTvNoticeTime = null;
    target.rlKaoTime = null;
    target.rlZkztime = null;
    target.rlGbtime = null;
    target.mRlExamTime = null;
  }
}
