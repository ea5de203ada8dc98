/*
 * Connects the eight views of one downloaded-video row to the adapter's ViewHolder fields, and
 * later clears them. The constructor looks up each view by id in the row. It casts the view to the
 * field's type and fails if the id is absent. unbind nulls the same fields and can run only once.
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

public class VideoLocalAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The row being bound. It is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private VideoLocalAdapter.ViewHolder target;

  @UiThread
  public VideoLocalAdapter$ViewHolder_ViewBinding(VideoLocalAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvCaption = Utils.findRequiredViewAsType(source, R.id.tv_caption, "field 'tvCaption'", TextView.class);
    target.tvValue1 = Utils.findRequiredViewAsType(source, R.id.tvValue1, "field 'tvValue1'", TextView.class);
    target.tvValue2 = Utils.findRequiredViewAsType(source, R.id.tvValue2, "field 'tvValue2'", TextView.class);
    target.tvValue3 = Utils.findRequiredViewAsType(source, R.id.tvValue3, "field 'tvValue3'", TextView.class);
    target.tvValue4 = Utils.findRequiredViewAsType(source, R.id.tvValue4, "field 'tvValue4'", TextView.class);
    target.bntClick = Utils.findRequiredViewAsType(source, R.id.bnt_click, "field 'bntClick'", ImageView.class);
    target.framControl = Utils.findRequiredViewAsType(source, R.id.fram_control, "field 'framControl'", LinearLayout.class);
    target.mIvCb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mIvCb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoLocalAdapter.ViewHolder target = this.target;
    // Reading the field into a local before nulling it lets the method both detect a repeat call
    // and still clear the holder's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCaption = null;
    target.tvValue1 = null;
    target.tvValue2 = null;
    target.tvValue3 = null;
    target.tvValue4 = null;
    target.bntClick = null;
    target.framControl = null;
    target.mIvCb = null;
  }
}
