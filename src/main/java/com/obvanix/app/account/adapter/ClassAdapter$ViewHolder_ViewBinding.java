/*
 * Connects a ClassAdapter.ViewHolder to its course card view. The constructor looks up thirteen
 * views by id, checks each against the expected widget type, and stores it in the matching holder
 * field. unbind nulls the same fields and drops the stored holder, so calling unbind a second time
 * throws IllegalStateException.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class ClassAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ClassAdapter.ViewHolder target;

  @UiThread
  public ClassAdapter$ViewHolder_ViewBinding(ClassAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the card layout or the view has a different
    // class. The ll/tv/iv triples are the three teacher slots that ClassAdapter.showHeadIcons
    // fills.
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mLl1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'mLl1'", LinearLayout.class);
    target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'mTv1'", TextView.class);
    target.mIv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'mIv1'", ImageView.class);
    target.mLl2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'mLl2'", LinearLayout.class);
    target.mTv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'mTv2'", TextView.class);
    target.mIv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'mIv2'", ImageView.class);
    target.mLl3 = Utils.findRequiredViewAsType(source, R.id.ll3, "field 'mLl3'", LinearLayout.class);
    target.mTv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'mTv3'", TextView.class);
    target.mIv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'mIv3'", ImageView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mIvZhiDing = Utils.findRequiredViewAsType(source, R.id.img_zhiding, "field 'mIvZhiDing'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassAdapter.ViewHolder target = this.target;
    // Clearing target before the fields means a repeated call fails fast instead of nulling an
    // already released holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlContent = null;
    target.mTvName = null;
    target.mLl1 = null;
    target.mTv1 = null;
    target.mIv1 = null;
    target.mLl2 = null;
    target.mTv2 = null;
    target.mIv2 = null;
    target.mLl3 = null;
    target.mTv3 = null;
    target.mIv3 = null;
    target.mTvTime = null;
    target.mIvZhiDing = null;
  }
}
