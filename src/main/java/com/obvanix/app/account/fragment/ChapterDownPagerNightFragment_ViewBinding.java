/*
 * Connects the fragment's annotated fields to views found by id in the given root. Taps on the
 * folder label and the delete icon are routed to the fragment's onClick through debouncing
 * listeners. The constructor fails if a view is missing or has the wrong type. unbind undoes
 * everything once, nulling the fragment's view fields and detaching both click listeners; a second
 * call throws IllegalStateException.
 */
package com.obvanix.app.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.ColorSelectItemsView;

public class ChapterDownPagerNightFragment_ViewBinding implements Unbinder {
  private ChapterDownPagerNightFragment target;

  /**
   * Kept so unbind can detach the folder label's click listener.
   */
  private View view2131299462;

  /**
   * Kept so unbind can detach the delete icon's click listener.
   */
  private View view2131297502;

  @UiThread
  public ChapterDownPagerNightFragment_ViewBinding(final ChapterDownPagerNightFragment target,
      View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mSelectItemView = Utils.findRequiredViewAsType(source, R.id.select_item_view, "field 'mSelectItemView'", ColorSelectItemsView.class);
    // Found first and cast separately because the same view is both a field and a click target;
    // the description string names both uses in any failure message.
    view = Utils.findRequiredView(source, R.id.tv_floder, "field 'tvFloder' and method 'onClick'");
    target.tvFloder = Utils.castView(view, R.id.tv_floder, "field 'tvFloder'", TextView.class);
    view2131299462 = view;
    // The debouncing listener drops rapid repeated taps before calling the fragment's shared
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    view2131297502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlFloder = Utils.findRequiredViewAsType(source, R.id.rl_floder, "field 'rlFloder'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterDownPagerNightFragment target = this.target;
    // Clearing target first makes a second unbind fail rather than silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSelectItemView = null;
    target.tvFloder = null;
    target.ivDelete = null;
    target.rlFloder = null;

    // Detaching the listeners stops them from holding the fragment after unbind.
    view2131299462.setOnClickListener(null);
    view2131299462 = null;
    view2131297502.setOnClickListener(null);
    view2131297502 = null;
  }
}
