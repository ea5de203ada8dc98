/*
 * Connects MeitiVipIndexFragment's annotated fields to views in the layout passed in, and sends
 * clicks on the top more button to onViewClicked() through a debounced listener. The constructor
 * does every lookup at once against source, so each listed id must exist there. unbind() nulls the
 * fields and removes the listener, and can run only once per instance.
 */
package com.obvanix.app.account.module.meiti.vipservice;

import android.view.View;
import android.widget.ImageButton;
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
import com.obvanix.app.account.view.SelectNoScrollViewPager;

public class MeitiVipIndexFragment_ViewBinding implements Unbinder {
  /**
   * unbind() sets this to null and also uses that null to refuse a second call.
   */
  private MeitiVipIndexFragment target;

  /**
   * Held so the click listener can still be removed after the fragment's field for the same view
   * is cleared.
   */
  private View meitiTopMiniMoreView;

  @UiThread
  public MeitiVipIndexFragment_ViewBinding(final MeitiVipIndexFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is missing or the class differs, so
    // a layout change fails at bind time.
    target.mViewPagerBg = Utils.findRequiredViewAsType(source, R.id.meiti_listen_viewpager_bg, "field 'mViewPagerBg'", LinearLayout.class);
    target.mTopHeaderBack = Utils.findRequiredViewAsType(source, R.id.meiti_listen_top_header_back, "field 'mTopHeaderBack'", ImageView.class);
    target.mTopHeaderTitle = Utils.findRequiredViewAsType(source, R.id.meiti_listen_top_header_title, "field 'mTopHeaderTitle'", TextView.class);
    target.mTopHeaderMenu = Utils.findRequiredViewAsType(source, R.id.meiti_listen_top_header_menu, "field 'mTopHeaderMenu'", TextView.class);
    target.mTopHeaderLayout = Utils.findRequiredViewAsType(source, R.id.meiti_listen_top_header_layout, "field 'mTopHeaderLayout'", RelativeLayout.class);
    target.mBottomHeaderLayout = Utils.findRequiredViewAsType(source, R.id.meiti_listen_bottom_header_layout, "field 'mBottomHeaderLayout'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.meiti_listen_viewPager, "field 'mViewPager'", SelectNoScrollViewPager.class);
    target.mViewMeng = Utils.findRequiredView(source, R.id.vmeiti_listen_view_meng, "field 'mViewMeng'");
    target.mBaseView = Utils.findRequiredViewAsType(source, R.id.meiti_listen_base_view, "field 'mBaseView'", RelativeLayout.class);
    // Fetched once as a View, then cast for the field and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.meiti_top_mini_more, "field 'meitiTopMiniMore' and method 'onViewClicked'");
    target.meitiTopMiniMore = Utils.castView(view, R.id.meiti_top_mini_more, "field 'meitiTopMiniMore'", ImageButton.class);
    meitiTopMiniMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeitiVipIndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPagerBg = null;
    target.mTopHeaderBack = null;
    target.mTopHeaderTitle = null;
    target.mTopHeaderMenu = null;
    target.mTopHeaderLayout = null;
    target.mBottomHeaderLayout = null;
    target.mViewPager = null;
    target.mViewMeng = null;
    target.mBaseView = null;
    target.meitiTopMiniMore = null;

    // The listener captures the fragment, so removing it stops the view from keeping the fragment
    // reachable after unbinding.
    meitiTopMiniMoreView.setOnClickListener(null);
    meitiTopMiniMoreView = null;
  }
}
