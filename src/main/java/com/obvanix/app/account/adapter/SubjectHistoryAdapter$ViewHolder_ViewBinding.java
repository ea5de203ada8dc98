/*
 * Binds the four views of a subject-history row to its holder's fields. The constructor looks up
 * each id in the row and casts it to the field's type, and Utils.findRequiredViewAsType throws if
 * a view is missing or of the wrong type. unbind nulls each field and drops the holder reference,
 * so the binding can be cleared only once.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class SubjectHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubjectHistoryAdapter.ViewHolder target;

  @UiThread
  public SubjectHistoryAdapter$ViewHolder_ViewBinding(SubjectHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The string names the field so that a failed lookup reports which holder field could not be
    // bound.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.btnChakan = Utils.findRequiredViewAsType(source, R.id.btn_chakan, "field 'btnChakan'", Button.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectHistoryAdapter.ViewHolder target = this.target;
    // Clearing the target first means a second unbind call throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvCount = null;
    target.btnChakan = null;
    target.llItem = null;
  }
}
