/*
 * Binds the view fields of a QuestionActivity to views found by id under a root view, and routes
 * clicks on seven of those views to the activity's single onClick method. The one-argument
 * constructor uses the window's decor view as that root, so the content layout must already be
 * set. Each lookup throws if its id is absent or the view has the wrong type. Binding must be
 * undone with unbind, which nulls the activity's fields and detaches every click listener. A
 * second unbind call throws.
 */
package com.obvanix.app.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.view.LoadingEmptyNightView;

public class QuestionActivity_ViewBinding implements Unbinder {
  private QuestionActivity target;

  /**
   * The views that get click listeners are also kept here, apart from the activity's fields, so
   * unbind can still reach them to remove their listeners.
   */
  private View tvQuesNumView;

  private View tvScratchView;

  private View tvCancelView;

  private View tvCardView;

  private View lLTimeView;

  private View tvCollectView;

  /**
   * Only reference to the tv_more view: the activity has no field for it, and it is found only to
   * receive clicks.
   */
  private View tvMoreView;

  @UiThread
  public QuestionActivity_ViewBinding(QuestionActivity target) {
    // Searching from the decor view covers the whole window hierarchy, so the lookups below fail
    // unless the layout was inflated first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionActivity_ViewBinding(final QuestionActivity target, View source) {
    this.target = target;

    // Reused for each clickable view so that the same instance is cast into the field, stored for
    // unbind and given the listener.
    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", Chronometer.class);
    target.timer1 = Utils.findRequiredViewAsType(source, R.id.timer1, "field 'timer1'", TextView.class);
    target.bottomTabBar = Utils.findRequiredViewAsType(source, R.id.question_layout_bottom, "field 'bottomTabBar'", ColorRelativeLayout.class);
    // The description names both the field and the handler, so a missing id produces an exception
    // message that says what needed it.
    view = Utils.findRequiredView(source, R.id.tv_ques_num, "field 'tvQuesNum' and method 'onClick'");
    target.tvQuesNum = Utils.castView(view, R.id.tv_ques_num, "field 'tvQuesNum'", ColorTextView.class);
    tvQuesNumView = view;
    // ButterKnife's debouncing listener collapses rapid repeated clicks into one; all seven
    // listeners call the same onClick with the clicked view, so the activity must tell them apart
    // by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scratch, "field 'tvScratch' and method 'onClick'");
    target.tvScratch = Utils.castView(view, R.id.tv_scratch, "field 'tvScratch'", TextView.class);
    tvScratchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card, "field 'tvCard' and method 'onClick'");
    target.tvCard = Utils.castView(view, R.id.tv_card, "field 'tvCard'", ColorTextView.class);
    tvCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCenter1 = Utils.findRequiredViewAsType(source, R.id.tv_center_question1, "field 'tvCenter1'", TextView.class);
    target.tvCenter2 = Utils.findRequiredViewAsType(source, R.id.tv_center_question2, "field 'tvCenter2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_pause, "field 'lLTime' and method 'onClick'");
    target.lLTime = Utils.castView(view, R.id.ll_pause, "field 'lLTime'", LinearLayout.class);
    lLTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.que_base_title, "field 'mTvTitle'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.que_tv_head_left, "field 'mIvBack'", ImageView.class);
    target.mQueTvRight = Utils.findRequiredViewAsType(source, R.id.que_tv_head_right, "field 'mQueTvRight'", ColorTextView.class);
    target.mQueTvHelp = Utils.findRequiredViewAsType(source, R.id.que_tv_help, "field 'mQueTvHelp'", ColorTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save_question, "field 'tvCollect' and method 'onClick'");
    target.tvCollect = Utils.castView(view, R.id.tv_save_question, "field 'tvCollect'", ColorTextView.class);
    tvCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The lookup throws unless the inflated layout contains a view with this id.
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mEmptyLoading'", LoadingEmptyNightView.class);
    // Looked up without a type, so mBottomLine receives a plain View and no cast check is made.
    target.mBottomLine = Utils.findRequiredView(source, R.id.que_bottom_line, "field 'mBottomLine'");
    target.mRlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'mRlHead'", RelativeLayout.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.paper_detail, "field 'detailLayout'", FrameLayout.class);
    target.mTvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'mTvTimer'", ColorTextView.class);
    target.mLinearTimer = Utils.findRequiredViewAsType(source, R.id.ll_timer, "field 'mLinearTimer'", ColorRelativeLayout.class);
    target.mLinearTimeHelp = Utils.findRequiredViewAsType(source, R.id.ll_time_help, "field 'mLinearTimeHelp'", LinearLayout.class);
    target.mIvTimeClose = Utils.findRequiredViewAsType(source, R.id.iv_time_close, "field 'mIvTimeClose'", ImageView.class);
    target.mBtnTimeHelp = Utils.findRequiredViewAsType(source, R.id.btn_time_help, "field 'mBtnTimeHelp'", Button.class);
    // The description mentions only the method because no field is assigned for this view.
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onClick'");
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the activity's fields be cleared after this.target is already null.
    QuestionActivity target = this.target;
    // A null target means unbind already ran; failing here prevents a second pass from
    // dereferencing the cleared view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding counts as used even if a later step throws.
    this.target = null;

    target.mViewPager = null;
    target.timer = null;
    target.timer1 = null;
    target.bottomTabBar = null;
    target.tvQuesNum = null;
    target.tvScratch = null;
    target.tvCancel = null;
    target.tvCard = null;
    target.tvCenter1 = null;
    target.tvCenter2 = null;
    target.lLTime = null;
    target.mTvTitle = null;
    target.mIvBack = null;
    target.mQueTvRight = null;
    target.mQueTvHelp = null;
    target.tvCollect = null;
    target.mEmptyLoading = null;
    target.mBottomLine = null;
    target.mRlHead = null;
    target.detailLayout = null;
    target.mTvTimer = null;
    target.mLinearTimer = null;
    target.mLinearTimeHelp = null;
    target.mIvTimeClose = null;
    target.mBtnTimeHelp = null;

    // Each listener captures the activity, so removing it drops the view's reference back to the
    // activity.
    tvQuesNumView.setOnClickListener(null);
    tvQuesNumView = null;
    tvScratchView.setOnClickListener(null);
    tvScratchView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvCardView.setOnClickListener(null);
    tvCardView = null;
    lLTimeView.setOnClickListener(null);
    lLTimeView = null;
    tvCollectView.setOnClickListener(null);
    tvCollectView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
