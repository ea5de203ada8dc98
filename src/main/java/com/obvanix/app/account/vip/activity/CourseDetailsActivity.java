/*
 * Shows one VIP course, whose id comes from the "vip_id" intent extra, and runs the buy, deposit,
 * instalment, group-buy and free-enrolment flows that start from it. onCreate asks for the comment
 * summary first. Its success builds the tab fragments and then calls startNetWor, which loads the
 * course detail; that success in turn fetches the gift list, and only its callback renders the
 * bean through initData and initTopView. While rendering, updateBtnState sets payButtonStatue
 * several times, and the last call wins. The click handlers read that state to open the selection
 * dialog, build a CourseBuyBean, open the order page or show a presale notice. Group-buy context
 * lives in sPollingType and sPollingName until creatOrderInfo copies it into the buy bean, and
 * EventBus events trigger reloads or update cached state.
 */
package com.obvanix.app.account.vip.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.wallet.api.BaiduWallet;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.vip.CourseBuyActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BetterActivity;
import com.obvanix.app.account.bean.BuySuccessBean;
import com.obvanix.app.account.bean.CommTagApiBean;
import com.obvanix.app.account.bean.CourseBuyBean;
import com.obvanix.app.account.bean.CourseNameBean;
import com.obvanix.app.account.bean.CoursePollingEvent;
import com.obvanix.app.account.bean.CreditPeriodInfo;
import com.obvanix.app.account.bean.DiamondChange;
import com.obvanix.app.account.bean.OrderBean;
import com.obvanix.app.account.bean.ShareBean;
import com.obvanix.app.account.bean.VipCommentInfo;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.bean.ZeroVipBean;
import com.obvanix.app.account.bean.ktlin.DiscountsInfo;
import com.obvanix.app.account.bean.ktlin.GivenInfor;
import com.obvanix.app.account.bean.ktlin.VipDetailGiverInforBean;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.CourseCheckDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.DialogCreditPeriod;
import com.obvanix.app.account.dialog.DialogGiveInfor;
import com.obvanix.app.account.dialog.DialogHxxCode;
import com.obvanix.app.account.dialog.DialogKnowledge;
import com.obvanix.app.account.dialog.DialogVipInsurance;
import com.obvanix.app.account.dialog.DialogVipService;
import com.obvanix.app.account.dialog.DoubleFeelDialog;
import com.obvanix.app.account.dialog.DoubleInfoDialog;
import com.obvanix.app.account.event.EventWXShare;
import com.obvanix.app.account.event.VipListRefresh;
import com.obvanix.app.account.fragment.CourseEvaluateFragment;
import com.obvanix.app.account.fragment.CourseItemFragment;
import com.obvanix.app.account.fragment.CourseTeacherFragment;
import com.obvanix.app.account.fragment.IntroduceFragment;
import com.obvanix.app.account.fragment.MyTimerFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.module.adapter.CommonAdapter;
import com.obvanix.app.account.module.adapter.ViewHolder;
import com.obvanix.app.account.module.meiadd.insurance.MeiAddPublicActivity;
import com.obvanix.app.account.module.meiti.MeitiIndexActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.pay.activity.OrderInfoActivity;
import com.obvanix.app.account.pay.event.PaySuccessEvent;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.util.FavoriteManager;
import com.obvanix.app.account.util.SpanUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.obvanix.app.account.view.LabelsView;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.MyListView;
import com.obvanix.app.account.view.SelectItemsView;
import com.obvanix.app.account.view.ShareCommonView;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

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
 * Implements IntroduceFragment.OnFragmentRefresh so that fragment can ask the activity to point
 * the sliding panel at its current scrollable view again.
 */
public class CourseDetailsActivity extends BetterActivity implements IntroduceFragment.OnFragmentRefresh {

    /**
     * Progress dialog for the free-enrolment request. startEnroll creates it and getOrderId passes
     * it to the HTTP call.
     */
    private BetterDialog betterDialog;
    /**
     * Created once in initInfo and reused for every countdown. initTimerView puts it into fl_timer
     * and initData recolours it.
     */
    MyTimerFragment timerFragment;
    @BindView(R.id.iv_time_icon)
    ImageView mIvTime;
    @BindView(R.id.tv_course_time)
    TextView mTvTime;
    @BindView(R.id.tv_course_name)
    TextView mTvName;
    @BindView(R.id.tv_label)
    TextView mTvLabel;
    @BindView(R.id.tv_course_bottom_num)
    TextView mTvNum;
    @BindView(R.id.tv_course_bottom_alert)
    TextView mTvAlert;
    @BindView(R.id.btn_course_bottom_buy)
    Button mBtnBuy;
    @BindView(R.id.btn_course_bottom_all_buy)
    Button mBtnAllBuy;
    @BindView(R.id.tv_course)
    TextView mTvCourse;
    @BindView(R.id.tv_course1)
    TextView mTvCourse1;

    /**
     * Sliding panel whose collapsed height and parallax offset are set in initHeight, after the
     * content column has been measured.
     */
    @BindView(R.id.sliding_layout)
    public SlidingUpPanelLayout mLayout;
    @BindView(R.id.vp_course_detail)
    ViewPager mViewPager;
    @BindView(R.id.ll_timer)
    LinearLayout llTimeLayout;
    @BindView(R.id.iv_head_right_2)
    ImageView ivHeadRight2;
    @BindView(R.id.btn_showinfo)
    Button mBtnSHowINfo;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.top_state_layout)
    LinearLayout mTopStateLayout;
    @BindView(R.id.tv_activity_type)
    TextView tvActivityType;
    @BindView(R.id.tv_activity_end_time_txt)
    TextView mEndTimeTxt;
    @BindView(R.id.fl_timer)
    FrameLayout mTimeView;
    @BindView(R.id.tv_activity_account)
    TextView tvActivityAccount;
    @BindView(R.id.ll_activity)
    LinearLayout llActivity;
    @BindView(R.id.view_space)
    View mViewSpace;
    @BindView(R.id.double_btn_get)
    ImageView imageViewGet;
    @BindView(R.id.ll_bd_check_view)
    View mClassInsuranceView;
    @BindView(R.id.ll_class_insurance)
    LinearLayout mClassInsuranceLayout;
    @BindView(R.id.ll_class_polling_list)
    MyListView mPollingList;
    @BindView(R.id.ll_class_polling_text)
    TextView mPollingText;
    @BindView(R.id.ll_class_polling_group)
    RelativeLayout mPollingLayout;
    @BindView(R.id.ll_class_polling_group_view)
    View mPollingView;
    @BindView(R.id.ll_class_polling_more)
    TextView mPollingMore;
    /**
     * Credit-period dialog, rebuilt on each openCreditDialog call and cleared in onDestroy.
     */
    DialogCreditPeriod dialogBdfq;
    @BindView(R.id.tv_course_check_title)
    TextView mTvCheckTitle;
    @BindView(R.id.tv_course_check)
    TextView mTvCheck;
    @BindView(R.id.ll_bd_check)
    LinearLayout mStagingLayout;
    @BindView(R.id.rl_course_check)
    RelativeLayout mSelectClassLayout;
    @BindView(R.id.rl_course_check_view)
    View mSelectClassView;
    @BindView(R.id.rl_course_giver_infor_layout)
    LinearLayout mGiverInforLayout;
    @BindView(R.id.rl_course_giver_infor_txt)
    TextView mGiverInforText;
    @BindView(R.id.btn_course_bottom_buy_poll)
    Button mBtnPollBuy;
    @BindView(R.id.iv_head_right_3)
    ImageView mIvShare;
    @BindView(R.id.vip_detail_service_labels)
    LabelsView mServiceLabels;
    @BindView(R.id.fl_fragment_myclass_empty)
    LoadingEmptyView mEmptyView;
    @BindView(R.id.ll_content)
    LinearLayout mLinearContent;
    @BindView(R.id.selectItems)
    SelectItemsView mSelectItems;
    @BindView(R.id.iv_head_title)
    TextView vipBaseTitle;


    /**
     * Read from the intent in initInfo and sent as course_id by every course request. If the extra
     * is missing it stays null, and startNetWor then sends no course_id.
     */
    String vipId;
    /**
     * Selection dialog, created lazily by openDialogCheck and then reused. updateView sets it to
     * null so the next open rebuilds it from freshly loaded data. creatOrderInfo reads its amount,
     * textbook flag and price check, and uses price_min when it is null.
     */
    private CourseCheckDialog mDialog;
    /**
     * Written only as the last step of updateBtnState, which also copies it into
     * vipDetailBean.btnState. It is read by the click handlers, initTvNum, visableAllBuyBtn,
     * openCreditDialog and creatOrderInfo.
     */
    int payButtonStatue = 0;//状态0=立即购买 1=停售 2=售罄 3=过期 4=去听课 5=立即报名 6=付定金 7=付首付 8=付尾款 9=查看分期状态 10=单独购买 11=即将开售
    private IntroduceFragment mIntroduceFragment;
    private CourseItemFragment mOutlineFragment;
    private CourseTeacherFragment mTeacherFragment;
    private CourseEvaluateFragment mEvaluateFragment;
    /**
     * Set to true in startNetWor when the server time falls inside the configured allowance
     * window. No shown code sets it back to false, so once on it stays on for the life of the
     * activity.
     */
    private boolean bDouble11;
    /**
     * Index of the page selected in the pager, updated in onPageSelected and read by
     * setScrollView.
     */
    private int mCurrentIndex = 0;
    /**
     * Computed by isRlCheckVisable. When true, every buy path opens the selection dialog before an
     * order is built.
     */
    private boolean isCheckVisable;
    /**
     * Filled by applyNetWork, and its balances are updated by DiamondChange events. The
     * double_btn_get tap does nothing until it is set.
     */
    private DiscountsInfo disCountsInfo;
    /**
     * Built on first open from the insurance list loaded at that time, then reused for later
     * opens.
     */
    private DialogVipInsurance mDialogVipInsurance;
    /**
     * Set before leaving for instalment payment or when a PaySuccessEvent arrives. onRestart
     * clears it and reloads, so each reload happens once.
     */
    private boolean isStartNet = false;
    /**
     * Built on first open with the bean loaded at that time and reused afterwards.
     */
    private DialogVipService mServiceDialog;
    /**
     * Formatted price set by initTvNum and initCouseActivity. updateBtnState case 10 reads it, so
     * it has to be set before state 10 is applied.
     */
    private String mPrice;
    /**
     * "0" means a plain purchase and "-1" means starting a new group. Any other value is the id of
     * the group being joined. creatOrderInfo uses the group price whenever it is not "0".
     */
    private String sPollingType = "0";
    /**
     * Nickname of the group's initiator when joining an existing group; empty otherwise.
     */
    private String sPollingName = "";
    private MyPollingAdapter mPollingAdapter;
    /**
     * Full gift list from the server; updateGiveInforData filters it.
     */
    private List<GivenInfor> mGiveInforList;
    /**
     * Gifts matching the current selection. It starts as the same list object as mGiveInforList
     * and is replaced by a new list after each selection.
     */
    private List<GivenInfor> mSelectGiveInforList;
    /**
     * True when protocol_ids is non-empty and not "0"; passed on to the buy page.
     */
    private boolean isHaveXy;



    /**
     * One handler bound to several views; it branches on the clicked view's id.
     */
    @OnClick({R.id.btn_showinfo, R.id.double_btn_get, R.id.ll_bd_check, R.id.ll_class_insurance, R.id.rl_course_check,
            R.id.rl_course_giver_infor_layout, R.id.vip_detail_service_labels})
    public void onClick(View view) {
        // Local variable only, distinct from the mDialog field that holds the selection dialog.
        DoubleFeelDialog mDialog;
        switch (view.getId()) {
            case R.id.btn_showinfo:
                // The text is set only when details have loaded, but the dialog is shown either
                // way.
                DoubleInfoDialog dialog = new DoubleInfoDialog();
                if(vipDetailBean != null)
                    dialog.setText(vipDetailBean.prepay_times_str);
                dialog.show(getSupportFragmentManager(), "CourseDetailActivity_DoubleInfoDialog");
                break;
            case R.id.double_btn_get:
                if (disCountsInfo == null)
                    return;
               // Looks up an existing fragment by the same tag before building one, so a repeated
               // tap reuses that instance.
               mDialog = (DoubleFeelDialog) getSupportFragmentManager().findFragmentByTag("CourseDetailActivity_DoubleFeelDialog");
                if (mDialog == null) {
                    mDialog = DoubleFeelDialog.Companion.newInstance(disCountsInfo);
                }
                mDialog.show(getSupportFragmentManager(), "CourseDetailActivity_DoubleFeelDialog");
                break;
            case R.id.ll_bd_check:
                openCreditDialog();
                break;
            case R.id.ll_class_insurance:
                UmengStatistic.onEvent("vipdetail_insurance_model");
                openInsuranceDialog();
                break;
            case R.id.rl_course_check:
                // Clears any group context so the selection dialog and the later order are treated
                // as a plain purchase.
                sPollingType = "0";
                sPollingName = "";
                openDialogCheck(vipDetailBean);
                break;
            case R.id.rl_course_giver_infor_layout:
                openGiveInforDialog();
                break;
            case R.id.vip_detail_service_labels:
                UmengStatistic.onEvent("vipdetail_service_card");
                openDialogVipService(vipDetailBean);
                break;
        }
    }

    /**
     * 保障弹窗
     */
    private void openInsuranceDialog() {
        // Reads vipDetailBean.insurance_list directly, so it relies on the details having loaded.
        // The instance is cached, so later opens show the list it was built with.
        if (mDialogVipInsurance == null) {
            mDialogVipInsurance = DialogVipInsurance.getInstance(vipDetailBean.insurance_list);
        }
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mDialogVipInsurance.show(mTransaction, "dialogVipInsurance");
    }

    /**
     * 赠送美题弹窗
     */
    private void openGiveInforDialog() {
        // For suit types other than 1 and 2 the gifts are shown at once. For types 1 and 2,
        // mTvCheck must hold a selection first; the selection dialog's dismiss listener fills it.
        if ((vipDetailBean.suit_type != 1 && vipDetailBean.suit_type != 2)) {
            DialogGiveInfor mDialogGiveInfor = DialogGiveInfor.getInstance(mSelectGiveInforList);
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mDialogGiveInfor.show(mTransaction, "dialogVipGiveInfor");
        } else {
            if (!TextUtils.isEmpty(mTvCheck.getText()))
            {
                DialogGiveInfor mDialogGiveInfor = DialogGiveInfor.getInstance(mSelectGiveInforList);
                FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
                mDialogGiveInfor.show(mTransaction, "dialogVipGiveInfor");
            } else {
                ToastBetter.show("亲，请先选择课程~", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Shows instalment options for the split-payment price and for the full-payment price. When
     * neither list has entries, a toast explains why. A credit config with suit_type 1 and no
     * selection asks the user to pick a course, a config in any other case says the course does
     * not qualify, and no config says there is no instalment info.
     */
    private void openCreditDialog() {
        boolean bStage = vipDetailBean.credit_period_list != null && vipDetailBean.credit_period_list.size() > 0;
        boolean bStageAll = vipDetailBean.fullpay_credit_period_list != null
                && vipDetailBean.fullpay_credit_period_list.size() > 0;
        if (!bStage && !bStageAll) {
            if (vipDetailBean.credit_config_id > 0){
                if (vipDetailBean.suit_type == 1 && TextUtils.isEmpty(mTvCheck.getText())){
                    ToastBetter.show("亲，请先选择课程~", Toast.LENGTH_SHORT);
                } else {
                    ToastBetter.show("亲，课程暂不满足分期标准~", Toast.LENGTH_SHORT);
                }
            } else {
                ToastBetter.show("亲，该课程咱无分期信息哦~", Toast.LENGTH_SHORT);
            }
            return;
        }

        // Each non-empty list gets a leading entry CreditPeriodInfo(1, total, 0) put in front of
        // the server periods. Example: server periods for 3 and 6 instalments become one-period
        // total, 3, 6.
        List<CreditPeriodInfo> list = new ArrayList<>();
        if (bStage) {
            list.addAll(vipDetailBean.credit_period_list);
            list.add(0, new CreditPeriodInfo(1, vipDetailBean.credit_total, 0));
        }

        List<CreditPeriodInfo> listFullPay = new ArrayList<>();
        if (bStageAll) {
            listFullPay.addAll(vipDetailBean.fullpay_credit_period_list);
            listFullPay.add(0, new CreditPeriodInfo(1, vipDetailBean.fullpay_credit_total, 0));
        }
        // In state 9, when the order's paytype is 1, the dialog gets mode 4 instead of 9; in every
        // other case it gets payButtonStatue as it stands.
        boolean isFullPay = payButtonStatue == 9 && vipDetailBean.order_info != null && vipDetailBean.order_info.paytype == 1;
        dialogBdfq = DialogCreditPeriod.getInstance(isFullPay ? 4 : payButtonStatue, listFullPay, list);
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        dialogBdfq.show(mTransaction, "dialogBDFQFragment");
    }

    /**
     * Does nothing before details load. Otherwise it shows a cached service dialog built with the
     * first bean passed in.
     */
    private void openDialogVipService(VipDetailBean vipDetailBean) {
        if (vipDetailBean == null)
            return;
        if (mServiceDialog == null) {
            mServiceDialog = DialogVipService.getInstance(vipDetailBean);
        }
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mServiceDialog.show(mTransaction, "dialogVipServiceFragment");
    }

    /**
     * Views are bound before initInfo and initMyView touch them. getCommentInfo starts the chain
     * that creates the fragments and then loads the course, so the detail request is not sent from
     * here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        ButterKnife.bind(this);

        initInfo();
        initMyView();
        getSetNet();
        getCommentInfo();
        EventBus.getDefault().register(this);
    }

    /**
     * Asks the tags endpoint for the "block_switch" key and stores the value in a static on
     * BaseApplication. Only success is handled.
     */
    private void getSetNet() {
        HashMap<String,String> map = new HashMap<>();
        map.put("keys","block_switch");
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_comment_tags, map, new NetListener<CommTagApiBean>() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<CommTagApiBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(CommTagApiBean bean) {
                BaseApplication.block_switch = bean.block_switch;
            }
        });
    }

    /**
     * Reloads only when isStartNet was set while the user was away, and clears the flag first so
     * the reload happens once.
     */
    @Override
    protected void onRestart() {
        if (isStartNet) {
            isStartNet = false;
            updateView();
        }
        super.onRestart();
    }

    /**
     * Unregisters from EventBus and cancels the row timers and the presale timer. A CountDownTimer
     * keeps firing until it is cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dialogBdfq = null;
        if (mPollingAdapter != null)
            mPollingAdapter.cancelAllTimers();
        if (onTimer != null)
            onTimer.cancel();
    }

    /**
     * The height work is posted so it runs after layout, when heights are known. Panel height is
     * total height minus the content column. Example: a 1800 px layout with 1200 px of content
     * gives a 600 px panel and a 1200 px parallax offset. The loading view is hidden in the same
     * step.
     */
    private void initHeight() {
        mLayout.post(() -> {
            // The posted runnable may run after the activity is gone, so it checks first.
            if (!BaseUtil.isDestroyed(CourseDetailsActivity.this)) {
                mLayout.setPanelHeight(mLayout.getHeight() - mLinearContent.getHeight());
                mLayout.setParallaxOffset(mLinearContent.getHeight());
                mEmptyView.setVisibility(View.GONE);
            }
        });

        // Needs the fragments from initViewPage, which getCommentInfo always runs before the
        // detail load that leads here.
        mLayout.setScrollableView(mIntroduceFragment.scrollView);
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                mIntroduceFragment.movePanelSlide(slideOffset);
                mOutlineFragment.movePanelSlide(slideOffset);
                mTeacherFragment.movePanelSlide(slideOffset);
                // The evaluation fragment exists only when the course has comments.
                if (null != mEvaluateFragment) {
                    mEvaluateFragment.movePanelSlide(slideOffset);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });
    }

    /**
     * Only stores the id and creates the shared timer fragment; no network work here.
     */
    public void initInfo() {
        if (getIntent() != null && getIntent().hasExtra("vip_id")) {
            vipId = getIntent().getStringExtra("vip_id");
        }
        timerFragment = new MyTimerFragment();
    }

    /**
     * Tab labels must match the fragment order in initViewPage, because the selected label index
     * is used directly as the pager index. With comments the evaluation tab sits at index 2 and
     * teachers at 3; without comments teachers move to 2.
     */
    public void showSelectItem(boolean b) {
        mSelectItems.setVisibility(View.VISIBLE);
        String[] items;
        if (b) {
            items = new String[]{"详情", "课表", "评价", "老师"};
        } else {
            items = new String[]{"详情", "课表", "老师"};
        }
        mSelectItems.setItems(items, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                mViewPager.setCurrentItem(position);
            }
        }, mViewPager, BaseUtil.getScreenWidth(mActivity),14, R.color.selector_color_vip_tab,true);
    }

    /**
     * Returns null until the detail bean has loaded; the bean is set only in startNetWor's success
     * callback.
     */
    public List<CourseNameBean> getSubCourses() {
        return vipDetailBean.sub_courses;
    }

    /**
     * Replaced on each successful detail load. Most methods read it without a null check, so they
     * assume at least one load has finished.
     */
    public VipDetailBean vipDetailBean;
    /**
     * Presale countdown started by putTimerData. When it finishes it reloads the details with the
     * first-load flag.
     */
    private CountDownTimer onTimer;

    /**
     * Sets the title and wires both bottom buttons. Both send logged-out users to the login page
     * before anything else.
     */
    private void initMyView() {
        vipBaseTitle.setText("课程详情");
        mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(CourseDetailsActivity.this);
                    return;
                }
                // Each tap on the main button starts as a plain purchase, dropping any group
                // context left from an earlier tap.
                sPollingType = "0";
                sPollingName = "";
                // States 1 to 3 have no case. updateBtnState also disables the button in those
                // states, so taps do not arrive.
                switch (payButtonStatue){
                    case 0:
                        UmengStatistic.onEvent("vipdetail_buy_ btn");
                        if (isCheckVisable) {
                            openDialogCheck(vipDetailBean);
                        } else {
                            isTrunBuy(vipDetailBean,false);
                        }
                        break;
                    case 4:
                        BaseApplication.fromOrgin = "42#&&#VIP商品详情页-去听课按钮";
                        // Single courses, course_type 2, open the index page for this course;
                        // other types open the user's VIP course list.
                        if (vipDetailBean.course_type == 2){
                            MeitiIndexActivity.toMeitiIndexActivity(CourseDetailsActivity.this,vipDetailBean.id);
                        } else {
                            startActivity(new Intent(CourseDetailsActivity.this, MyVipCourseActivity.class));
                        }
                        break;
                    case 5:
                        if (isCheckVisable) {
                            openDialogCheck(vipDetailBean);
                        } else {
                            isTrunBuy(vipDetailBean,false);
                        }
                        break;
                    case 6:
                        if (isCheckVisable) {
                            openDialogCheck(vipDetailBean);
                        } else {
                            // visableAllBuyBtn relabels the button "立即购买" in states 6 and 7 when
                            // the price is not above the deposit. Here that label means pay in
                            // full; otherwise the tap pays the deposit or down payment.
                            if (mBtnBuy.getText().toString().equals("立即购买")) {
                                isTrunBuy(vipDetailBean,true);
                            } else {
                                isTrunBuy(vipDetailBean,false);
                            }
                        }
                        break;
                    case 7:
                        if (isCheckVisable) {
                            openDialogCheck(vipDetailBean);
                        } else {
                            if (mBtnBuy.getText().toString().equals("立即购买")) {
                                isTrunBuy(vipDetailBean,true);
                            } else {
                                isTrunBuy(vipDetailBean,false);
                            }
                        }
                        break;
                    case 8:
                        playMent(vipDetailBean);
                        break;
                    case 9://分期中
                        // Set before the instalment page opens so returning to this screen reloads
                        // the order state.
                        isStartNet = true;
                        getOrderFenQiState();
                        break;
                    case 10:
                        UmengStatistic.onEvent("vipdetail_notgroup_btn");
                        if (isCheckVisable) {
                            openDialogCheck(vipDetailBean);
                        } else {
                            isTrunBuy(vipDetailBean,false);
                        }
                        break;
                    case 11:
                        CourseTypeYuShou();
                        break;
                }
            }
        });
        // Full-payment button shown beside the deposit button; it always builds the order with
        // isFullPay true.
        mBtnAllBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(CourseDetailsActivity.this);
                    return;
                }
                isTrunBuy(vipDetailBean,true);
            }
        });
    }

    /**
     * Loads the order by order_info.id. A third_pay_type of 8 shows the QR-code dialog, and
     * otherwise a non-empty jump URL opens the wallet SDK's H5 page; any other response does
     * nothing.
     */
    private void getOrderFenQiState() {
        HashMap<String,String> map = new HashMap<>();
        map.put("order_id", vipDetailBean.order_info.id);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_orderdetail, map, new NetListener<OrderBean>() {

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<OrderBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(OrderBean bean) {
                if (bean.third_pay_type == 8 )
                {//花小小二维码
                    new DialogHxxCode(CourseDetailsActivity.this, bean.qrcode_img_url);
                } else if (!TextUtils.isEmpty(bean.baidu_jump_url)) {//百度h5
                    BaiduWallet.getInstance().openH5Module(CourseDetailsActivity.this, bean.baidu_jump_url, false);
                }
            }
        });
    }

    /**
     * Presale notice. Example: with buy_limit 50 the message gets "，\n限招50人。" appended after the
     * formatted start time; with a limit of 0 nothing is appended. Both listener callbacks only
     * run the defaults.
     */
    private void CourseTypeYuShou() {
        String msg = "当前班型将于" + DateUtilsKt.getDateString(vipDetailBean.sell_begin_time,
                "yyyy.MM.dd HH:mm") + "开售";
        if (vipDetailBean.buy_limit > 0) {
            String extra = "，\n限招" + vipDetailBean.buy_limit + "人。";
            msg = msg.concat(extra);
        }
        new DialogCenter(CourseDetailsActivity.this, 1,msg,new String[]{"我知道了"}, false,
                new OnDialogListener() {
                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                    }

                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }
                }, R.color.rank_green);
    }

    /**
     * Only the string "1" counts as favourited; null, empty or any other value shows the
     * unfavourited icon.
     */
    private void initCollectView(String is_favorite) {
        boolean isCollect = false;
        if (!TextUtils.isEmpty(is_favorite) && is_favorite.equals("1")) {
            isCollect = true;
        }
        FavoriteManager favoriteManager = new FavoriteManager(ivHeadRight2, 1, vipId);
        favoriteManager.initFavoriteButton(isCollect, R.drawable.course_collect_icon_slecet, R.drawable.course_collect_icon);
    }

    /**
     * Fills the header, the stats line, the alert text and the service labels, then settles the
     * button state. It runs after initData, so it refines the base state 0 or 4 that initData set.
     */
    private void initTopView(VipDetailBean bean) {
        if (bean == null)
            return;
        initCollectView(bean.is_favorite);
        initTextName(mTvName, bean);
        // The time row is hidden only when both class times are 0 and expire_type is 1.
        if (bean.class_begin_time == 0 && bean.class_end_time == 0 && bean.expire_type == 1) {
            mTvTime.setVisibility(View.GONE);
            mIvTime.setVisibility(View.GONE);
            mTopStateLayout.setVisibility(View.GONE);
        } else {
            mTopStateLayout.setVisibility(View.VISIBLE);
            mTvTime.setVisibility(View.VISIBLE);
            mIvTime.setVisibility(View.VISIBLE);

            mTvTime.setText(BaseUtil.getTime(bean.class_begin_time, bean.class_end_time, bean.expire_time, bean.expire_type));
        }

        // The stats text lists only non-zero kinds, in the order live, chapter, recording, paper,
        // each followed by three spaces. Example: live 10 and recording 5 give "直播10   录播5   ", 13
        // characters. That is within 15, so mTvCourse is the view shown.
        int courseTotal = bean.live_count_max + bean.recording_count + bean.chapter_amount_max
                + bean.paper_count;
        String s = (bean.live_count_max != 0 ? "直播" + bean.live_count_max + "   " : "") +
                (bean.chapter_amount_max != 0 ? "章节课" + bean.chapter_amount_max + "   " : "") +
                (bean.recording_count != 0 ? "录播" + bean.recording_count + "   " : "") +
                (bean.paper_count != 0 ? "试卷" + bean.paper_count + "   " : "");
        if (courseTotal == 0) {
            mTvCourse.setVisibility(View.GONE);
            mTvCourse1.setVisibility(View.GONE);
        } else if (s.length() > 15) {
            mTvCourse.setText("课时：" + s);
            mTvCourse1.setText("课时：" + s);
            mTvCourse.setVisibility(View.GONE);
            mTvCourse1.setVisibility(View.VISIBLE);
        } else {
            mTvCourse1.setText("课时：" + s);
            mTvCourse.setText("课时：" + s);
            mTvCourse.setVisibility(View.VISIBLE);
            mTvCourse1.setVisibility(View.GONE);
        }

        long remainSec = bean.selling_sec;//剩余停售秒数
        StringBuilder sb = new StringBuilder();
        // Presale branch: shows the start time and, when limited, the seat cap in red. It hides
        // the activity bar and shows the minimum price, and initCouseActivity is not called.
        if (bean.sell_begin_remain_sec > 0){
            sb.append(DateUtilsKt.getDateString(vipDetailBean.sell_begin_time,"yyyy.MM.dd HH:mm"));
            sb.append("开售<br/>");
            if (bean.buy_limit > 0){
                sb.append("限售<font color='");
                sb.append(getResources().getString(R.string.course_red));
                sb.append("'>").append(bean.buy_limit).append("</font>席");
            }
            controlLinearActivity(false);
            mTvNum.setText(BaseUtil.formatATM(bean.price_min));
        } else {
            // After sale has started, initCouseActivity settles the deposit and tail-payment
            // display first; then the alert lists the time to stop of sale and the seat counts.
            initCouseActivity(bean,0, true);
            if (remainSec <= 0) {
                sb.append("已停售<br />");
            } else {
                // parseTimes returns two parts, and the first part is wrapped in the red font tag.
                String[] times = BaseUtil.parseTimes(remainSec);
                sb.append("距离停售<font color='");
                sb.append(getResources().getString(R.string.course_red));
                sb.append("'>"+times[0]+"</font>"+times[1]+"<br/>");
            }
            // Seats sold include buy_count_set. Example: limit 100 with 90 + 15 sold gives -5, so
            // the state becomes 2 (sold out) and the text shows 0 seats left.
            int bCount = bean.buy_count + bean.buy_count_set;
            if (bean.buy_limit == 0) {
                sb.append("已售<font color='");
                sb.append(getResources().getString(R.string.course_red));
                sb.append("'>" + bCount + "</font>席");
            } else {
                int num = bean.buy_limit - bCount;
                if (num <= 0) {
                    updateBtnState(2);
                    num = 0;
                }
                sb.append("限售" + bean.buy_limit + "席，还剩<font color='");
                sb.append(getResources().getString(R.string.course_red));
                sb.append("'>" + num + "</font>席");
            }
        }
        mTvAlert.setText(Html.fromHtml(sb.toString()));

        // The updateBtnState calls below run in a fixed order and the last one wins. A free course
        // gets 5 unless already 4, an unbought course with a group activity gets 10, a negative
        // selling_sec gets 1, and presale gets 11 and starts the timer. Reordering them changes
        // which label the user sees.
        if (vipDetailBean.price_max == 0){
            if (vipDetailBean.btnState != 4) {
                updateBtnState(5);
            } else {
                updateBtnState(4);
            }
        }

        if (isCheckVisable) {
            mSelectClassLayout.setVisibility(View.VISIBLE);
            mSelectClassView.setVisibility(View.VISIBLE);
        } else {
            mSelectClassLayout.setVisibility(View.GONE);
            mSelectClassView.setVisibility(View.GONE);
        }
        if (vipDetailBean.polling_activity != null && vipDetailBean.purchased == 0 && vipDetailBean.btnState != 4){
            updateBtnState(10);
        }
        if (remainSec < 0){
            updateBtnState(1);
        }
        if (bean.sell_begin_remain_sec > 0){
            updateBtnState(11);
            putTimerData(bean.sell_begin_remain_sec);
        }
        // "数据服务" is always added; the other labels depend on their flags.
        ArrayList<String> serviceList = new ArrayList<>();
        if (bean.has_textbook == 1 || bean.has_post_service == 1) {
            serviceList.add("纸质教材");
        }
        if (!TextUtils.isEmpty(bean.protocol_ids) && !TextUtils.equals("0",bean.protocol_ids)){
            serviceList.add("协议保障");
        }
        if (bean.is_teacher_answer == 1) {
            serviceList.add("老师答疑");
        }
        if (bean.is_teacher_service == 1){
            serviceList.add("班主任服务");
        }
        if (bean.support_study_plan == 1) {
            serviceList.add("学习规划");
        }
        serviceList.add("数据服务");
        mServiceLabels.setLabels(serviceList,true, R.drawable.icon_sevrice);

        // These flags use payButtonStatue after all the updates above. isJustPeriod holds when a
        // full-payment instalment plan of more than one period exists while the order is in a
        // deposit or tail state.
        boolean isOnlyDI = payButtonStatue == 4 || (payButtonStatue == 9 && vipDetailBean.order_info != null && vipDetailBean.order_info.paytype == 1);//是否为只付定金的状态
        boolean isWEI = payButtonStatue == 6 || payButtonStatue == 7 || isOnlyDI;//是否为需要补尾款
        boolean isJustPeriod = bean.fullpay_credit_period != null && vipDetailBean.fullpay_credit_period.period > 1
                && isWEI;//是否只有全款支付分期
        if (bean.credit_config_id > 0 || isJustPeriod) {
            mStagingLayout.setVisibility(View.VISIBLE);
            mClassInsuranceView.setVisibility(View.VISIBLE);
        } else {
            mStagingLayout.setVisibility(View.GONE);
        }

        // insurance_list is read without a null check, so the detail response is expected to carry
        // it. The divider view is made visible here but never hidden.
        if (vipDetailBean.insurance_list.size() > 0) {
            mClassInsuranceLayout.setVisibility(View.VISIBLE);
            mClassInsuranceView.setVisibility(View.VISIBLE);
        } else {
            mClassInsuranceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any earlier presale timer first, so reloads never stack timers. Example: 90 seconds
     * becomes a 90000 ms countdown; onTick is empty and only onFinish matters.
     */
    private void putTimerData(long nSecond) {
        if (onTimer != null)
            onTimer.cancel();
        onTimer = new CountDownTimer(nSecond * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                startNetWor(true);
            }
        }.start();
    }

    /**
     * Runs on each WeChat-share event but only acts in the allowance mode. A successful exchange
     * toasts the diamond reward, and an error still toasts a plain share-success message.
     */
    public void backMethod() {
        if (bDouble11) {
            HashMap<String, String> requestMap = new HashMap<>();
            requestMap.put("source_type", "1");

            BetterHttpService.Companion.getInstance().postGetData(R.string.url_activity_shareExchange, requestMap, new NetListener<String>() {
                @NotNull
                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<String>>() {
                    }.getType();
                }

                @Override
                public void onSuccess(String bean) {
                    super.onSuccess(bean);
                    Toast.makeText(getApplicationContext(), "转发成功，奖励100钻石", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(int code, String error) {
                    Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    /**
     * Sets the activity bar, the button state and the price line for deposit and tail-payment
     * offers. atm 0 means use price_min; this happens when the dialog has no amount yet.
     * bOpenTimer false refreshes the text without replacing a running countdown.
     */
    private void initCouseActivity(VipDetailBean vipDetailBean,float atm, boolean bOpenTimer) {
        if (atm == 0)
            atm = vipDetailBean.price_min;

        // Here only-deposit means an order with paytype 1 and status 3; initTvNum and initTopView
        // use a different test based on payButtonStatue.
        boolean isOnlyDI = vipDetailBean.order_info != null && vipDetailBean.order_info.paytype == 1
                && vipDetailBean.order_info.status == 3;
        // The prepay offer applies only once it has started, sale has begun and the order is not
        // in the only-deposit case.
        if (vipDetailBean.prepay_activity != null && vipDetailBean.prepay_activity.start_remind_second <= 0
                && !isOnlyDI && vipDetailBean.sell_begin_remain_sec <= 0) {

            // Because && binds tighter than ||, this reads as (order exists with status ≥ 1) or
            // (deposit window over). Such cases go to the tail phase; otherwise the deposit window
            // is still open.
            if (vipDetailBean.order_info != null && vipDetailBean.order_info.status >= 1 ||
                    vipDetailBean.prepay_activity.end_remain_second <= 0) {
                if (vipDetailBean.order_info != null && (vipDetailBean.order_info.status == 2 || vipDetailBean.order_info.status == 3)
                        && vipDetailBean.prepay_activity.tail_remain_second > 0) {
                    // 3 × 24 × 60 × 60 = 259200 seconds. Above that the info dialog uses deadline
                    // wording instead of countdown wording.
                    boolean isThan3Day = vipDetailBean.prepay_activity.tail_remain_second > 3 * 24 * 60 * 60;
                    tvActivityType.setText("付尾款倒计时");
                    mBtnSHowINfo.setVisibility(View.GONE);
                    tvActivityAccount.setVisibility(View.GONE);
                    // State 8 unless sale stopped (1) or already bought (4). For an order of
                    // status 3 the same rule is applied again with 9 in place of 8.
                    int state = 8;
                    if (vipDetailBean.selling_sec < 0) {
                        state = 1;
                    } else if (vipDetailBean.purchased == 1) {
                        state = 4;
                    }
                    updateBtnState(state);
                    if (vipDetailBean.order_info.status == 3) {
                        state = vipDetailBean.selling_sec < 0 ? 1 : (vipDetailBean.purchased == 1 ? 4 : 9);
                        updateBtnState(state);
                    }
                    tvPrice.setText(new SpanUtils()
                            .append("¥").setFontSize(16, true)
                            .append("" + BaseUtil.formatFloat(vipDetailBean.tail_money)).setFontSize(36, true)
                            .create());
                    initTvNum(vipDetailBean,vipDetailBean.tail_money);
                    // When the tail countdown ends, the stored seconds are zeroed so later redraws
                    // skip the countdown, and the bar is hidden.
                    initTimerView(bOpenTimer, vipDetailBean.prepay_activity.tail_remain_second, new MyTimerFragment.TimerCallBackImp() {
                        @Override
                        public void finishTimer() {
                            vipDetailBean.prepay_activity.tail_remain_second = 0;
                            controlLinearActivity(false);
                            initHeight();
                        }
                    });
                    setOnTimmerClickListener(isThan3Day);
                } else {
                    // No tail countdown is running. The bar is hidden and only a purchased course
                    // changes state here.
                    controlLinearActivity(false);
                    if (vipDetailBean.purchased == 1) {
                        updateBtnState(4);
                    }
                    initTvNum(vipDetailBean,atm);
                }
            } else {
                boolean isThan3Day = vipDetailBean.prepay_activity.end_remain_second > 3 * 24 * 60 * 60;
                // price_show_type 1 means the deposit labels and state 6; anything else uses the
                // down-payment labels and state 7.
                if (vipDetailBean.prepay_activity.price_show_type == 1) {
                    tvActivityType.setText(isThan3Day ? "付定金截止日期" : "付定金倒计时");
                    initTvAccount(vipDetailBean);
                    tvActivityAccount.setVisibility(bDouble11 ? View.GONE : View.VISIBLE);
                    int state = vipDetailBean.selling_sec < 0 ? 1 : (vipDetailBean.purchased == 1 ? 4 : 6);
                    updateBtnState(state);
                } else {
                    tvActivityType.setText(isThan3Day ? "付首付截止日期" : "付首付倒计时");
                    initTvAccount(vipDetailBean);
                    tvActivityAccount.setVisibility(bDouble11 ? View.GONE : View.VISIBLE);
                    int state = vipDetailBean.selling_sec < 0 ? 1 : (vipDetailBean.purchased == 1 ? 4 : 7);
                    updateBtnState(state);
                }
                tvPrice.setText(new SpanUtils()
                        .append("¥").setFontSize(16, true)
                        .append("" + BaseUtil.formatFloat(vipDetailBean.prepay_activity.prepay)).setFontSize(36, true)
                        .create());
                initTvNum(vipDetailBean,atm);
                if (isThan3Day) {
                    mTimeView.setVisibility(View.GONE);
                    mEndTimeTxt.setVisibility(View.VISIBLE);
                    // Deadline date is now plus end_remain_second. Example: 345600 seconds (4
                    // days) shows the date four days ahead, formatted as year, month and day.
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
                    String data_str = sf.format(new Date(System.currentTimeMillis() + (vipDetailBean.prepay_activity.end_remain_second * 1000)));
                    mEndTimeTxt.setText(data_str);
                } else {
                    initTimerView(bOpenTimer, vipDetailBean.prepay_activity.end_remain_second, new MyTimerFragment.TimerCallBackImp() {
                        @Override
                        public void finishTimer() {
                            // The deposit seconds are subtracted from the tail seconds. Example:
                            // tail 500000 and deposit 100000 leave 400000. The details are then
                            // reloaded after two seconds.
                            if (vipDetailBean.prepay_activity.tail_remain_second > 0)
                                vipDetailBean.prepay_activity.tail_remain_second = vipDetailBean.prepay_activity.tail_remain_second - vipDetailBean.prepay_activity.end_remain_second;
                            vipDetailBean.prepay_activity.end_remain_second = 0;
                            controlLinearActivity(false);
                            initHeight();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startNetWor(false);
                                }
                            }, 2000);
                        }
                    });
                }
                setOnTimmerClickListener(isThan3Day);
            }
        } else {
            // No active prepay offer: the bar is hidden. An order with status 3 gets state 9
            // unless sale stopped or the course was bought.
            controlLinearActivity(false);
            if (vipDetailBean.order_info != null && vipDetailBean.order_info.status == 3) {
                int status = vipDetailBean.selling_sec < 0 ? 1 : (vipDetailBean.purchased == 1 ? 4 : 9);
                updateBtnState(status);
            }
            initTvNum(vipDetailBean,atm);
        }
        
        // For tail-payment and instalment states the bottom price becomes the tail amount, except
        // in the only-deposit case.
        if ((payButtonStatue == 8  || payButtonStatue == 9) && vipDetailBean.tail_money > 0
                && !isOnlyDI) {
            mPrice = BaseUtil.formatFloat(vipDetailBean.tail_money);
            mTvNum.setText(BaseUtil.formatATM(vipDetailBean.tail_money));
        }

        if (payButtonStatue == 4 && !isOnlyDI) {
            controlLinearActivity(false);
            initTvNum(vipDetailBean,atm);
        }

        // Always runs, because bar visibility may have changed the content height.
        initHeight();
    }

    /**
     * The first paragraph depends on bThan3Day; the tail-payment paragraph is fixed.
     */
    private void setOnTimmerClickListener(boolean bThan3Day) {
        llTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sMessage;
                if (bThan3Day) {
                    sMessage = "首付/定金截止日期：指您可在页面提示的截止日期前支付首付/定金，过期可能无法参与当前优惠活动。";
                } else {
                    sMessage = "首付/定金倒计时：指您可在页面提示的倒计时结束前支付首付/定金，过期可能无法参与当前优惠活动。";
                }
                new DialogCenter(CourseDetailsActivity.this,
                        sMessage,
                        "尾款倒计时：指您需要在页面/订单提示的倒计时前支付尾款，过期将无法继续支付尾款。定金/首付不支持现金退款",
                        true);
            }
        });
    }

    /**
     * Deposit and tail states use the full-payment instalment data. With a plan, the per-period
     * price is shown; example: 300 over 12 periods gives "¥300×12期". That per-period price, not
     * the total, then goes to visableAllBuyBtn. mPrice is set from atm in both cases.
     */
    private void initTvNum(VipDetailBean vipDetailBean,float atm) {
        boolean isOnlyDI = payButtonStatue == 4 || (payButtonStatue == 9 && vipDetailBean.order_info != null && vipDetailBean.order_info.paytype == 1);//是否为只付定金的状态
        boolean isWEI = payButtonStatue == 6 || payButtonStatue == 7 || isOnlyDI;//是否为需要补尾款
        List<CreditPeriodInfo> credit_period_list = vipDetailBean.credit_period_list;
        CreditPeriodInfo credit_period = vipDetailBean.credit_period;
        if (isWEI) {
            credit_period_list = vipDetailBean.fullpay_credit_period_list;
            credit_period = vipDetailBean.fullpay_credit_period;
        }
        mPrice = BaseUtil.formatFloat(atm);
        if (null != credit_period_list && credit_period_list.size() > 0) {
            mTvNum.setText(new SpanUtils()
                    .append("¥").setFontSize(12, true)
                    .append("" + BaseUtil.formatFloat(credit_period.price))
                    .append("×" + credit_period.period + "期").setFontSize(10, true)
                    .setForegroundColor(getResources().getColor(R.color.center_gray_color)).create());
            mStagingLayout.setVisibility(View.VISIBLE);
            visableAllBuyBtn(credit_period.price);
        } else {
            mTvNum.setText(BaseUtil.formatATM(atm));
            visableAllBuyBtn(atm);
        }
    }

    /**
     * With isOpen false nothing changes. Otherwise the shared fragment replaces fl_timer and is
     * set to end at now + endTime × 1000. commitAllowingStateLoss lets this run even after state
     * has been saved.
     */
    private void initTimerView(boolean isOpen, long endTime, MyTimerFragment.TimerCallBackImp callBackImp) {
        if (!isOpen)
            return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_timer, timerFragment);
        ft.commitAllowingStateLoss();
        timerFragment.initMyTimer(System.currentTimeMillis() + (endTime * 1000), callBackImp);
    }

    /**
     * For suit_type 1 with nothing selected, the tail range is each price minus the deposit,
     * floored at 0. Example: prices 1000–3000 with a deposit of 200 give 800–2800. If both ends
     * are equal and 0 the text is empty.
     */
    private void initTvAccount(VipDetailBean vipDetailBean) {
        if (vipDetailBean.suit_type == 1) {
            if (!TextUtils.isEmpty(mTvCheck.getText())) {
                tvActivityAccount.setText("尾款" + BaseUtil.formatATM(BaseUtil.formatFloat(vipDetailBean.tail_money)) + "元");
            } else {
                float minPrice = vipDetailBean.price_min - vipDetailBean.prepay_activity.prepay;
                float maxPrice = vipDetailBean.price_max - vipDetailBean.prepay_activity.prepay;
                minPrice = minPrice < 0 ? 0 : minPrice;
                maxPrice = maxPrice < 0 ? 0 : maxPrice;
                if (minPrice == maxPrice) {
                    tvActivityAccount.setText(minPrice == 0 ? "" : "尾款" + BaseUtil.formatATM(minPrice) + "元");
                } else {
                    tvActivityAccount.setText("尾款" + BaseUtil.formatATM(BaseUtil.formatFloat(minPrice) + "-" + BaseUtil.formatFloat(maxPrice)) + "元");
                }
            }
        } else {
            tvActivityAccount.setText("尾款" + BaseUtil.formatATM(vipDetailBean.tail_money) + "元");
        }
    }

    /**
     * The 6-character "level " prefix is a placeholder: chars 0–5 get the recommend icon. The
     * padded label then spans 6 to 6 + length. Example: label "热门" becomes " 热门 " with a span from
     * 6 to 10. Without a recommendation the label span starts at 0. Its background width is the
     * label measured at 10 dp plus 6 dp.
     */
    private void initTextName(TextView textView, VipDetailBean vipDetailBean) {
        String label = "";
        String space = "";
        if (!TextUtils.isEmpty(vipDetailBean.label)) {
            label = " " + vipDetailBean.label + " ";
            space = " ";
        }
        String nameStr = (vipDetailBean.is_recommend == 1 ? "level " : "").concat(label).concat(space)
                .concat(vipDetailBean.title);

        SpannableString sp = new SpannableString(nameStr);
        if (!TextUtils.isEmpty(label) && vipDetailBean.is_recommend == 1) {
            mTvLabel.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.tuijian_icon);
            drawable.setBounds(0, 0, BaseUtil.dip2px(13), BaseUtil.dip2px(13));
            sp.setSpan(new VerticalImageSpan(drawable), 0, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvLabel.setText(label);
            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) mTvLabel.getLayoutParams();
            l.leftMargin = BaseUtil.dip2px(20);
            mTvLabel.setLayoutParams(l);
            Paint testPaint = new Paint();
            testPaint.setTextSize(BaseUtil.dip2px(10));
            Drawable drawable2 = getResources().getDrawable(R.drawable.system_bg);
            drawable2.setBounds(0, BaseUtil.dip2px(2), (int) testPaint.measureText(label) + BaseUtil.dip2px(6), BaseUtil.dip2px(16));
            sp.setSpan(new VerticalImageSpan(drawable2), 6, label.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (vipDetailBean.is_recommend == 1) {
            mTvLabel.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.tuijian_icon);
            drawable.setBounds(0, 0, BaseUtil.dip2px(13), BaseUtil.dip2px(13));
            sp.setSpan(new VerticalImageSpan(drawable), 0, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (!TextUtils.isEmpty(label)) {
            mTvLabel.setVisibility(View.VISIBLE);
            mTvLabel.setText(label);
            Paint testPaint = new Paint();
            testPaint.setTextSize(BaseUtil.dip2px(10));
            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) mTvLabel.getLayoutParams();
            l.leftMargin = BaseUtil.dip2px(3);
            mTvLabel.setLayoutParams(l);
            Drawable drawable2 = getResources().getDrawable(R.drawable.system_bg);
            drawable2.setBounds(0, BaseUtil.dip2px(2), (int) testPaint.measureText(label) + BaseUtil.dip2px(6), BaseUtil.dip2px(16));
            sp.setSpan(new VerticalImageSpan(drawable2), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(sp);
        textView.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 获取评论信息
     */
    private void getCommentInfo() {
        // Shows loading, then asks for the comment summary. Success builds the pages and only then
        // starts the detail load; both failure paths offer a retry that repeats this whole chain.
        mEmptyView.showLoading();
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("course_id",vipId);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_comment_summarize, hashMap, new NetListener<VipCommentInfo>() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<VipCommentInfo>>() {
                }.getType();
            }

            @Override
            public void onSuccess(VipCommentInfo vipCommentInfo) {
                super.onSuccess(vipCommentInfo);
                initViewPage(vipCommentInfo);
                startNetWor(true);
            }

            @Override
            public void onError(int code, String error) {
                mEmptyView.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                    @Override
                    public void onClick() {
                        getCommentInfo();
                    }
                });
            }

            @Override
            public void onFail() {
                super.onFail();
                mEmptyView.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                    @Override
                    public void onClick() {
                        getCommentInfo();
                    }
                });
            }
        });
    }

    /**
     * 获取美题礼包
     * @param mVipData
     * @param bFrist
     */
    private void getGiveInfor(VipDetailBean mVipData,boolean bFrist) {
        // Rendering of the details happens only inside this success callback. The gift request
        // therefore always completes before initData, initTopView and setScrollView run, in that
        // order.
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("course_id", vipId);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_vip_detail_give_infor, hashMap, new NetListener<VipDetailGiverInforBean>() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<VipDetailGiverInforBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(VipDetailGiverInforBean bean) {
                super.onSuccess(bean);
                if (!bean.getGiven_info().isEmpty()) {
                    mGiverInforLayout.setVisibility(View.VISIBLE);
                    mGiveInforList = bean.getGiven_info();
                    // Both fields point to the same list until a selection replaces the selected
                    // one.
                    mSelectGiveInforList = mGiveInforList;
                    mGiverInforText.setText(Html.fromHtml("赠VIP课 <font color='#CCCCCC'>|</font> 赠美题智慧刷题"));
                    if (vipDetailBean.course_type == 2){
                        // For single courses the title depends only on the first gift entry.
                        boolean bCourses = !bean.getGiven_info().get(0).getGiven_courses().isEmpty();
                        boolean bPacks = !bean.getGiven_info().get(0).getGiven_packages().isEmpty();
                        setGiverDialog(bCourses,bPacks);
                    }
                } else {
                    mGiverInforLayout.setVisibility(View.GONE);
                }
                initData(mVipData,bFrist);
                initTopView(mVipData);
                setScrollView();
            }
        });

    }

    /**
     * 初始化赠送详情礼品的标题
     * @param bCourses
     * @param bPacks
     */
    private void setGiverDialog(boolean bCourses,boolean bPacks) {
        // Both kinds show the combined title; one kind shows its own label; neither leaves the
        // text empty.
        String s = "";
        if (bCourses && bPacks){
            mGiverInforText.setText(Html.fromHtml("赠VIP课 <font color='#CCCCCC'>|</font> 赠美题智慧刷题"));
        } else {
            if (bPacks) {
                s = "赠美题智慧刷题";
            } else if (bCourses) {
                s = "赠VIP课";
            }
            mGiverInforText.setText(s);
        }
    }

    /**
     * 初始化详情、课表、评价、老师分页
     * @param vipCommentInfo
     */
    private void initViewPage(VipCommentInfo vipCommentInfo) {
        // Comment counts decide whether the evaluation tab exists. The fragment list order must
        // match the tab labels in showSelectItem, and the page listener keeps the tabs,
        // mCurrentIndex and the panel's scroll view in step.
        boolean isShow = false;
        int current_count = BaseUtil.strToInt(vipCommentInfo.current.comment_count);
        int history_count = BaseUtil.strToInt(vipCommentInfo.history.comment_count);
        if (current_count != 0 || history_count != 0){
            isShow = true;
        }

        showSelectItem(isShow);
        List<Fragment> mList = new ArrayList<>();
        mIntroduceFragment = IntroduceFragment.newInstance();
        mOutlineFragment = CourseItemFragment.newInstance(true);
        mTeacherFragment = CourseTeacherFragment.newInstance();
        if (isShow){
            mEvaluateFragment = CourseEvaluateFragment.newInstance(vipCommentInfo);
        }
        mList.add(mIntroduceFragment);
        mList.add(mOutlineFragment);
        if (null != mEvaluateFragment)
            mList.add(mEvaluateFragment);
        mList.add(mTeacherFragment);
        ObvaNixModel.setViewPagerAdapter(this, mViewPager, mList, null);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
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
     * 设置滚动的相关View
     */
    public void setScrollView() {
        // The page index meaning depends on the evaluation tab. With it, 2 is evaluation and 3 is
        // teachers; without it, 2 is teachers. For evaluation this calls the fragment's
        // getCurrentList instead of setting a view here.
        switch (mCurrentIndex) {
            case 0:
                mLayout.setScrollableView(mIntroduceFragment.scrollView);
                break;
            case 1:
                mLayout.setScrollableView(mOutlineFragment.scrollView);
                break;
            case 2:
                if (mEvaluateFragment != null){
                    mEvaluateFragment.getCurrentList();
                }else {
                    mLayout.setScrollableView(mTeacherFragment.mListView);
                }
                break;
            case 3:
                mLayout.setScrollableView(mTeacherFragment.mListView);
                break;
        }
    }

    /**
     * Stores the discount info that the double_btn_get dialog needs; failures leave the old value.
     */
    public void applyNetWork(String subject_id){
        HashMap<String,String> params = new HashMap<>();
        params.put("subject_id",subject_id);

        BetterHttpService.Companion.getInstance().postGetData(R.string.url_activity_discountsinfo, params, new NetListener<DiscountsInfo>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<DiscountsInfo>>(){}.getType();
            }

            @Override
            public void onSuccess(DiscountsInfo bean) {
                        disCountsInfo = bean;
            }
        });
    }

    /**
     * Colours the activity bar for allowance mode, sets a base state of 0 (or 4 when bought) and
     * reorders sub-courses. It sets isCheckVisable before initTopView reads it and feeds the
     * fragments. The panel height is recalculated only on the first load.
     */
    private void initData(VipDetailBean data,boolean bFrist) {
        if (data == null)
            return;

        if (bDouble11) {
            llActivity.setBackgroundResource(R.drawable.double11_course_bg);
            mViewSpace.setVisibility(View.VISIBLE);
            tvPrice.setTextColor(Color.WHITE);
            tvActivityType.setTextColor(Color.WHITE);

            timerFragment.setColor(Color.WHITE);
            tvActivityAccount.setVisibility(View.GONE);
            mBtnSHowINfo.setVisibility(View.VISIBLE);
        } else {
            llActivity.setBackgroundColor(Color.WHITE);
            mViewSpace.setVisibility(View.GONE);
            tvPrice.setTextColor(getResources().getColor(R.color.course_red));
            tvActivityType.setTextColor(getResources().getColor(R.color.course_red));

            timerFragment.setColor(getResources().getColor(R.color.little_black));
            tvActivityAccount.setVisibility(View.VISIBLE);
            mBtnSHowINfo.setVisibility(View.GONE);
        }

        updateBtnState(0);

        arrangeList(data);
        if (data.purchased == 1) {
            updateBtnState(4);
        }

        isRlCheckVisable(data);
        updateIntroduce(data.source_type, data.overview_pics, data.overview_url);
        mOutlineFragment.setData(data.id, data.sub_courses);
        updateTeacher(data.teachers);

        if (bFrist)
            initHeight();

        isHaveXy = !TextUtils.isEmpty(data.protocol_ids) && !TextUtils.equals("0",data.protocol_ids);
    }

    /**
     * Only suit_type 2 is reordered: subject_type 1 entries come first, then type 2, and any other
     * type is dropped. Example: A(2), B(1), C(3) becomes B, A.
     */
    private void arrangeList(VipDetailBean bean) {
        if (bean.suit_type != 2)
            return;
        if (bean.sub_courses == null)
            return;
        List<CourseNameBean> mList = new ArrayList<>();
        for (CourseNameBean subBean : bean.sub_courses){
            if (subBean.subject_type == 1){
                mList.add(subBean);
            }
        }
        for (CourseNameBean subBean : bean.sub_courses){
            if (subBean.subject_type == 2){
                mList.add(subBean);
            }
        }
        bean.sub_courses = mList;
    }

    /**
     * Selection is needed unless there are no sub-courses or exactly one with a zero textbook
     * price. Example: one course with a 50 textbook price still shows the selector.
     */
    private void isRlCheckVisable(VipDetailBean data) {
        if (data.sub_courses != null && data.sub_courses.size() != 0
                && !(data.sub_courses.size() == 1 && data.sub_courses.get(0).textbook_price == 0)) {
            isCheckVisable = true;
        } else {
            isCheckVisable = false;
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
     * Example: data "20" renders as "20分(查看详情)", with the link part in a different colour.
     */
    private void initTextColor(TextView view, String data) {
        String txt = "<font color='#999999'>" + data + "分(</font>" +
                "<font color='#B092FE'>查看详情</font>" +
                "</font><font color='#999999'>)</font>";
        view.setText(Html.fromHtml(txt));
    }

    /**
     * The dialog is built once with the group id current at that time; later calls only pass the
     * new group id and call updateView. The right button follows payButtonStatue, and the left
     * button always orders at full price. Both buttons check login first.
     */
    private void openDialogCheck(VipDetailBean data) {
        if (data == null)
            return;
        if (mDialog == null) {
            mDialog = new CourseCheckDialog(this, sPollingType, data, new OnDialogListener() {
                @Override
                public void onRightButton() {
                    super.onRightButton();
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(CourseDetailsActivity.this);
                        return;
                    }

                    switch (payButtonStatue){
                        case 4:
                            startActivity(new Intent(CourseDetailsActivity.this, MyVipCourseActivity.class));
                            break;
                        case 8:
                            playMent(data);
                            break;
                        case 9:
                            isStartNet = true;
                            if (data.order_info != null && !TextUtils.isEmpty(data.order_info.baidu_jump_url)){
                                BaiduWallet.getInstance().openH5Module(CourseDetailsActivity.this,data.order_info.baidu_jump_url, false);
                            }
                            break;
                        case 11:
                            CourseTypeYuShou();
                            break;
                            default:
                                    isTrunBuy(data,false);
                            break;
                    }
                }

                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(CourseDetailsActivity.this);
                        return;
                    }
                    isTrunBuy(data,true);
                }
            });

            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Only multi-select dialogs update the selection text. info[0] holds the
                    // chosen names and info[1] the ';'-separated ids used to filter gifts.
                    if (mDialog.isDanxuan == false) {
                        String[] info = mDialog.checkStr();
                        mTvCheckTitle.setText(TextUtils.isEmpty(info[0]) ? "选择课程" : "已选课程");
                        mTvCheck.setText(info[0]);
                        if (!TextUtils.isEmpty(info[1])) {
                            updateGiveInforData(info[1]);
                        } else {
                            mGiverInforText.setText("赠VIP课 | 赠智慧刷题");
                        }
                    }
                    // Recomputes the prices from the dialog's amount without restarting the
                    // countdown fragment.
                    initCouseActivity(data,mDialog.getAtm(),false);
                }
            });
            mDialog.show();
        } else {
            mDialog.setPollingID(sPollingType);
            mDialog.updateView();
        }
    }

    /**
     * Keeps gifts whose id equals one of the ids. Example: "12;15" keeps the gifts with id 12 or
     * 15. An empty result hides the gift row.
     */
    private void updateGiveInforData(String checkStr) {
        mSelectGiveInforList = new ArrayList<>();
        boolean bCourses = false;
        boolean bPacks = false;
        String[] input_array = checkStr.split(";");
        if (mGiveInforList != null) {
            for (GivenInfor part_id : mGiveInforList) {
                for (String tag : input_array){
                    if (TextUtils.equals(part_id.getId(),tag)){
                        mSelectGiveInforList.add(part_id);
                        if (!bCourses && !part_id.getGiven_courses().isEmpty()) {
                            bCourses = true;
                        }
                        if (!bPacks && !part_id.getGiven_packages().isEmpty()){
                            bPacks = true;
                        }
                    }
                }
            }
        }

        if (mSelectGiveInforList.isEmpty()){
            mGiverInforLayout.setVisibility(View.GONE);
        } else {
            mGiverInforLayout.setVisibility(View.VISIBLE);
            setGiverDialog(bCourses,bPacks);
        }
    }

    /**
     * Opens the order page for the existing order; order_info must be present, which holds in
     * state 8.
     */
    private void playMent(VipDetailBean data) {
        Intent mIntent = new Intent(this, OrderInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id",data.order_info.id);
        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }

    /**
     * Builds a tail-payment result bean with type 5 from the loaded order.
     */
    @NonNull
    private BuySuccessBean initPlayMentInfo() {
        BuySuccessBean mBuySuccessBean = new BuySuccessBean();
        mBuySuccessBean.amount = vipDetailBean.tail_money;
        mBuySuccessBean.orderId = vipDetailBean.order_info.id;
        mBuySuccessBean.roomId = vipDetailBean.id;
        mBuySuccessBean.name = vipDetailBean.title;
        mBuySuccessBean.type = 5;
        return mBuySuccessBean;
    }

    /**
     * A null bean means the order was refused, either with a toast for no selection or by the
     * dialog's price check. A zero amount enrols without payment. Otherwise the buy page gets
     * isPrepare (states 6 or 7 and not full pay) and can_credit from the matching plan having more
     * than one period.
     */
    private void isTrunBuy(VipDetailBean data, boolean isFullPay) {
        if (data == null)
            return;

        CourseBuyBean buyBean = creatOrderInfo(data, isFullPay);

        if (buyBean == null)
            return;

        if (buyBean.amount == 0){
            startEnroll(buyBean);
        } else {
            boolean isPrepare = (payButtonStatue == 6 || payButtonStatue == 7) && !isFullPay;
            boolean isCreditPrepare = data.credit_period != null && data.credit_period.period > 1;
            boolean isCreditPrepare2 = data.fullpay_credit_period != null && data.fullpay_credit_period.period > 1;
            boolean canCredit = isFullPay ? isCreditPrepare2 : isCreditPrepare;
            Intent intent = new Intent(CourseDetailsActivity.this, CourseBuyActivity.class);
            intent.putExtra("courseBuyBean", buyBean);
            intent.putExtra("isPrepare", isPrepare);
            intent.putExtra("can_credit",canCredit);
            startActivity(intent);
        }

        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * A single sub-course is always included; otherwise only checked ones are, with a title list
     * and is_package 1. With no sub-courses nothing is selected, so a toast shows and null is
     * returned.
     */
    @Nullable
    public CourseBuyBean creatOrderInfo(VipDetailBean data, boolean isFullPay) {
        StringBuffer sb = new StringBuffer();
        ArrayList<String> list = null;
        boolean hasFree = false;
        boolean hasFee = false;
        int is_package = 0;
        if (data.sub_courses != null && data.sub_courses.size() == 1) {
            CourseNameBean nameBean = data.sub_courses.get(0);
            sb.append(nameBean.id).append(",");
            hasFree = nameBean.has_textbook == 1 && nameBean.textbook_price == 0;
            hasFee = nameBean.textbook_price > 0;
        } else {
            list = new ArrayList<>();
            hasFree = false;
            hasFee = false;
            if (data.sub_courses != null)
            for (CourseNameBean bean : data.sub_courses) {
                if (bean.isCheck) {
                    sb.append(bean.id).append(",");
                    if (!hasFree)
                        hasFree = bean.has_textbook == 1 && bean.textbook_price == 0;
                    if (!hasFee)
                        hasFee = bean.textbook_price > 0;
                    list.add(TextUtils.isEmpty(bean.short_title) ? bean.title : bean.short_title);
                }
            }
            is_package = 1;
        }

        if (TextUtils.isEmpty(sb))
        {
            ToastBetter.show("请选择课程", Toast.LENGTH_SHORT);
            return null;
        }

        // Drops the trailing comma; example: "3,7," becomes "3,7".
        String ids = sb.substring(0, sb.length() - 1);

    // Suit types other than 2 must pass the dialog's price check for these ids when a dialog
    // exists.
    if (data.suit_type != 2)
        if (mDialog != null)
            if (!mDialog.isCalculatePrize(ids))
                return null;

        CourseBuyBean buyBean = new CourseBuyBean();
        buyBean.title = data.title;
        buyBean.course_id = data.id;
        // A plain purchase uses the dialog's amount or price_min; a group purchase uses the group
        // price.
        if (sPollingType.equals("0")) {
            buyBean.amount = mDialog == null ? data.price_min : mDialog.getAtm();
        } else {
            buyBean.amount = data.polling_activity.price;
        }
        buyBean.buy_textbook = mDialog == null ? 0 : mDialog.isBook();
        buyBean.sub_course_ids = ids;
        buyBean.isFreeBook = hasFree;
        buyBean.subject_id = data.subject_id;
        buyBean.isMoneyBook = hasFee;
        buyBean.courseList = list;
        buyBean.is_package = is_package;
        buyBean.sSour = 1;
        buyBean.sPollingType = sPollingType;
        buyBean.sPollingName = sPollingName;
        buyBean.isHaveXy = isHaveXy;
        buyBean.is_teacher_answer = data.is_teacher_answer;
        buyBean.is_teacher_service = data.is_teacher_service;
        // Only a split payment in states 6 or 7 carries the deposit; every other case sends 0.
        if (!isFullPay && data.prepay_activity != null) {
            if (payButtonStatue == 7 || payButtonStatue == 6) {
                buyBean.prepay = data.prepay_activity.prepay;
            } else {
                buyBean.prepay = 0;
            }
        }else {
            buyBean.prepay = 0;
        }
        return buyBean;
    }

    /**
     * The background is reset on each call because states 10 and 11 replace it with a plain
     * colour. States 1 to 3 disable the button and grey the text.
     */
    public void updateBtnState(int status) {
        vipDetailBean.btnState = status;
        mBtnBuy.setBackgroundResource(R.drawable.selecet_course_button);
        switch (status) {
            case 0:
                mBtnBuy.setEnabled(true);
                mBtnBuy.setText("立即购买");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 1:
                mBtnBuy.setEnabled(false);
                mBtnBuy.setText("停售");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.center_gray_color));
                break;
            case 2:
                mBtnBuy.setEnabled(false);
                mBtnBuy.setText("售罄");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.center_gray_color));
                break;
            case 3:
                mBtnBuy.setEnabled(false);
                mBtnBuy.setText("过期");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.center_gray_color));
                break;
            case 4:
                mBtnBuy.setEnabled(true);
                mBtnBuy.setText("去听课");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 5:
                mBtnBuy.setEnabled(true);
                mBtnBuy.setText("立即报名");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 6:
                mBtnBuy.setEnabled(true);
                mBtnBuy.setText("付定金");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 7:
                mBtnBuy.setEnabled(true);
                mBtnBuy.setText("付首付");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 8:
                mBtnBuy.setEnabled(true);
                mBtnBuy.setText("付尾款");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 9:
                mBtnBuy.setEnabled(true);
                mBtnBuy.setText("查看分期状态");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 10:
                mBtnBuy.setEnabled(true);
                if (vipDetailBean.suit_type == 1) {
                    // Suit type 1 prices vary with the selection, hence "起". Example: mPrice "199"
                    // gives "￥199起\n单独购买".
                    mBtnBuy.setText("￥" + mPrice + "起\n单独购买");
                } else {
                    mBtnBuy.setText("￥" + mPrice + "\n单独购买");
                }
                mBtnBuy.setBackgroundColor(Color.parseColor("#F99891"));
                break;
            case 11:
                mBtnBuy.setEnabled(true);
                mBtnBuy.setText("即将开售");
                mBtnBuy.setTextColor(ContextCompat.getColor(this, R.color.white));
                mBtnBuy.setBackgroundColor(Color.parseColor("#00B861"));
                break;
        }
        payButtonStatue = status;
    }

    /**
     * Only unbought courses already on sale are affected. In states 6 and 7, a price not above the
     * deposit, or a required selection, hides the full-price button. Otherwise both buttons show
     * their amounts; example: min price 1000 and deposit 200 give "…\n全款购" beside "…\n定金购".
     */
    private void visableAllBuyBtn(float price) {
        if (vipDetailBean.purchased == 0 && vipDetailBean.sell_begin_remain_sec <= 0) {
            boolean canShowAll = payButtonStatue == 6 || payButtonStatue == 7;
            if (canShowAll) {
                boolean isMuchSmall = price <= vipDetailBean.prepay_activity.prepay;
                //总金额不高于定金或需选课时不显示全款购按钮
                if (isMuchSmall || isCheckVisable) {
                    mBtnAllBuy.setVisibility(View.GONE);
                    mTvAlert.setVisibility(View.VISIBLE);
                    mBtnBuy.setText("立即购买");
                    return;
                } else {
                    String s = vipDetailBean.btnState == 6 ? "定金购" : "首付购";
                    mBtnAllBuy.setVisibility(View.VISIBLE);
                    mTvAlert.setVisibility(View.GONE);
                    mBtnAllBuy.setText(BaseUtil.formatATM(vipDetailBean.price_min) + "\n全款购");
                    mBtnBuy.setText(BaseUtil.formatATM(vipDetailBean.prepay_activity.prepay) + "\n" + s);
                }
            } else {
                mBtnAllBuy.setVisibility(View.GONE);
                mTvAlert.setVisibility(View.VISIBLE);
                return;
            }
        }

        if (payButtonStatue == 4){
            mBtnAllBuy.setVisibility(View.GONE);
        }
    }


    /**
     * Called by IntroduceFragment so the panel uses the right scrollable view again.
     */
    @Override
    public void onFramgentRefresh() {
        setScrollView();
    }

    /**
     * Zero-amount enrolment: shows a progress dialog, sends not_pay "1" with an empty coupon id
     * and goes on to getOrderId.
     */
    private void startEnroll(CourseBuyBean data) {
        if (data == null)
            return;

        BaseUtil.logTrack("4");

        betterDialog = new BetterDialog(this,R.style.upgrade_dialog);
        betterDialog.setTextTip("正在报名");

        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", BaseApplication.getUserId_2());
        paramsMap.put("course_id", data.course_id);
        paramsMap.put("sub_course_ids", data.sub_course_ids);
        paramsMap.put("buy_textbook", data.buy_textbook + "");
        paramsMap.put("amount", data.amount + "");
        paramsMap.put("source_type", "2");
        paramsMap.put("coupon_id", "");//优惠券id
        paramsMap.put("not_pay", "1");
        getOrderId(paramsMap);

    }

    /**
     * On success this opens the course index and posts VipListRefresh. This activity is also
     * subscribed to that event, so it resets and reloads itself.
     */
    private void getOrderId(HashMap<String, String> paramsMap) {
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_buy_vip, paramsMap, new NetListener<ZeroVipBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<ZeroVipBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(ZeroVipBean zeroVipBean) {
                MeitiIndexActivity.toMeitiIndexActivity(CourseDetailsActivity.this,vipDetailBean.id);
                EventBus.getDefault().post(new VipListRefresh());
            }
        },betterDialog);
    }

    /**
     * Only sets the flag; the reload waits for onRestart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        isStartNet = true;
    }

    /**
     * Keeps the cached balances current for the next discount dialog; ignored before that info
     * loads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiamondChange event) {
        if (disCountsInfo != null) {
            disCountsInfo.getUser_activity_info().setDiamond(event.num);
            disCountsInfo.getUser_activity_info().setAllowance(event.num1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipListRefresh event) {
        updateView();
    }

    /**
     * Follows the same rules as the row's join button. An already bought course toasts, the user's
     * own group opens the share page, and any other group goes through selection or straight to
     * ordering, with the group context set first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CoursePollingEvent event) {
        sPollingType = event.getPollID();
        sPollingName = event.getUserName();
        if (vipDetailBean.btnState == 4){
            ToastBetter.show("您已购买过该课程", Toast.LENGTH_SHORT);
        } else if (BaseApplication.getUserId_2().equals(event.getUserID())){
            Intent intent = new Intent();
            intent.setClass(this, MeiAddPublicActivity.class);
            intent.putExtra("ModulePublicTag", "order_polling_share");
            intent.putExtra("PollingID",event.getPollID());
            intent.putExtra("JoinType",1);
            intent.putExtra("CourseSingle",vipDetailBean.course_type == 2);
            intent.putExtra("CourseTitle",vipDetailBean.title);
            startActivity(intent);
        } else {
            if (isCheckVisable) {
                openDialogCheck(vipDetailBean);
            } else {
                isTrunBuy(vipDetailBean,false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventWXShare event) {
        backMethod();
    }

    /**
     * Drops the cached dialog and selection so the next open rebuilds from the reloaded data. The
     * height is not recalculated.
     */
    private void updateView() {
        mDialog = null;
        mTvCheckTitle.setText("选择课程");
        mTvCheck.setText("");
        startNetWor(false);
    }

    //隐藏倒计时条
    public void controlLinearActivity(boolean bShow) {
        // Only hides; passing true changes nothing. startNetWor shows the bar again before each
        // load.
        if (!bShow) {
            llActivity.setVisibility(View.GONE);
            mViewSpace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The share icon needs share info; the right header text closes the screen.
     */
    @OnClick({R.id.tv_vip_head_right, R.id.iv_head_right_3})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_head_right_3) {
            if (vipDetailBean == null || vipDetailBean.share_info == null) {
                ToastBetter.show("暂时不能分享", Toast.LENGTH_SHORT);
                return;
            }
            new ShareCommonView(this).showTextImage(new ShareBean(vipDetailBean.share_info.title,
                    vipDetailBean.share_info.content, vipDetailBean.share_info.url,
                    vipDetailBean.share_info.image), false);
        } else if (id == R.id.tv_vip_head_right) {
            finish();
        }
    }

    /**
     * Shows the bar again before the request so the render can decide its visibility. The success
     * callback gets the server time in millis, which is checked against the allowance window.
     * Error 300 shows the off-shelf page, and a failure offers a retry with the first-load flag.
     */
    private void startNetWor(boolean bFrist) {
        llActivity.setVisibility(View.VISIBLE);

        HashMap<String,String> hashMap = new HashMap<>();
        if(!TextUtils.isEmpty(vipId)) {
            hashMap.put("course_id", vipId);
        }

        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_vip_detail, hashMap, new NetListener<VipDetailBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<VipDetailBean>>() {}.getType();
            }

            @Override
            public void onSuccess(@NotNull VipDetailBean vipDetailBean, long millis) {
                if (BaseApplication.d11_config != null) {
                    if (BaseApplication.d11_config.getVip_detail_show_allowance_start() < millis &&
                            BaseApplication.d11_config.getVip_detail_show_allowance_end() > millis) {
                        applyNetWork(vipDetailBean.subject_id);
                        mBtnSHowINfo.setText(vipDetailBean.max_deduction_str);
                        bDouble11 = true;
                        imageViewGet.setVisibility(View.VISIBLE);
                    }
                }

                // Must be stored before putPollingInfor and getGiveInfor, which read the field and
                // not the parameter.
                CourseDetailsActivity.this.vipDetailBean = vipDetailBean;

                // The share icon is hidden when there is no share info or every share field is null.
                if (CourseDetailsActivity.this.vipDetailBean.share_info == null
                            || CourseDetailsActivity.this.vipDetailBean.share_info.content == null && CourseDetailsActivity.this.vipDetailBean.share_info.image == null
                            && CourseDetailsActivity.this.vipDetailBean.share_info.title == null
                            && CourseDetailsActivity.this.vipDetailBean.share_info.url == null){
                    mIvShare.setVisibility(View.GONE);
                } else {
                    mIvShare.setVisibility(View.VISIBLE);
                }
                putPollingInfor(vipDetailBean.polling_activity,vipDetailBean.polling_join_info);
                getGiveInfor(vipDetailBean,bFrist);
            }

            @Override
            public void onError(int error_code, String error) {
                if (error_code == 300){
                    mEmptyView.showEmptyPage("啊哦，该课程已下架~",R.drawable.vip_down_icon);
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                mEmptyView.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                    @Override
                    public void onClick() {
                        mEmptyView.showLoading();
                        startNetWor(true);
                    }
                });
            }
        });
    }

    /**
     * The join list shows only while sale is open and started, and only when entries exist.
     * Example: a total of "8" highlights chars 6 to 10, the four characters after "人拼课中，". At most
     * two rows are shown inline and the more dialog shows up to ten; old row timers are cancelled
     * before the adapter is replaced.
     */
    private void putPollingInfor(VipDetailBean.PollingInfor polling_activity, VipDetailBean.PollingJoinInfor polling_join_info) {
        if (vipDetailBean.selling_sec >= 0 && vipDetailBean.sell_begin_remain_sec <= 0
                && polling_join_info != null && polling_join_info.list.size() > 0){
            mPollingLayout.setVisibility(View.VISIBLE);
            mPollingView.setVisibility(View.VISIBLE);
            Spannable spStr = new SpannableString(polling_join_info.total_user_cnt + "人拼课中，加入拼课免等人、极速开课！");
            spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#F73733")),
                    polling_join_info.total_user_cnt.length() + 5,
                    polling_join_info.total_user_cnt.length() + 5+4,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mPollingText.setText(spStr);
            int nSize = polling_join_info.list.size() > 2 ? 2 : polling_join_info.list.size();
            if (mPollingAdapter != null)
                mPollingAdapter.cancelAllTimers();
            mPollingAdapter = new MyPollingAdapter(polling_join_info.list.subList(0,nSize));
            mPollingList.setAdapter(mPollingAdapter);
            if (polling_join_info.list.size() > 2){
                mPollingMore.setVisibility(View.VISIBLE);
                mPollingMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int size = polling_join_info.list.size() <= 10 ? polling_join_info.list.size() : 10;
                        new DialogKnowledge(CourseDetailsActivity.this,polling_join_info.list.subList(0,size),0);
                    }
                });
            }
        }
        // The start-group button needs a group activity, an unbought course and sale started. Its
        // tap sets the type to "-1".
        if (polling_activity != null && vipDetailBean.purchased == 0 && vipDetailBean.sell_begin_remain_sec <= 0){
            mBtnPollBuy.setVisibility(View.VISIBLE);
            mBtnPollBuy.setText("￥" + BaseUtil.formatFloat(polling_activity.price) + "\n发起拼课");
            mBtnPollBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengStatistic.onEvent("vipdetail_setupgroup_btn");
                    sPollingType = "-1";
                    sPollingName = "";
                    if (isCheckVisable) {
                        openDialogCheck(vipDetailBean);
                    } else {
                        isTrunBuy(vipDetailBean,false);
                    }
                }
            });
        } else {
            mBtnPollBuy.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps one countdown per row, keyed by the time TextView's hashCode, so a reused row cancels
     * its old timer before starting a new one.
     */
    private class MyPollingAdapter extends CommonAdapter<VipDetailBean.PollingPeople> {
        private SparseArray<CountDownTimer> countDownCounters;
        public MyPollingAdapter(List<VipDetailBean.PollingPeople> list) {
            super(CourseDetailsActivity.this,list,R.layout.course_item_buy_for_group);
            countDownCounters = new SparseArray<>();
        }

        @Override
        public void convert(ViewHolder holder, final VipDetailBean.PollingPeople data, int position) {
            // The count follows "只需" at index 2 and is highlighted over its own length.
            // Example: "只需12人拼成" highlights "12".
            Spannable spStr = new SpannableString("只需" + data.user_remain_cnt + "人拼成");
            spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#F73733")),
                    2,
                    2 + ("" + data.user_remain_cnt).length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Joining sets the group id and the initiator's name before the shared join checks
            // run.
            holder.setText(R.id.course_item_buy_for_group_names,data.nickname)
                    .setText(R.id.course_item_buy_for_group_num,spStr)
                    .setText(R.id.course_item_buy_for_group_time,"距结束：" + data.end_remain)
                    .setImage(R.id.course_item_buy_for_group_img, data.avatar_url, mContext)
                    .setOnClick(R.id.course_item_buy_for_group_join, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sPollingType = data.id;
                            sPollingName = data.nickname;
                            if (vipDetailBean.btnState == 4){
                                ToastBetter.show("您已购买过该课程", Toast.LENGTH_SHORT);
                            } else if (BaseApplication.getUserId_2().equals(data.user_id)){
                                Intent intent = new Intent();
                                intent.setClass(CourseDetailsActivity.this, MeiAddPublicActivity.class);
                                intent.putExtra("ModulePublicTag", "order_polling_share");
                                intent.putExtra("PollingID",data.id);
                                intent.putExtra("JoinType",1);
                                intent.putExtra("CourseSingle",vipDetailBean.course_type == 2);
                                intent.putExtra("CourseTitle",vipDetailBean.title);
                                startActivity(intent);
                            } else {
                                if (isCheckVisable) {
                                    openDialogCheck(vipDetailBean);
                                } else {
                                    isTrunBuy(vipDetailBean,false);
                                }
                            }
                        }
                    });
            TextView mTimerView = (TextView) holder.getView(R.id.course_item_buy_for_group_time);
            CountDownTimer timer = countDownCounters.get(mTimerView.hashCode());
            if (timer != null){
                timer.cancel();
            }
            // end_remain is in seconds. Example: 3600 becomes a 3600000 ms countdown that updates
            // every second; 0 or less shows the ended text instead.
            if (data.end_remain > 0){
                CountDownTimer timer1 = new CountDownTimer(data.end_remain * 1000,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mTimerView.setText("距结束：" + DateUtilsKt.getCountTimeByLong(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        mTimerView.setText("距结束：00:00:00");
                    }
                }.start();
                countDownCounters.put(mTimerView.hashCode(),timer1);
            } else {
                mTimerView.setText("已结束");
            }
        }

        /**
         * Cancels every stored timer without removing it from the map.
         */
        public void cancelAllTimers() {
            if (countDownCounters == null)
                return;
            int len = countDownCounters.size();
            for (int i = 0; i < len; i++) {
                CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
                if (cdt != null) {
                    cdt.cancel();
                }
            }
        }
    }

}
