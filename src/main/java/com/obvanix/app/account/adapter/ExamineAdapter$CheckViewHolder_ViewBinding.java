/*
 * Connects ExamineAdapter.CheckViewHolder to its row layout by finding the subject name text and
 * the delete button in the given row and storing them in the holder. The lookups fail when a view
 * with that id is missing or has another type. Unbind clears both fields and throws if it is
 * called a second time.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class ExamineAdapter$CheckViewHolder_ViewBinding implements Unbinder {
  private ExamineAdapter.CheckViewHolder target;

  @UiThread
  public ExamineAdapter$CheckViewHolder_ViewBinding(ExamineAdapter.CheckViewHolder target,
      View source) {
    this.target = target;

    target.mTvSubName = Utils.findRequiredViewAsType(source, R.id.tv_subject_text, "field 'mTvSubName'", TextView.class);
    target.mIvDelect = Utils.findRequiredViewAsType(source, R.id.iv_subject_delect, "field 'mIvDelect'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamineAdapter.CheckViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSubName = null;
    target.mIvDelect = null;
  }
}
