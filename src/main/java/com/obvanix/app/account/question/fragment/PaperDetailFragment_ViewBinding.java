/*
 * Connects a PaperDetailFragment to the views in its inflated layout by finding each one by id in
 * the source view and storing it in the fragment's fields. It also wires three of those views to
 * the fragment's onViewClicked handler. The constructor does all the binding in one pass and runs
 * on the UI thread. unbind reverses it by nulling the same fields and detaching the listeners. The
 * three clickable views are also kept in this object's own fields, so unbind can still reach them
 * after the fragment's references are cleared.
 */
package com.obvanix.app.account.question.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;

public class PaperDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here marks the binding as already
   * released.
   */
  private PaperDetailFragment target;

  /**
   * Kept apart from target.tvRight so unbind can remove its listener; startBtnView and
   * clickableView below serve the same purpose.
   */
  private View tvRightView;

  private View startBtnView;

  /**
   * The explanation row has no field on the fragment, so this is the only reference to it.
   */
  private View clickableView;

  @UiThread
  public PaperDetailFragment_ViewBinding(final PaperDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view is not of the given
    // type; the quoted text names the field in that error.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.paperName = Utils.findRequiredViewAsType(source, R.id.paper_name, "field 'paperName'", TextView.class);
    target.tvZongTi = Utils.findRequiredViewAsType(source, R.id.tv_zong_ti, "field 'tvZongTi'", TextView.class);
    target.tvXianShi = Utils.findRequiredViewAsType(source, R.id.tv_xian_shi, "field 'tvXianShi'", TextView.class);
    target.tvNanDu = Utils.findRequiredViewAsType(source, R.id.tv_nan_du, "field 'tvNanDu'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvScoreDan = Utils.findRequiredViewAsType(source, R.id.tv_score_danwei, "field 'tvScoreDan'", TextView.class);
    target.tvScoreTitle = Utils.findRequiredViewAsType(source, R.id.tv_score_title, "field 'tvScoreTitle'", TextView.class);
    target.tvWorkAlert = Utils.findRequiredViewAsType(source, R.id.tv_work_alert, "field 'tvWorkAlert'", TextView.class);
    target.recylerview = Utils.findRequiredViewAsType(source, R.id.que_recyclerview, "field 'recylerview'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.empty_loading, "field 'loading'", LoadingEmptyView.class);
    // One view serves both the tvRight field and a click handler, so it is fetched untyped first
    // and then cast.
    view = Utils.findRequiredView(source, R.id.tv_head_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_head_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // All three handlers call the same onViewClicked with the clicked view, so the fragment has to
    // branch on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvElesTime = Utils.findRequiredViewAsType(source, R.id.tvElesTime, "field 'tvElesTime'", TextView.class);
    target.mTimeLayout = Utils.findRequiredViewAsType(source, R.id.test_page_infor_time_layout, "field 'mTimeLayout'", LinearLayout.class);
    // Bound as a plain View, so the lookup only checks that it is present.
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
    // Only a listener is attached here; ll_explain is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.ll_explain, "method 'onViewClicked'");
    clickableView = view;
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
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the fragment.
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

    // The listeners are removed because the anonymous handlers capture the fragment.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    startBtnView.setOnClickListener(null);
    startBtnView = null;
    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
