/*
 * Wires the nine views of one download list row into the holder's fields and clears them again.
 * The constructor looks each view up by id inside the row's root view and casts it to the expected
 * widget type. unbind drops the holder reference and nulls every field, and it may run only once
 * per binding.
 */
package com.obvanix.app.account.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class PdfDowningAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields receive the views; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private PdfDowningAdapter.ViewHolder target;

  @UiThread
  public PdfDowningAdapter$ViewHolder_ViewBinding(PdfDowningAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the layout lacks that id or the view
    // has another type, so the layout and these ids must stay in step.
    target.tvCaption = Utils.findRequiredViewAsType(source, R.id.tv_caption, "field 'tvCaption'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvValue0 = Utils.findRequiredViewAsType(source, R.id.tvValue0, "field 'tvValue0'", TextView.class);
    target.tvValue1 = Utils.findRequiredViewAsType(source, R.id.tvValue1, "field 'tvValue1'", TextView.class);
    target.tvValue2 = Utils.findRequiredViewAsType(source, R.id.tvValue2, "field 'tvValue2'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.framControl = Utils.findRequiredViewAsType(source, R.id.fram_control, "field 'framControl'", RelativeLayout.class);
    target.mIvCb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mIvCb'", ImageView.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.ivType, "field 'mIvType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfDowningAdapter.ViewHolder target = this.target;
    // A second call to unbind fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCaption = null;
    target.tvSize = null;
    target.tvValue0 = null;
    target.tvValue1 = null;
    target.tvValue2 = null;
    target.progress = null;
    target.framControl = null;
    target.mIvCb = null;
    target.mIvType = null;
  }
}
