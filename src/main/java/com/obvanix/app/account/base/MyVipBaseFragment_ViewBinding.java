/*
 * Wires eighteen views found under a source view into a MyVipBaseFragment, and clears them again.
 * The constructor looks up each id with Utils.findRequiredViewAsType and stores the typed view in
 * the matching field. A missing id or a view of the wrong class throws, so the fragment's layout
 * must contain all eighteen ids. unbind drops the fragment reference and nulls the same eighteen
 * fields, and it throws if it is called a second time.
 */
package com.obvanix.app.account.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.DrawableCenterTextView;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class MyVipBaseFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings have been cleared.
   */
  private MyVipBaseFragment target;

  @UiThread
  public MyVipBaseFragment_ViewBinding(MyVipBaseFragment target, View source) {
    // The fragment is stored before any lookup, so it is already held if a lookup throws.
    this.target = target;

    target.mLlProgressBg = Utils.findRequiredViewAsType(source, R.id.ll_progress_bg, "field 'mLlProgressBg'", LinearLayout.class);
    // mRecycler here is a ListView with the id studymall_listview, not a RecyclerView with the id
    // recycler as in BaseRecyclerFragment.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.studymall_listview, "field 'mRecycler'", ListView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mLayout'", SlidingUpPanelLayout.class);
    target.mLinearContent = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'mLinearContent'", LinearLayout.class);
    // mLinearBottom is bound to ll_list_empty_view, while in CollectListActivity the same field
    // name uses ll_bottom.
    target.mLinearBottom = Utils.findRequiredViewAsType(source, R.id.ll_list_empty_view, "field 'mLinearBottom'", LinearLayout.class);
    // There are two LoadingEmptyView fields. mEmptyLoading uses the id loading, and
    // mEmptyListLoading uses list_loading.
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyView.class);
    target.mTvTeacher = Utils.findRequiredViewAsType(source, R.id.my_vip_tv_teacher, "field 'mTvTeacher'", TextView.class);
    target.mTvExam = Utils.findRequiredViewAsType(source, R.id.my_vip_tv_examine, "field 'mTvExam'", TextView.class);
    target.mRlAnn = Utils.findRequiredViewAsType(source, R.id.rl_ann_bnt, "field 'mRlAnn'", RelativeLayout.class);
    // mTvAnnIcon must be an ImageView; a TextView under this id would fail the class check.
    target.mTvAnnIcon = Utils.findRequiredViewAsType(source, R.id.tv_ann_noti_icon, "field 'mTvAnnIcon'", ImageView.class);
    target.mEmptyListLoading = Utils.findRequiredViewAsType(source, R.id.list_loading, "field 'mEmptyListLoading'", LoadingEmptyView.class);
    target.rlToolLl = Utils.findRequiredViewAsType(source, R.id.rl_tool_ll, "field 'rlToolLl'", LinearLayout.class);
    target.mTvScrollUp = Utils.findRequiredViewAsType(source, R.id.tv_scroll_top, "field 'mTvScrollUp'", TextView.class);
    target.mToLasStudyt = Utils.findRequiredViewAsType(source, R.id.vip_detail_go_last_study, "field 'mToLasStudyt'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BetterRefreshLayout.class);
    // tvSearch has to be a DrawableCenterTextView, not a plain TextView.
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", DrawableCenterTextView.class);
    // mTvCenterPercent and mTvCenterTitle are two separate text views with neighbouring ids.
    target.mTvCenterPercent = Utils.findRequiredViewAsType(source, R.id.fu_mine_tv_center, "field 'mTvCenterPercent'", TextView.class);
    target.mTvCenterTitle = Utils.findRequiredViewAsType(source, R.id.fu_mine_tv_center_title, "field 'mTvCenterTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVipBaseFragment target = this.target;
    // A second unbind lands here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding stops holding the
    // fragment.
    this.target = null;

    // Each of the eighteen fields set in the constructor is nulled here, so none of them points to
    // a view after unbind.
    target.mLlProgressBg = null;
    target.mRecycler = null;
    target.mLayout = null;
    target.mLinearContent = null;
    target.mLinearBottom = null;
    target.mEmptyLoading = null;
    target.mTvTeacher = null;
    target.mTvExam = null;
    target.mRlAnn = null;
    target.mTvAnnIcon = null;
    target.mEmptyListLoading = null;
    target.rlToolLl = null;
    target.mTvScrollUp = null;
    target.mToLasStudyt = null;
    target.refreshLayout = null;
    target.tvSearch = null;
    target.mTvCenterPercent = null;
    target.mTvCenterTitle = null;
  }
}
