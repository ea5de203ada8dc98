/*
 * Binds the icon and the name view of one subject grid cell into a SubjectViewHolder, and releases
 * them again. The constructor looks both views up by id in the cell's root view, and unbind clears
 * them; each binding object can be unbound only once.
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

public class AllPopSubjectsActivity$SubjectViewHolder_ViewBinding implements Unbinder {
  private AllPopSubjectsActivity.SubjectViewHolder target;

  @UiThread
  public AllPopSubjectsActivity$SubjectViewHolder_ViewBinding(AllPopSubjectsActivity.SubjectViewHolder target,
      View source) {
    this.target = target;

    // Throws if the cell layout lacks this id or the view under it is not an ImageView.
    target.mIvSubjectIcon = Utils.findRequiredViewAsType(source, R.id.subject_icon, "field 'mIvSubjectIcon'", ImageView.class);
    target.mTvSubjectName = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'mTvSubjectName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllPopSubjectsActivity.SubjectViewHolder target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSubjectIcon = null;
    target.mTvSubjectName = null;
  }
}
