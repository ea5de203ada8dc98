/*
 * Connects a SelectSubjectsActivity.SubjectViewHolder to one subject cell view. The constructor
 * looks up the icon and name views under the given root and stores them on the holder, failing if
 * an id is missing or has the wrong type. unbind sets those fields back to null and may run only
 * once for each binding.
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

public class SelectSubjectsActivity$SubjectViewHolder_ViewBinding implements Unbinder {
  private SelectSubjectsActivity.SubjectViewHolder target;

  @UiThread
  public SelectSubjectsActivity$SubjectViewHolder_ViewBinding(
      SelectSubjectsActivity.SubjectViewHolder target, View source) {
    this.target = target;

    target.mIvSubjectIcon = Utils.findRequiredViewAsType(source, R.id.subject_icon, "field 'mIvSubjectIcon'", ImageView.class);
    target.mTvSubjectName = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'mTvSubjectName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSubjectsActivity.SubjectViewHolder target = this.target;
    // A second unbind fails here because the first unbind already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSubjectIcon = null;
    target.mTvSubjectName = null;
  }
}
