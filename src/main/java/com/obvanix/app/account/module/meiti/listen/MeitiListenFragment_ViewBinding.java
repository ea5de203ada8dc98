/*
 * Wires the views of a MeitiListenFragment layout into the fragment's fields through ButterKnife
 * and sends clicks on the top more button to the fragment's onViewClicked(). The constructor does
 * every lookup at once against the given root view, so the layout must contain every id listed.
 * unbind() reverses that work and can run only once per instance, after which the fragment's view
 * fields are null.
 */
package com.obvanix.app.account.module.meiti.listen;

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
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.SelectNoScrollViewPager;
import com.obvanix.app.account.widget.JTabLayout;

public class MeitiListenFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here. unbind() sets it to null and also uses that null as its
   * sign that the bindings were already cleared.
   */
  private MeitiListenFragment target;

  /**
   * Kept only so unbind() can detach the click listener, because the fragment's own field for this
   * view is nulled first.
   */
  private View meitiTopMiniMoreView;

  @UiThread
  public MeitiListenFragment_ViewBinding(final MeitiListenFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the requested
    // class, and the quoted text names the field in that error. A layout change that drops an id
    // therefore fails here at bind time rather than later.
    target.mViewPagerBg = Utils.findRequiredViewAsType(source, R.id.meiti_listen_viewpager_bg, "field 'mViewPagerBg'", LinearLayout.class);
    target.mTopHeaderBack = Utils.findRequiredViewAsType(source, R.id.meiti_listen_top_header_back, "field 'mTopHeaderBack'", ImageView.class);
    target.mTopHeaderTitle = Utils.findRequiredViewAsType(source, R.id.meiti_listen_top_header_title, "field 'mTopHeaderTitle'", TextView.class);
    target.mTopHeaderMenu = Utils.findRequiredViewAsType(source, R.id.meiti_listen_top_header_menu, "field 'mTopHeaderMenu'", TextView.class);
    target.mTopHeaderLayout = Utils.findRequiredViewAsType(source, R.id.meiti_listen_top_header_layout, "field 'mTopHeaderLayout'", RelativeLayout.class);
    target.mBottomHeaderTitle = Utils.findRequiredViewAsType(source, R.id.meiti_listen_bottom_header_title, "field 'mBottomHeaderTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.meiti_listen_bottom_header_tab, "field 'tabLayout'", JTabLayout.class);
    target.mBottomHeaderViewSelect = Utils.findRequiredView(source, R.id.meiti_listen_bottom_header_view_select, "field 'mBottomHeaderViewSelect'");
    target.mBottomHeaderMenu = Utils.findRequiredViewAsType(source, R.id.meiti_listen_bottom_header_menu, "field 'mBottomHeaderMenu'", TextView.class);
    target.mBottomHeaderLayout = Utils.findRequiredViewAsType(source, R.id.meiti_listen_bottom_header_layout, "field 'mBottomHeaderLayout'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.meiti_listen_viewPager, "field 'mViewPager'", SelectNoScrollViewPager.class);
    target.mViewMeng = Utils.findRequiredView(source, R.id.vmeiti_listen_view_meng, "field 'mViewMeng'");
    target.mBaseView = Utils.findRequiredViewAsType(source, R.id.meiti_listen_base_view, "field 'mBaseView'", RelativeLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.meiti_listen_loading, "field 'mLoading'", LoadingEmptyView.class);
    // This view is both a field and a click target, so it is looked up once as a plain View. It is
    // then cast for the field and also kept for listener removal.
    view = Utils.findRequiredView(source, R.id.meiti_top_mini_more, "field 'meitiTopMiniMore' and method 'onViewClicked'");
    target.meitiTopMiniMore = Utils.castView(view, R.id.meiti_top_mini_more, "field 'meitiTopMiniMore'", ImageButton.class);
    meitiTopMiniMoreView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so one fast double tap does not run onViewClicked() twice.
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
    MeitiListenFragment target = this.target;
    // Clearing target before anything else makes a second unbind() fail here instead of touching
    // the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPagerBg = null;
    target.mTopHeaderBack = null;
    target.mTopHeaderTitle = null;
    target.mTopHeaderMenu = null;
    target.mTopHeaderLayout = null;
    target.mBottomHeaderTitle = null;
    target.tabLayout = null;
    target.mBottomHeaderViewSelect = null;
    target.mBottomHeaderMenu = null;
    target.mBottomHeaderLayout = null;
    target.mViewPager = null;
    target.mViewMeng = null;
    target.mBaseView = null;
    target.mLoading = null;
    target.meitiTopMiniMore = null;

    // The anonymous listener captures the fragment, so leaving it on the view would keep the
    // fragment reachable from the view tree after unbinding.
    meitiTopMiniMoreView.setOnClickListener(null);
    meitiTopMiniMoreView = null;
  }
}
