/*
 * Fills the three view fields of a CourseAdapter.CourseHolder from a row view and sets them back
 * to null on unbind. Each lookup checks that the id exists and that the view has the expected
 * class, and throws otherwise. unbind may be called only once.
 */
package com.obvanix.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class CourseAdapter$CourseHolder_ViewBinding implements Unbinder {
  private CourseAdapter.CourseHolder target;

  @UiThread
  public CourseAdapter$CourseHolder_ViewBinding(CourseAdapter.CourseHolder target, View source) {
    this.target = target;

    target.mTvSubjectName = Utils.findRequiredViewAsType(source, R.id.tv_subjectname, "field 'mTvSubjectName'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    target.mLinearList = Utils.findRequiredViewAsType(source, R.id.linear_list, "field 'mLinearList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken because the field is cleared before the holder's views are nulled.
    CourseAdapter.CourseHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSubjectName = null;
    target.mTvMore = null;
    target.mLinearList = null;
  }
}
