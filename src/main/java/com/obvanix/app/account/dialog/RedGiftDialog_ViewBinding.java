/*
 * Connects RedGiftDialog's annotated fields to views in its window and routes btn_ok clicks to its
 * onClick. The one-argument constructor searches the dialog's decor view. Every lookup is
 * required, so a layout that lacks any of these ids fails at bind time. unbind reverses the
 * binding once: it nulls each field, detaches the click listener and rejects a second call.
 */
package com.obvanix.app.account.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class RedGiftDialog_ViewBinding implements Unbinder {
  private RedGiftDialog target;

  /**
   * Kept only so that unbind can remove the click listener it installs.
   */
  private View btnOkView;

  @UiThread
  public RedGiftDialog_ViewBinding(RedGiftDialog target) {
    // RedGiftDialog sets its content view before binding, so the decor view already holds the
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedGiftDialog_ViewBinding(final RedGiftDialog target, View source) {
    this.target = target;

    target.containerInfo = Utils.findRequiredViewAsType(source, R.id.container_info, "field 'containerInfo'", LinearLayout.class);
    target.containerInfo1 = Utils.findRequiredViewAsType(source, R.id.container_info1, "field 'containerInfo1'", LinearLayout.class);
    target.m_main_rl = Utils.findRequiredViewAsType(source, R.id.hz_main_rl, "field 'm_main_rl'", RelativeLayout.class);
    target.containerInfo2 = Utils.findRequiredViewAsType(source, R.id.container_info2, "field 'containerInfo2'", LinearLayout.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.containerInfo12 = Utils.findRequiredViewAsType(source, R.id.container_info12, "field 'containerInfo12'", LinearLayout.class);
    target.mIvHead1 = Utils.findRequiredViewAsType(source, R.id.iv_head1, "field 'mIvHead1'", ImageView.class);
    target.mTvTag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'mTvTag1'", TextView.class);
    target.mTvTag2 = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'mTvTag2'", TextView.class);
    target.mTvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'mTvName1'", TextView.class);
    target.mTvContent1 = Utils.findRequiredViewAsType(source, R.id.tv_content1, "field 'mTvContent1'", TextView.class);
    // btn_ok is looked up once and used both for the mBtnOk field and for the click listener.
    // DebouncingOnClickListener suppresses rapid repeat clicks before they reach onClick, where
    // bRunning guards any later taps.
    View view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", ImageView.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'mTvGift'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedGiftDialog target = this.target;
    // Clearing target first makes a second unbind throw here instead of writing to a dialog that
    // is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerInfo = null;
    target.containerInfo1 = null;
    target.m_main_rl = null;
    target.containerInfo2 = null;
    target.mIvHead = null;
    target.mTvTag = null;
    target.mTvName = null;
    target.mTvContent = null;
    target.containerInfo12 = null;
    target.mIvHead1 = null;
    target.mTvTag1 = null;
    target.mTvTag2 = null;
    target.mTvName1 = null;
    target.mTvContent1 = null;
    target.mBtnOk = null;
    target.mTvGift = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
