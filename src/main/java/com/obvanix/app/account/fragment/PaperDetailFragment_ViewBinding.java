/*
 * Binds PaperDetailFragment's views and click handler. ButterKnife.bind constructs it against the
 * inflated layout. The constructor looks up each view id in source, assigns it to the matching
 * fragment field, and routes clicks on three views to onViewClicked. unbind reverses all of this:
 * it nulls every field and listener, and it may run only once.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class PaperDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a second unbind finds it null and throws.
   */
  private PaperDetailFragment target;

  /**
   * These views are kept so that unbind can remove their listeners; title_back_iv has no field on
   * the fragment, so this is its only reference.
   */
  private View tvRightView;
  private View startBtnView;
  private View titleBackView;

  @UiThread
  public PaperDetailFragment_ViewBinding(final PaperDetailFragment target, View source) {
    this.target = target;

    View view;
    // The Required lookups throw, with the quoted description, when the id is missing from the
    // layout or the view is not of the given type.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.paperName = Utils.findRequiredViewAsType(source, R.id.paper_name, "field 'paperName'", TextView.class);
    target.tvZongTi = Utils.findRequiredViewAsType(source, R.id.tv_zong_ti, "field 'tvZongTi'", TextView.class);
    target.tvXianShi = Utils.findRequiredViewAsType(source, R.id.tv_xian_shi, "field 'tvXianShi'", TextView.class);
    target.tvNanDu = Utils.findRequiredViewAsType(source, R.id.tv_nan_du, "field 'tvNanDu'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvScoreDan = Utils.findRequiredViewAsType(source, R.id.tv_score_danwei, "field 'tvScoreDan'", TextView.class);
    target.tvScoreTitle = Utils.findRequiredViewAsType(source, R.id.tv_score_title, "field 'tvScoreTitle'", TextView.class);
    target.tvWorkAlert = Utils.findRequiredViewAsType(source, R.id.tv_work_alert, "field 'tvWorkAlert'", TextView.class);
    target.recylerview = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'recylerview'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingEmptyView.class);
    // A plain lookup followed by a cast, because the same view is also needed to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // DebouncingOnClickListener ignores rapid repeat taps before calling doClick, which forwards
    // to the fragment's single click handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvElesTime = Utils.findRequiredViewAsType(source, R.id.tvElesTime, "field 'tvElesTime'", TextView.class);
    target.mTimeLayout = Utils.findRequiredViewAsType(source, R.id.test_page_infor_time_layout, "field 'mTimeLayout'", LinearLayout.class);
    // The field is a plain View, so no cast is needed.
    target.mTimeView = Utils.findRequiredView(source, R.id.test_page_infor_time_view, "field 'mTimeView'");
    target.mNumLayout = Utils.findRequiredViewAsType(source, R.id.test_page_infor_num_layout, "field 'mNumLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.start_btn, "field 'mStartBtn' and method 'onViewClicked'");
    target.mStartBtn = Utils.castView(view, R.id.start_btn, "field 'mStartBtn'", Button.class);
    startBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTimeTag = Utils.findRequiredViewAsType(source, R.id.tvTimeTag, "field 'tvTimeTag'", TextView.class);
    target.mRlHead = Utils.findRequiredViewAsType(source, R.id.base_head, "field 'mRlHead'", RelativeLayout.class);
    // Bound only for its click; the fragment keeps no field for the back button.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onViewClicked'");
    titleBackView = view;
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
    PaperDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call fails the check above.
    this.target = null;

    target.baseTitle = null;
    target.paperName = null;
    target.tvZongTi = null;
    target.tvXianShi = null;
    target.tvNanDu = null;
    target.tvScore = null;
    target.tvScoreDan = null;
    target.tvScoreTitle = null;
    target.tvWorkAlert = null;
    target.recylerview = null;
    target.loading = null;
    target.tvRight = null;
    target.tvElesTime = null;
    target.mTimeLayout = null;
    target.mTimeView = null;
    target.mNumLayout = null;
    target.mStartBtn = null;
    target.tvTimeTag = null;
    target.mRlHead = null;

    // Dropping the listeners removes the views' references to the fragment through the anonymous
    // classes.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    startBtnView.setOnClickListener(null);
    startBtnView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
