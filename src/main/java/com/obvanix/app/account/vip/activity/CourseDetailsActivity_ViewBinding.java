/*
 * Butter Knife binding for CourseDetailsActivity: it looks up views by resource id under a root
 * view, assigns them to the activity's fields, and attaches click listeners that forward to the
 * activity's onClick or onViewClicked. Each clickable view is also held in a field of this binder,
 * so unbind can detach its listener. Because every lookup is required, the constructor must run
 * once the layout exists under the root. unbind may run only once; it clears each field the
 * constructor set.
 */
package com.obvanix.app.account.vip.activity;

import android.view.View;
import android.widget.Button;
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
import com.obvanix.app.account.view.LabelsView;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.MyListView;
import com.obvanix.app.account.view.SelectItemsView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class CourseDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
     */
    private CourseDetailsActivity target;

    /**
     * Clickable views, held only so unbind can remove their listeners; one of them has no matching
     * field on the activity.
     */
    private View view7f0910d5;
    private View view7f0902e0;
    private View view7f09068d;
    private View view7f09067d;
    private View view7f0901a5;
    private View view7f090b3d;
    private View view7f090b3f;
    private View view7f0905de;
    private View view7f090fd7;

    /**
     * Main-thread only, since it reads the view hierarchy.
     */
    @UiThread
    public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target) {
        // Uses the window's decor view as the root, which holds the content set through
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseDetailsActivity_ViewBinding(final CourseDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException, quoting the field text, when the id
        // is missing under source or the view is not of the given class; that text is used only in
        // the error message.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mTvName'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'mTvTime'", TextView.class);
        target.mTopStateLayout = Utils.findRequiredViewAsType(source, R.id.top_state_layout, "field 'mTopStateLayout'", LinearLayout.class);
        target.mIvTime = Utils.findRequiredViewAsType(source, R.id.iv_time_icon, "field 'mIvTime'", ImageView.class);
        target.mTvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'mTvCourse'", TextView.class);
        target.mTvCourse1 = Utils.findRequiredViewAsType(source, R.id.tv_course1, "field 'mTvCourse1'", TextView.class);
        target.mTvCheckTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_check_title, "field 'mTvCheckTitle'", TextView.class);
        target.mTvCheck = Utils.findRequiredViewAsType(source, R.id.tv_course_check, "field 'mTvCheck'", TextView.class);
        target.mSelectItems = Utils.findRequiredViewAsType(source, R.id.select_items, "field 'mSelectItems'", SelectItemsView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
        // A view that is both a field and a click target is fetched once without a type, then
        // cast, so the field and the listener share one instance.
        view = Utils.findRequiredView(source, R.id.vip_detail_service_labels, "field 'mServiceLabels' and method 'onClick'");
        target.mServiceLabels = Utils.castView(view, R.id.vip_detail_service_labels, "field 'mServiceLabels'", LabelsView.class);
        view7f0910d5 = view;
        // The listener holds target, so the activity stays reachable from this view until unbind
        // clears the listener; Butter Knife's debouncing listener drops rapid repeat clicks before
        // calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, so one onClick can serve every view wired to it.
                target.onClick(p0);
            }
        });
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mLayout'", SlidingUpPanelLayout.class);
        target.mLinearContent = Utils.findRequiredViewAsType(source, R.id.ll_theme_content, "field 'mLinearContent'", LinearLayout.class);
        target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_course_bottom_num, "field 'mTvNum'", TextView.class);
        target.mTvAlert = Utils.findRequiredViewAsType(source, R.id.tv_course_bottom_alert, "field 'mTvAlert'", TextView.class);
        target.mBtnPollBuy = Utils.findRequiredViewAsType(source, R.id.btn_course_bottom_buy_poll, "field 'mBtnPollBuy'", Button.class);
        target.mBtnBuy = Utils.findRequiredViewAsType(source, R.id.btn_course_bottom_buy, "field 'mBtnBuy'", Button.class);
        target.mBtnAllBuy = Utils.findRequiredViewAsType(source, R.id.btn_course_bottom_all_buy, "field 'mBtnAllBuy'", Button.class);
        target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LoadingEmptyView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.llActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
        target.llTimeLayout = Utils.findRequiredViewAsType(source, R.id.ll_timer, "field 'llTimeLayout'", LinearLayout.class);
        target.tvActivityType = Utils.findRequiredViewAsType(source, R.id.tv_activity_type, "field 'tvActivityType'", TextView.class);
        target.tvActivityAccount = Utils.findRequiredViewAsType(source, R.id.tv_activity_account, "field 'tvActivityAccount'", TextView.class);
        // Same fetch, cast and listen steps as for mServiceLabels, here checked against ImageView.
        view = Utils.findRequiredView(source, R.id.double_btn_get, "field 'imageViewGet' and method 'onClick'");
        target.imageViewGet = Utils.castView(view, R.id.double_btn_get, "field 'imageViewGet'", ImageView.class);
        view7f0902e0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same steps again, checked against LinearLayout.
        view = Utils.findRequiredView(source, R.id.ll_class_insurance, "field 'mClassInsuranceLayout' and method 'onClick'");
        target.mClassInsuranceLayout = Utils.castView(view, R.id.ll_class_insurance, "field 'mClassInsuranceLayout'", LinearLayout.class);
        view7f09068d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same steps again, checked against LinearLayout.
        view = Utils.findRequiredView(source, R.id.ll_bd_check, "field 'mStagingLayout' and method 'onClick'");
        target.mStagingLayout = Utils.castView(view, R.id.ll_bd_check, "field 'mStagingLayout'", LinearLayout.class);
        view7f09067d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Fetched as a plain View, with no class check.
        target.mClassInsuranceView = Utils.findRequiredView(source, R.id.ll_bd_check_view, "field 'mClassInsuranceView'");
        target.mPollingLayout = Utils.findRequiredViewAsType(source, R.id.ll_class_polling_group, "field 'mPollingLayout'", RelativeLayout.class);
        // Fetched as a plain View, with no class check.
        target.mPollingView = Utils.findRequiredView(source, R.id.ll_class_polling_group_view, "field 'mPollingView'");
        target.mPollingText = Utils.findRequiredViewAsType(source, R.id.ll_class_polling_text, "field 'mPollingText'", TextView.class);
        target.mPollingMore = Utils.findRequiredViewAsType(source, R.id.ll_class_polling_more, "field 'mPollingMore'", TextView.class);
        target.mPollingList = Utils.findRequiredViewAsType(source, R.id.ll_class_polling_list, "field 'mPollingList'", MyListView.class);
        // Same fetch, cast and listen steps, checked against Button.
        view = Utils.findRequiredView(source, R.id.btn_showinfo, "field 'mBtnSHowINfo' and method 'onClick'");
        target.mBtnSHowINfo = Utils.castView(view, R.id.btn_showinfo, "field 'mBtnSHowINfo'", Button.class);
        view7f0901a5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same steps, checked against RelativeLayout.
        view = Utils.findRequiredView(source, R.id.rl_course_check, "field 'mSelectClassLayout' and method 'onClick'");
        target.mSelectClassLayout = Utils.castView(view, R.id.rl_course_check, "field 'mSelectClassLayout'", RelativeLayout.class);
        view7f090b3d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same steps, checked against LinearLayout.
        view = Utils.findRequiredView(source, R.id.rl_course_giver_infor_layout, "field 'mGiverInforLayout' and method 'onClick'");
        target.mGiverInforLayout = Utils.castView(view, R.id.rl_course_giver_infor_layout, "field 'mGiverInforLayout'", LinearLayout.class);
        view7f090b3f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mGiverInforText = Utils.findRequiredViewAsType(source, R.id.rl_course_giver_infor_txt, "field 'mGiverInforText'", TextView.class);
        // Plain View lookups, with no class check.
        target.mSelectClassView = Utils.findRequiredView(source, R.id.rl_course_check_view, "field 'mSelectClassView'");
        target.mViewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'mViewSpace'");
        target.vipBaseTitle = Utils.findRequiredViewAsType(source, R.id.vipBaseTitle, "field 'vipBaseTitle'", TextView.class);
        target.ivHeadRight2 = Utils.findRequiredViewAsType(source, R.id.ivHeadRight2, "field 'ivHeadRight2'", ImageView.class);
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.fl_timer, "field 'mTimeView'", FrameLayout.class);
        target.mEndTimeTxt = Utils.findRequiredViewAsType(source, R.id.tv_activity_end_time_txt, "field 'mEndTimeTxt'", TextView.class);
        // The share icon forwards to onViewClicked rather than onClick.
        view = Utils.findRequiredView(source, R.id.iv_course_detail_share, "field 'mIvShare' and method 'onViewClicked'");
        target.mIvShare = Utils.castView(view, R.id.iv_course_detail_share, "field 'mIvShare'", ImageView.class);
        view7f0905de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound only for its click: no activity field is set, and the view is kept just in
        // view7f090fd7, so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.iv_head_right_other, "method 'onViewClicked'");
        view7f090fd7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Subclasses overriding unbind must call this version.
     */
    @Override
    @CallSuper
    public void unbind() {
        CourseDetailsActivity target = this.target;
        // Finding target already null means unbind ran before, and a repeat call fails here
        // instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the state check above catches any later call.
        this.target = null;

        // Drops the activity's references to the views bound above, so no view is reached through
        // these fields after unbinding.
        target.mTvName = null;
        target.mTvTime = null;
        target.mTopStateLayout = null;
        target.mIvTime = null;
        target.mTvCourse = null;
        target.mTvCourse1 = null;
        target.mTvCheckTitle = null;
        target.mTvCheck = null;
        target.mSelectItems = null;
        target.mViewPager = null;
        target.mServiceLabels = null;
        target.mLayout = null;
        target.mLinearContent = null;
        target.mTvNum = null;
        target.mTvAlert = null;
        target.mBtnPollBuy = null;
        target.mBtnBuy = null;
        target.mBtnAllBuy = null;
        target.mTvLabel = null;
        target.mEmptyView = null;
        target.tvPrice = null;
        target.llActivity = null;
        target.llTimeLayout = null;
        target.tvActivityType = null;
        target.tvActivityAccount = null;
        target.imageViewGet = null;
        target.mClassInsuranceLayout = null;
        target.mStagingLayout = null;
        target.mClassInsuranceView = null;
        target.mPollingLayout = null;
        target.mPollingView = null;
        target.mPollingText = null;
        target.mPollingMore = null;
        target.mPollingList = null;
        target.mBtnSHowINfo = null;
        target.mSelectClassLayout = null;
        target.mGiverInforLayout = null;
        target.mGiverInforText = null;
        target.mSelectClassView = null;
        target.mViewSpace = null;
        target.vipBaseTitle = null;
        target.ivHeadRight2 = null;
        target.mTimeView = null;
        target.mEndTimeTxt = null;
        target.mIvShare = null;

        // Each listener is detached before the view is dropped; a listener left attached would
        // keep the view pointing at the activity.
        view7f0910d5.setOnClickListener(null);
        view7f0910d5 = null;
        view7f0902e0.setOnClickListener(null);
        view7f0902e0 = null;
        view7f09068d.setOnClickListener(null);
        view7f09068d = null;
        view7f09067d.setOnClickListener(null);
        view7f09067d = null;
        view7f0901a5.setOnClickListener(null);
        view7f0901a5 = null;
        view7f090b3d.setOnClickListener(null);
        view7f090b3d = null;
        view7f090b3f.setOnClickListener(null);
        view7f090b3f = null;
        view7f0905de.setOnClickListener(null);
        view7f0905de = null;
        view7f090fd7.setOnClickListener(null);
        view7f090fd7 = null;
    }
}
