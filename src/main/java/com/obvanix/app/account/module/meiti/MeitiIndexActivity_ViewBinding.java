/*
 * Binds the views of MeitiIndexActivity's layout into that activity's fields and sends taps on
 * five views to its onViewClicked(View), all through Butter Knife's Utils helpers. The constructor
 * does every lookup at once, so the layout must already be set on the activity. Each required
 * lookup throws if the id is absent or the view has another type. The five view fields keep the
 * tapped views so that unbind can detach their listeners. unbind clears the activity's fields and
 * may run only once.
 */
package com.obvanix.app.account.module.meiti;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.BaseNoScrollViewPager;
import com.obvanix.app.account.view.LoadingEmptyView;

public class MeitiIndexActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value marks the bindings as already
   * cleared.
   */
  private MeitiIndexActivity target;

  /**
   * Each of these five fields holds a view that got a click listener, kept only so unbind can
   * remove that listener.
   */
  private View view2131296925;

  private View view2131297297;

  private View view2131298822;

  private View view2131300313;

  private View view2131300437;

  @UiThread
  public MeitiIndexActivity_ViewBinding(MeitiIndexActivity target) {
    // Uses the window's decor view as the search root, so it only finds views after setContentView
    // has run on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeitiIndexActivity_ViewBinding(final MeitiIndexActivity target, View source) {
    this.target = target;

    View view;
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.meiti_index_viewpager, "field 'mViewpager'", BaseNoScrollViewPager.class);
    target.mTabMeitiIcon = Utils.findRequiredViewAsType(source, R.id.meiti_index_tab_meiti_icon, "field 'mTabMeitiIcon'", ImageView.class);
    target.mTabMeitiTxt = Utils.findRequiredViewAsType(source, R.id.meiti_index_tab_meiti_txt, "field 'mTabMeitiTxt'", TextView.class);
    target.mTabVipIcon = Utils.findRequiredViewAsType(source, R.id.meiti_index_tab_vip_icon, "field 'mTabVipIcon'", ImageView.class);
    target.mTabVipTxt = Utils.findRequiredViewAsType(source, R.id.meiti_index_tab_vip_txt, "field 'mTabVipTxt'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.meiti_index_tab_layout, "field 'mTabLayout'", LinearLayout.class);
    target.mTabListenIcon = Utils.findRequiredViewAsType(source, R.id.meiti_index_tab_listen_icon, "field 'mTabListenIcon'", ImageView.class);
    target.mTabListenTxt = Utils.findRequiredViewAsType(source, R.id.meiti_index_tab_listen_txt, "field 'mTabListenTxt'", TextView.class);
    // One lookup serves both the field and the click binding: the view is found once, cast to
    // LinearLayout for the field, then given the listener.
    view = Utils.findRequiredView(source, R.id.meiti_index_tab_listen_layout, "field 'mTabListenLayout' and method 'onViewClicked'");
    target.mTabListenLayout = Utils.castView(view, R.id.meiti_index_tab_listen_layout, "field 'mTabListenLayout'", LinearLayout.class);
    view2131296925 = view;
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still being
    // handled, so a quick double tap reaches onViewClicked once. Every handler here passes the
    // tapped view, so onViewClicked has to tell the five sources apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTabPlanIcon = Utils.findRequiredViewAsType(source, R.id.meiti_index_tab_plan_icon, "field 'mTabPlanIcon'", ImageView.class);
    target.mTabPlanTxt = Utils.findRequiredViewAsType(source, R.id.meiti_index_tab_plan_txt, "field 'mTabPlanTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.meiti_index_tab_plan_layout, "field 'mTabPlanLayout' and method 'onViewClicked'");
    target.mTabPlanLayout = Utils.castView(view, R.id.meiti_index_tab_plan_layout, "field 'mTabPlanLayout'", LinearLayout.class);
    view2131297297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The ProgressBar found under study_loading is also a click target routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.study_loading, "field 'mStudyLoading' and method 'onViewClicked'");
    target.mStudyLoading = Utils.castView(view, R.id.study_loading, "field 'mStudyLoading'", ProgressBar.class);
    view2131298822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.meiti_index_loading, "field 'mLoading'", LoadingEmptyView.class);
    // The meiti and vip tab layouts are found only to attach a listener; no activity field
    // receives them.
    view = Utils.findRequiredView(source, R.id.meiti_index_tab_meiti_layout, "method 'onViewClicked'");
    view2131300437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meiti_index_tab_vip_layout, "method 'onViewClicked'");
    view2131300313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeitiIndexActivity target = this.target;
    // A second call finds target already null and throws here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree once unbinding is done.
    target.mViewpager = null;
    target.mTabMeitiIcon = null;
    target.mTabMeitiTxt = null;
    target.mTabVipIcon = null;
    target.mTabVipTxt = null;
    target.mTabLayout = null;
    target.mTabListenIcon = null;
    target.mTabListenTxt = null;
    target.mTabListenLayout = null;
    target.mTabPlanIcon = null;
    target.mTabPlanTxt = null;
    target.mTabPlanLayout = null;
    target.mStudyLoading = null;
    target.mLoading = null;

    // Each stored view first loses its listener, which reaches the activity through target, and
    // only then is the field cleared.
    view2131296925.setOnClickListener(null);
    view2131296925 = null;
    view2131297297.setOnClickListener(null);
    view2131297297 = null;
    view2131298822.setOnClickListener(null);
    view2131298822 = null;
    view2131300437.setOnClickListener(null);
    view2131300437 = null;
    view2131300313.setOnClickListener(null);
    view2131300313 = null;
  }
}
