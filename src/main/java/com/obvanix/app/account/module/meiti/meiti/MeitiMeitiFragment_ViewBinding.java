/*
 * Binds the views of a MeitiMeitiFragment layout into the fragment through ButterKnife and gives
 * each of seven clickable views its own debounced listener. Every listener passes the clicked view
 * to onViewClicked(View), so the fragment can tell them apart by id. Two of the clickable views,
 * the rank text and the top more button, are also stored in fragment fields; the other five are
 * held only by this binding as listener targets. The constructor must run before any of those
 * fields are used, and unbind() undoes both the fields and the listeners, once.
 */
package com.obvanix.app.account.module.meiti.meiti;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.CircleProgressBar;
import com.obvanix.app.account.view.MyHoriScrollView;
import com.obvanix.app.account.view.MyScrollBarView;
import com.obvanix.app.account.view.MyScrollView;

public class MeitiMeitiFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind() sets it to null and also uses that null as its already-cleared
   * check.
   */
  private MeitiMeitiFragment target;

  /**
   * This View field and the six below each hold a clicked view only so unbind() can remove its
   * listener. The five with no fragment field would otherwise be unreachable from here.
   */
  private View rankView;

  private View meitiTopMiniMoreView;

  private View clickViewA;

  private View clickViewB;

  private View bookCollectLayoutView;

  private View bookErrorLayoutView;

  private View bookHistoryLayoutView;

  @UiThread
  public MeitiMeitiFragment_ViewBinding(final MeitiMeitiFragment target, View source) {
    this.target = target;

    View view;
    // Plain lookups throw when the id is absent or the view has a different class, naming the
    // quoted field in the message. A layout that drops one of these ids therefore fails when the
    // binding is built.
    target.mCircleProgressBar = Utils.findRequiredViewAsType(source, R.id.meiti_meiti_circleprogressbar, "field 'mCircleProgressBar'", CircleProgressBar.class);
    target.mAllNum = Utils.findRequiredViewAsType(source, R.id.meiti_meiti_all_num, "field 'mAllNum'", TextView.class);
    target.mContinusDay = Utils.findRequiredViewAsType(source, R.id.meiti_meiti_continus_day, "field 'mContinusDay'", TextView.class);
    // Looked up once as a View and then cast, because the same view feeds both the mRank field and
    // the rankView listener slot.
    view = Utils.findRequiredView(source, R.id.meiti_meiti_rank, "field 'mRank' and method 'onViewClicked'");
    target.mRank = Utils.castView(view, R.id.meiti_meiti_rank, "field 'mRank'", TextView.class);
    rankView = view;
    // Passing p0 through lets one onViewClicked(View) handler serve all seven views. The
    // debouncing base class drops a second click that arrives before the first has been
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAllMinute = Utils.findRequiredViewAsType(source, R.id.meiti_meiti_all_minute, "field 'mAllMinute'", TextView.class);
    target.mLastText = Utils.findRequiredViewAsType(source, R.id.meiti_meiti_last_text_text, "field 'mLastText'", TextView.class);
    target.mLastIcon = Utils.findRequiredViewAsType(source, R.id.meiti_meiti_last_text_icon, "field 'mLastIcon'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.meiti_meiti_scrollview, "field 'mScrollView'", MyScrollView.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.meiti_meiti_header_view, "field 'mHeaderView'", RelativeLayout.class);
    target.mLinearContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLinearContent'", FrameLayout.class);
    target.mLinearShuaTi = Utils.findRequiredViewAsType(source, R.id.ll_shuati, "field 'mLinearShuaTi'", LinearLayout.class);
    target.mLinearPaper = Utils.findRequiredViewAsType(source, R.id.ll_paper, "field 'mLinearPaper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.meiti_top_mini_more, "field 'meitiTopMiniMore' and method 'onViewClicked'");
    target.meitiTopMiniMore = Utils.castView(view, R.id.meiti_top_mini_more, "field 'meitiTopMiniMore'", ImageButton.class);
    meitiTopMiniMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvMeiTiTag = Utils.findRequiredViewAsType(source, R.id.tv_meiti_tag, "field 'mTvMeiTiTag'", TextView.class);
    target.horiScrollView = Utils.findRequiredViewAsType(source, R.id.horiScrollView, "field 'horiScrollView'", MyHoriScrollView.class);
    target.myScrollBarView = Utils.findRequiredViewAsType(source, R.id.myScrollBarView, "field 'myScrollBarView'", MyScrollBarView.class);
    target.spaceView = Utils.findRequiredViewAsType(source, R.id.space_view, "field 'spaceView'", Space.class);
    // Click-only binding: the view is required and gets a listener, but it is never stored on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.meiti_top_mini_ask_question, "method 'onViewClicked'");
    clickViewA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meiti_top_mini_downloadcenter, "method 'onViewClicked'");
    clickViewB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meiti_meiti_book_collect_layout, "method 'onViewClicked'");
    bookCollectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meiti_meiti_book_error_layout, "method 'onViewClicked'");
    bookErrorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meiti_meiti_book_history_layout, "method 'onViewClicked'");
    bookHistoryLayoutView = view;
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
    MeitiMeitiFragment target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field stops the fragment from holding views after its layout is gone. Any
    // code that reads these fields after unbind() sees null.
    target.mCircleProgressBar = null;
    target.mAllNum = null;
    target.mContinusDay = null;
    target.mRank = null;
    target.mAllMinute = null;
    target.mLastText = null;
    target.mLastIcon = null;
    target.mScrollView = null;
    target.mHeaderView = null;
    target.mLinearContent = null;
    target.mLinearShuaTi = null;
    target.mLinearPaper = null;
    target.meitiTopMiniMore = null;
    target.mTvMeiTiTag = null;
    target.horiScrollView = null;
    target.myScrollBarView = null;
    target.spaceView = null;

    // Listeners are cleared through the saved views rather than the fragment fields, because those
    // fields were nulled above and five of the views never had one. Each listener captures the
    // fragment, so leaving them in place would keep the fragment reachable from the view tree.
    rankView.setOnClickListener(null);
    rankView = null;
    meitiTopMiniMoreView.setOnClickListener(null);
    meitiTopMiniMoreView = null;
    clickViewA.setOnClickListener(null);
    clickViewA = null;
    clickViewB.setOnClickListener(null);
    clickViewB = null;
    bookCollectLayoutView.setOnClickListener(null);
    bookCollectLayoutView = null;
    bookErrorLayoutView.setOnClickListener(null);
    bookErrorLayoutView = null;
    bookHistoryLayoutView.setOnClickListener(null);
    bookHistoryLayoutView = null;
  }
}
