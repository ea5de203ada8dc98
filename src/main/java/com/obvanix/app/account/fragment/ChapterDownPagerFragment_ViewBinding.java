/*
 * ButterKnife binding for ChapterDownPagerFragment. It fills the pager, tab strip, folder label,
 * delete icon and folder row fields. Clicks on the label and the icon are sent to the fragment's
 * onClick through debouncing listeners. unbind clears the fields and removes both listeners.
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
import com.obvanix.app.account.view.SelectItemsView;

public class ChapterDownPagerFragment_ViewBinding implements Unbinder {
  private ChapterDownPagerFragment target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View tvFloderView;

  private View ivDeleteView;

  @UiThread
  public ChapterDownPagerFragment_ViewBinding(final ChapterDownPagerFragment target,
      View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.mSelectItemView = Utils.findRequiredViewAsType(source, R.id.select_items_view, "field 'mSelectItemView'", SelectItemsView.class);
    view = Utils.findRequiredView(source, R.id.tv_floder, "field 'tvFloder' and method 'onClick'");
    target.tvFloder = Utils.castView(view, R.id.tv_floder, "field 'tvFloder'", TextView.class);
    tvFloderView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the main thread has
    // handled the previous one, so a fast double tap cannot open DownFolderActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The folder row is bound without a click listener; onActivityCreated only changes its
    // visibility.
    target.rlFloder = Utils.findRequiredViewAsType(source, R.id.rl_floder, "field 'rlFloder'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterDownPagerFragment target = this.target;
    // A second unbind call throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSelectItemView = null;
    target.tvFloder = null;
    target.ivDelete = null;
    target.rlFloder = null;

    // Removing the listeners stops the views from keeping a reference to the fragment through the
    // anonymous classes.
    tvFloderView.setOnClickListener(null);
    tvFloderView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
