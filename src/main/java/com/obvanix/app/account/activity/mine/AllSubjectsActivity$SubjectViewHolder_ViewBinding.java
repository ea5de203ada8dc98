/*
 * Binds and releases the two views of a SubjectViewHolder, the cell for one subject inside a
 * group's grid. The constructor finds subject_icon and subject_name in the given view and fails if
 * either is missing or has another type. unbind nulls both fields and works only once; a second
 * call throws.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class AllSubjectsActivity$SubjectViewHolder_ViewBinding implements Unbinder {
  private AllSubjectsActivity.SubjectViewHolder target;

  @UiThread
  public AllSubjectsActivity$SubjectViewHolder_ViewBinding(AllSubjectsActivity.SubjectViewHolder target,
      View source) {
    this.target = target;

    target.mIvSubjectIcon = Utils.findRequiredViewAsType(source, R.id.subject_icon, "field 'mIvSubjectIcon'", ImageView.class);
    target.mTvSubjectName = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'mTvSubjectName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllSubjectsActivity.SubjectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSubjectIcon = null;
    target.mTvSubjectName = null;
  }
}
