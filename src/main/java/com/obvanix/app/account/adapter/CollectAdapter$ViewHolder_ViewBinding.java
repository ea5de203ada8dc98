/*
 * Connects each view field of a CollectAdapter.ViewHolder to the matching child of an item layout
 * and later releases them. The constructor looks up seven ids under the given source view and
 * casts each one, so the layout must contain all of them with the expected widget types. unbind
 * then nulls the same fields and can succeed only once.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class CollectAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private CollectAdapter.ViewHolder target;

  @UiThread
  public CollectAdapter$ViewHolder_ViewBinding(CollectAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is missing from
    // source or the view has a different type.
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvChapterName'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    target.tvQuantityIcon = Utils.findRequiredViewAsType(source, R.id.tv_quantity_icon, "field 'tvQuantityIcon'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mContent'", RelativeLayout.class);
    target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
    target.mTvTagTime = Utils.findRequiredViewAsType(source, R.id.tv_tag_time, "field 'mTvTagTime'", TextView.class);
    // mTvTag is bound to tv_histroy_time, while tv_tag_time goes to mTvTagTime on the line above.
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_histroy_time, "field 'mTvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectAdapter.ViewHolder target = this.target;
    // target is cleared before the fields are nulled, so a repeated unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChapterName = null;
    target.tvQuantity = null;
    target.tvQuantityIcon = null;
    target.mContent = null;
    target.mIvSelect = null;
    target.mTvTagTime = null;
    target.mTvTag = null;
  }
}
