/*
 * Binds the three views of a local-music list row onto a LocalMusicFragment.ViewHolder and clears
 * them on unbind. The constructor looks up each view by id and type and fails if one is absent.
 * unbind nulls the holder's fields and may be called only once.
 */
package com.obvanix.app.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class LocalMusicFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it is null once unbind has run.
   */
  private LocalMusicFragment.ViewHolder target;

  @UiThread
  public LocalMusicFragment$ViewHolder_ViewBinding(LocalMusicFragment.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mRlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'mRlItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalMusicFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvName = null;
    target.mRlItem = null;
  }
}
