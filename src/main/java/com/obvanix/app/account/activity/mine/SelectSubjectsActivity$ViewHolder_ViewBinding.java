/*
 * Connects a SelectSubjectsActivity.ViewHolder to one group row. The constructor fills its label
 * and subject grid from the row's root view, and unbind sets both back to null. A row holder can
 * be unbound only once.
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

public class SelectSubjectsActivity$ViewHolder_ViewBinding implements Unbinder {
  private SelectSubjectsActivity.ViewHolder target;

  @UiThread
  public SelectSubjectsActivity$ViewHolder_ViewBinding(SelectSubjectsActivity.ViewHolder target,
      View source) {
    this.target = target;

    // Both ids must exist in the row layout with the matching widget types, or the lookup throws.
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSubjectsActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTag = null;
    target.mGridView = null;
  }
}
