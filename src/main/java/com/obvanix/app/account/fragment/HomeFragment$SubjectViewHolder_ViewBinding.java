/*
 * Binds the icon and name views of one subject grid cell to the fields of a
 * HomeFragment.SubjectViewHolder. Utils.findRequiredViewAsType looks each view up by id and checks
 * its type. unbind clears both fields and the target reference, so a second unbind throws
 * IllegalStateException.
 */
package com.obvanix.app.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class HomeFragment$SubjectViewHolder_ViewBinding implements Unbinder {
  private HomeFragment.SubjectViewHolder target;

  @UiThread
  public HomeFragment$SubjectViewHolder_ViewBinding(HomeFragment.SubjectViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view is absent or has another
    // type.
    target.mIvSubjectIcon = Utils.findRequiredViewAsType(source, R.id.subject_icon, "field 'mIvSubjectIcon'", ImageView.class);
    target.mTvSubjectName = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'mTvSubjectName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment.SubjectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSubjectIcon = null;
    target.mTvSubjectName = null;
  }
}
