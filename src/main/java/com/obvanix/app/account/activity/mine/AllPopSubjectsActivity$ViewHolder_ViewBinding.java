/*
 * Binds the group label and the child-subject grid of one list row into a ViewHolder, looking each
 * view up by id in the row's root view. unbind drops the holder and clears both fields, so the
 * holder no longer holds the row views; calling it twice throws.
 */
package com.obvanix.app.account.activity.mine;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class AllPopSubjectsActivity$ViewHolder_ViewBinding implements Unbinder {
  private AllPopSubjectsActivity.ViewHolder target;

  @UiThread
  public AllPopSubjectsActivity$ViewHolder_ViewBinding(AllPopSubjectsActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllPopSubjectsActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTag = null;
    target.mGridView = null;
  }
}
