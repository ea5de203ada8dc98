/*
 * Connects a ClassAdapter.ViewHolderBtn to its row view. The constructor finds the expire label
 * and its container by id and stores them in the holder. unbind clears both fields and the stored
 * holder, so a second unbind throws IllegalStateException.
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

public class ClassAdapter$ViewHolderBtn_ViewBinding implements Unbinder {
  private ClassAdapter.ViewHolderBtn target;

  @UiThread
  public ClassAdapter$ViewHolderBtn_ViewBinding(ClassAdapter.ViewHolderBtn target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name is used in that error.
    target.mTvExpire = Utils.findRequiredViewAsType(source, R.id.adapter_class_item_expire_tv, "field 'mTvExpire'", TextView.class);
    target.mLlExpire = Utils.findRequiredViewAsType(source, R.id.adapter_class_item_expire, "field 'mLlExpire'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassAdapter.ViewHolderBtn target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvExpire = null;
    target.mLlExpire = null;
  }
}
