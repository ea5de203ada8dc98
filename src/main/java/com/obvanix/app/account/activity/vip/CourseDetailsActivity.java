/*
 * Shows a course's detail screen and sells it. The screen first loads the comment summary, builds
 * the tabbed pages from it, and only then loads the course detail, which fills the header, price
 * bar, sliding panel and bottom buy button. One integer state, payButtonStatue, is written only
 * through updateBtnState. It sets both the buy button's label and what a click on it does: plain
 * purchase, free enrolment, deposit or down payment, balance payment, or an installment review
 * that opens a BaiduWallet H5 page. initCouseActivity recomputes prices and that state whenever
 * the detail arrives or the course-selection dialog closes. creatOrderInfo assembles the order,
 * which either goes to a checkout screen or, at a zero amount, is posted straight away as an
 * enrolment; EventBus events then mark the page for reload or patch cached discount data.
 */
package com.obvanix.app.account.activity.vip;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.wallet.api.BaiduWallet;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.BuySuccessBean;
import com.obvanix.app.account.bean.CommTagApiBean;
import com.obvanix.app.account.bean.CourseBuyBean;
import com.obvanix.app.account.bean.CourseNameBean;
import com.obvanix.app.account.bean.CreditPeriodInfo;
import com.obvanix.app.account.bean.DiamondChange;
import com.obvanix.app.account.bean.ShareBean;
import com.obvanix.app.account.bean.VipCommentInfo;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.bean.VipListRefresh;
import com.obvanix.app.account.bean.ZeroVipBean;
import com.obvanix.app.account.bean.ktlin.DiscountsInfo;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.CourseCheckDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.DialogCreditPeriod;
import com.obvanix.app.account.dialog.DialogVipInsurance;
import com.obvanix.app.account.dialog.DialogVipService;
import com.obvanix.app.account.dialog.DoubleFeelDialog;
import com.obvanix.app.account.dialog.DoubleInfoDialog;
import com.obvanix.app.account.event.EventWXShare;
import com.obvanix.app.account.fragment.CourseEvaluateFragment;
import com.obvanix.app.account.fragment.CourseItemFragment;
import com.obvanix.app.account.fragment.CourseTeacherFragment;
import com.obvanix.app.account.fragment.IntroduceFragment;
import com.obvanix.app.account.fragment.MyTimerFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.module.meiti.MeitiIndexActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.pay.activity.OrderInfoActivity;
import com.obvanix.app.account.pay.event.PaySuccessEvent;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.FavoriteManager;
import com.obvanix.app.account.util.SpanUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.SelectItemsView;
import com.obvanix.app.account.view.ShareView;
import com.google.gson.reflect.TypeToken;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Also receives IntroduceFragment refresh callbacks, so that the sliding panel can re-pick which
 * inner view scrolls.
 */
public class CourseDetailsActivity extends AppBaseActivity implements IntroduceFragment.OnFragmentRefresh {


    @BindView(R.id.sliding_layout)
    public SlidingUpPanelLayout mLayout;
    @BindView(R.id.btn_course_bottom_buy)
    Button mBtnBuy;
    @BindView(R.id.btn_course_bottom_all_buy)
    Button mBtnAllBuy;
    @BindView(R.id.ll_content)
    LinearLayout mLinearContent;
    @BindView(R.id.tv_course_name)
    TextView mTvName;
    @BindView(R.id.tv_label)
    TextView mTvLabel;
    @BindView(R.id.tv_course_time)
    TextView mTvTime;
    @BindView(R.id.iv_tuijian)
    ImageView mIvTuijian;
    @BindView(R.id.tv_course)
    TextView mTvCourse;
    @BindView(R.id.tv_course1)
    TextView mTvCourse1;

    @BindView(R.id.tv_course_check)
    TextView mTvCheck;
    @BindView(R.id.tv_course_check_title)
    TextView mTvCheckTitle;

    @BindView(R.id.tv_course_bottom_num)
    TextView mTvNum;
    @BindView(R.id.tv_course_bottom_alert)
    TextView mTvAlert;
    @BindView(R.id.rl_course_check)
    RelativeLayout mSelectClassLayout;
    @BindView(R.id.rl_course_check_view)
    View mSelectClassView;

    @BindView(R.id.iv_time_icon)
    ImageView mIvTime;
    @BindView(R.id.empty_loading)
    LoadingEmptyView mEmptyView;
    @BindView(R.id.ll_bd_check)
    LinearLayout mStagingLayout;
    @BindView(R.id.ll_bd_check_view)
    View mClassInsuranceView;

    @BindView(R.id.ll_class_insurance)
    LinearLayout mClassInsuranceLayout;

    @BindView(R.id.tv_activity_type)
    TextView tvActivityType;
    @BindView(R.id.tv_activity_account)
    TextView tvActivityAccount;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_assistant)
    TextView tvAssistant;
    @BindView(R.id.tv_materia)
    TextView tvMateria;
    @BindView(R.id.ll_activity)
    LinearLayout llActivity;
    @BindView(R.id.tv_activity_end_time_txt)
    TextView mEndTimeTxt;

    @BindView(R.id.tv_vip_head_right2)
    ImageView ivHeadRight2;

    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.btn_showinfo)
    Button mBtnSHowINfo;

    @BindView(R.id.si_tab)
    SelectItemsView mSelectItems;
    @BindView(R.id.vp_course)
    ViewPager mViewPager;
    @BindView(R.id.vip_base_title)
    TextView vipBaseTitle;

    /**
     * Current buy-button state, changed only at the end of updateBtnState: 0 buy, 1 sale stopped,
     * 2 sold out, 3 expired, 4 enrolled, 5 free enrol, 6 deposit, 7 down payment, 8 balance due, 9
     * installment under review. The click handlers, the price line and the order builder all
     * branch on it.
     */
    int payButtonStatue = 0;
    /**
     * True when the buyer must pick sub courses in CourseCheckDialog before buying.
     * isRlCheckVisable sets it from the sub course list; it is read by the buy click, the
     * selection row and visableAllBuyBtn.
     */
    private boolean isCheckVisable;
    @BindView(R.id.view_space)
    View mViewSpace;

    @BindView(R.id.ll_timer)
    LinearLayout llTimeLayout;
    /**
     * Holds the most recently shown installment dialog; onDestroy clears it.
     */
    DialogCreditPeriod dialogBdfq;
    @BindView(R.id.fl_timer)
    FrameLayout mTimeView;//倒计时
    /**
     * One timer fragment is created in initInfo and reused for every countdown; initTimerView
     * swaps it into fl_timer and restarts it.
     */
    MyTimerFragment timerFragment;

    private BetterDialog betterDialog;

    /**
     * The call order matters. initInfo must read vip_id before the comment request uses it, and
     * initMyView wires the buttons before any data arrives. The loading view stays up until the
     * comment summary and then the detail come back.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        ButterKnife.bind(this);
        initInfo();
        initMyView();
        mEmptyView.showLoading();
        // Fire-and-forget request whose result only goes into the global
        // BaseApplication.block_switch; nothing on this screen waits for it.
        getSetNet();
        // Starts the data chain. Its success builds the tab fragments and only then calls
        // startNetWor(true), because initData and initHeight use those fragments.
        getCommentInfo();
        // Registration comes after the requests are issued but before any of them can call back on
        // the main thread. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        BaseUtil.subjectOnEvent("COURSE_DETAIL_VIEW");
    }

    private void getSetNet() {
        HashMap<String, String> params = new HashMap<>();
        params.put("keys", "block_switch");
        BetterHttpService.Companion.getInstance().post(R.string.url_comment_tags, params, new NetListener<CommTagApiBean>() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<CommTagApiBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(@NotNull CommTagApiBean data) {
                BaseApplication.block_switch = data.block_switch;
            }
        });
    }

    /**
     * A detail reload is deferred to the return to this screen when a payment succeeded or the
     * wallet page was opened for state 9 while the user was away. The flag is cleared first so
     * that one reload happens per event.
     */
    protected void onRestart() {
        if (isStartNet){
            isStartNet = false;
            updateView();
        }
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dialogBdfq = null;
    }

    /**
     * Sizes the sliding panel so its collapsed height leaves the header content (mLinearContent)
     * visible, and links the panel's scrolling to the current tab. It is called again after every
     * price/activity refresh because hiding the activity bar changes the content height.
     */
    private void initHeight() {
        // The panel measurements are posted so that they run after layout, when getHeight returns
        // real values. The destroyed check avoids touching views if the activity closed before the
        // post ran.
        mLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!BaseUtil.isDestroyed(CourseDetailsActivity.this)) {
                    // Example: a panel 1800 px tall with 700 px of header content gets a collapsed
                    // height of 1100 px and a parallax offset of 700 px.
                    mLayout.setPanelHeight(mLayout.getHeight() - mLinearContent.getHeight());//设置展开隐藏区域高度
                    mLayout.setParallaxOffset(mLinearContent.getHeight());
                }
            }
        });
        mLayout.setScrollableView(mIntroduceFragment.scrollView);
        // Forwards the panel's 0 to 1 slide progress to each tab fragment. The evaluate fragment
        // is optional because it exists only when the course has comments.
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {  //添加监听
            @Override
            public void onPanelSlide(View panel, float slideOffset) {//展开过程实时回调 0-1
                mIntroduceFragment.movePanelSlide(slideOffset);
                mOutlineFragment.movePanelSlide(slideOffset);
                mTeacherFragment.movePanelSlide(slideOffset);
                if (mEvaluateFragment != null) {
                    mEvaluateFragment.movePanelSlide(slideOffset);
                }

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });
    }


    /**
     * Course id taken from the launching intent's "vip_id" extra; it stays null when the extra is
     * absent. In that case the detail request is sent without course_id.
     */
    String vipId;
    private CourseCheckDialog mDialog;
    private IntroduceFragment mIntroduceFragment;
    private CourseItemFragment mOutlineFragment;
    private CourseTeacherFragment mTeacherFragment;
    private CourseEvaluateFragment mEvaluateFragment;
    /**
     * Last detail response. It is set in startNetWor's success before any view is filled, and
     * updateBtnState writes btnState back into it.
     */
    private VipDetailBean vipDetailBean;

    private DoubleFeelDialog doubleFeelDialog;

    @BindView(R.id.double_btn_get)
    ImageView imageViewGet;
    /**
     * Only captures the course id and creates the timer fragment; no views or requests are touched
     * here.
     */
    public void initInfo() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.hasExtra("vip_id")) {
                vipId = intent.getStringExtra("vip_id");
            }
        }
        timerFragment = new MyTimerFragment();
    }


    /**
     * 选择条目
     *
     * @param isShowEvaluate 是否显示评价页
     */
    public void showSelectItem(boolean isShowEvaluate) {
        // Tab titles must line up with the fragment order built in initViewPage (intro, schedule,
        // optional evaluate, teacher); a tab index is passed straight to the ViewPager.
        mSelectItems.setVisibility(View.VISIBLE);
        // Four tabs with the evaluate page, three without, matching whether initViewPage creates
        // mEvaluateFragment.
        String[] detailsTitle = new String[]{
                "详情", "课表", "评价", "老师"
        };
        if (!isShowEvaluate) {
            detailsTitle = new String[]{
                    "详情", "课表", "老师"
            };
        }


        //选择条目
        mSelectItems.setItems(detailsTitle, new ItemListener() {
            @Override
            public void onSelectItems(int index) {
                mViewPager.setCurrentItem(index);
            }
        }, mViewPager, BaseUtil.getScreenWidth(), 14, R.color.selector_color_vip_tab, true);

    }


    /**
     * Returns the sub course list of the loaded detail, already reordered by arrangeList for
     * suit_type 2. It needs startNetWor to have succeeded first.
     */
    public List<CourseNameBean> getSubCourses(){
        return vipDetailBean.sub_courses;
    }

    /**
     * Wires the two bottom buttons. Both send logged-out users to the login screen before any
     * purchase logic runs.
     */
    private void initMyView() {
        bShowHeadView(false);
        vipBaseTitle.setText("课程详情");
        mTvRight.setVisibility(View.GONE);
        mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(CourseDetailsActivity.this);
                    return;
                }
                // The action depends on the state last set by updateBtnState. States 1, 2 and 3
                // have no case, and updateBtnState disables the button for them anyway.
                switch (payButtonStatue) {
                    case 0://立即购买
                    case 5://立即报名
                        if (isCheckVisable) {
                            openDialogCheck(vipDetailBean);
                        } else {
                            isTrunBuy(vipDetailBean, false);
                        }
                        break;
                    case 4://已报名
                        startActivity(new Intent(CourseDetailsActivity.this, MyVipCourseActivity.class));
                        break;
                    case 6://付定金
                    case 7://付首付
                        // For deposit/down payment states, visableAllBuyBtn rewrites the main
                        // label to the plain buy text when a split purchase makes no sense.
                        // Reading that label back here turns the same click into a full-price
                        // purchase.
                        if (isCheckVisable) {
                            openDialogCheck(vipDetailBean);
                        } else {
                            // 按钮为“立即购买”时按全款购买
                            isTrunBuy(vipDetailBean, mBtnBuy.getText().toString().equals("立即购买"));
                        }
                        break;
                    case 8://付尾款
                        // Balance payment goes to the existing order via its order_info id rather
                        // than creating a new order.
                        playMent(vipDetailBean);
                        break;
                    case 9://分期审核中
                        // isStartNet is set before leaving, so that onRestart reloads the detail
                        // when the user comes back from the wallet page and shows the updated
                        // review status.
                        isStartNet = true;
                        if (vipDetailBean.order_info != null && !TextUtils.isEmpty(vipDetailBean.order_info.baidu_jump_url)) {
                            BaiduWallet.getInstance().openH5Module(CourseDetailsActivity.this, vipDetailBean.order_info.baidu_jump_url, false);
                        }
                        break;
                }
            }
        });
        // The separate full-price button appears only in states 6 and 7 (see visableAllBuyBtn) and
        // always buys in full.
        mBtnAllBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(CourseDetailsActivity.this);
                    return;
                }
                isTrunBuy(vipDetailBean, true);
            }
        });
    }



    @OnClick({R.id.btn_showinfo, R.id.double_btn_get,R.id.rl_course_check,R.id.ll_bd_check, R.id.ll_vip_service, R.id.ll_class_insurance})
    public void onClick(View view) {
        // Header and row clicks bound through ButterKnife; the dialogs opened here all read the
        // current vipDetailBean.
        switch (view.getId()) {
            case R.id.btn_showinfo:
                DoubleInfoDialog doubleInfoDialog = new DoubleInfoDialog();
                if (vipDetailBean != null){
                    doubleInfoDialog.setText(vipDetailBean.prepay_times_str);
                }
                doubleInfoDialog.show(getSupportFragmentManager(),"CourseDetailActivity_DoubleInfoDialog");
                break;
            case R.id.double_btn_get:
                // The discount dialog needs the data fetched by applyNetWork, which runs only
                // during the promotion window checked in startNetWor.
                if (disCountsInfo == null){
                    return;
                }
                // An existing dialog fragment found by tag is reused, so a second tap does not
                // stack a second instance.
                doubleFeelDialog = (DoubleFeelDialog) getSupportFragmentManager().findFragmentByTag("CourseDetailActivity_DoubleFeelDialog");
                if (doubleFeelDialog == null){
                    doubleFeelDialog = DoubleFeelDialog.Companion.newInstance(disCountsInfo);

                }
                doubleFeelDialog.show(getSupportFragmentManager(),"CourseDetailActivity_DoubleFeelDialog");
                break;
            case R.id.ll_bd_check:
                openCreditDialog();
                break;
            case R.id.rl_course_check:
                openDialogCheck(vipDetailBean);
                break;
            case R.id.ll_vip_service:
                openDialogVipService(vipDetailBean);
                break;
            case R.id.ll_class_insurance:
                openInsuranceDialog();
                break;

        }
    }

    private DialogVipInsurance mDialogVipInsurance;

    /**
     * The insurance dialog is built once from the first insurance_list it sees and reused
     * afterwards.
     */
    private void openInsuranceDialog() {

        if (mDialogVipInsurance == null) {
            mDialogVipInsurance = DialogVipInsurance.getInstance(vipDetailBean.insurance_list);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mDialogVipInsurance.show(transaction, "dialogVipInsurance");
    }

    private DialogVipService mServiceDialog;

    /**
     * 打开分期对话框
     */
    private void openCreditDialog() {

        // Two sets of installment plans: credit_period_list for the ordinary price and
        // fullpay_credit_period_list for buying in full while a deposit/down payment offer runs.
        boolean isCredit = vipDetailBean.credit_period_list != null && vipDetailBean.credit_period_list.size() > 0;
        boolean isCreditFullPay = vipDetailBean.fullpay_credit_period_list != null && vipDetailBean.fullpay_credit_period_list.size() > 0;

        // With no plans at all, the toast explains why. If an installment config exists, a bundle
        // (suit_type 1) with an empty selection asks the user to pick courses, and otherwise the
        // course does not qualify. Without a config it reports no installment data.
        if (!isCredit && !isCreditFullPay) {
            if (vipDetailBean.credit_config_id > 0) {
                if (vipDetailBean.suit_type == 1 && TextUtils.isEmpty(mTvCheck.getText())) {
                    ToastBetter.show("亲，请先选择课程~", Toast.LENGTH_SHORT);
                } else {
                    ToastBetter.show("亲，课程暂不满足分期标准~", Toast.LENGTH_SHORT);
                }
            } else {
                ToastBetter.show("亲，该课程咱无分期信息哦~", Toast.LENGTH_SHORT);
            }
            return;
        }
        // Each non-empty list gets a leading CreditPeriodInfo(1, total, 0) entry, a one-period
        // option at the full total. Example: plans of 3 and 6 periods become [1, 3, 6].
        List<CreditPeriodInfo> credit_period_list = new ArrayList<>();
        List<CreditPeriodInfo> credit_period_list2 = new ArrayList<>();
        if (isCredit) {
            credit_period_list.addAll(vipDetailBean.credit_period_list);
            credit_period_list.add(0, new CreditPeriodInfo(1, vipDetailBean.credit_total, 0));
        }
        if (isCreditFullPay) {
            credit_period_list2.addAll(vipDetailBean.fullpay_credit_period_list);
            credit_period_list2.add(0, new CreditPeriodInfo(1, vipDetailBean.fullpay_credit_total, 0));
        }

        // The dialog is tagged with the button state, except that an installment review on a
        // full-payment order (paytype 1) is passed as state 4 so the dialog treats it like a full
        // purchase.
        int tag = payButtonStatue;
        boolean isPrepay = payButtonStatue == 9;
        if (isPrepay) {
            if (null != vipDetailBean.order_info) {
                if (vipDetailBean.order_info.paytype == 1) {
                    tag = 4;
                }

            }
        }

        dialogBdfq = DialogCreditPeriod.getInstance(tag, credit_period_list2, credit_period_list);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        dialogBdfq.show(transaction, "dialogBDFQFragment");

    }


    /**
     * The service dialog is created once, with the first detail passed in, and reused on later
     * taps.
     */
    private void openDialogVipService(VipDetailBean data) {
        if (data == null) return;
        if (mServiceDialog == null) {
            mServiceDialog = DialogVipService.getInstance(data);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mServiceDialog.show(transaction, "dialogVipServiceFragment");
    }

    /**
     * Fetches the course detail. bFrist is true on the first load and on retry, so that initData
     * also sets up the sliding panel; timer-driven and event-driven reloads pass false.
     */
    private void startNetWor(final boolean bFrist) {
        // The activity bar is made visible before each load; initCouseActivity hides it again when
        // no deposit/down payment or balance offer applies.
        llActivity.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(vipId)) {
            params.put("course_id", vipId);
        }
        // The call is kept in mActivityCall, the same field getOrderId uses.
        mActivityCall = BetterHttpService.Companion.getInstance().post(R.string.url_vip_detail, params, new NetListener<VipDetailBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<VipDetailBean>>() {
                }.getType();
            }


            @Override
            public void onSuccess(@NotNull VipDetailBean data, long serverTimeStamp) {

                // The promotion branch runs only when the server timestamp lies strictly between
                // the configured start and end. It then fetches discount info and switches
                // bDouble11 on; nothing in this class sets it back to false.
                if (null != BaseApplication.d11_config && BaseApplication.d11_config.getVip_detail_show_allowance_start() < serverTimeStamp && BaseApplication.d11_config.getVip_detail_show_allowance_end() > serverTimeStamp) {
                    applyNetWork(data.subject_id);
                    mBtnSHowINfo.setText(data.max_deduction_str);
                    bDouble11 = true;
                    imageViewGet.setVisibility(View.VISIBLE);
                }

                mEmptyView.setVisibility(View.GONE);
                // The field must be assigned before initData and initTopView, because
                // updateBtnState writes vipDetailBean.btnState and initTopView reads its
                // installment and insurance fields.
                vipDetailBean = data;
                initData(data, bFrist);
                initTopView(data);
                setScrollView();

            }


            public void onFail() {
                super.onFail();
                // On a transport failure the error page offers a retry that repeats the detail
                // request as a first load.
                mEmptyView.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {

                    @Override
                    public void onClick() {
                        mEmptyView.showLoading();
                        startNetWor(true);

                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                // Code 300 means the course is no longer listed, and the screen shows an empty
                // page for it; other error codes leave the current view as it is.
                if (code == 300) {
                    mEmptyView.showEmptyPage("啊哦，该课程已下架~", R.drawable.vip_down_icon);
                }


            }
        });


    }


    /**
     * Resets and refills the screen from a detail response. The button state is rebuilt from 0
     * each time, so states left by an earlier response do not carry over.
     */
    private void initData(VipDetailBean data, boolean isFrist) {

        if (data == null) return;

        // The promotion look uses a themed background, white price text and the extra info button,
        // and hides the balance text; the normal look restores the colours and hides that button.
        if (bDouble11){
            llActivity.setBackgroundResource(R.drawable.double11_course_bg);
            mViewSpace.setVisibility(View.VISIBLE);
            tvPrice.setTextColor(Color.WHITE);
            tvActivityType.setTextColor(Color.WHITE);
            timerFragment.setColor(Color.WHITE);
            tvActivityAccount.setVisibility(View.GONE);
            mBtnSHowINfo.setVisibility(View.VISIBLE);
        }else{
            llActivity.setBackgroundColor(Color.WHITE);
            mViewSpace.setVisibility(View.GONE);
            tvPrice.setTextColor(getResources().getColor(R.color.course_red));
            tvActivityType.setTextColor(getResources().getColor(R.color.course_red));
            timerFragment.setColor(getResources().getColor(R.color.little_black));
            tvActivityAccount.setVisibility(View.VISIBLE);
            mBtnSHowINfo.setVisibility(View.GONE);
        }

        // The button state is reset to plain purchase first, and later calls here and in
        // initTopView overwrite it: the last updateBtnState call wins.
        updateBtnState(0);

        arrangeList(data);

        // Bought courses switch to the enrolled state; initTopView keeps 4 when the price is zero.
        if (data.purchased == 1) {
            updateBtnState(4);
        }

        // Must run before initTopView, which uses isCheckVisable to show the selection row and
        // visableAllBuyBtn reads it.
        isRlCheckVisable(data);

        updateIntroduce(data.source_type, data.overview_pics, data.overview_url);

        mOutlineFragment.setData(data.id, data.sub_courses);

        updateTeacher(data.teachers);

        // Panel sizing and its slide listener are set up only on first loads.
        if (isFrist) {
            initHeight();
        }
        if (data.share_info != null && !TextUtils.isEmpty(data.share_info.content)) {
            mTvRight.setVisibility(View.VISIBLE);
        }

        // An agreement exists when protocol_ids is non-empty and not "0". creatOrderInfo copies
        // this into the order.
        isHaveXy = !TextUtils.isEmpty(data.protocol_ids) && !TextUtils.equals("0", data.protocol_ids);
    }

    /**
     * For suit_type 2 the sub courses are rebuilt as all subject_type 1 entries followed by all
     * subject_type 2 entries, each keeping its original order. Entries of any other type are
     * dropped. Example: [A(2), B(1), C(3)] becomes [B, A].
     */
    private void arrangeList(VipDetailBean data) {

        if (data.suit_type != 2 || data.sub_courses == null) return;

        List<CourseNameBean> list = new ArrayList<>();
        for (CourseNameBean subject : data.sub_courses) {
            if (subject.subject_type == 1) {
                list.add(subject);
            }
        }
        for (CourseNameBean subject : data.sub_courses) {
            if (subject.subject_type == 2) {
                list.add(subject);
            }
        }
        data.sub_courses = list;
    }

    /**
     * No selection is needed when there are no sub courses, or when there is exactly one and its
     * textbook price is 0. Any other case (several courses, or one with a paid textbook) needs the
     * user to choose.
     */
    private void isRlCheckVisable(VipDetailBean data) {
        if (data.sub_courses == null || data.sub_courses.size() == 0 || (data.sub_courses.size() == 1 && data.sub_courses.get(0).textbook_price == 0)) {
            isCheckVisable = false;
        } else {
            isCheckVisable = true;

        }
    }

    private void updateIntroduce(int sourceType, List<String> pics, String url) {
        mIntroduceFragment.loadData(sourceType, pics, url);
    }

    private void updateTeacher(List teachers) {
        mTeacherFragment.loadData(teachers);
    }

    private void initBottom() {
        initTextColor(mTvAlert, "20");
    }

    /**
     * Renders a grey score followed by a highlighted link-style label, built as HTML font tags.
     */
    private void initTextColor(TextView textView, String score) {
        textView.setText(Html.fromHtml("<font color='#999999'>" + score + "分(</font><font color='#B092FE'>查看详情</font></font><font color='#999999'>)</font>"));
    }

    /**
     * Fills the header from the detail: favourite, title, class time, lesson counts, sale status,
     * and then the price and button through initCouseActivity. The order of updateBtnState calls
     * here decides the final state: sold out overrides stopped sale, which overrides the activity
     * states.
     */
    private void initTopView(VipDetailBean data) {

        if (data == null) {
            return;
        }

        initCollectView(data.is_favorite);

        initTextName(mTvName, data);

        // The time row is hidden only when the course has no begin or end time and expire_type is
        // 1.
        if (data.class_begin_time == 0 && data.class_end_time == 0 && data.expire_type == 1) {
            mTvTime.setVisibility(View.GONE);
            mIvTime.setVisibility(View.GONE);
        } else {
            mTvTime.setVisibility(View.VISIBLE);
            mIvTime.setVisibility(View.VISIBLE);
            mTvTime.setText(BaseUtil.getTime(data.class_begin_time, data.class_end_time, data.expire_time, data.expire_type));
        }


        //课时显示
        int lesson_count = data.live_count_max + data.recording_count + data.chapter_amount_max + data.paper_count;
        // Builds a lesson summary from the non-zero counts, each followed by three spaces.
        // Example: 10 live and 5 chapter lessons give 14 characters, which fits mTvCourse; adding
        // 3 recorded lessons makes 20 characters, so the longer mTvCourse1 is used.
        String lesson_str = "";
        lesson_str += data.live_count_max != 0 ? "直播" + data.live_count_max + "   " : "";
        lesson_str += data.chapter_amount_max != 0 ? "章节课" + data.chapter_amount_max + "   " : "";
        lesson_str += data.recording_count != 0 ? "录播" + data.recording_count + "   " : "";
        lesson_str += data.paper_count != 0 ? "试卷" + data.paper_count + "   " : "";
        if (lesson_count == 0) {
            mTvCourse.setVisibility(View.GONE);
            mTvCourse1.setVisibility(View.GONE);
        } else {
            // Both views get the same text and only one is visible, with a 15-character cutoff
            // choosing between them.
            if (lesson_str.length() > 15) {
                mTvCourse.setText("课时：" + lesson_str);
                mTvCourse1.setText("课时：" + lesson_str);
                mTvCourse.setVisibility(View.GONE);
                mTvCourse1.setVisibility(View.VISIBLE);
            } else {
                mTvCourse1.setText("课时：" + lesson_str);
                mTvCourse.setText("课时：" + lesson_str);
                mTvCourse.setVisibility(View.VISIBLE);
                mTvCourse1.setVisibility(View.GONE);
            }
        }


        StringBuilder sb = new StringBuilder();
        // Zero or negative selling_sec shows the stopped-sale text, but only a negative value sets
        // button state 1 further down.
        if (data.selling_sec <= 0) {
            sb.append("已停售<br />");

        } else {
            // parseTimes is expected to return at least two parts; the first is coloured red and
            // the second is appended as is.
            String[] times = BaseUtil.parseTimes(data.selling_sec);
            sb.append("距离停售");
            sb.append("<font color='" + getResources().getString(R.string.course_red) + "'>");
            sb.append(times[0]);
            sb.append("</font>");
            sb.append(times[1]);
            sb.append("<br/>");
        }

        // A free course shows free enrolment (5) unless it is already bought, in which case it
        // stays at 4.
        if (data.price_max == 0f) {
            if (data.btnState != 4)
                updateBtnState(5);
            else
                updateBtnState(4);

        }
        if (isCheckVisable) {
            mSelectClassLayout.setVisibility(View.VISIBLE);
            mSelectClassView.setVisibility(View.VISIBLE);
        } else {
            mSelectClassLayout.setVisibility(View.GONE);
            mSelectClassView.setVisibility(View.GONE);
        }
        //活动
        initCouseActivity(data, 0, true);

        //已售 限售
        if (data.selling_sec < 0) {
            // Stopped sale is applied after initCouseActivity so that it overrides any deposit or
            // balance state set there.
            updateBtnState(1);
        }
        // With no limit, the count of seats sold is buy_count + buy_count_set. With a limit, the
        // remaining seats are limit minus both counts, clamped at 0, which also marks the course
        // sold out. Example: limit 100, sold 80, set 25 gives -5, so 0 seats remain and the state
        // is 2.
        if (data.buy_limit == 0) {
            sb.append("已售<font color='").append(getResources().getString(R.string.course_red)).append("'>").append(data.buy_count + data.buy_count_set).append("</font>席");
        } else {
            int num = data.buy_limit - data.buy_count - data.buy_count_set;
            if (num <= 0) {
                num = 0;
                updateBtnState(2);
            }
            sb.append("限售").append(data.buy_limit).append("席，还剩<font color='").append(getResources().getString(R.string.course_red)).append("'>").append(num).append("</font>席");
        }
        mTvAlert.setText(Html.fromHtml(sb.toString()));

        //附属信息
        tvMateria.setVisibility(data.has_textbook == 1 ? View.VISIBLE : View.GONE);
        tvProtocol.setVisibility(TextUtils.isEmpty(data.protocol_ids) || TextUtils.equals("0", data.protocol_ids) ? View.GONE : View.VISIBLE);


        // Same full-payment test as in initTvNum: enrolled, or under installment review on a
        // paytype 1 order.
        boolean isFullPay = (
                payButtonStatue == 4 ||
                        (payButtonStatue == 9 &&
                                vipDetailBean.order_info != null &&
                                vipDetailBean.order_info.paytype == 1
                        )
        );
        boolean isPay = (payButtonStatue == 6 || payButtonStatue == 7) || isFullPay;
        boolean isFullPayCredit = vipDetailBean.fullpay_credit_period != null && vipDetailBean.fullpay_credit_period.period > 1 && isPay;
        // When this flag is true the installment row is hidden: the course has no installment
        // config and no multi-period full-payment plan applies in the current state.
        boolean willShowCredit = data.credit_config_id <= 0 && !isFullPayCredit;

        if (willShowCredit){
            mStagingLayout.setVisibility(View.GONE);
        } else {
            mStagingLayout.setVisibility(View.VISIBLE);
            mClassInsuranceView.setVisibility(View.VISIBLE);
        }

        // The insurance row follows the list size, so insurance_list is expected to be non-null in
        // every detail response.
        if (vipDetailBean.insurance_list.size() > 0) {
            mClassInsuranceLayout.setVisibility(View.VISIBLE);
            mClassInsuranceView.setVisibility(View.VISIBLE);
        } else {
            mClassInsuranceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Promotion flag set by startNetWor when the server time is inside the configured window; it
     * switches the price bar styling and enables the share reward in backMethod.
     */
    private boolean bDouble11;

    /**
     * Decides the activity bar, price text and button state. atm is the amount to show: 0 means
     * use price_min, and the selection dialog passes its computed amount. bTimer false (used after
     * the dialog closes) keeps the running countdown instead of restarting it.
     */
    private void initCouseActivity(final VipDetailBean vipPackage, float atm, boolean bTimer) {

        if (atm == 0)
            atm = vipPackage.price_min;


        // A paytype 1 order with status 3 counts as a full-payment installment under review; it
        // skips the deposit/down payment bar and the balance and enrolled overrides at the end.
        final boolean bCouponTimer = vipPackage.order_info != null && (vipPackage.order_info.paytype == 1 && vipPackage.order_info.status == 3);
        if (vipPackage.prepay_activity != null && vipPackage.prepay_activity.start_remind_second <= 0 && !bCouponTimer) {//活动标题


            // No order yet, or an unpaid one (status below 1), so the deposit/down payment phase
            // is shown if its window is still open.
            if (vipPackage.order_info == null || vipPackage.order_info.status < 1) {//未生成订单或未支付

                // The window has closed, so the bar is hidden and ordinary pricing is shown.
                if (vipPackage.prepay_activity.end_remain_second <= 0) {
                    controlLinearActivity(false);
                    if (vipPackage.purchased == 1) {
                        updateBtnState(4);

                    }
                    initTvNum(vipPackage, atm);
                } else {
                    // More than 259200 seconds (72 hours) left shows an end date instead of a live
                    // countdown. Example: 300000 s left shows the date and 3600 s runs the timer.
                    final boolean bOverTimer = vipPackage.prepay_activity.end_remain_second > 259200;

                    if (vipPackage.prepay_activity.price_show_type == 1) {
                        tvActivityType.setText(bOverTimer ? "付定金截止日期" : "付定金倒计时");
                        initTvAccount(vipPackage);
                        tvActivityAccount.setVisibility( bDouble11 ? View.GONE : View.VISIBLE);
                        // price_show_type 1 selects the deposit flow (state 6) and any other value
                        // the down payment flow (state 7). Stopped sale and already-bought still
                        // take precedence.
                        int payState = vipPackage.selling_sec < 0 ? 1 : (vipPackage.purchased == 1 ? 4 : 6);//停售
                        updateBtnState(payState);
                    } else {
                        tvActivityType.setText(bOverTimer ? "付首付截止日期" : "付首付倒计时");
                        initTvAccount(vipPackage);
                        tvActivityAccount.setVisibility(bDouble11 ? View.GONE : View.VISIBLE);
                        int payState = vipPackage.selling_sec < 0 ? 1 : (vipPackage.purchased == 1 ? 4 : 7);//停售
                        updateBtnState(payState);
                    }

                    // The big price shows the upfront prepay amount, with a 16 sp currency sign
                    // and 36 sp digits.
                    tvPrice.setText(new SpanUtils().append("¥").setFontSize(16, true).append("" + BaseUtil.formatFloat(vipPackage.prepay_activity.prepay)).setFontSize(36, true).create());
                    initTvNum(vipPackage, atm);

                    if (bOverTimer) {
                        mTimeView.setVisibility(View.GONE);
                        mEndTimeTxt.setVisibility(View.VISIBLE);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                        // The end date is estimated from the device clock plus the seconds the
                        // server reported as remaining.
                        long endtime = System.currentTimeMillis() + vipPackage.prepay_activity.end_remain_second * 1000;
                        String timeStr = sdf.format(new Date(endtime));
                        mEndTimeTxt.setText(timeStr);
                    } else {
                        initTimerView(bTimer, vipPackage.prepay_activity.end_remain_second, new MyTimerFragment.TimerCallBackImp() {

                            public void finishTimer() {
                                // Both countdowns start from the same response, so when the prepay
                                // window ends the elapsed prepay seconds are taken off the balance
                                // window. Example: tail 10000 s and end 3600 s leave 6400 s.
                                if (vipPackage.prepay_activity.tail_remain_second > 0) {
                                    vipPackage.prepay_activity.tail_remain_second = (vipPackage.prepay_activity.tail_remain_second - vipPackage.prepay_activity.end_remain_second);
                                }
                                vipPackage.prepay_activity.end_remain_second = 0;
                                controlLinearActivity(false);
                                // Two seconds after the countdown ends, the detail is reloaded so
                                // the server can report the next phase; the reload passes false so
                                // the panel listener is not added again.
                                initHeight();

                                //刷新详情
                                new Handler().postDelayed(new Runnable(){
                                    @Override
                                    public void run() {
                                        startNetWor(false);
                                    }
                                }, 2000);
                            }

                        });
                    }
                    setOnTimmerClickListener(bOverTimer);
                }
            } else {
                // An existing order in status 2 or 3 with balance time left switches to the
                // balance phase.
                if (vipPackage.order_info != null && (vipPackage.order_info.status == 2 || vipPackage.order_info.status == 3)
                        && vipPackage.prepay_activity.tail_remain_second > 0) {
                    // Computed for the info dialog text only; the balance phase always runs the
                    // live countdown.
                    final boolean bOverTimer = vipPackage.prepay_activity.tail_remain_second > 259200;

                    tvActivityType.setText("付尾款倒计时");
                    mBtnSHowINfo.setVisibility(View.GONE);
                    tvActivityAccount.setVisibility(View.GONE);
                    int payState = vipPackage.selling_sec < 0 ? 1 : (vipPackage.purchased == 1 ? 4 : 8);//停售
                    updateBtnState(payState);

                    // Status 3 replaces balance payment with installment under review (9), again
                    // unless stopped or already bought.
                    if (vipPackage.order_info.status == 3) {
                        payState = vipPackage.selling_sec < 0 ? 1 : (vipPackage.purchased == 1 ? 4 : 9);//停售
                        updateBtnState(payState);
                    }
                    // The price shows the outstanding balance, and initTvNum gets tail_money
                    // instead of atm.
                    tvPrice.setText(new SpanUtils().append("¥").setFontSize(16, true).append("" + BaseUtil.formatFloat(vipPackage.tail_money)).setFontSize(36, true).create());

                    initTvNum(vipPackage, vipPackage.tail_money);

                    initTimerView(bTimer, vipPackage.prepay_activity.tail_remain_second, new MyTimerFragment.TimerCallBackImp() {

                        public void finishTimer() {
                            vipPackage.prepay_activity.tail_remain_second = 0;
                            controlLinearActivity(false);
                            initHeight();
                        }

                    });
                    setOnTimmerClickListener(bOverTimer);
                } else {
                    controlLinearActivity(false);
                    if (vipPackage.purchased == 1) {
                        updateBtnState(4);

                    }
                    initTvNum(vipPackage, atm);
                }
            }


        } else {
            // No prepay activity applies (none set, not started yet, or a full-payment review), so
            // the bar is hidden and ordinary pricing is shown.
            controlLinearActivity(false);

            // A status 3 order still moves the button to state 9 here.
            if (vipPackage.order_info != null && vipPackage.order_info.status == 3) {

                int payState = vipPackage.selling_sec < 0 ? 1 : (vipPackage.purchased == 1 ? 4 : 9);//停售
                updateBtnState(payState);
            }

            initTvNum(vipPackage, atm);
        }

        // In balance or review states, a positive tail_money replaces the bottom amount with the
        // balance, overriding what initTvNum wrote.
        if ((payButtonStatue == 8 || payButtonStatue == 9) && vipPackage.tail_money > 0 && !bCouponTimer) {
            mTvNum.setText(BaseUtil.formatATM(vipPackage.tail_money));
        }

        // Enrolled courses never show the activity bar and fall back to ordinary pricing, even if
        // a deposit branch ran above.
        if (payButtonStatue == 4 && !bCouponTimer) {
            controlLinearActivity(false);
            initTvNum(vipPackage, atm);

        }


        // The panel is re-measured because the activity bar may have appeared or disappeared.
        initHeight();
    }

    /**
     * A tap on the timer row opens a dialog explaining the prepay deadline (date or countdown
     * wording per bOverTimer) together with the balance countdown rules.
     */
    private void setOnTimmerClickListener(final boolean bOverTimer) {

        llTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String info = "";
                if (bOverTimer) {
                    info = "首付/定金截止日期：指您可在页面提示的截止日期前支付首付/定金，过期可能无法参与当前优惠活动。";
                } else {
                    info = "首付/定金倒计时：指您可在页面提示的倒计时结束前支付首付/定金，过期可能无法参与当前优惠活动。";
                }

                String weiKuan = "尾款倒计时：指您需要在页面/订单提示的倒计时前支付尾款，过期将无法继续支付尾款。定金/首付均不支持退款";


                new DialogCenter(CourseDetailsActivity.this, info, weiKuan, true);

            }
        });
    }


    /**
     * Index of the selected tab; setScrollView maps it to the view that the sliding panel scrolls.
     */
    private int mCurrentIndex = 0;

    /**
     * Writes the bottom amount and then decides on the split buttons. During deposit/down payment
     * or full-payment states the full-payment plans are used instead of the ordinary ones.
     */
    private void initTvNum(VipDetailBean vipPackage, float atm) {

        boolean isFullPay = (
                payButtonStatue == 4 ||
                        (payButtonStatue == 9 &&
                                vipPackage.order_info != null &&
                                vipPackage.order_info.paytype == 1
                        )
        );

        boolean isPay = (payButtonStatue == 6 || payButtonStatue == 7) || isFullPay;

        // Per-period price and period count come from the matching single credit_period object,
        // not from the list; the list only decides whether installments exist.
        List<CreditPeriodInfo> credit_period_list_container = vipPackage.credit_period_list;
        CreditPeriodInfo credit_period_container = vipPackage.credit_period;

        if (isPay) {
            credit_period_list_container = vipPackage.fullpay_credit_period_list;
            credit_period_container = vipPackage.fullpay_credit_period;
        }

        final boolean isCredit = credit_period_list_container != null && credit_period_list_container.size() > 0;

        // With installments the amount reads as per-period price times the number of periods, for
        // example 199 × 12, and the installment row is shown. Otherwise the plain formatted amount
        // is shown.
        if (isCredit) {
            SpanUtils utils = new SpanUtils();
            mTvNum.setText(utils.append("¥").setFontSize(12, true)
                    .append(BaseUtil.formatFloat(credit_period_container.price) + "").append("×" + credit_period_container.period + "期").setFontSize(10, true).setForegroundColor(getResources().getColor(R.color.center_gray_color)).create());
            mStagingLayout.setVisibility(View.VISIBLE);
            // The split-button decision compares the per-period price, not the total, against the
            // prepay amount.
            visableAllBuyBtn(credit_period_container.price);
        } else {
            mTvNum.setText(BaseUtil.formatATM(atm));
            visableAllBuyBtn(atm);

        }
    }


    /**
     * Re-adds the shared timer fragment and restarts it with an absolute end time (now plus second
     * × 1000 ms). When bTimer is false nothing changes, so a countdown already running keeps
     * going.
     */
    private void initTimerView(final boolean bTimer, final long second, final MyTimerFragment.TimerCallBackImp listener) {

        if (!bTimer) return;

        // commitAllowingStateLoss lets the swap go through even when it is triggered after the
        // activity state has been saved, such as from a delayed reload.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_timer, timerFragment);
        ft.commitAllowingStateLoss();

        timerFragment.initMyTimer(System.currentTimeMillis() + second * 1000, listener);
    }

    /**
     * Text for the balance left after the prepay. Bundles (suit_type 1) with nothing selected show
     * a range, since the final price depends on the selection.
     */
    private void initTvAccount(VipDetailBean vipPackage) {

        if (vipPackage.suit_type == 1) {
            if (!TextUtils.isEmpty(mTvCheck.getText())) {
                tvActivityAccount.setText("尾款" + BaseUtil.formatATM(BaseUtil.formatFloat(vipPackage.tail_money)) + "元");

            } else {
                // The range is price_min and price_max minus the prepay, each clamped at 0.
                // Example: 1000 to 1500 with a prepay of 200 shows 800-1300; equal values show one
                // amount, or an empty text when both are 0.
                float min = vipPackage.price_min - vipPackage.prepay_activity.prepay;
                float max = vipPackage.price_max - vipPackage.prepay_activity.prepay;
                if (min < 0) {
                    min = 0;
                }

                if (max < 0) {
                    max = 0;
                }

                if (min == max) {
                    tvActivityAccount.setText(min == 0 ? "" : "尾款" + BaseUtil.formatATM(min) + "元");
                } else {
                    tvActivityAccount.setText("尾款" + BaseUtil.formatATM(BaseUtil.formatFloat(min) + "-" + BaseUtil.formatFloat(max)) + "元");
                }
            }

        } else {
            tvActivityAccount.setText("尾款" + BaseUtil.formatATM(vipPackage.tail_money) + "元");
        }
    }

    /**
     * The course counts as a favourite only when is_favorite is exactly "1"; FavoriteManager then
     * drives the header icon with the course id.
     */
    private void initCollectView(String isFavorite) {
        boolean isCollect = (!TextUtils.isEmpty(isFavorite) && isFavorite.equals("1"));
        FavoriteManager favoriteManagerSuccess = new FavoriteManager(ivHeadRight2, 1, vipId);
        favoriteManagerSuccess.initFavoriteButton(isCollect, R.drawable.course_collect_icon_slecet, R.drawable.course_collect_icon);
    }

    /**
     * Builds the title with inline image spans laid over placeholder text. A recommended course
     * gets the 6-character prefix "level ", and a label gets a space-padded copy plus one
     * separating space.
     */
    private void initTextName(TextView mTvName, VipDetailBean data) {


        String labelTitle = "";
        String color = "";

        if (!TextUtils.isEmpty(data.label)) {
            labelTitle = " " + data.label + " ";
            color = " ";
        }

        String reconmmdColor = data.is_recommend == 1 ? "level " : "";
        String allTitle = reconmmdColor + labelTitle + color + data.title;
        SpannableString spannableString = new SpannableString(allTitle);
        // With both a recommend mark and a label, the icon covers characters 0 to 5 of "level "
        // and the label background starts at 6. Example: label X becomes " X " (3 chars), so its
        // span is 6 to 9.
        if (!TextUtils.isEmpty(labelTitle) && data.is_recommend == 1) {
            mIvTuijian.setVisibility(View.INVISIBLE);
            mTvLabel.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.tuijian_icon);
            drawable.setBounds(0, 0, BaseUtil.dip2px(13), BaseUtil.dip2px(13));//第一个 0 是距左边距离，第二个 0 是距上边距离
            VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
            spannableString.setSpan(imageSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTvLabel.setTextColor(ContextCompat.getColor(this, R.color.vip_red));
            mTvLabel.setText(labelTitle);
            Paint paint = new Paint();
            paint.setTextSize(BaseUtil.dip2px(10));
            Drawable drawable2 = getResources().getDrawable(R.drawable.system_bg);
            // The label background is as wide as the label text measured at 10 dp and spans from 2
            // dp to 16 dp vertically.
            drawable2.setBounds(0, BaseUtil.dip2px(2), (int) paint.measureText(labelTitle), BaseUtil.dip2px(16));
            spannableString.setSpan(new VerticalImageSpan(drawable2), 6, 6 + labelTitle.length(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

        } else if (data.is_recommend == 1) {
            mIvTuijian.setVisibility(View.GONE);
            mTvLabel.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.tuijian_icon);
            drawable.setBounds(0, 0, BaseUtil.dip2px(13), BaseUtil.dip2px(13));//第一个 0 是距左边距离，第二个 0 是距上边距离
            VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
            spannableString.setSpan(imageSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (!TextUtils.isEmpty(labelTitle)) {
            mIvTuijian.setVisibility(View.GONE);
            mTvLabel.setVisibility(View.VISIBLE);
            mTvLabel.setText(labelTitle);
            mTvLabel.setTextColor(ContextCompat.getColor(this, R.color.vip_red));
            Paint paint = new Paint();
            paint.setTextSize(BaseUtil.dip2px(10));
            Drawable drawable2 = getResources().getDrawable(R.drawable.system_bg);
            drawable2.setBounds(0, BaseUtil.dip2px(2), (int) paint.measureText(labelTitle), BaseUtil.dip2px(16));
            // Label only: there is no prefix, so the label span starts at 0.
            spannableString.setSpan(new VerticalImageSpan(drawable2), 0, labelTitle.length(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mTvName.setText(spannableString);
        mTvName.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 获取评价概况
     */
    private void getCommentInfo() {
        // The request is sent with vipId even when it is null.
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", vipId);
        BetterHttpService.Companion.getInstance().post(R.string.url_comment_summarize, params, new NetListener<VipCommentInfo>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<VipCommentInfo>>() {
                }.getType();
            }


            @Override
            public void onSuccess(@NotNull VipCommentInfo data) {
                super.onSuccess(data);
                // The detail request is deliberately chained here: initViewPage creates the
                // fragments that the detail handling fills and measures.
                initViewPage(data);
                startNetWor(true);
            }

            @Override
            public void onError(int code, String message) {
                // An error shows a retry that repeats only this request; the detail load follows
                // on its success.
                mEmptyView.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {

                    @Override
                    public void onClick() {
                        mEmptyView.showLoading();
                        getCommentInfo();
                    }
                });
            }
        });
    }


    /**
     * True when the course has an agreement (protocol_ids set and not "0"); creatOrderInfo passes
     * it to checkout.
     */
    private boolean isHaveXy;

    /**
     * Creates the tab fragments and attaches them to the pager, adding the evaluate page only when
     * current or past comments exist.
     */
    private void initViewPage(VipCommentInfo data) {

        int currCount = BaseUtil.parseInt(data.current.comment_count);
        int hisCount = BaseUtil.parseInt(data.history.comment_count);

        // Counts are parsed from strings, and either one being non-zero enables the evaluate tab.
        // Example: 0 current and 3 past comments still show it.
        boolean isHisComment = currCount != 0 || hisCount != 0;
        showSelectItem(isHisComment);

        List<Fragment> fragmentList = new ArrayList<>();
        mIntroduceFragment = IntroduceFragment.newInstance();
        mOutlineFragment = CourseItemFragment.newInstance(true);
        mTeacherFragment = CourseTeacherFragment.newInstance();


        if (isHisComment) {
            mEvaluateFragment = CourseEvaluateFragment.newInstance(data);
        }
        fragmentList.add(mIntroduceFragment);
        fragmentList.add(mOutlineFragment);
        if (mEvaluateFragment != null) {
            fragmentList.add(mEvaluateFragment);
        }
        fragmentList.add(mTeacherFragment);

        // The fragment order here must match the titles set in showSelectItem and the index cases
        // in setScrollView.
        ObvaNixModel.setViewPagerAdapter(this, mViewPager, fragmentList, null);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

                // Swiping keeps the tab strip in sync and points the sliding panel at the new
                // page's scrolling view.
                mSelectItems.changeSelected(position);
                mCurrentIndex = position;
                setScrollView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Maps the tab index to the view that the sliding panel should scroll. The fragment fields
     * must already exist, so this runs only after initViewPage.
     */
    public void setScrollView() {
        switch (mCurrentIndex) {
            case 0:
                mLayout.setScrollableView(mIntroduceFragment.scrollView);
                break;
            case 1:
                mLayout.setScrollableView(mOutlineFragment.mRecycler);
                break;
            // Index 2 is the evaluate page when it exists. The evaluate fragment is asked for its
            // current list and an analytics event is logged, with no scroll view set here; without
            // it, index 2 is the teacher page.
            case 2:
                if (mEvaluateFragment != null) {
                    mEvaluateFragment.getCurrentList();
                    BaseUtil.onEvent("VIPDETAIL_COMMENT_BTN");
                } else {
                    mLayout.setScrollableView(mTeacherFragment.mListView);
                }
                break;
            case 3:
                mLayout.setScrollableView(mTeacherFragment.mListView);
                break;
        }
    }

    /**
     * Discount info for the promotion, fetched by applyNetWork; onEventMainThread(DiamondChange)
     * patches its diamond and allowance values.
     */
    private DiscountsInfo disCountsInfo;
    /**
     * Called only inside the promotion window; a failed request leaves disCountsInfo unchanged, so
     * the get button does nothing.
     */
    public void applyNetWork(String subjectId){
        HashMap<String, String> params = new HashMap<>();
        params.put("subject_id", subjectId);
        BetterHttpService.Companion.getInstance().post(R.string.url_activity_discountsinfo, params, new NetListener<DiscountsInfo>() {
            @Override
            @NotNull
            public Type needType() {
                return new TypeToken<NetGsonBean<DiscountsInfo>>() {
                }.getType();
            }
            @Override
            public void onSuccess(DiscountsInfo data) {
                disCountsInfo = data;
            }
        });
    }



    /**
     * The selection dialog is built once and kept. Later calls only refresh it, so its checked
     * courses and amount persist until updateView clears mDialog.
     */
    private void openDialogCheck(final VipDetailBean vipDetailBean) {

        if (vipDetailBean == null) return;
        if (mDialog == null) {
            // The dialog's right button mirrors the main buy button per state; the left button
            // always buys in full.
            mDialog = new CourseCheckDialog(this, vipDetailBean, new OnDialogListener() {
                @Override
                public void onRightButton() {
                    super.onRightButton();
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(CourseDetailsActivity.this);
                    } else {
                        if (payButtonStatue == 4) {
                            startActivity(new Intent(CourseDetailsActivity.this, MyVipCourseActivity.class));
                        } else if (payButtonStatue == 8) {
                            playMent(vipDetailBean);
                        } else if (payButtonStatue == 9) {
                            isStartNet = true;
                            if (vipDetailBean.order_info != null && !TextUtils.isEmpty(vipDetailBean.order_info.baidu_jump_url)) {
                                BaiduWallet.getInstance().openH5Module(CourseDetailsActivity.this, vipDetailBean.order_info.baidu_jump_url, false);
                            }

                        } else {
                            isTrunBuy(vipDetailBean, false);
                        }
                    }
                }

                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(CourseDetailsActivity.this);
                    } else {
                        isTrunBuy(vipDetailBean, true);
                    }
                }
            });
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // In multi-select mode the summary row shows the chosen courses, with the
                    // title text depending on whether anything was chosen.
                    if (!mDialog.isDanxuan) {
                        String checkStr = mDialog.checkStr();
                        mTvCheckTitle.setText(TextUtils.isEmpty(checkStr) ? "选择课程" : "已选课程");
                        mTvCheck.setText(checkStr);
                    }
                    // The price and button are recomputed with the dialog's amount, passing false
                    // so the countdown is not restarted.
                    initCouseActivity(vipDetailBean, mDialog.getAtm(), false);

                }
            });
            mDialog.show();
        } else {
            mDialog.updateView();
        }


    }

    /**
     * Turns the current selection into an order. A zero amount enrols directly, any other amount
     * opens checkout, and the selection dialog is dismissed afterwards in both cases.
     */
    private void isTrunBuy(VipDetailBean vipDetailBean, boolean isFullPay) {

        if (vipDetailBean == null) return;

        CourseBuyBean bean = creatOrderInfo(vipDetailBean,isFullPay);

        if (bean == null) return;

        if (bean.amount == 0) {
            startEnroll(bean);
        } else {

            // Only a deposit/down payment state bought with the split button is a prepay order;
            // the full-price path clears it.
            boolean isPrepare = (payButtonStatue == 6 || payButtonStatue == 7) && !isFullPay;
            // Installments are offered when the chosen price plan has more than one period. The
            // full-payment plan is used when buying in full and the ordinary one otherwise.
            boolean isCreditPay = vipDetailBean.credit_period != null && vipDetailBean.credit_period.period > 1;
            boolean isCreditFullPay = isFullPay ?
                    (vipDetailBean.fullpay_credit_period != null && vipDetailBean.fullpay_credit_period.period > 1) :
                    isCreditPay;

            Intent intent = new Intent(this, CourseBuyActivity.class);
            intent.putExtra("courseBuyBean", bean);
            intent.putExtra("isPrepare", isPrepare);
            intent.putExtra("can_credit", isCreditFullPay);
            startActivity(intent);


        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Balance payment continues an existing order, so only its id is passed to the order screen;
     * order_info must be present, as it is in state 8.
     */
    private void playMent(VipDetailBean vipDetailBean) {
        Intent intent = new Intent(CourseDetailsActivity.this, OrderInfoActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("id", vipDetailBean.order_info.id);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Packs the balance amount, order id, course id and title into a result object with type 5.
     */
    @NonNull
    private BuySuccessBean initPlayMentInfo() {
        BuySuccessBean buySuccessBean = new BuySuccessBean();
        buySuccessBean.amount = vipDetailBean.tail_money;
        buySuccessBean.orderId = vipDetailBean.order_info.id;
        buySuccessBean.roomId = vipDetailBean.id;
        buySuccessBean.name = vipDetailBean.title;
        buySuccessBean.type = 5;
        return buySuccessBean;
    }

    /**
     * Builds the checkout payload, or returns null after a toast when nothing is selected or the
     * dialog rejects the selection.
     */
    @Nullable
    public CourseBuyBean creatOrderInfo(VipDetailBean vipDetailBean,boolean isFullPay) {
        boolean isFree = false;
        boolean isBook = false;
        StringBuffer sb = new StringBuffer();
        ArrayList<String> courseList;
        int isPackage = 0;

        // A single sub course is used without checking isCheck and is not treated as a package.
        // Otherwise only checked courses count; a missing sub_courses list counts as none checked.
        if (vipDetailBean.sub_courses != null && vipDetailBean.sub_courses.size() == 1) {
            CourseNameBean nameBean = vipDetailBean.sub_courses.get(0);
            sb.append(nameBean.id);
            sb.append(",");

            if (nameBean.has_textbook == 1 && nameBean.textbook_price == 0) {
                isFree = true;
            }

            if (nameBean.textbook_price > 0) {
                isBook = true;
            }
            courseList = null;
        } else {
            courseList = new ArrayList<>();
            for (CourseNameBean data : vipDetailBean.sub_courses != null ? vipDetailBean.sub_courses : new ArrayList<CourseNameBean>()) {
                if (data.isCheck) {
                    sb.append(data.id);
                    sb.append(",");
                    if (!isFree) {
                        isFree = data.has_textbook == 1 && data.textbook_price == 0;
                    }
                    if (!isBook) {
                        isBook = data.textbook_price > 0;
                    }
                    courseList.add(TextUtils.isEmpty(data.short_title) ? data.title : data.short_title);
                }
            }
            isPackage = 1;
        }

        // An empty id buffer means no course was selected.
        if (TextUtils.isEmpty(sb)) {
            ToastBetter.show("请选择课程", Toast.LENGTH_SHORT);
            return null;
        }


        // Drops the trailing comma. Example: ids 11 and 12 build "11,12," and become "11,12".
        String sub_course_ids = sb.substring(0, sb.length() - 1);

        // Except for suit_type 2, an existing dialog must confirm the price for the chosen ids;
        // without a dialog the check is skipped.
        if (vipDetailBean.suit_type != 2) {
            if (mDialog != null && !mDialog.isCalculatePrize(sub_course_ids)) {
                return null;
            }

        }

        CourseBuyBean orderInfo = new CourseBuyBean();
        orderInfo.title = vipDetailBean.title;
        orderInfo.course_id = vipDetailBean.id;
        // The dialog's computed amount is used when the dialog exists, and price_min otherwise.
        orderInfo.amount = mDialog != null ? mDialog.getAtm() : vipDetailBean.price_min;
        orderInfo.buy_textbook = mDialog != null ? mDialog.isBook() : 0;
        orderInfo.sub_course_ids = sub_course_ids;
        orderInfo.isFreeBook = isFree;

        orderInfo.subject_id = vipDetailBean.subject_id;
        orderInfo.isMoneyBook = isBook;
        orderInfo.courseList = courseList;
        orderInfo.is_package = isPackage;
        orderInfo.isHaveXy = isHaveXy;


        // The prepay amount is attached only for split purchases in states 6 or 7; full-price buys
        // send 0.
        if (!isFullPay && vipDetailBean.prepay_activity != null && (payButtonStatue == 7 || payButtonStatue == 6)) {
            orderInfo.prepay = vipDetailBean.prepay_activity.prepay;
        } else {
            orderInfo.prepay = 0;
        }

        return orderInfo;
    }


    /**
     * Share results from the social SDK come back through activity results, so they are forwarded
     * to UMShareAPI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After a share during the promotion, asks the server to credit the share reward. Success
     * shows the reward toast and an error still reports the share itself; outside the promotion
     * nothing is sent.
     */
    public void backMethod() {
        if (bDouble11){
            HashMap<String,String> params = new HashMap<>();
            BetterHttpService.Companion.getInstance().post(R.string.url_activity_shareExchange, params, new NetListener<String>() {
                @NotNull
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<String>>() {
                    }.getType();
                }

                @Override
                public void onSuccess(@Nullable String data) {
                    super.onSuccess(data);
                    Toast.makeText(CourseDetailsActivity.this,"转发成功，奖励100钻石",Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(int code, @Nullable String message) {
                    Toast.makeText(CourseDetailsActivity.this,"分享成功",Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Central state setter: it also writes the state into vipDetailBean, so it needs a loaded
     * detail. The background is reset on every call, and states 1 to 3 grey out and disable the
     * button.
     */
    public void updateBtnState(int btnState) {

        vipDetailBean.btnState = btnState;
        mBtnBuy.setBackgroundResource(R.drawable.selecet_course_button);
        switch (btnState) {
            case 0://立即购买
                mBtnBuy.setEnabled(true);
                mBtnBuy.setText("立即购买");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 1://停售
                mBtnBuy.setEnabled(false);
                mBtnBuy.setText("停售");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.center_gray_color));
                break;
            case 2://售罄
                mBtnBuy.setEnabled(false);
                mBtnBuy.setText("售罄");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.center_gray_color));
                break;
            case 3://过期
                mBtnBuy.setEnabled(false);
                mBtnBuy.setText("过期");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.center_gray_color));

                break;
            case 4://已报名
                mBtnBuy.setEnabled(true);
                mBtnBuy.setText("去听课");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.white));

                break;
            case 5://立即报名
                mBtnBuy.setEnabled(true);
                mBtnBuy.setText("立即报名");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.white));

                break;
            case 6://付定金
                mBtnBuy.setEnabled(true);
                mBtnBuy.setText("付定金");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 7://付首付
                mBtnBuy.setEnabled(true);
                mBtnBuy.setText("付首付");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 8://付尾款
                mBtnBuy.setEnabled(true);
                mBtnBuy.setText("付尾款");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 9://分期审核中
                mBtnBuy.setEnabled(true);
                mBtnBuy.setText("分期审核中");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;

        }
        // Stored last, so the label and enabled flag above always match the state that other
        // methods read.
        payButtonStatue = btnState;
    }

    /**
     * In states 6 and 7 the bottom bar splits into a full-price button and a prepay button. When
     * the price is no higher than the prepay, or a selection is required, it falls back to a
     * single button relabelled as plain purchase, which the buy click reads back.
     */
    private void visableAllBuyBtn(float price) {
        boolean isShouFu =  (payButtonStatue == 6 || payButtonStatue == 7);
        if (!isShouFu) {
            mBtnAllBuy.setVisibility(View.GONE);
            mTvAlert.setVisibility(View.VISIBLE);
        } else {
            if (price <= vipDetailBean.prepay_activity.prepay || isCheckVisable) {
                mBtnAllBuy.setVisibility(View.GONE);
                mTvAlert.setVisibility(View.VISIBLE);
                mBtnBuy.setText("立即购买");
            } else {
                // Example: in state 7 with a prepay of 100 and a price of 2000, the left button
                // shows price_min for a full purchase and the right one shows 100 with the down
                // payment label; state 6 switches that label to deposit.
                String tvAllPay = "首付购";

                if (vipDetailBean.btnState == 6) {
                    tvAllPay = "定金购";
                }
                mBtnAllBuy.setVisibility(View.VISIBLE);
                mTvAlert.setVisibility(View.GONE);
                mBtnAllBuy.setText(BaseUtil.formatATM(vipDetailBean.price_min) + "\n全款购");
                mBtnBuy.setText(BaseUtil.formatATM(vipDetailBean.prepay_activity.prepay) + "\n" + tvAllPay);
            }
        }
    }

    /**
     * Called by IntroduceFragment when its content changes, so that the panel re-attaches to the
     * current tab's scroll view.
     */
    @Override
    public void onFramgentRefresh() {
        setScrollView();
    }

    /**
     * Zero-amount enrolment: sends the order with not_pay set to "1" and an empty coupon, showing
     * a progress dialog with the enrolment text.
     */
    private void startEnroll(CourseBuyBean bean) {
        if (bean == null) return;

        betterDialog = new BetterDialog(this, R.style.upgrade_dialog);
        betterDialog.setTextTip("正在报名");

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", BaseApplication.getUserId_2());
        params.put("course_id", bean.course_id);
        params.put("sub_course_ids", bean.sub_course_ids);
        params.put("buy_textbook", "" + bean.buy_textbook);
        params.put("amount", "" + bean.amount);
        params.put("source_type","2");
        params.put("coupon_id","");
        params.put("not_pay","1");

        getOrderId(params);
    }

    /**
     * On success it opens the course's study screen and posts VipListRefresh. This activity also
     * receives that event, which clears the selection and reloads the detail.
     */
    private void getOrderId(HashMap<String, String> params) {
        mActivityCall = BetterHttpService.Companion.getInstance().post(R.string.url_zero_buy_vip, params, new NetListener<ZeroVipBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<ZeroVipBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(@NotNull ZeroVipBean data) {

                MeitiIndexActivity.toMeitiIndexActivity(CourseDetailsActivity.this, vipDetailBean.id, vipDetailBean.title);//报名成功 去上课
                EventBus.getDefault().post(new VipListRefresh());

            }


        }, betterDialog);
    }

    /**
     * Set when a payment succeeds or the wallet page is opened; onRestart checks it and reloads
     * once.
     */
    private boolean isStartNet;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent paySuccessEvent) {
        isStartNet = true;
    }

    /**
     * Keeps the cached discount info in step with diamond and allowance changes made elsewhere, so
     * the dialog shows current values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiamondChange diamondChange) {
        if (disCountsInfo != null) {
            disCountsInfo.getUser_activity_info().setDiamond(diamondChange.num);
            disCountsInfo.getUser_activity_info().setAllowance(diamondChange.num1);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipListRefresh vipListRefresh) {
        updateView();
    }

    /**
     * A WeChat share event triggers the same reward request as a share finished through ShareView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventWXShare wxShare) {
        backMethod();
    }

    /**
     * Full reload: drops the cached selection dialog so it is rebuilt from new data, resets the
     * selection row, and fetches the detail without setting up the panel again.
     */
    private void updateView() {
        mDialog = null;
        mTvCheckTitle.setText("选择课程");
        mTvCheck.setText("");
        startNetWor(false);
    }

    /**
     * Only hiding is supported: false hides the activity bar and shows the spacer, and true leaves
     * the views as they are.
     */
    public void controlLinearActivity(boolean bVisable) {
        if ( !bVisable) {
            llActivity.setVisibility(View.GONE);
            mViewSpace.setVisibility(View.VISIBLE);
        }
    }

    private void updateEvaluate() {
    }

    @OnClick({R.id.tv_vip_head_left, R.id.iv_vip_head_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_vip_head_left:
                finish();
                break;
            case R.id.iv_vip_head_right:
                // Sharing needs the loaded detail's share_info; without it a toast is shown, and a
                // successful share runs backMethod.
                if (vipDetailBean == null || vipDetailBean.share_info == null) {
                    ToastBetter.show("暂时不能分享", Toast.LENGTH_SHORT);
                    return;
                }
                ShareView shareView = new ShareView(CourseDetailsActivity.this, new ShareBean(vipDetailBean.share_info.title, vipDetailBean.share_info
                        .content, vipDetailBean.share_info.url, vipDetailBean.share_info.image), new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.e("share", "分享成功");
                        backMethod();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                });
                shareView.showShareView();
                break;
        }
    }
}
