/*
 * Connects ExamineAdapter.TitleViewHolder to the title row by storing its title text and its
 * divider line view in the holder. The adapter only changes the divider's layout margins, so the
 * divider is kept as a plain View. Calling unbind twice throws, because the first call clears the
 * target.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class ExamineAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private ExamineAdapter.TitleViewHolder target;

  @UiThread
  public ExamineAdapter$TitleViewHolder_ViewBinding(ExamineAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    target.mTvSubName = Utils.findRequiredViewAsType(source, R.id.item_tv_subject_title, "field 'mTvSubName'", TextView.class);
    target.mVLine = Utils.findRequiredView(source, R.id.item_subject_title_line, "field 'mVLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamineAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSubName = null;
    target.mVLine = null;
  }
}
