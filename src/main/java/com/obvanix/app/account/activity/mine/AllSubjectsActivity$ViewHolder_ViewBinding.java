/*
 * Binds a ViewHolder for one group row of the subject list: the tag TextView that shows the group
 * name and the GridView that holds that group's subjects. Both must exist in the row view with
 * those types. unbind nulls both fields and throws if the bindings were already cleared.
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

public class AllSubjectsActivity$ViewHolder_ViewBinding implements Unbinder {
  private AllSubjectsActivity.ViewHolder target;

  @UiThread
  public AllSubjectsActivity$ViewHolder_ViewBinding(AllSubjectsActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'mTvTag'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllSubjectsActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTag = null;
    target.mGridView = null;
  }
}
