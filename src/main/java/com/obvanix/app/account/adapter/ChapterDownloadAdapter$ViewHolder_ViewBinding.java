/*
 * Fills the chapter-download row holder with its row views and clears them again. The constructor
 * looks up each view by id in the source view and stores it into the matching holder field. unbind
 * sets every field back to null. Utils.findRequiredView fails when an id is missing, and its
 * message names the field.
 */
package com.obvanix.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class ChapterDownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, so a second unbind call can be detected.
   */
  private ChapterDownloadAdapter.ViewHolder target;

  @UiThread
  public ChapterDownloadAdapter$ViewHolder_ViewBinding(ChapterDownloadAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup passes the field name, so a missing or mistyped view fails with a message that
    // points at the holder field.
    target.mViewTop = Utils.findRequiredView(source, R.id.top_line, "field 'mViewTop'");
    target.arrowImg = Utils.findRequiredViewAsType(source, R.id.arrow_img, "field 'arrowImg'", ImageView.class);
    target.imLine1 = Utils.findRequiredView(source, R.id.line1, "field 'imLine1'");
    target.imLine2 = Utils.findRequiredView(source, R.id.line2, "field 'imLine2'");
    target.nodeContainer = Utils.findRequiredViewAsType(source, R.id.node_container, "field 'nodeContainer'", LinearLayout.class);
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvChapterName'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    target.bntStatus = Utils.findRequiredViewAsType(source, R.id.bnt_status, "field 'bntStatus'", Button.class);
    target.mTvSHowPpt = Utils.findRequiredViewAsType(source, R.id.tv_showppt, "field 'mTvSHowPpt'", TextView.class);
    target.mLinearPlaying = Utils.findRequiredViewAsType(source, R.id.ll_playing, "field 'mLinearPlaying'", LinearLayout.class);
  }

  /**
   * Clears every bound field so the holder no longer references the row's views. Calling it a
   * second time throws, because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChapterDownloadAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewTop = null;
    target.arrowImg = null;
    target.imLine1 = null;
    target.imLine2 = null;
    target.nodeContainer = null;
    target.tvChapterName = null;
    target.tvQuantity = null;
    target.bntStatus = null;
    target.mTvSHowPpt = null;
    target.mLinearPlaying = null;
  }
}
