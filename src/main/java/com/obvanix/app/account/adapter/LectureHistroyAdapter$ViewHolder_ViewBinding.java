/*
 * Finds the four views of a LectureHistroyAdapter.ViewHolder in its item layout and assigns them
 * to the holder's fields, and unbind releases them again.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class LectureHistroyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LectureHistroyAdapter.ViewHolder target;

  @UiThread
  public LectureHistroyAdapter$ViewHolder_ViewBinding(LectureHistroyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type throws at once, with the field name in the message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureHistroyAdapter.ViewHolder target = this.target;
    // Because target is set to null just below, any repeated unbind lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvType = null;
    target.tvSubject = null;
    target.llItem = null;
  }
}
