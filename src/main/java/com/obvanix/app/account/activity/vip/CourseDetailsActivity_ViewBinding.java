/*
 * Binds the views of CourseDetailsActivity's layout to its fields and sends clicks from eight
 * views to its handlers, then undoes all of it in unbind. The constructor looks up each view by
 * resource id inside the source view and casts it to the field's type. A missing id or a wrong
 * type makes the lookup throw, and the quoted field description is used in the error message.
 * Clickable views are also kept in this object's own fields, so unbind can clear their listeners
 * after the activity's fields are nulled. unbind may run only once; a second call throws because
 * target is already null.
 */
package com.obvanix.app.account.activity.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.SelectItemsView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class CourseDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set in the constructor and cleared first in unbind, which is how a
   * repeated unbind is detected.
   */
  private CourseDetailsActivity target;

  /**
   * Clickable views are held here, apart from the activity fields, so unbind can still reach them
   * to remove their listeners.
   */
  private View doubleBtnGetView;

  private View classInsuranceLayoutView;

  private View stagingLayoutView;

  private View btnShowInfoView;

  private View selectClassLayoutView;

  /**
   * The last three clickable views have no activity field at all, so these references are the only
   * way unbind reaches them.
   */
  private View llVipServiceView;

  private View tvVipHeadLeftView;

  private View ivVipHeadRightView;

  /**
   * Used for an activity: the window's decor view is the search root, so every id in the
   * activity's content can be found.
   */
  @UiThread
  public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binding runs in order: plain view fields first, then each clickable view is found, cast into
   * its field, stored locally and given a listener. If any lookup throws partway through, the
   * fields set before it stay set.
   */
  @UiThread
  public CourseDetailsActivity_ViewBinding(final CourseDetailsActivity target, View source) {
    this.target = target;

    // Reused holder for each clickable view between its lookup and the attachment of its listener.
    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mTvName'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'mTvTime'", TextView.class);
    target.mIvTime = Utils.findRequiredViewAsType(source, R.id.iv_time_icon, "field 'mIvTime'", ImageView.class);
    target.mTvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'mTvCourse'", TextView.class);
    target.mTvCourse1 = Utils.findRequiredViewAsType(source, R.id.tv_course1, "field 'mTvCourse1'", TextView.class);
    target.mTvCheckTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_check_title, "field 'mTvCheckTitle'", TextView.class);
    target.mTvCheck = Utils.findRequiredViewAsType(source, R.id.tv_course_check, "field 'mTvCheck'", TextView.class);
    target.mSelectItems = Utils.findRequiredViewAsType(source, R.id.si_tab, "field 'mSelectItems'", SelectItemsView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_course, "field 'mViewPager'", ViewPager.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mLayout'", SlidingUpPanelLayout.class);
    target.mLinearContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLinearContent'", LinearLayout.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_course_bottom_num, "field 'mTvNum'", TextView.class);
    target.mTvAlert = Utils.findRequiredViewAsType(source, R.id.tv_course_bottom_alert, "field 'mTvAlert'", TextView.class);
    target.mBtnBuy = Utils.findRequiredViewAsType(source, R.id.btn_course_bottom_buy, "field 'mBtnBuy'", Button.class);
    target.mBtnAllBuy = Utils.findRequiredViewAsType(source, R.id.btn_course_bottom_all_buy, "field 'mBtnAllBuy'", Button.class);
    target.mIvTuijian = Utils.findRequiredViewAsType(source, R.id.iv_tuijian, "field 'mIvTuijian'", ImageView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_loading, "field 'mEmptyView'", LoadingEmptyView.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    target.tvMateria = Utils.findRequiredViewAsType(source, R.id.tv_materia, "field 'tvMateria'", TextView.class);
    target.tvAssistant = Utils.findRequiredViewAsType(source, R.id.tv_assistant, "field 'tvAssistant'", TextView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.llActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
    target.llTimeLayout = Utils.findRequiredViewAsType(source, R.id.ll_timer, "field 'llTimeLayout'", LinearLayout.class);
    target.tvActivityType = Utils.findRequiredViewAsType(source, R.id.tv_activity_type, "field 'tvActivityType'", TextView.class);
    target.tvActivityAccount = Utils.findRequiredViewAsType(source, R.id.tv_activity_account, "field 'tvActivityAccount'", TextView.class);
    // findRequiredView and castView are separate steps so the same view can also be kept in
    // doubleBtnGetView. The description names both the field and the method so that error messages
    // show both uses.
    view = Utils.findRequiredView(source, R.id.double_btn_get, "field 'imageViewGet' and method 'onClick'");
    target.imageViewGet = Utils.castView(view, R.id.double_btn_get, "field 'imageViewGet'", ImageView.class);
    doubleBtnGetView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it has re-enabled after the
    // previous one, so a quick double tap reaches onClick once. The clicked view is passed
    // through, so onClick can tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_class_insurance, "field 'mClassInsuranceLayout' and method 'onClick'");
    target.mClassInsuranceLayout = Utils.castView(view, R.id.ll_class_insurance, "field 'mClassInsuranceLayout'", LinearLayout.class);
    classInsuranceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bd_check, "field 'mStagingLayout' and method 'onClick'");
    target.mStagingLayout = Utils.castView(view, R.id.ll_bd_check, "field 'mStagingLayout'", LinearLayout.class);
    stagingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Found without a type argument, so the field holds a plain View and no cast can fail.
    target.mClassInsuranceView = Utils.findRequiredView(source, R.id.ll_bd_check_view, "field 'mClassInsuranceView'");
    view = Utils.findRequiredView(source, R.id.btn_showinfo, "field 'mBtnSHowINfo' and method 'onClick'");
    target.mBtnSHowINfo = Utils.castView(view, R.id.btn_showinfo, "field 'mBtnSHowINfo'", Button.class);
    btnShowInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_course_check, "field 'mSelectClassLayout' and method 'onClick'");
    target.mSelectClassLayout = Utils.castView(view, R.id.rl_course_check, "field 'mSelectClassLayout'", RelativeLayout.class);
    selectClassLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mSelectClassView = Utils.findRequiredView(source, R.id.rl_course_check_view, "field 'mSelectClassView'");
    target.mViewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'mViewSpace'");
    target.vipBaseTitle = Utils.findRequiredViewAsType(source, R.id.vip_base_title, "field 'vipBaseTitle'", TextView.class);
    target.ivHeadRight2 = Utils.findRequiredViewAsType(source, R.id.tv_vip_head_right2, "field 'ivHeadRight2'", ImageView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.fl_timer, "field 'mTimeView'", FrameLayout.class);
    target.mEndTimeTxt = Utils.findRequiredViewAsType(source, R.id.tv_activity_end_time_txt, "field 'mEndTimeTxt'", TextView.class);
    // Only a listener is attached here: the description names no field, and the view is kept only
    // in llVipServiceView.
    view = Utils.findRequiredView(source, R.id.ll_vip_service, "method 'onClick'");
    llVipServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The two header controls go to onViewClicked instead of onClick, so the activity handles them
    // in a separate method.
    view = Utils.findRequiredView(source, R.id.tv_vip_head_left, "method 'onViewClicked'");
    tvVipHeadLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vip_head_right, "method 'onViewClicked'");
    ivVipHeadRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Order matters here. target is read into a local and the field is nulled before anything else,
   * so a second call hits the null check and throws instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    CourseDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field of the activity means the activity no longer holds the layout's
    // views after unbinding.
    target.mTvName = null;
    target.mTvTime = null;
    target.mIvTime = null;
    target.mTvCourse = null;
    target.mTvCourse1 = null;
    target.mTvCheckTitle = null;
    target.mTvCheck = null;
    target.mSelectItems = null;
    target.mViewPager = null;
    target.mLayout = null;
    target.mLinearContent = null;
    target.mTvNum = null;
    target.mTvAlert = null;
    target.mBtnBuy = null;
    target.mBtnAllBuy = null;
    target.mIvTuijian = null;
    target.mTvLabel = null;
    target.mEmptyView = null;
    target.tvProtocol = null;
    target.tvMateria = null;
    target.tvAssistant = null;
    target.tvService = null;
    target.tvPrice = null;
    target.llActivity = null;
    target.llTimeLayout = null;
    target.tvActivityType = null;
    target.tvActivityAccount = null;
    target.imageViewGet = null;
    target.mClassInsuranceLayout = null;
    target.mStagingLayout = null;
    target.mClassInsuranceView = null;
    target.mBtnSHowINfo = null;
    target.mSelectClassLayout = null;
    target.mSelectClassView = null;
    target.mViewSpace = null;
    target.vipBaseTitle = null;
    target.ivHeadRight2 = null;
    target.mTimeView = null;
    target.mEndTimeTxt = null;

    // Listeners are removed before the references are dropped. Each listener captures target, so
    // leaving it attached would keep the activity reachable through the view.
    doubleBtnGetView.setOnClickListener(null);
    doubleBtnGetView = null;
    classInsuranceLayoutView.setOnClickListener(null);
    classInsuranceLayoutView = null;
    stagingLayoutView.setOnClickListener(null);
    stagingLayoutView = null;
    btnShowInfoView.setOnClickListener(null);
    btnShowInfoView = null;
    selectClassLayoutView.setOnClickListener(null);
    selectClassLayoutView = null;
    llVipServiceView.setOnClickListener(null);
    llVipServiceView = null;
    tvVipHeadLeftView.setOnClickListener(null);
    tvVipHeadLeftView = null;
    ivVipHeadRightView.setOnClickListener(null);
    ivVipHeadRightView = null;
  }
}
