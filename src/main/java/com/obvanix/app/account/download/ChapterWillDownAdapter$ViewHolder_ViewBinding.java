/*
 * Binds a chapter row holder to its layout. The constructor finds each required child view of
 * source by id and stores it in the matching field of the target holder, failing fast if one is
 * missing. unbind() gives the holder back by nulling those same fields and forgetting the target.
 * Construction must come first; unbinding is allowed once.
 */
package com.obvanix.app.account.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.colorUi.widget.ColorLinearLayout;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

public class ChapterWillDownAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind(); null afterwards marks the bindings as cleared.
   */
  private ChapterWillDownAdapter.ViewHolder target;

  @UiThread
  public ChapterWillDownAdapter$ViewHolder_ViewBinding(ChapterWillDownAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mViewTop = Utils.findRequiredView(source, R.id.top_line, "field 'mViewTop'");
    target.arrowImg = Utils.findRequiredViewAsType(source, R.id.arrow_img, "field 'arrowImg'", ImageView.class);
    target.imLine1 = Utils.findRequiredView(source, R.id.line1, "field 'imLine1'");
    target.imLine2 = Utils.findRequiredView(source, R.id.line2, "field 'imLine2'");
    target.nodeContainer = Utils.findRequiredViewAsType(source, R.id.node_container, "field 'nodeContainer'", ColorLinearLayout.class);
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvChapterName'", ColorTextView.class);
    target.tvValue1 = Utils.findRequiredViewAsType(source, R.id.tvValue1, "field 'tvValue1'", ColorTextView.class);
    target.tvValue2 = Utils.findRequiredViewAsType(source, R.id.tvValue2, "field 'tvValue2'", ColorTextView.class);
    target.bntStatus = Utils.findRequiredViewAsType(source, R.id.bnt_status, "field 'bntStatus'", ColorButton.class);
    target.mLinearPlaying = Utils.findRequiredViewAsType(source, R.id.ll_playing, "field 'mLinearPlaying'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterWillDownAdapter.ViewHolder target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be released once
    // only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a later call hits the check above even though this
    // call is still running.
    this.target = null;

    target.mViewTop = null;
    target.arrowImg = null;
    target.imLine1 = null;
    target.imLine2 = null;
    target.nodeContainer = null;
    target.tvChapterName = null;
    target.tvValue1 = null;
    target.tvValue2 = null;
    target.bntStatus = null;
    target.mLinearPlaying = null;
  }
}
