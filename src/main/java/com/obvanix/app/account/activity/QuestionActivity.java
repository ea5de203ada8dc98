/*
 * Runs a question-answering session: it builds a paper through PaperFactory, shows each item as a
 * QuestionFragment in a ViewPager, times the user with a Chronometer, collects answers in
 * answerInfoMap and submits them to the server. Control starts in onCreate (initTopView, initInfo,
 * initData, initVipFragment); the paper then reports back through the PaperListener callbacks, and
 * paperSuccess stores the data, picks a timer mode and builds the pager. Answers and navigation
 * requests arrive as EventBus events, which update the map, charge time per item and may advance
 * the page. Type 20 (mock exam) runs two one-second java.util.Timer countdowns instead of the
 * chronometer. Type 21 (daily practice) keeps its progress in per-user SharedPreferences rather
 * than on the server.
 */
package com.obvanix.app.account.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.BetterDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.imagedemo.PicShowActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.adapter.HTabLayoutPagerAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseNightModeActivity;
import com.obvanix.app.account.bean.AnswerInfo;
import com.obvanix.app.account.bean.AnswerInfoUpload;
import com.obvanix.app.account.bean.AnswerReTurn;
import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.bean.LoginKickOut;
import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.bean.QuestionItemInfo;
import com.obvanix.app.account.question.bean.QuestionStatInfo;
import com.obvanix.app.account.question.bean.SectionInfo;
import com.obvanix.app.account.question.bean.SubmitDetailBean;
import com.obvanix.app.account.question.bean.SubmitExtBean;
import com.obvanix.app.account.question.bean.SubmitInfo;
import com.obvanix.app.account.bean.ViewPageIndex;
import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.constants.QuestionConstant;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.QueCardDialog;
import com.obvanix.app.account.dialog.QueMengDialog;
import com.obvanix.app.account.dialog.QueScratchDialog;
import com.obvanix.app.account.dialog.QueSetDialog;
import com.obvanix.app.account.dialog.QueTimeDialog;
import com.obvanix.app.account.event.AnswerEvent;
import com.obvanix.app.account.event.AnswerReportEvent;
import com.obvanix.app.account.event.AnswerSaveEvent;
import com.obvanix.app.account.event.EventThemeChange;
import com.obvanix.app.account.event.EventUnFinishPaper;
import com.obvanix.app.account.event.ImageEvent;
import com.obvanix.app.account.event.MyCollectEvent;
import com.obvanix.app.account.event.MyErrorEvent;
import com.obvanix.app.account.event.OpenSetEvent;
import com.obvanix.app.account.event.PaperStateEvent;
import com.obvanix.app.account.event.QueSaveEvent;
import com.obvanix.app.account.event.QueTextSizeEvent;
import com.obvanix.app.account.event.RemoveItemEvent;
import com.obvanix.app.account.event.StartPaperEvent;
import com.obvanix.app.account.fragment.PaperDetailFragment;
import com.obvanix.app.account.fragment.QuestionFragment;
import com.obvanix.app.account.fragment.ScantronItemFragment;
import com.obvanix.app.account.listener.AnswerEndListener;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.listener.PaperListener;
import com.obvanix.app.account.manage.PaperFactory;
import com.obvanix.app.account.module.meiti.dialog.MeiTiDialog;
import com.obvanix.app.account.module.meiti.dialog.MockShowDialog;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.paper.BasePaper;
import com.obvanix.app.account.paper.PractisePaper;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.BaseUtils;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.util.FileUtils;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.util.WeakHandler;
import com.obvanix.app.account.view.LoadingEmptyNightView;
import com.obvanix.app.account.view.QueCheckArea;
import com.obvanix.app.account.view.QuestionTitleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**做题页面
 * 1 根据传进来的type 判断是不是查看错题 查看收藏 并设置显示
 * 2 然后正式网络请求
 * 3 网络成功，显示fragement
 * 4 交卷 提交答题记录
 */
public class QuestionActivity extends BaseNightModeActivity implements PaperListener {

    /**
     * Number of answers recorded beyond the saveStartNum baseline that triggers a silent
     * background save in addAnswerInfo; for example, with a baseline of 3 the save runs once the
     * map holds 13 entries.
     */
    public static final int SAVE_MAX_NUM = 10;

    @BindView(R.id.paper_detail)
    FrameLayout detailLayout;
    @BindView(R.id.rl_head)
    RelativeLayout mRlHead;
    @BindView(R.id.que_bottom_line)
    View mBottomLine;
    @BindView(R.id.ll_timer)
    ColorRelativeLayout mLinearTimer;
    @BindView(R.id.tv_timer)
    ColorTextView mTvTimer;
    @BindView(R.id.btn_time_help)
    Button mBtnTimeHelp;
    @BindView(R.id.ll_time_help)
    LinearLayout mLinearTimeHelp;
    @BindView(R.id.iv_time_close)
    ImageView mIvTimeClose;
    @BindView(R.id.que_tv_head_left)
    ImageView mIvBack;
    @BindView(R.id.que_base_title)
    TextView mTvTitle;
    @BindView(R.id.que_tv_help)
    ColorTextView mQueTvHelp;
    @BindView(R.id.que_tv_head_right)
    ColorTextView mQueTvRight;
    @BindView(R.id.timer)
    Chronometer timer;
    @BindView(R.id.timer1)
    TextView timer1;
    @BindView(R.id.loading)
    LoadingEmptyNightView mEmptyLoading;
    @BindView(R.id.tv_save_question)
    ColorTextView tvCollect;
    @BindView(R.id.tv_scratch)
    TextView tvScratch;
    @BindView(R.id.tv_ques_num)
    ColorTextView tvQuesNum;
    @BindView(R.id.tv_card)
    ColorTextView tvCard;
    @BindView(R.id.tv_center_question1)
    TextView tvCenter1;
    @BindView(R.id.tv_center_question2)
    TextView tvCenter2;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.question_layout_bottom)
    ColorRelativeLayout bottomTabBar;
    @BindView(R.id.ll_pause)
    LinearLayout lLTime;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Taken from the "isNet" extra (default true). When true, initData asks the paper to create
     * itself; when false it calls initStartPaper and uses any PaperDetailInfo it is given.
     */
    boolean isNet;
    /**
     * Item on the selected page, or null when the page has no item (the answer-sheet page of a
     * card paper). Collect, delete, scratch and answer handlers all return early while it is null.
     */
    ItemInfo currentItemInfo;
    /**
     * Page to open. It comes from the "pageIndex" extra and can be overridden by the saved daily
     * index, by the paper's own startIndex, or by removeQueView after an item is dropped.
     */
    int startIndex;
    /**
     * Items shown by the pager, one fragment per entry; successNet replaces it with the paper's
     * list.
     */
    public List<ItemInfo> listItemInfos = new ArrayList<>();
    ArrayList<Fragment> listFragments = new ArrayList<>();
    private int queType;
    String title = "";
    String paperId;
    /**
     * Answers keyed by question id. Its size is the answered count used for progress text, the
     * checkNum warning, the autosave threshold and the unsaved-changes check; its values are what
     * gets uploaded.
     */
    Map<String, AnswerInfo> answerInfoMap = new HashMap<>();
    /**
     * Item count used in the "now/all" counters and the pause dialog; successNet sets it from the
     * paper and removeQueView shrinks it.
     */
    int allPage;
    /**
     * Chronometer second at which timing of the current item began; -1 means timing has not
     * started, and endUpTimer and initEndTime then skip adding time.
     */
    private long startTime = -1;
    /**
     * From basePaper.isCard(). When true, an answer-sheet page is appended to the pager, numbering
     * uses itemNumber, and isSave can ask before leaving.
     */
    boolean isCard = false;
    /**
     * Rebuilt on every initViewPage call around the current fragment list.
     */
    HTabLayoutPagerAdapter pagerAdapter;
    /**
     * Last QuestionFragment selected. It is left unchanged when the answer-sheet page is selected.
     */
    QuestionFragment currentFragment;
    public boolean canAnswer = true;//当前是否可以做题 根据玩法判断（考试）

    /**
     * Handles three message codes. 546 collapses the timer bar through openCloseEye(false). 2457
     * shows the time-help tip and schedules 2184 ten seconds later. 2184 fades the tip out over
     * 1200 ms.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 546) {
                openCloseEye(false);
            }
            if (msg.what == 2184) {//求助提示渐隐
                ObjectAnimator animator = ObjectAnimator.ofFloat(mLinearTimeHelp, "alpha", 1f, 0f).setDuration(1200);
                animator.setInterpolator(new LinearInterpolator());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mLinearTimeHelp.setVisibility(View.GONE);
                        // Alpha is restored after hiding so that the next 2457 message shows the
                        // tip fully opaque.
                        mLinearTimeHelp.setAlpha(1f);
                    }
                });
                animator.start();
            }
            if (msg.what == 2457) {//显示求助提示
                mLinearTimeHelp.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(2184, 10000);
            }
            // Returning false tells the Handler the message was not consumed by this callback.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before initTopView touches them, initInfo must set
        // queType before initData branches on it in testTypeView, and initVipFragment needs the
        // basePaper that initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_view);
        ButterKnife.bind(this);
        initTopView();
        initInfo();
        initData(null);
        initVipFragment();
    }

    /**
     * Shows the PaperDetailFragment overlay when the paper asks for a detail page and the
     * "isShowDetial" extra allows it. An existing fragment with tag "TAB101" is reused. The
     * status-bar text is light over the overlay and dark otherwise.
     */
    private void initVipFragment() {
        if (basePaper.needShowDetailPage() && isShowDetial) {//有答题区才显示答题卡
            ImmersionBar.with(this).statusBarDarkFont(false).init();
            detailLayout.setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            detailFragment = (PaperDetailFragment) fragmentManager.findFragmentByTag("TAB101");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (detailFragment == null) {
                detailFragment = new PaperDetailFragment(queType, basePaper);
            }
            transaction.add(R.id.paper_detail, detailFragment, "TAB101");
            // Allowing state loss keeps the commit from throwing if the activity state has already
            // been saved.
            transaction.commitAllowingStateLoss();
        } else {

            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
    }

    /**
     * Shows the guide dialog once only: the IS_ONCE preference is flipped to false before the
     * dialog is built, so later calls find false and do nothing.
     */
    private void isShowMeng(){
        if(MySharedPreferences.getInstance().getBoolean("IS_ONCE",true)){
            MySharedPreferences.getInstance().putBoolean("IS_ONCE",false);
            new QueMengDialog(this,R.drawable.que_meng1);
        }
    }


    /**
     * Copies preference-backed settings into the static QuestionConstant fields, reads the intent
     * extras and sets the header per type.
     */
    private void initInfo() {
        QuestionConstant.IS_JUMP = MySharedPreferences.getInstance().getBoolean("IS_JUMP",true);
        QuestionConstant.IS_CLOSE_JUMP = MySharedPreferences.getInstance().getBoolean("IS_CLOSE_JUMP",false);
        QuestionConstant.SET_TEXT_SIZE = MySharedPreferences.getInstance().getInt("text_level",1);
        title = getIntent().getStringExtra("title");
        paperId = getIntent().getStringExtra("paperId");
        queType = getIntent().getIntExtra("type", 0);
        mQueTvHelp.setText("求助好友");
        mTvTitle.setVisibility(View.GONE);
        // Type 21 (daily practice) gets a title and a shorter help label. Types 2, 3, 4, 5, 6 and
        // 7 only change the title, and 2 and 3 also log an analytics event.
        if (queType == 21) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText("每日一练");
            mQueTvHelp.setText("求助");
        }
        if (queType == 4) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText("查看错题");
        }
        if (queType == 5) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText("查看收藏");
        }
        if (queType == 7) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText("收藏练习");
        }
        if (queType == 6) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText("错题练习");
            mQueTvHelp.setText("求助");
        }
        if (queType == 3) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText("错题解析");
            UmengStatistic.onEventMap("practice_page_answer");
        }
        if (queType == 2) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText("全部解析");
            UmengStatistic.onEventMap("practice_page_answer");
        }
        startIndex = getIntent().getIntExtra("pageIndex", 0);
        isNet = getIntent().getBooleanExtra("isNet", true);
        isShowDetial = getIntent().getBooleanExtra("isShowDetial",true);

        // paperDetailInfo is still null here, so getElseTime returns 0 and the label is always set
        // to the plain countdown text at this point. paperSuccess later resets it once the exam
        // times are known.
        if(queType == 20){
            QuestionConstant.MOCK_PAPER = true;
            canAnswer = false;
            tvCollect.setDrawTop(R.attr.theme_mockques_save_bg);
            if(getElseTime() > 0){
                mTvTimer.setText("开考倒计时");
            }else {
                mTvTimer.setText("倒计时");
            }
        }else {
            tvCollect.setDrawTop(R.attr.theme_ques_save_bg);
            mTvTimer.setText("暂停");
        }
        // Static flag read by the AnswerInfo handler to auto-advance; onDestroy clears it together
        // with MOCK_PAPER.
        if(queType == 21){
            QuestionConstant.EVERY_DAY_PAPER = true;
        }
    }

    /**
     * The header is made 46dp tall plus the status-bar height so that its content clears the
     * status bar. The loading view gets the same top margin so that it starts below the header.
     */
    private void initTopView() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mEmptyLoading.getLayoutParams();
        params.topMargin = BaseUtil.dip2px(46) + BaseUtil.getStatusBarHeight();
        mEmptyLoading.setLayoutParams(params);
        ViewGroup.LayoutParams headParams = mRlHead.getLayoutParams();
        headParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        headParams.height = BaseUtil.dip2px(46) + BaseUtil.getStatusBarHeight();
        mRlHead.setLayoutParams(headParams);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Requires the chat client to be installed. It renders the current item into a bitmap with
        // createCard and shares it as a mini-program card whose path carries the item id.
        mQueTvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BaseUtil.isWeixinAvilible(QuestionActivity.this)) {
                    ToastBetter.show("请先安装微信客户端");
                    return;
                }
                UmengStatistic.onEventMap("practice_topbar_share_btn");
                Bitmap btm = createCard(helpItemInfo);
                shareMiniStory(btm, helpItemInfo.itemId, "这道题什么鬼？能帮我看看吗 π__π");
            }
        });
        // Same share flow as the header help button, with a different title. This button sits in
        // the tip that the handler reveals after three minutes on one item.
        mBtnTimeHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!BaseUtil.isWeixinAvilible(QuestionActivity.this)) {ToastBetter.show("请先安装微信客户端"); return;}
                UmengStatistic.onEventMap("practice_timecontrol_share_btn");
                Bitmap btm = createCard(helpItemInfo);
                shareMiniStory(btm, helpItemInfo.itemId, "这道题超过3分钟都没做出来，谁能帮帮我？");
            }
        });
        mIvTimeClose.setOnClickListener(view -> mLinearTimeHelp.setVisibility(View.GONE));
        // The chronometer text color follows the BG_THEME preference: 0 uses one gray, any other
        // value uses another.
        if(MySharedPreferences.getInstance().getInt("BG_THEME",0)  == 0) {
            timer.setTextColor(ContextCompat.getColor(this, R.color.gray_color));
        }else {
            timer.setTextColor(ContextCompat.getColor(this, R.color.center_gray_color));
        }


    }

    /**
     * Item last passed to updateView; both help buttons build their share card from it.
     */
    private ItemInfo helpItemInfo;

    /**
     * Inflates the share layout off-screen and fills in the title and, only when the item has
     * options, the option area. It then measures with UNSPECIFIED specs, lays out at a fixed
     * 960×768 px, and returns the layout's drawing cache as the bitmap. It returns null for a null
     * item.
     */
    private Bitmap createCard(ItemInfo itemInfo) {
        if (itemInfo == null) {
            return null;
        }
        View v = getLayoutInflater().inflate(R.layout.view_ques_share, null);
        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.study_layout_card);
        QuestionTitleView titleView = (QuestionTitleView) linearLayout.findViewById(R.id.fragment_question_layout_title);
        QueCheckArea checkArea = linearLayout.findViewById(R.id.fragment_question_layout_check);
        checkArea.setIsShare(true);
        titleView.minUpdateView(itemInfo);
        if (itemInfo.optionInfos != null && !itemInfo.optionInfos.isEmpty()) {
            // The listener feeds the item's own answers into the check area. updateSubmitState is
            // a no-op because the card is a static image.
            checkArea.updateView(itemInfo, new AnswerEndListener() {
                @Override
                public List<String> getAnswers() {
                    return itemInfo.answers;
                }

                @Override
                public void updateSubmitState(boolean b) {

                }
            }, basePaper);
        }
        // The drawing cache must be enabled before buildDrawingCache, or getDrawingCache would
        // have nothing to return.
        linearLayout.setDrawingCacheEnabled(true);
        linearLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        int width = 960;
        int height = 768;
        linearLayout.layout(0, 0, width, height);
        linearLayout.buildDrawingCache();
        return linearLayout.getDrawingCache();
    }
    /**
     * Static so that other classes can read it. initData sets it from basePaper.bIsTestPaper()
     * each time a paper is built.
     */
    public static boolean IS_TEST;//当前是否为答题状态

    /**
     * Strategy object for the current paper type. It decides whether answers are recorded, whether
     * analysis is open and how data is arranged.
     */
    public BasePaper basePaper;
    /**
     * From the "isShowDetial" extra (default true); gates the detail overlay in initVipFragment.
     */
    boolean isShowDetial;
    /**
     * Resets the lists, prepares the progress dialog, lays out the bottom bar for queType and asks
     * PaperFactory for a paper. It runs again when types 2 and 3 switch views. With isNet true the
     * paper loads itself and reports back through paperSuccess, paperEmpty or paperFail. Otherwise
     * the given info is arranged and passed to paperSuccess directly, and a null info leaves only
     * initStartPaper done.
     */
    private void initData(PaperDetailInfo paperDetailInfo) {
        listItemInfos.clear();
        answerInfoMap.clear();
        betterDialog = new BetterDialog(this, R.style.upgrade_dialog);
        betterDialog.setTextTip("正在联网...");
        testTypeView();
        basePaper = PaperFactory.createPaper(this);
        isCard = basePaper.isCard();
        IS_TEST = basePaper.bIsTestPaper();
        if(basePaper.isOpenPaper()){
            UmengStatistic.onEventMap("practice_page_open");
        }else {
            UmengStatistic.onEventMap("practice_page_close");
        }
        // PractisePaper is the only paper type here that is handed the activity reference.
        if(basePaper instanceof PractisePaper){
            ((PractisePaper)basePaper).setActivity(this);
        }
        if (isNet) {
            basePaper.createPaper();
        } else {//线下第一次进入
            basePaper.initStartPaper();
            if (paperDetailInfo != null) {
                PaperDetailInfo info = basePaper.arrangeData(paperDetailInfo);
                basePaper.paperSuccess(info);
            }
        }
    }

    /**
     * Rebuilds the paper from paperDetailJson, which AnswerReportEvent supplies, so the analysis
     * view can switch without a request. Favorites changed during this session are copied from
     * listItemInfos onto both the stat map and the parsed item. For example, item "a" marked 1
     * locally but 0 in the JSON ends up as 1 in both. Returns null when there is no JSON or the
     * type is 20.
     */
    private PaperDetailInfo initJsonPaper() {
        if (!TextUtils.isEmpty(paperDetailJson) && queType != 20) {
            PaperDetailInfo infoJson = BaseApplication.gson.fromJson(paperDetailJson, PaperDetailInfo.class);
            Map<String, QuestionStatInfo> map = infoJson.statInfo;
            for (ItemInfo itemInfo : infoJson.paperInfo.itemInfos){
                for (ItemInfo eso : listItemInfos){
                    if(itemInfo.itemId.equals(eso.itemId)){
                        int isFavorite = eso.easyErrorInfo.isFavorite;
                        if(map.containsKey(itemInfo.itemId)){
                            map.get(itemInfo.itemId).isFavorite = isFavorite;
                        }
                        itemInfo.easyErrorInfo.isFavorite = isFavorite;
                        break;
                    }
                }
            }
            return infoJson;
        }
        return null;
    }

    /**
     * Per-user, per-paper directory for scratch images. Each QuestionFragment gets
     * "<dir>/<itemId>.jpg". It stays null until one of the timer initialisers builds it, and
     * fragments created before then get a null path.
     */
    private StringBuilder scratchTestPath;

    /**
     * Resumes an earlier attempt by setting the chronometer base to now minus the stored duration.
     * For example, answerDuration 125 makes the display start at 02:05. The tick listener reads
     * the base but does nothing with it, so no countdown is applied.
     */
    private void initTestHisTimer(PaperDetailInfo info) {//显示做过的时间
        scratchTestPath = new StringBuilder(FileUtils.getScratchPath().getPath()).append(File.separator)
                .append(BaseApplication.getUserId_2()).append(File.separator).append(paperDetailInfo.paperInfo.paperId);
        FileUtils.getPath(scratchTestPath.toString());

        timer.setBase(SystemClock.elapsedRealtime() - info.submitnfo.answerDuration * 1000L);
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer arg0) {
                long actualSecond = arg0.getBase();//暂时不倒计时
            }
        });
        timer.start();
    }

    /**
     * Daily-practice key prefix in the form "<subject_id>:<yyyy-MM-dd of today>". The suffixes
     * "index", "time" and "answer" name the saved page, seconds and answers.
     */
    private String tag;
    /**
     * True for submit types "9" or "10", or, when there is no submit type, for queType 23 or 24.
     * It selects a fresh timer and the settings dialog type.
     */
    private boolean isWork;
    /**
     * Starts a fresh chronometer, or continues after a pause. If mRecordTime is set, the base is
     * pushed forward by the paused span so that the pause is not counted. For example, paused at
     * 100000 ms and resumed at 130000 ms moves the base 30000 ms later.
     */
    private void initTestTimer() {
        scratchTestPath = new StringBuilder(FileUtils.getScratchPath().getPath()).append(File.separator)
                .append(BaseApplication.getUserId_2()).append(File.separator).append(paperDetailInfo.paperInfo.paperId);
        FileUtils.getPath(scratchTestPath.toString());
        if(mRecordTime != 0){
            timer.setBase(timer.getBase()+(SystemClock.elapsedRealtime() - mRecordTime));
        }else {
            timer.setBase(SystemClock.elapsedRealtime());
        }
        timer.start();
    }


    @Override
    public void startCreatePaper(String tip, String toString) {
        mEmptyLoading.showLoading(toString);
        if (detailFragment != null){
            detailFragment.startCreatePaper(toString);
        }
    }

    @Override
    public void paperSuccess(PaperDetailInfo info) {
        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        if(queType == 21){
            tag = getIntent().getStringExtra("subject_id") + ":" + DateUtilsKt.getDateString(System.currentTimeMillis() / 1000, "yyyy-MM-dd");
            // For daily practice the saved page and seconds replace the extras. The seconds are
            // put into submitnfo so that initTestHisTimer resumes from them.
            startIndex = getSharedPreferences(BaseApplication.getUserId_2()+"EVERYDAY", 0).getInt(tag+"index", 0);
            int answerDuration = getSharedPreferences(BaseApplication.getUserId_2()+"EVERYDAY", 0).getInt(tag+"time", 0);
            if(info.submitnfo == null){
                info.submitnfo = new SubmitInfo();
            }
            info.submitnfo.answerDuration = answerDuration;
        }
        // Computed before the timer branch below, which depends on it.
        isWork = isWork(info.submitnfo);
        successNet(info);
        if (queType == 1||queType==21) {
            initTestHisTimer(info);//做过的试卷进行中
        } else if (queType == 0 || queType == 22 || queType == 7 || queType==6||queType == 8||queType == 9||isWork) {
            initTestTimer();//没有做过的试卷进行中
        }

        // A server startIndex of 0 means "keep the current one"; any other value wins.
        if(info.startIndex!=0){
            startIndex = info.startIndex;
        }
        checkNum = info.checkNum;

        if(info.allPage!=0){
            allPage = info.allPage;
        }

        if(info!=null&&info.mock_ext!=null && info.mock_ext.course_id!=null) {
            mocoVipClassID = info.mock_ext.course_id;
        }
        initViewPage(startIndex);
        // The detail overlay receives the data only when the session starts at page 0. Otherwise
        // it is hidden so the user lands directly on the resumed page.
        if(detailFragment != null && info.startIndex == 0) {
            detailFragment.paperSuccess(info);
        }else {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
            detailLayout.setVisibility(View.GONE);
        }
        if(queType == 20){
            // Exam length in seconds. For example, begin 1000 and end 8200 give totalTime 7200.
            totalTime = (int)(Long.parseLong(info.exam_end_time) - Long.parseLong(info.exam_begin_time));
            // Before the start, answering is disabled and the pre-start countdown runs. After the
            // start, the remaining exam time is shown and the in-exam countdown runs. In both
            // cases the chronometer is replaced by timer1.
            if(getElseTime() > 0){
                canAnswer = false;
                mTvTimer.setText("开考倒计时");
                if (detailFragment != null) detailFragment.changeTime(getElseTime());
                timer1.setText(BaseUtil.millsecondsToStr(Long.valueOf(getElseTime()*1000L)));
                timerElse();
                setBottomView();
            }else {
                canAnswer = true;
                timer1.setText(BaseUtil.millsecondsToStr(Long.valueOf(getExamElseTime()*1000)));
                timerExamElse();
            }
            timer.setVisibility(View.GONE);
            timer1.setVisibility(View.VISIBLE);
            // Reveals the timer bar; message 546 collapses it again three seconds later.
            openCloseEye(true);
        }
    }

    private boolean isWork(SubmitInfo submitnfo) {
        if(submitnfo != null && !TextUtils.isEmpty(submitnfo.type)) {
            return submitnfo.type.equals("9") || submitnfo.type.equals("10");
        }else {
            return queType==23||queType==24;
        }
    }

    /**
     * Seconds until the exam begins, clamped at 0, and 0 while no paper is loaded. For example,
     * begin 1000 at now 940 gives 60.
     */
    public int getElseTime(){
        if(paperDetailInfo == null) return 0;
        int examElseTime = (int)((Long.parseLong(paperDetailInfo.exam_begin_time) - System.currentTimeMillis()/1000));
        if(examElseTime < 0){
            examElseTime = 0;
        }
        return examElseTime;
    }

    /**
     * Seconds until the exam ends, capped at totalTime so that before the start it shows the full
     * length. For example, end 8200, totalTime 7200 and now 900 give 7300, capped to 7200. It has
     * no lower clamp, so it can go negative after the end.
     */
    public int getExamElseTime(){
        if(paperDetailInfo == null) return 0;
        int examElseTime = (int)(Long.parseLong(paperDetailInfo.exam_end_time) - System.currentTimeMillis()/1000 );
        if(examElseTime > totalTime){
            examElseTime = totalTime;
        }
        return examElseTime;
    }
    /**
     * In-exam countdown timer and its task; cancelled at the end, after submission and in
     * onDestroy.
     */
    Timer timer_ExamElse;
    TimerTask timerTask_ExamElse;

    /**
     * java.util.Timer fires on a background thread once a second after a one-second delay. Each
     * tick hops to the UI thread because controlExamElse updates views and shows dialogs.
     */
    private void timerExamElse(){
        timer_ExamElse = new Timer();
        timerTask_ExamElse = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        controlExamElse();

                    }
                });
            }
        };
        timer_ExamElse.schedule(timerTask_ExamElse, 1000, 1000);
    }

    /**
     * Drives the in-exam countdown. At or below zero it shows the end dialog, which finishes the activity,
     * and stops ticking. The five-minute warning (<= 300 s) is shown once, guarded by
     * bShowElesWarning, and dismissed after 3 s.
     */
    private void controlExamElse(){
        //考试结束
        if(getExamElseTime() <= 0){
            MeiTiDialog dialog = new MeiTiDialog();
            dialog.setType(dialog.getEXAM_END(), new ItemListener(){
                @Override
                public void onSelectItems(int position) {
                    super.onSelectItems(position);
                    finish();
                }
            },"");
            dialog.show(getSupportFragmentManager(),"meiti");
            // Cancelling here keeps the end dialog from being shown again on later ticks.
            timer_ExamElse.cancel();
            timer1.setText(BaseUtil.millsecondsToStr(Long.valueOf(getExamElseTime()*1000)));
        }else{
            timer1.setText(BaseUtil.millsecondsToStr(Long.valueOf(getExamElseTime()*1000)));
            if(!bShowElesWarning){
                if(getExamElseTime() <= 300){
                    bShowElesWarning = true;
                    MeiTiDialog dialog = new MeiTiDialog();
                    dialog.setType(dialog.getSURPLUS_TIME(), new ItemListener(){},"考试时间剩余" + BaseUtil.formatTime2(getExamElseTime()));
                    dialog.show(getSupportFragmentManager(),"meiti");
                    // The warning dialog closes itself three seconds later through the activity
                    // handler.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismissAllowingStateLoss();
                        }
                    },3000);
                }
            }
        }
    }
    /**
     * Pre-start countdown timer and its task; controlElse cancels them when the exam begins.
     */
    Timer timerElse;
    TimerTask timerTaskElse;



    /**
     * Same one-second scheme as timerExamElse, but drives controlElse until the start time is
     * reached.
     */
    private void timerElse(){
        timerElse = new Timer();
        timerTaskElse = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        controlElse();
                    }
                });
            }
        };
        timerElse.schedule(timerTaskElse, 1000, 1000);
    }

    /**
     * Set once the five-minute warning has been shown, so that it appears at most once per
     * activity.
     */
    private boolean bShowElesWarning;
    /**
     * When no time is left before the start, it enables answering, offers to jump to the first
     * question (only if the detail overlay is hidden), cancels this countdown and starts the
     * in-exam one. Otherwise it refreshes the pre-start label and the remaining time. The bottom
     * bar is re-laid out on every tick so it switches as soon as the exam opens.
     */
    public void controlElse(){
        //考试开始
        if(getElseTime() == 0){
            mTvTimer.setText("倒计时");
            canAnswer = true;
            timer1.setText(BaseUtil.millsecondsToStr(Long.valueOf(getExamElseTime()*1000)));
            if (detailLayout.getVisibility() != View.VISIBLE) {
                MeiTiDialog dialog = new MeiTiDialog();
                dialog.setType(dialog.getANSWER_QUESTION(), new ItemListener() {
                    @Override
                    public void onSelectItems(int position) {
                        super.onSelectItems(position);
                        if (position == 0) {
                            trunPageIndex(0);
                        }
                    }
                }, "");
                dialog.show(getSupportFragmentManager(), "meiti");
            }
            if (detailFragment != null) detailFragment.changeTime(getElseTime());
            timerElse.cancel();
            timerExamElse();
            openCloseEye(true);
        }else if(getElseTime() > 0 ){
            mTvTimer.setText("开考倒计时");
            if (detailFragment != null) detailFragment.changeTime(getElseTime());
            canAnswer = false;
            timer1.setText(BaseUtil.millsecondsToStr(Long.valueOf(getElseTime()*1000L)));
        }
        setBottomView();
    }

    @Override
    public void paperEmpty(String msg) {
        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        if (queType == 3) {
            mEmptyLoading.showEmptyPage(msg, R.drawable.meiti_nodata_error_img);
        } else {
            mEmptyLoading.showEmptyPage(msg, R.drawable.meiti_nodata_simulate_icon);
        }
        if (detailFragment != null) {
            detailFragment.paperEmpty(msg);
        }
    }

    @Override
    public void paperFail(String msg) {
        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        ToastBetter.show(msg, Toast.LENGTH_SHORT);
        finish();
        mEmptyLoading.showEmptyPage(msg, R.drawable.meiti_nodata_simulate_icon);
        if (detailFragment != null) {
            detailFragment.paperFail(msg);
        }
    }

    @Override
    public void addAnswerInfo(SubmitDetailBean detailBean, String[] answers) {
        if (BaseUtil.isDestroyed(this)) {
            return;
        }
        AnswerInfo answerInfo = new AnswerInfo();
        answerInfo.questionId = detailBean.small_id;
        answerInfo.testTime = detailBean.answer_duration;
        answerInfo.isAnswers = detailBean.answer_status == 1;
        ArrayList<String> checkAnswers = new ArrayList<>();
        if (answers != null) {
            Collections.addAll(checkAnswers, answers);
        }
        answerInfo.checkAnswers = checkAnswers;
        answerInfoMap.put(answerInfo.questionId, answerInfo);
    }

    @Override
    public int getPaperType() {
        return queType;
    }

    @Override
    public String initPaperId() {
        return paperId;
    }

    /**
     * Configures the right header button. Non-empty text shows it with that text; empty text hides
     * it, but a non-zero icon makes it visible again. A non-null listener receives
     * onSelectItems(0) on click; a null one leaves any earlier click listener in place.
     */
    public void showHideRight(String text, int drawLeft, ItemListener itemListener) {
        mQueTvRight.setVisibility(View.VISIBLE);
        if (text != null && !TextUtils.isEmpty(text)) {
            mQueTvRight.setVisibility(View.VISIBLE);
            mQueTvRight.setText(text);
        } else {
            mQueTvRight.setVisibility(View.GONE);
        }
        if (drawLeft != 0) {
            mQueTvRight.setVisibility(View.VISIBLE);
            mQueTvRight.setDrawLeft(drawLeft);
        }
        if (itemListener != null) {
            mQueTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.onSelectItems(0);
                }
            });
        }
    }

    /**
     * Mock-exam bottom bar. Before the start it shows only the pause area and the question-count
     * button with the card icon. After the start it adds scratch, the first center label and
     * collect. Cancel and card stay hidden in both cases.
     */
    private void setBottomView() {
        if (getElseTime() > 0) {//未开考
            tvScratch.setVisibility(View.GONE);
            lLTime.setVisibility(View.VISIBLE);
            tvCenter1.setVisibility(View.GONE);
            tvCenter2.setVisibility(View.GONE);
            tvQuesNum.setVisibility(View.VISIBLE);
            tvCollect.setVisibility(View.GONE);
            tvQuesNum.setDrawTop(R.attr.theme_que_center_card_icon);
            tvCancel.setVisibility(View.GONE);
            tvCard.setVisibility(View.GONE);
        } else {
            tvScratch.setVisibility(View.VISIBLE);
            lLTime.setVisibility(View.VISIBLE);
            tvCenter1.setVisibility(View.VISIBLE);
            tvCenter2.setVisibility(View.GONE);
            tvQuesNum.setVisibility(View.VISIBLE);
            tvCollect.setVisibility(View.VISIBLE);
            tvQuesNum.setDrawTop(R.attr.theme_ques_middle_bg);
            tvCancel.setVisibility(View.GONE);
            tvCard.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a mini-program share message whose path carries the question id. A version name
     * ending in "TEST" selects the test program type. It sends nothing when the bitmap is null.
     * The bitmap becomes the thumbnail, and the request targets a single chat session.
     */
    private void shareMiniStory(Bitmap bitmap, String itemId, String shareTitle) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://app.example";
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
        miniProgramObj.path = "/packageMeiti/pages/papershare/papershare?small_question_id=" + itemId;
        if (BaseUtil.getVersionName().endsWith("TEST")) {
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST;//测试版
        } else {
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;//正式版
        }
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = shareTitle;
        msg.description = "description";
        if (bitmap == null) {
            return;
        }
        msg.thumbData = BaseUtil.bmpToByteArray(bitmap, false);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        api.sendReq(req);
    }

    @SuppressLint("ResourceType")
    private void testTypeView() {
        if (queType == 2 || queType == 3 || queType == 5) {
            tvScratch.setVisibility(View.GONE);
            lLTime.setVisibility(View.GONE);
            tvCenter1.setVisibility(View.GONE);
            tvCenter2.setVisibility(View.VISIBLE);
            tvQuesNum.setDrawTop(R.attr.theme_que_center_card_icon);
        } else if (queType == 4) {
            tvScratch.setVisibility(View.GONE);
            lLTime.setVisibility(View.GONE);
            tvCenter1.setVisibility(View.GONE);
            tvCenter2.setVisibility(View.GONE);
            tvQuesNum.setVisibility(View.GONE);
            tvCollect.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            tvCard.setVisibility(View.VISIBLE);
            bottomTabBar.setBackgroundResource(R.attr.theme_shape_bottom);
            ((FrameLayout.LayoutParams) bottomTabBar.getLayoutParams()).height = BaseUtil.dip2px(46);
            mBottomLine.setVisibility(View.VISIBLE);
        } else if (queType == 20) {
            setBottomView();
        }
        if (queType == 2) {
            isShowCancel = true;
            showHideRight("只看错题", 0, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    // Switching view resets to the first page, since the rebuilt list can be
                    // shorter than the current index.
                    queType = 3;
                    startIndex = 0;
                    initData(initJsonPaper());
                }
            });
            mTvTitle.setText("全部解析");
        } else if (queType == 3) {
            isShowCancel = true;
            showHideRight("全部解析", 0, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    queType = 2;
                    startIndex = 0;
                    initData(initJsonPaper());
                }
            });
            mTvTitle.setText("错题解析");
        } else if (queType == 6) {
            isShowCancel = true;
            showHideRight("", R.attr.theme_que_bottom_cancel_icon, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    delectQuetion();
                }
            });
        } else if (queType == 21) {
            isShowCancel = true;
            showHideRight("", R.attr.theme_que_setting_icon, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    Intent intent = new Intent(QuestionActivity.this, EveryDaySettingActivity.class);
                    intent.putExtra("subject_id", getIntent().getStringExtra("subject_id"));
                    startActivity(intent);
                }
            });
            if (MySharedPreferences.getInstance().getBoolean("showHelpQuestion", true)) {
                MySharedPreferences.getInstance().putBoolean("showHelpQuestion", false);
                // Posted so that the anchor button has been laid out before showAsDropDown
                // positions the popup against it.
                mQueTvRight.post(new Runnable() {
                    @Override
                    public void run() {
                        openPopView();
                    }
                });
            }
        }
    }

    /**
     * Stores the loaded paper, takes allPage from its item count, hides the loader, and records
     * the current answer count as the saveStartNum baseline.
     */
    private void successNet(PaperDetailInfo paperDetailInfo) {
        if (BaseUtil.isDestroyed(this)) {return;}
        mEmptyLoading.setVisibility(View.GONE);
        this.allPage = paperDetailInfo.paperInfo.itemInfos.size();
        this.submitExt = paperDetailInfo.submitExt;
        this.paperDetailInfo = paperDetailInfo;
        listItemInfos = paperDetailInfo.listItemInfos;
        saveStartNum = answerInfoMap.size();
    }

    /**
     * Detail overlay; null when initVipFragment decided not to show one.
     */
    PaperDetailFragment detailFragment;
    /**
     * Report JSON from AnswerReportEvent, reused by initJsonPaper when switching analysis views.
     */
    String paperDetailJson;

    /**
     * Only the exact timeout message gets a retry button, which rebuilds through initData(null);
     * any other message shows the generic network error page.
     */
    private void failNet(String msg) {
        if ("网络请求超时！".equals(msg)) {
            mEmptyLoading.showEmptyPage("亲，网络不给力，请重试!", "重新加载", R.drawable.meiti_nodata_simulate_icon, new LoadingEmptyNightView.CornerBtnClick() {
                @Override
                public void onClick() {
                    initData(null);
                }
            });
        } else {
            mEmptyLoading.showNetErrorPage();
        }
    }

    /**
     * Set whenever an item is removed; onPause then posts a refresh event for types 5 and 4.
     */
    boolean isMove;

    /**
     * Posts RemoveItemEvent, drops the item, renumbers page and itemNumber 1-based, clamps the
     * index and rebuilds the pager. For example, with 5 items, removing index 4 gives startIndex 4
     * ≥ size 4, so 3. Removing index 1 keeps index 1, which now shows the following item.
     */
    private void removeQueView(String itemId) {
        EventBus.getDefault().post(new RemoveItemEvent(itemId));
        isMove = true;
        ItemInfo removeItemInfo = null;
        for (ItemInfo itemInfo : listItemInfos) {
            if (itemId.equals(itemInfo.itemId)) {
                removeItemInfo = itemInfo;
                startIndex = listItemInfos.indexOf(itemInfo);
                break;
            }
        }
        if (removeItemInfo == null) {
            return;
        }
        listItemInfos.remove(removeItemInfo);
        for (ItemInfo itemInfo : listItemInfos) {
            itemInfo.page = listItemInfos.indexOf(itemInfo) + 1;
            itemInfo.itemNumber = listItemInfos.indexOf(itemInfo) + 1;
        }
        allPage = listItemInfos.size();
        if (listItemInfos.size() != 0) {
            startIndex = startIndex >= listItemInfos.size() ? listItemInfos.size() - 1 : startIndex;
        } else {
            startIndex = 0;
            showEmpty();
        }
        queCardDialog = null;
        initViewPage(startIndex);
    }

    private void showEmpty() {
        basePaper.showEmptyView();
    }

    /**
     * Posts the new favorite status. On success it updates the shared stat object and the button.
     * In the collection types 5 and 7 the item is then taken out of the list. Errors show the
     * server message or a default text.
     */
    private void collectBtnNet(String itemId, int isFavorite, QuestionStatInfo eso) {
        HashMap<String, String> params = new HashMap<>();
        params.put("small_id", itemId);
        params.put("status", isFavorite + "");
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_tk_favirote, params, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>(){}.getType();
            }

            @Override
            public void onSuccess(String retbean) {
                eso.isFavorite = isFavorite;
                if (eso.isFavorite == 0) {
                    ToastBetter.show("取消收藏成功", Toast.LENGTH_SHORT);
                } else {
                    ToastBetter.show("收藏成功", Toast.LENGTH_SHORT);
                }
                updateCollect(isFavorite);
                if (queType == 5 || queType == 7) {
                    removeQueView(itemId);
                }
            }

            @Override
            public void onError(int code, @Nullable String errMsg) {
                ToastBetter.show(TextUtils.isEmpty(errMsg) ? "网络不给力，请重试" : errMsg, Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * Asks the server to drop the item from the wrong-answer list and, on success, removes its
     * page.
     */
    private void cancelBtnNet(String itemId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("small_id", itemId);
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_remove_question, params, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>(){}.getType();
            }

            @Override
            public void onSuccess(String retbean) {

                ToastBetter.show("错题移除成功", Toast.LENGTH_SHORT);
                removeQueView(itemId);
            }

            @Override
            public void onError(int code, @Nullable String errMsg) {
                ToastBetter.show(TextUtils.isEmpty(errMsg) ? "网络不给力，请重试" : errMsg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Count from the paper info. Submitting with fewer answered items than this asks for
     * confirmation first.
     */
    int checkNum ;

    /**
     * The displayed number is itemNumber for card papers and page otherwise. Non-question items
     * (itemSmallType != 0) show the answer-sheet label, hide the help button, show collect as off
     * and disable scratch. Type 20 never updates the collect state here.
     */
    private void updateView(ItemInfo itemInfo) {
        int itemNumber = itemInfo.itemNumber;
        if(!isCard){
            itemNumber = itemInfo.page;
        }
        topHelpBtnShow(itemInfo.itemSmallType != 0);
        helpItemInfo = itemInfo;
        if (itemInfo.itemSmallType != 0) {
            tvQuesNum.setText("答题卡");
            tvCard.setText("答题卡");
        } else {
            initQueCount(tvCard, itemNumber, allPage);
            initQueCount(tvQuesNum, itemNumber, allPage);
        }
        if (queType != 20) {
            if (itemInfo.itemSmallType == 0) {
                updateCollect(itemInfo.easyErrorInfo.isFavorite);
            } else {
                updateCollect(0);
            }
        }
        tvScratch.setEnabled(itemInfo.itemSmallType != 0 ? false : true);
    }


    /**
     * Only the value 1 counts as collected; any other value shows the uncollected state.
     */
    private void updateCollect(int isFavorite) {
        tvCollect.setSelected(isFavorite == 1);
        tvCollect.setText(isFavorite == 1 ? "已收藏" : "收藏");
    }

    /**
     * Builds "now/all" as HTML with now colored per theme. For example, (3, 20) gives a colored
     * "3" followed by "/20". now = -1 shows only the total.
     */
    private void initQueCount(TextView tvCard, int now, int all) {
        int color = R.color.more_gray_color;
        if(MySharedPreferences.getInstance().getInt("BG_THEME",0)  == 1) {
            color = R.color.center_gray_color;
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (now != -1) {
            stringBuilder.append(BaseUtils.initCheckColor(this, color, "" + now)).append("/");
        }
        stringBuilder.append("").append(all);
        tvCard.setText(Html.fromHtml(stringBuilder.toString()));
    }

    boolean isShowCancel;//右侧按钮显示

    /**
     * Hidden when there is no current item, in the analysis types 2 and 3, in the mock type 20, or
     * when b is true (a non-question item).
     */
    public void topHelpBtnShow(boolean b) {
        mQueTvHelp.setVisibility(View.VISIBLE);
        if (currentItemInfo == null) {
            mQueTvHelp.setVisibility(View.GONE);
        } else {
            //查看全解析  查看错题全解析
            if (queType == 3 || queType == 2) {
                mQueTvHelp.setVisibility(View.GONE);
            } else if (queType == 20) {
                mQueTvHelp.setVisibility(View.GONE);
            } else if (b) {
                mQueTvHelp.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Decides whether the three-minute help tip is scheduled: never for types 2 to 5 or 20, and
     * otherwise only for question items (b false).
     */
    public boolean isShowTimeHelp(boolean b) {
        if (queType == 3 || queType == 2||queType == 5||queType == 4) {
            return false;
        } else if (queType == 20) {
            return false;
        } else {
            return !b;
        }
    }

    /**
     * One-time tip under the right header button. Any touch on it dismisses it; the empty
     * background drawable lets the focusable popup close on outside touches too.
     */
    private void openPopView() {
        View popView = LayoutInflater.from(this).inflate(R.layout.view_everyday_pop, null);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(mQueTvRight, 0, 0);
    }

    /**
     * Showing clears the icon, reveals the bar and restarts the three-second collapse via message
     * 546. Collapsing keeps the bar visible with no icon before the exam starts, and otherwise
     * hides it and sets the closed-eye icon.
     */
    public void openCloseEye(boolean isShow) {
        if (isShow) {
            mTvTimer.setDrawTop(-1);
            mLinearTimer.setVisibility(View.VISIBLE);
            if (handler.hasMessages(546)) {
                handler.removeMessages(546);
            }
            handler.sendEmptyMessageDelayed(546, 3000);
        } else {
            mTvTimer.setDrawTop((getElseTime() > 0)? -1:R.attr.theme_que_noeye_bg);
            mLinearTimer.setVisibility(getElseTime() > 0? View.VISIBLE:View.GONE);
        }

    }

    @OnClick({R.id.tv_scratch, R.id.ll_pause, R.id.tv_more, R.id.tv_save_question, R.id.tv_card, R.id.tv_ques_num,R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_scratch://草稿本
                showScratchPopuWindowsBottom();
                break;
            // In the mock exam the pause button only reveals the timer; elsewhere it stops the
            // chronometer and shows the pause dialog.
            case R.id.ll_pause://暂停
                if(queType == 20){
                    openCloseEye(true);
                    break;
                }
                updateTimeState(false);
                showTimeDialog(true);
                break;
            case R.id.tv_more://设置
                // Settings dialog type 1 for mock, daily and work sessions; otherwise 0 for test
                // papers and 1 for the rest.
                if(queType == 20 || queType == 21 || isWork){
                    showSettingPopFormBottom(1);
                }else {
                    showSettingPopFormBottom(basePaper.bIsTestPaper()?0:1);
                }
                break;
            case R.id.tv_ques_num://答题卡
            case R.id.tv_card:
                showScantronPopFormBottom();
                break;

            case R.id.tv_save_question://收藏
                if(queType == 20){
                    ToastBetter.show("您可在模考解析中收藏本题",Toast.LENGTH_SHORT);
                    return;
                }
                // isStartNet blocks repeat taps for 700 ms after one that was accepted.
                if (currentItemInfo == null || isStartNet) {
                    return;
                }
                startNetdelay();
                QuestionStatInfo easyErrorInfo = currentItemInfo.easyErrorInfo;
                if (!TextUtils.isEmpty(currentItemInfo.itemId)) {
                    // Toggles the favorite: 1 becomes 0, and any other value becomes 1.
                    int isFavorite = easyErrorInfo.isFavorite == 1?0:1;
                    collectBtnNet(currentItemInfo.itemId,isFavorite, easyErrorInfo);
                }
                break;
            case R.id.tv_cancel://删除
                delectQuetion();
                break;
        }
    }

    /**
     * Debounced like collect; sends the removal only when the item has an id.
     */
    private void delectQuetion() {
        if (currentItemInfo == null || isStartNet) {
            return;
        }
        startNetdelay();
        if (!TextUtils.isEmpty(currentItemInfo.itemId)) {
            cancelBtnNet(currentItemInfo.itemId);
        }
    }

    /**
     * elapsedRealtime at the last pause, 0 if never paused; used to shift the chronometer base on
     * resume.
     */
    private long mRecordTime;

    /**
     * Stopping records the pause moment. Starting moves the base forward by the time spent paused.
     * For example, paused 20 s means the base moves 20000 ms later, so the displayed time
     * continues where it stopped.
     */
    private void updateTimeState(boolean start) {
        if (!start) {
            timer.stop();
            mRecordTime = SystemClock.elapsedRealtime();
        } else {
            if(mRecordTime != 0){
                timer.setBase(timer.getBase()+(SystemClock.elapsedRealtime() - mRecordTime));
            }else {
                timer.setBase(SystemClock.elapsedRealtime());
            }
            timer.start();
        }
    }

    /**
     * Opaque JSON from the paper, sent back unchanged as submit_ext and parsed by isSmallIds.
     */
    String submitExt;


    /**
     * One QuestionFragment per item, each with its scratch-image path (or null) and the course id.
     * Card papers append a ScantronItemFragment as the last page, in mock mode for type 20.
     */
    private void initFragments() {
        mViewPager.removeAllViewsInLayout();
        listFragments.clear();
        String itemId = null;
        for (int i = 0; i < listItemInfos.size(); i++) {
            if(scratchTestPath != null){
                itemId = scratchTestPath.toString()+File.separator+listItemInfos.get(i).itemId+".jpg";
            }
            QuestionFragment fragment = QuestionFragment.newInstance(i,itemId,mocoVipClassID);
            listFragments.add(fragment);
        }
        if (isCard) {
            List<QuestionItemInfo> questionItemInfos = getQuestionItemInfos();
            ScantronItemFragment itemFragment = ScantronItemFragment.newInstance(queType == 20?true:false);
            itemFragment.initData(questionItemInfos, answerInfoMap,basePaper);
            listFragments.add(itemFragment);
        }
    }

    /**
     * Builds detached copies, including a new SectionInfo, for the answer-sheet page and the card
     * dialog, so those views do not hold the live ItemInfo objects.
     */
    public List<QuestionItemInfo> getQuestionItemInfos() {
        List<QuestionItemInfo> questionItemInfos = new ArrayList<>();
        for (int i = 0; i < listItemInfos.size(); i++) {
            QuestionItemInfo questionItemInfo = new QuestionItemInfo();
            questionItemInfo.itemId = listItemInfos.get(i).itemId;
            questionItemInfo.isCheckArea = listItemInfos.get(i).isCheckArea;
            questionItemInfo.itemSmallType = listItemInfos.get(i).itemSmallType;
            questionItemInfo.page = listItemInfos.get(i).page;
            questionItemInfo.paperId = listItemInfos.get(i).paperId;
            if (listItemInfos.get(i).sectionInfo != null) {
                SectionInfo sectionInfo = new SectionInfo();
                sectionInfo.isBtnVisable = listItemInfos.get(i).sectionInfo.isBtnVisable;
                sectionInfo.sectionId = listItemInfos.get(i).sectionInfo.sectionId;
                sectionInfo.sectionName = listItemInfos.get(i).sectionInfo.sectionName;
                sectionInfo.shortName = listItemInfos.get(i).sectionInfo.shortName;
                sectionInfo.sectionCon = listItemInfos.get(i).sectionInfo.sectionCon;
                sectionInfo.small_cnt = listItemInfos.get(i).sectionInfo.small_cnt;
                sectionInfo.small_score = listItemInfos.get(i).sectionInfo.small_score;
                questionItemInfo.sectionInfo = sectionInfo;
            }
            questionItemInfos.add(questionItemInfo);
        }
        return questionItemInfos;
    }

    /**
     * Course id from the mock extension, passed to every QuestionFragment.
     */
    private String mocoVipClassID;
    /**
     * Listener currently attached, kept so that the next initViewPage can detach it before adding
     * a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Rebuilds fragments and adapter, swaps in a fresh page listener and opens startIndex.
     */
    private void initViewPage(int startIndex) {
        initFragments();
        boolean isCollect = queType == 4 || queType == 5;
        pagerAdapter = new HTabLayoutPagerAdapter(getSupportFragmentManager(), listFragments,isCollect);
        mViewPager.setAdapter(pagerAdapter);
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                if(i >= listFragments.size()){
                    return;
                }
                currentPages = i;
                endUpTimer(currentItemInfo);
                if (listFragments.get(i) instanceof QuestionFragment) {
                    currentFragment = ((QuestionFragment) listFragments.get(i));
                }
                currentItemInfo = getItemInfo(i);
                if (currentItemInfo == null) {
                    bottomTabBar.setVisibility(View.GONE);
                    mQueTvRight.setVisibility(View.GONE);
                    mQueTvHelp.setVisibility(View.GONE);
                } else {
                    bottomTabBar.setVisibility(View.VISIBLE);
                    mQueTvRight.setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
                    updateView(currentItemInfo);
                }
                startCurrentTime();
                if (isCard) {
                    // The answer-sheet page is refreshed every time it is selected, so it reflects
                    // answers given since it was built.
                    if (i == listFragments.size() - 1) {
                        if(listFragments.get(i) instanceof ScantronItemFragment) {
                            List<QuestionItemInfo> questionItemInfos = getQuestionItemInfos();
                            ((ScantronItemFragment) pagerAdapter.getItem(i)).refreshState(questionItemInfos, answerInfoMap);
                        }
                    }
                }
                if (handler.hasMessages(2457)) {
                    handler.removeMessages(2457);
                }
                if (handler.hasMessages(2184)) {
                    handler.removeMessages(2184);
                }
                mLinearTimeHelp.setVisibility(View.GONE);
                if (currentItemInfo == null) {
                    return;
                }
                if (!currentItemInfo.isAnlyze) {
                    if (isShowTimeHelp(currentItemInfo.itemSmallType == 0?false:true)) {
                        // 3 × 60 × 1000 = 180000 ms on one unanalyzed question before the help tip
                        // appears.
                        handler.sendEmptyMessageDelayed(2457, 3 * 60 * 1000);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        // oldIndex equals startIndex, so the direct onPageSelected call below does not charge time
        // to anything.
        oldIndex = startIndex;
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = onPageChangeListener;
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        mViewPager.setCurrentItem(startIndex);
        // Called directly because setCurrentItem may not dispatch onPageSelected when the index
        // already equals the pager's current item, such as 0 right after setAdapter.
        onPageChangeListener.onPageSelected(startIndex);
    }

    /**
     * Marks the chronometer second at which the newly selected item started.
     */
    public void startCurrentTime() {
        startTime = getChronometerSeconds(timer);
    }

    /**
     * oldIndex is the page last charged; currentPages is the selected page.
     */
    private long endTime;
    private int currentPages;
    private int oldIndex;

    /**
     * Skips when the chronometer is hidden (mock exam), there is no item, the page did not change,
     * or timing never started. Otherwise it adds the elapsed seconds. For example, costTime 10,
     * start 30 and end 45 give 25. It then copies the total into any stored answer and refreshes
     * that page's analysis.
     */
    private void endUpTimer(ItemInfo itemInfo) {
        if (timer.getVisibility() == View.GONE||itemInfo == null) {
            return;
        }
        if (oldIndex == currentPages) {
            return;
        }
        oldIndex = currentPages;
        if (startTime == -1) {
            return;
        }
        endTime = getChronometerSeconds(timer);
        long total = itemInfo.costTime + (endTime - startTime);
        itemInfo.costTime = (int) total;
        chanAnswerTime(itemInfo.itemId, itemInfo.costTime);
        showAnalyzeView();
    }
    /**
     * Runs from endUpTimer before the fields switch, so it acts on the page being left. It
     * refreshes that page's analysis only if the item was answered and the paper is open.
     */
    private void showAnalyzeView() {
        if (currentFragment == null || currentItemInfo == null) {
            return;
        }
        if (!currentItemInfo.isOkAnswer) {
            return;
        } else {
            if(basePaper.isOpenPaper()) {
                currentFragment.updatAnalyzeView();
            }
        }
    }

    /**
     * Only items already in the answer map get their time updated; unanswered items keep it in
     * costTime alone.
     */
    private void chanAnswerTime(String itemId, int costTime) {
        if (answerInfoMap.containsKey(itemId)) {
            AnswerInfo eso = answerInfoMap.get(itemId);
            eso.testTime = costTime;
        }
    }

    /**
     * -1 means the next page, which stays on the last page at the end; for example, size 10 and
     * current 9 stay at 9. Any index ≥ size is ignored.
     */
    private void trunPageIndex(int i) {
        int size = mViewPager.getAdapter().getCount();
        int currentItem = mViewPager.getCurrentItem();
        if (i >= size) {
            return;
        }
        if (i == -1) {
            if (currentItem < size - 1) {
                currentItem++;
            }
            mViewPager.setCurrentItem(currentItem);
        } else {
            mViewPager.setCurrentItem(i);
        }
    }

    /**
     * For test papers it charges time to the item. It refreshes the analysis when the answered id
     * belongs to the current fragment. If isAddMap is set, it records the answer, and it advances
     * when isAnswers is true, isNoTest is false and the IS_JUMP setting is on.
     */
    private void answerEnd(AnswerInfo answerInfo) {
        if (currentItemInfo == null) {
            return;
        }
        if (basePaper.bIsTestPaper()) {
            changeTime(answerInfo);
        }
        if (currentFragment.isSameInfo(answerInfo.questionId)) {
            currentFragment.updatAnalyzeView();
        }
        if(!answerInfo.isAddMap){
            return;
        }
        if(basePaper.bIsTestPaper()) {
            addAnswerInfo(answerInfo);
        }
        if (answerInfo.isAnswers && !answerInfo.isNoTest) {
            if (QuestionConstant.IS_JUMP) {
                trunPageIndex(-1);
            }
        }
    }

    /**
     * Acts only when the answer belongs to the current item. initEndTime moves startTime forward
     * so that the same seconds are not counted again. A total of 0 is raised to 1, so an answer
     * given within the same second still records 1 s.
     */
    private void changeTime(AnswerInfo answerInfo) {
        ItemInfo itemInfo = this.currentItemInfo;
        if (itemInfo.itemId.equals(answerInfo.questionId)) {
            initEndTime(itemInfo);
            itemInfo.costTime = itemInfo.costTime <= 0 ? 1 : itemInfo.costTime;
            itemInfo.isOkAnswer = true;
            answerInfo.testTime = itemInfo.costTime;
        }

    }

    /**
     * Replaces any earlier answer for the same question. For papers with more than 10 items, it
     * shows an 80% toast and a 50% toast once each. For example, with 20 items the half toast
     * comes at 10 answers and the other at 16. Because of the else-if, a jump past both thresholds
     * shows only the 80% one. It then autosaves when the threshold is reached.
     */
    private void addAnswerInfo(AnswerInfo answerInfo) {
        if (answerInfoMap == null) {
            return;
        }
        answerInfoMap.put(answerInfo.questionId, answerInfo);
        if(listItemInfos != null && !listItemInfos.isEmpty()){
            if(answerInfoMap.size() *5 >= listItemInfos.size() *4 && listItemInfos.size() > 10 && hasNotShowEight){
                hasNotShowEight = false;
                ToastBetter.show("太棒了！胜利就在眼前");
            }else
            if(answerInfoMap.size() *2 >= listItemInfos.size() && listItemInfos.size() > 10 && hasNotShowHalf){
                hasNotShowHalf = false;
                ToastBetter.show("加油哦！锲而不舍，金石可镂");
            }
        }
        if(answerInfoMap.size() - saveStartNum >= SAVE_MAX_NUM){
            saveAnswerNet(false, 1,false );
        }
    }

    private boolean hasNotShowEight = true;
    private boolean hasNotShowHalf = true;
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 0 means nothing pending. 1 means the user left (onUserLeaveHint), so onResume should pause
     * or resume. 2 marks a navigation started here (login, image viewer), so the following
     * onUserLeaveHint only resets it to 0.
     */
    int isCanShownPause;//是否可以显示暂停弹窗

    @Override
    public void onResume() {
        super.onResume();
        // Card papers other than the mock re-show the pause dialog if the user had left. Others
        // resume the chronometer directly unless the pause dialog is already up.
        if (isCard && queType != 20) {
            showTimeDialog(isCanShownPause == 1);
        } else if (isCanShownPause == 1) {
            isCanShownPause = 0;
            if (queTimeDialog == null || !queTimeDialog.isShowing())
                updateTimeState(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Notifies the collection or wrong-answer list to refresh only if items were removed in
        // this session.
        if (queType == 5 && isMove) {
            EventBus.getDefault().post(new MyCollectEvent());
        } else if (queType == 4 && isMove) {
            EventBus.getDefault().post(new MyErrorEvent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler messages and both exam timers are stopped so no callback touches views
        // after destruction. The static flags are reset so that the next session starts clean.
        if (handler != null) {
            handler.removeMessages(546);
            handler.removeMessages(2457);
        }
        if(timer_ExamElse != null){
            timer_ExamElse.cancel();
        }
        if(timerElse != null){
            timerElse.cancel();
        }
        QuestionConstant.MOCK_PAPER = false;
        QuestionConstant.EVERY_DAY_PAPER = false;
        mViewPager.removeAllViews();
        listItemInfos.clear();
        listFragments.clear();
        answerInfoMap.clear();
        mViewPager = null;
        listItemInfos = null;
        listFragments = null;
        answerInfoMap = null;
        currentItemInfo = null;
        currentFragment = null;
        if (timer != null)
            timer.stop();
    }

    /**
     * Adds the seconds since startTime to the item and moves startTime to now. For example,
     * costTime 5, start 40 and now 52 give 17, and timing restarts from 52.
     */
    public void initEndTime(ItemInfo itemInfo) {
        if (startTime == -1) {
            return;
        }
        endTime = getChronometerSeconds(timer);
        long total = itemInfo.costTime + (endTime - startTime);
        itemInfo.costTime = (int) total;
        startTime = endTime;

    }

    /**
     * Reads the displayed text rather than the base, so the value is whole seconds as shown.
     */
    public int getChronometerSeconds(Chronometer mChronometer) {  //Chronometer获取秒数
        String string = mChronometer.getText().toString();
        return getTimes(string);
    }

    /**
     * Parses "h:mm:ss" or "mm:ss". For example, "1:02:03" gives 3723 and "05:30" gives 330. Text
     * containing "-" gives 60, and any other shape gives 0.
     */
    public int getTimes(String string) {   //秒数转换
        int seconds;
        if (string.contains("-") || string.contains("\\-")) {
            seconds = 60;
        } else {
            String[] timeArry = string.split(":");
            if (timeArry.length == 3) {
                seconds = Integer.parseInt(timeArry[0]) * 3600 + Integer
                        .parseInt(timeArry[1]) * 60 + Integer.parseInt(timeArry[2]);
            } else if (timeArry.length == 2) {
                seconds = Integer.parseInt(timeArry[0]) * 60 + Integer
                        .parseInt(timeArry[1]);
            } else {
                seconds = 0;
            }

        }
        return seconds;
    }

    /**
     * On a settings change it refreshes the current page's bar and posts EventThemeChange. When
     * the dialog closes, a visible detail overlay gets downView.
     */
    public void showSettingPopFormBottom(int type) {
        QueSetDialog queSetDialog = QueSetDialog.newInstance(type);
        queSetDialog.setData(new ItemListener() {
            @Override
            public void onSelectItems(int type) {
                super.onSelectItems(type);
                updateView(getItemInfo(currentPages));
                EventBus.getDefault().post(new EventThemeChange());
            }

        }, basePaper);
        queSetDialog.show(getSupportFragmentManager(), "queSetDialog");
        queSetDialog.setDialogShowListener(new BetterDialogFragment.DialogShowListener() {
            @Override
            public void dialogShow() {

            }

            @Override
            public void dialogDismiss() {
                if (detailFragment != null && detailFragment.isVisible()) {
                    detailFragment.downView();
                }
            }
        });
    }

    QueScratchDialog queScratchDialog;

    /**
     * The scratch dialog is created once and pointed at the current item's id on each open.
     */
    public void showScratchPopuWindowsBottom() {
        if (currentItemInfo == null) {
            return;
        }
        if (queScratchDialog == null) {
            queScratchDialog = new QueScratchDialog(this);
        }
        queScratchDialog.updateView(currentItemInfo.itemId);
        queScratchDialog.show();
    }



    QueCardDialog queCardDialog;

    /**
     * now is the item number, -1 for non-question items, or the page for non-card papers. The
     * dialog is rebuilt every time from fresh copies. In the mock exam it runs in card mode only
     * once the exam has started.
     */
    public void showScantronPopFormBottom() {
        if(currentItemInfo == null){
            return;
        }
        int now = -1;
        if(currentItemInfo.itemSmallType == 0){
            now = currentItemInfo.itemNumber;
        }
        if(!isCard){
            now = currentItemInfo.page;
        }
        List<QuestionItemInfo> questionItemInfos = getQuestionItemInfos();
        if(queType == 20){
            queCardDialog = new QueCardDialog(this,questionItemInfos,answerInfoMap,getElseTime()<=0?true:false,basePaper,now,allPage);
        }else {
            queCardDialog = new QueCardDialog(this, questionItemInfos, answerInfoMap,isCard,basePaper,now,allPage);
        }
        queCardDialog.refreshState(answerInfoMap,now);
        queCardDialog.show();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerEvent event) {
        AnswerInfo answerInfo = event.getAnswerInfo();
        answerEnd(answerInfo);
    }

    /**
     * Submission request. The analysis and view types 2, 3 and 5 ignore it. With fewer answers
     * than checkNum the user must confirm first (mock position 0, or the right button elsewhere).
     * savePage 0 marks a final submission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerSaveEvent saveEvent) {
        if(queType == 2 || queType == 3 || queType == 5){
            return;
        }
        Boolean isSave = saveEvent.isSave();
        if (answerInfoMap != null && answerInfoMap.size() < checkNum) {
            if(queType == 20){
                MeiTiDialog dialog = new MeiTiDialog();
                dialog.setType(dialog.getCONFRIM_UPLOAD(),new ItemListener(){
                    @Override
                    public void onSelectItems(int position) {
                        super.onSelectItems(position);
                        if(position == 0){
                            saveAnswerNet(isSave, 0,true);
                        }
                    }
                },"您还有题未作答，是否交卷?");
                dialog.show(getSupportFragmentManager(),"meiti");
            }else {
                new DialogCenter(MySharedPreferences.getInstance().getInt("BG_THEME",0), this, 2, "你还有题未作答，确定交卷？", new String[]{"继续作答", "现在交卷"}, true, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        saveAnswerNet(isSave, 0,true);

                    }
                }).initPositiveColor(R.color.blue);
            }
        } else {
            saveAnswerNet(isSave, 0,true);
        }
    }

    /**
     * 测试考卷 ，未登录直接登录
     */
    private void saveAnswerNet(Boolean isSave, int savePage, boolean isDialog) {
        saveAnswerNet(isSave,savePage,isDialog,null);
    }

    /**
     * PractisePaper sends only when isSave is true. isDialog shows progress and handles the result
     * UI; without it the call is a silent autosave. When not logged in it opens login and sets
     * isCanShownPause to 2. The mock duration is totalTime minus the time left; for example, 7200
     * − 1800 gives 5400 seconds.
     */
    private void saveAnswerNet(Boolean isSave, int savePage, boolean isDialog, ItemListener itemListener) {
        if(basePaper instanceof PractisePaper){
            if(!isSave) return;
        }
        if (isDialog) {
            if (savePage == 1) {
                betterDialog.setTextTip("正在保存...");
            } else {
                betterDialog.setTextTip("正在提交答案...");
            }
            betterDialog.show();
        }
        if (!BaseApplication.getLoginStatus()) {
            if (isDialog) betterDialog.dismiss();
            isCanShownPause = 2;
            LoginPageActivity.startLoginActivity(this);
            return;
        }

        int totalDuration = getChronometerSeconds(timer);
        if(queType == 20){
            totalDuration = totalTime - getExamElseTime();
        }
        List<AnswerInfoUpload> tkQuestionInfos = getAnswerInfo(answerInfoMap);
        HashMap<String, String> params = new HashMap<>();
        params.put("is_finish", isSave ? "1" : "0");
        params.put("answer_duration", totalDuration + "");
        params.put("last_small_id", getLastId(savePage));
        params.put("submit_ext", submitExt);
        params.put("small_ids", createSmallIds(submitExt));
        params.put("answer_detail", BaseApplication.gson.toJson(tkQuestionInfos));
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_question_submit, params, new NetListener<AnswerReTurn>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<AnswerReTurn>>(){}.getType();
            }

            @Override
            public void onSuccess(AnswerReTurn retbean) {
                if (BaseUtil.isDestroyed(QuestionActivity.this)) {return;}
                // A silent save only moves the baseline forward so the next autosave counts from
                // here.
                if (!isDialog) {
                    saveStartNum = answerInfoMap.size();
                    ToastBetter.show("做题记录已保存", Toast.LENGTH_SHORT);
                    return;
                }
                betterDialog.dismiss();
                // savePage 1 saves and leaves. Submitting shows the mock result dialog or opens
                // the report screen with the returned submit id.
                if (savePage == 1) {//保存
                    ToastBetter.show("答案保存成功", Toast.LENGTH_SHORT);
                    if(itemListener != null){
                        itemListener.onSelectItems("");
                    }
                    finish();
                } else {
                    //交卷
                    if(queType == 20){
                        MeiTiDialog dialog = new MeiTiDialog();
                        dialog.setType(dialog.getUPLOAD_SUCCESS(), new ItemListener(){
                             @Override
                             public void onSelectItems(int position) {
                                 super.onSelectItems(position);
                                 if(timer_ExamElse != null){
                                     timer_ExamElse.cancel();
                                 }
                                 finish();
                             }
                        },"");
                        dialog.show(getSupportFragmentManager(),"meiti");
                    }else {
                        ToastBetter.show("试卷提交成功", Toast.LENGTH_SHORT);
                        String submitId = retbean.submit_id;
                        Intent intent = new Intent(QuestionActivity.this, AnswerReportActivity.class);
                        intent.putExtra("fromQuestion", true);
                        intent.putExtra("submitId", submitId);
                        intent.putExtra("title", title);
                        intent.putExtra("paperId", paperId);
                        intent.putExtra("type", queType);
                        startActivity(intent);
                        finish();
                    }
                }
                EventBus.getDefault().post(new QueSaveEvent());
            }
            @Override
            public void onError(int code, @Nullable String errMsg) {
                // Failures of silent saves are not reported.
                if (!isDialog || BaseUtil.isDestroyed(QuestionActivity.this)) {
                    return;
                }
                betterDialog.dismiss();
                ToastBetter.show(TextUtils.isEmpty(errMsg) ? "网络不给力，请重试" : errMsg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onFail() {
                if (!isDialog || BaseUtil.isDestroyed(QuestionActivity.this)) {
                    return;
                }
                betterDialog.dismiss();
                ToastBetter.show("网络不给力，请重试", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Answer count at the last load or save; compared against the map size for autosave and for
     * isSave.
     */
    int saveStartNum;

    /**
     * Each entry becomes an upload record with comma-joined answers, for example ["A","C"] gives
     * "A,C". The status is 1 when isAnswers is true and 2 otherwise, and the duration is testTime.
     */
    public List<AnswerInfoUpload> getAnswerInfo(Map<String, AnswerInfo> answerInfoMap) {
        List<AnswerInfoUpload> answerPaperDetailInfos = new ArrayList<>();
        Set<String> strings = answerInfoMap.keySet();
        for (String key : strings) {
            AnswerInfo info = answerInfoMap.get(key);
            AnswerInfoUpload answerPaperDetailInfo = new AnswerInfoUpload();
            answerPaperDetailInfo.mSmallId = info.questionId;
            answerPaperDetailInfo.duration = 0;
            if (info != null) {
                StringBuilder answer = new StringBuilder();
                if (info.checkAnswers != null) {
                    for (int i = 0; i < info.checkAnswers.size(); i++) {
                        if (i == info.checkAnswers.size() - 1) {
                            answer.append(info.checkAnswers.get(i));
                        } else {
                            answer.append(info.checkAnswers.get(i)).append(",");
                        }
                    }
                    answerPaperDetailInfo.duration = info.testTime;
                    answerPaperDetailInfo.answer = answer.toString();
                    if (info.isAnswers) {
                        answerPaperDetailInfo.answertatus = 1;
                    } else {
                        answerPaperDetailInfo.answertatus = 2;
                    }
                }
            } else {
                answerPaperDetailInfo.answer = "";
                answerPaperDetailInfo.duration = 0;
            }
            answerPaperDetailInfos.add(answerPaperDetailInfo);
        }
        return answerPaperDetailInfos;
    }

    /**
     * Only when submit_ext has need_small_ids "1" does it list the ids of question items
     * (itemSmallType 0); otherwise the result is empty. The trailing comma is cut, so ids a and b
     * give "a,b".
     */
    private String createSmallIds(String submitExt) {
        StringBuffer smallIds = new StringBuffer();
        if(isSmallIds(submitExt)){
            for (ItemInfo itemInfo : listItemInfos){
                if(itemInfo.itemSmallType == 0){
                    smallIds.append(itemInfo.itemId);
                    smallIds.append(",");
                }
            }
        }
        String ids = smallIds.toString();
        if(ids.length() > 0){
            ids = ids.substring(0, smallIds.length() - 1);
        }
        return ids;
    }

    /**
     * Parses submitExt with a new Gson on every call.
     */
    private boolean isSmallIds(String submitExt) {
        SubmitExtBean submitExtBean = new Gson().fromJson(submitExt,SubmitExtBean.class);
        if(!TextUtils.isEmpty(submitExtBean.need_small_ids) && submitExtBean.need_small_ids.equals("1")){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Only used when saving (savePage 1). It returns the current question's id, or the next page's
     * id if the current page is a non-question item; "0" otherwise.
     */
    private String getLastId(int savePage) {
        ItemInfo itemInfo = getItemInfo(currentPages);
        String lastId = "0";
        if (savePage == 1 && itemInfo != null) {
            if (itemInfo.itemSmallType == 0) {
                lastId = itemInfo.itemId;
            } else {
                itemInfo = getItemInfo(currentPages + 1);
                lastId = itemInfo == null ? "0" : itemInfo.itemId;
            }
        }
        return lastId;
    }

    /**
     * Closes the card dialog if open, then jumps to the requested page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ViewPageIndex pageIndex) {
        if (queCardDialog != null && queCardDialog.isShowing())
            queCardDialog.dismiss();
        trunPageIndex(pageIndex.getIndex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginKickOut loginKickOut) {
        ToastBetter.show("登录失败或帐号在另一台设备上登录",Toast.LENGTH_LONG);
        // Choosing yes opens login with isCanShownPause 2 so the hand-off does not pause the
        // timer; no closes the session.
        new DialogCenter(this, 2, "你的账号在其他设备上登录，是否重新登录后继续做答！", new String[]{"否", "是"}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
                finish();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                isCanShownPause = 2;
                LoginPageActivity.startLoginActivity(QuestionActivity.this);
            }
        });
    }

    /**
     * Daily practice stores answers, current page and elapsed seconds under the tag keys in the
     * per-user preferences and leaves without contacting the server. Card papers with unsaved
     * changes ask to save (savePage 1). A mock on the detail overlay or before the start asks to
     * stay; a running mock offers to exit with a silent save. Anything else just finishes.
     */
    @Override
    public void onBackPressed() {
        if (queType == 21) {
            String json = new Gson().toJson(answerInfoMap);
            int totalDuration = getChronometerSeconds(timer);
            getSharedPreferences(BaseApplication.getUserId_2()+"EVERYDAY", 0).edit().putString(tag+"answer", json).apply();
            getSharedPreferences(BaseApplication.getUserId_2()+"EVERYDAY", 0).edit().putInt(tag+"index", mViewPager.getCurrentItem()).apply();
            getSharedPreferences(BaseApplication.getUserId_2()+"EVERYDAY", 0).edit().putInt(tag+"time", totalDuration).apply();
            finish();
            return;
        }
        if (isSave()) {
            if (queType == 20) {
                MeiTiDialog dialog = new MeiTiDialog();
                dialog.setType(dialog.getEXIT_EXAM(), new ItemListener(){
                    @Override
                    public void onSelectItems(int position) {
                        super.onSelectItems(position);
                        if(position == 0){
                            saveAnswerNet(false,1,true);
                        }
                    }
                },"");
                dialog.show(getSupportFragmentManager(),"meiti");
            } else {
                new DialogCenter(MySharedPreferences.getInstance().getInt("BG_THEME",0), QuestionActivity.this, 2, "确定要退出，并保存本次练习吗？", new String[]{"取消", "确定"}, true, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }
                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        saveAnswerNet(false, 1,true,new ItemListener(){
                            @Override
                            public void onSelectItems(String position) {
                                EventBus.getDefault().post(new EventUnFinishPaper());
                            }
                        });
                    }
                }).initPositiveColor(R.color.blue);
            }
        } else {
            if (queType == 20) {
                if(detailLayout.getVisibility()  == View.VISIBLE || getElseTime() > 0){//考场上
                    new DialogCenter(MySharedPreferences.getInstance().getInt("BG_THEME",0), QuestionActivity.this, 2, "考试机会难得，且行且珍惜", new String[]{"抱憾离开", "留在考场"}, true, new OnDialogListener() {
                        @Override
                        public void onLeftButton() {
                            super.onLeftButton();
                            finish();
                        }
                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                        }
                    }).initPositiveColor(R.color.blue);
                }else {
                    MeiTiDialog dialog = new MeiTiDialog();
                    dialog.setType(dialog.getEXIT_EXAM(), new ItemListener(){
                        @Override
                        public void onSelectItems(int position) {
                            super.onSelectItems(position);
                            if(position == 0){
                                saveAnswerNet(false, 1,false);
                                finish();
                            }
                        }
                    },"");
                    dialog.show(getSupportFragmentManager(),"meiti");
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Only card papers can have unsaved changes. A different answer count counts as a change. With
     * an unchanged count of zero nothing is pending; otherwise the answers are compared with the
     * server's stored submission.
     */
    private boolean isSave() {
        if (!isCard) {
            return false;
        }
        if (saveStartNum != answerInfoMap.size()) {
            return true;
        }
        if (saveStartNum == 0) {
            return false;
        } else {
            return !isSame(paperDetailInfo.submitDetail, answerInfoMap);
        }
    }

    /**
     * Every local answer must exist in the server map with the same answers in the same order. For
     * example, "A,B" against [A,B] is the same, while [B,A] differs. A null server map counts as
     * the same.
     */
    private boolean isSame(Map<String,SubmitDetailBean> first,  Map<String, AnswerInfo> answerInfoMap) {
        if (first == null) {
            return true;
        }
        List<String> towAnswer = null;
        Set<String> strings = answerInfoMap.keySet();
        for (String key : strings) {
            String[] ones = null;
            towAnswer = answerInfoMap.get(key).checkAnswers;
            if (first.containsKey(key)) {
                ones = first.get(key).answer.split(",");
            }
            if (ones == null) {
                return false;
            }
            if (towAnswer.size() != ones.length) {
                return false;
            }
            for (String one : towAnswer) {
                if (!one.equals(ones[towAnswer.indexOf(one)])) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns null for any index ≥ size; the answer-sheet page sits at index size, so it yields
     * null.
     */
    private ItemInfo getItemInfo(int currentItem) {
        if (currentItem < listItemInfos.size()) {
            return listItemInfos.get(currentItem);
        }
        return null;
    }

    /**
     * Progress dialog reused for connecting, saving and submitting.
     */
    BetterDialog betterDialog;

    Handler delayHandler;
    boolean isStartNet;

    /**
     * 700 ms debounce shared by collect and delete taps.
     */
    private void startNetdelay() {
        isStartNet = true;
        if (delayHandler == null)
            delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isStartNet = false;
            }
        }, 700);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageEvent imageEvent){
        // Set to 2 so that leaving for the image viewer does not pause the timer.
        isCanShownPause = 2;
        Intent intent = new Intent(this, PicShowActivity.class);
        intent.putExtra("url",imageEvent.imgUrl);
        startActivity(intent);
    }
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Analysis and view types 3, 4 and 5 never pause. Otherwise a pending flag is cleared, or
        // the timer is stopped and onResume is told to handle the return.
        if (queType == 3||queType==4||queType==5) {
            return;
        }
        if (isCanShownPause != 0) {
            isCanShownPause = 0;

        } else {
            isCanShownPause = 1;
            if(queTimeDialog == null || !queTimeDialog.isShowing())
                updateTimeState(false);
        }
    }
    QueTimeDialog queTimeDialog;
    /**
     * Always clears the pending flag. A new pause dialog shows answered count over allPage and the
     * elapsed text, and the timer stays stopped until its right button resumes it.
     */
    private void showTimeDialog(boolean isShow) {
        isCanShownPause = 0;
        if (isShow && (queTimeDialog == null || !queTimeDialog.isShowing())) {
            int questionNum = answerInfoMap.size();
            queTimeDialog = new QueTimeDialog(this, "做题进度" + questionNum + "/" + allPage + "题", "已用时" + timer.getText(), new OnDialogListener() {
                @Override
                public void onRightButton() {
                    updateTimeState(true);
                }
            });
        }
    }
    /**
     * Applies the stored text-size setting to every question page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueTextSizeEvent sizeEvent) {
        for(int i = 0; i < listFragments.size();i++) {
            if(listFragments.get(i) instanceof QuestionFragment){
                ((QuestionFragment)listFragments.get(i)).initTextSize(QuestionConstant.SET_TEXT_SIZE);
            }
        }
    }
    /**
     * Leaving the detail overlay starts the session. A mock exam that has not begun shows its
     * notice, then the one-time guide is considered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartPaperEvent sizeEvent) {
        detailLayout.setVisibility(View.GONE);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        if(queType == 20 && getElseTime() > 0){
            new MockShowDialog().show(getSupportFragmentManager(),"mockshow");
        }
        isShowMeng();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OpenSetEvent openSetEvent) {
        showSettingPopFormBottom(2);
    }

    /**
     * Passes the open/closed state to every question page and lets the overlay redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaperStateEvent paperStateEvent) {
        boolean isOpen = paperStateEvent.isOpen;
        for(int i = 0; i < listFragments.size();i++) {
            if(listFragments.get(i) instanceof QuestionFragment){
                ((QuestionFragment)listFragments.get(i)).updatePaperState(isOpen);
            }
        }
        if(detailFragment != null){
            detailFragment.changeView();
        }
    }

    /**
     * Like answerEnd but records every answer for test papers without the isAddMap check. It
     * auto-advances for daily practice, or when the close-jump setting is on outside the mock.
     * isCloseJump is cleared first so that the same object does not advance twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerInfo answerInfo) {
        if (currentItemInfo == null) {
            return;
        }
        if (basePaper.bIsTestPaper()) {
            changeTime(answerInfo);
        }
        if (basePaper.bIsTestPaper()) {
            addAnswerInfo(answerInfo);
        }
        if(QuestionConstant.EVERY_DAY_PAPER && answerInfo.isCloseJump){
            answerInfo.isCloseJump = false;
            trunPageIndex(-1);
            return;
        }

        if(QuestionConstant.IS_CLOSE_JUMP && answerInfo.isCloseJump && queType != 20){
            answerInfo.isCloseJump = false;
            trunPageIndex(-1);
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoveItemEvent removeItemEvent) {
        // Drops the answer stored under the event's id, keeping answerInfoMap in step with
        // removeQueView, which posts this event.
        answerInfoMap.remove(removeItemEvent.paperId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerReportEvent reportEvent) {
        if(basePaper == null){
            return;
        }
        // The JSON is kept for initJsonPaper, and the paper is rebuilt from it straight away.
        paperDetailJson = reportEvent.detailJsonStr;
        PaperDetailInfo infoJson = BaseApplication.gson.fromJson(paperDetailJson, PaperDetailInfo.class);
        basePaper.paperSuccess(basePaper.arrangeData(infoJson));
    }

    /**
     * Null until successNet runs; until then getElseTime and getExamElseTime return 0.
     */
    private PaperDetailInfo paperDetailInfo;

    /**
     * Exam length in seconds, set in paperSuccess for type 20. It caps getExamElseTime and gives
     * the submitted mock duration.
     */
    private int totalTime;

}
