/*
 * Finds twenty-two views in a view tree by id, casts each to its declared widget type and stores
 * it in the matching MainActivity field; unbind later sets the same fields back to null. The
 * one-argument constructor searches the activity window's decor view, the two-argument one any
 * given root. A binding can be unbound only once: the first unbind clears the stored target and a
 * second call throws IllegalStateException.
 */
package com.obvanix.app.account.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each home entry is bound as an ImageView, a TextView and a RelativeLayout, in the order
    // live2, chapter2, vip, live and mine; the mine entry also binds tvMessagenum. Every id here
    // must exist in the layout with a matching widget class, or findRequiredViewAsType throws
    // while binding.
    target.homeIvLive2 = Utils.findRequiredViewAsType(source, R.id.home_iv_live2, "field 'homeIvLive2'", ImageView.class);
    target.homeTvLive2 = Utils.findRequiredViewAsType(source, R.id.home_tv_live2, "field 'homeTvLive2'", TextView.class);
    target.homeRlLive2 = Utils.findRequiredViewAsType(source, R.id.home_rl_live2, "field 'homeRlLive2'", RelativeLayout.class);
    target.homeIvChapter2 = Utils.findRequiredViewAsType(source, R.id.home_iv_chapter2, "field 'homeIvChapter2'", ImageView.class);
    target.homeTvChapter2 = Utils.findRequiredViewAsType(source, R.id.home_tv_chapter2, "field 'homeTvChapter2'", TextView.class);
    target.homeRlChapter2 = Utils.findRequiredViewAsType(source, R.id.home_rl_chapter2, "field 'homeRlChapter2'", RelativeLayout.class);
    target.homeIvVip = Utils.findRequiredViewAsType(source, R.id.home_iv_vip, "field 'homeIvVip'", ImageView.class);
    target.homeTvVip = Utils.findRequiredViewAsType(source, R.id.home_tv_vip, "field 'homeTvVip'", TextView.class);
    target.homeRlVip = Utils.findRequiredViewAsType(source, R.id.home_rl_vip, "field 'homeRlVip'", RelativeLayout.class);
    target.homeIvLive = Utils.findRequiredViewAsType(source, R.id.home_iv_live, "field 'homeIvLive'", ImageView.class);
    target.homeTvLive = Utils.findRequiredViewAsType(source, R.id.home_tv_live, "field 'homeTvLive'", TextView.class);
    target.homeRlLive = Utils.findRequiredViewAsType(source, R.id.home_rl_live, "field 'homeRlLive'", RelativeLayout.class);
    target.homeIvMine = Utils.findRequiredViewAsType(source, R.id.home_iv_mine, "field 'homeIvMine'", ImageView.class);
    target.homeTvMine = Utils.findRequiredViewAsType(source, R.id.home_tv_mine, "field 'homeTvMine'", TextView.class);
    target.tvMessagenum = Utils.findRequiredViewAsType(source, R.id.tv_messagenum, "field 'tvMessagenum'", TextView.class);
    target.homeRlMine = Utils.findRequiredViewAsType(source, R.id.home_rl_mine, "field 'homeRlMine'", RelativeLayout.class);
    // The backpack tip area binds a RelativeLayout with two TextViews inside the same source tree.
    target.mBackPackTipLayout = Utils.findRequiredViewAsType(source, R.id.main_backpack_tip_layout, "field 'mBackPackTipLayout'", RelativeLayout.class);
    target.mTvBackPackTipLayout = Utils.findRequiredViewAsType(source, R.id.tv_backpack_tip_layout, "field 'mTvBackPackTipLayout'", TextView.class);
    target.mTvBackPackButton = Utils.findRequiredViewAsType(source, R.id.tv_backpack_button, "field 'mTvBackPackButton'", TextView.class);
    // The network area uses a LinearLayout, not a RelativeLayout; if the layout changes that
    // widget class, this cast must change too or binding fails.
    target.mNetWorkLayout = Utils.findRequiredViewAsType(source, R.id.main_network_layout, "field 'mNetWorkLayout'", LinearLayout.class);
    target.mTvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_info, "field 'mTvNetWork'", TextView.class);
    target.mTvNetWorkButton = Utils.findRequiredViewAsType(source, R.id.tv_network_button, "field 'mTvNetWorkButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before any field, so a repeated unbind is caught before
    // touching anything.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, MainActivity no longer holds these views, and any code reading the fields sees
    // null.
    target.homeIvLive2 = null;
    target.homeTvLive2 = null;
    target.homeRlLive2 = null;
    target.homeIvChapter2 = null;
    target.homeTvChapter2 = null;
    target.homeRlChapter2 = null;
    target.homeIvVip = null;
    target.homeTvVip = null;
    target.homeRlVip = null;
    target.homeIvLive = null;
    target.homeTvLive = null;
    target.homeRlLive = null;
    target.homeIvMine = null;
    target.homeTvMine = null;
    target.tvMessagenum = null;
    target.homeRlMine = null;
    target.mBackPackTipLayout = null;
    target.mTvBackPackTipLayout = null;
    target.mTvBackPackButton = null;
    target.mNetWorkLayout = null;
    target.mTvNetWork = null;
    target.mTvNetWorkButton = null;
  }
}
