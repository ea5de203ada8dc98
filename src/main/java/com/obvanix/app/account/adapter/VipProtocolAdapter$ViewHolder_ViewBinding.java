/*
 * Finds the two views a protocol row holder needs in the row view and stores them in its fields,
 * then nulls those fields on unbind. unbind can run only once per binding; a second call throws
 * because the target has already been cleared.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class VipProtocolAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VipProtocolAdapter.ViewHolder target;

  @UiThread
  public VipProtocolAdapter$ViewHolder_ViewBinding(VipProtocolAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // without these ids fails here at bind time.
    target.mLSubject = Utils.findRequiredViewAsType(source, R.id.ll_subject, "field 'mLSubject'", LinearLayout.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipProtocolAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLSubject = null;
    target.mTvText = null;
  }
}
