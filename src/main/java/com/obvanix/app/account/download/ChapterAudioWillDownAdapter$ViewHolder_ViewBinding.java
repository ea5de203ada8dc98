/*
 * Binds the ten view fields of a ChapterAudioWillDownAdapter.ViewHolder to the views of one
 * inflated row through ButterKnife's Utils lookups, and clears them again in unbind. The
 * constructor must run first, and unbind may then run only once.
 */
package com.obvanix.app.account.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

public class ChapterAudioWillDownAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null so that a second unbind call can be detected.
   */
  private ChapterAudioWillDownAdapter.ViewHolder target;

  @UiThread
  public ChapterAudioWillDownAdapter$ViewHolder_ViewBinding(ChapterAudioWillDownAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from the source view, and the quoted field name
    // appears in that error; the AsType variants also cast the view to the given class.
    target.mViewTop = Utils.findRequiredView(source, R.id.top_line, "field 'mViewTop'");
    target.arrowImg = Utils.findRequiredViewAsType(source, R.id.arrow_img, "field 'arrowImg'", ImageView.class);
    target.imLine1 = Utils.findRequiredView(source, R.id.line1, "field 'imLine1'");
    target.imLine2 = Utils.findRequiredView(source, R.id.line2, "field 'imLine2'");
    target.nodeContainer = Utils.findRequiredViewAsType(source, R.id.node_container, "field 'nodeContainer'", LinearLayout.class);
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvChapterName'", TextView.class);
    target.tvValue1 = Utils.findRequiredViewAsType(source, R.id.tvValue1, "field 'tvValue1'", ColorTextView.class);
    target.tvValue2 = Utils.findRequiredViewAsType(source, R.id.tvValue2, "field 'tvValue2'", ColorTextView.class);
    target.bntStatus = Utils.findRequiredViewAsType(source, R.id.bnt_status, "field 'bntStatus'", ColorButton.class);
    target.mLinearPlaying = Utils.findRequiredViewAsType(source, R.id.ll_playing, "field 'mLinearPlaying'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterAudioWillDownAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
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
