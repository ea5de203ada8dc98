/*
 * Attaches NoticeAdapter.MessageViewHolder's four fields to views in the notice row and detaches
 * them on unbind. The constructor stores the holder as target, and unbind resets it before
 * clearing the fields, throwing IllegalStateException if called twice.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class NoticeAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private NoticeAdapter.MessageViewHolder target;

  @UiThread
  public NoticeAdapter$MessageViewHolder_ViewBinding(NoticeAdapter.MessageViewHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.notice_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.notice_tv_time, "field 'mTvTime'", TextView.class);
    target.mIvRead = Utils.findRequiredViewAsType(source, R.id.my_notice_iv_read, "field 'mIvRead'", ImageView.class);
    // Untyped lookup: any view with id ll_item is accepted, only its presence is checked, matching
    // the plain View field.
    target.mLinear = Utils.findRequiredView(source, R.id.ll_item, "field 'mLinear'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeAdapter.MessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvTime = null;
    target.mIvRead = null;
    target.mLinear = null;
  }
}
