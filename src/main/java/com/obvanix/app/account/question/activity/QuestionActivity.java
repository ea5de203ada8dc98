/*
 * Runs one question session over a paper and shows it as pages in a ViewPager, in one of six modes
 * picked by the intent's type extra: a new exam, a resumed exam, full or wrong-only analysis, or
 * the user's wrong or collected lists. A load method per mode fetches a PaperDetailInfo through
 * QuestionApi, and on success hands it to an init method. That init method flattens the paper into
 * itemList, restores earlier answers into the items and answerMap, and then calls showPage, which
 * builds one fragment per item and wires the page listener. Page changes and answer events feed a
 * Chronometer-based per-question time count and the shared answerMap. answerMap is later sent by
 * submitPaper, either when the user saves on back or when an AnswerSaveEvent arrives. The
 * resumeState and pauseElapsed fields tie the timer to lifecycle callbacks, the pause dialog and
 * screens started from here.
 */
package com.obvanix.app.account.question.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatDelegate;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.imagedemo.PicShowActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LoginKickOut;
import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.event.EventThemeChange;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.f.ThemeSettingListener;
import com.obvanix.app.account.question.adapter.QuestionViewPagerAdapter;
import com.obvanix.app.account.constants.QuestionConstant;
import com.obvanix.app.account.question.base.BaseRxActivity;
import com.obvanix.app.account.question.bean.AnswerInfo;
import com.obvanix.app.account.question.bean.AnswerReTurn;
import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.question.bean.OptionInfo;
import com.obvanix.app.account.bean.ViewPageIndex;
import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.bean.PaperInfo;
import com.obvanix.app.account.question.bean.QuestionStatInfo;
import com.obvanix.app.account.question.bean.SectionInfo;
import com.obvanix.app.account.question.bean.SubmitDetailBean;
import com.obvanix.app.account.question.event.AnswerEvent;
import com.obvanix.app.account.question.event.MyCollectEvent;
import com.obvanix.app.account.question.event.ImageEvent;
import com.obvanix.app.account.question.event.NightModeEvent;
import com.obvanix.app.account.question.event.QueSaveEvent;
import com.obvanix.app.account.question.event.AnswerSaveEvent;
import com.obvanix.app.account.question.event.QueTextSizeEvent;
import com.obvanix.app.account.question.event.MyErrorEvent;
import com.obvanix.app.account.dialog.QueCardDialog;
import com.obvanix.app.account.dialog.QueMengDialog;
import com.obvanix.app.account.dialog.QueScratchDialog;
import com.obvanix.app.account.question.dialog.QueSetDialog;
import com.obvanix.app.account.question.dialog.QueTimeDialog;
import com.obvanix.app.account.question.fragment.QuestionFragment;
import com.obvanix.app.account.question.fragment.ScantronItemFragment;
import com.obvanix.app.account.question.http.ApiSubscriber;
import com.obvanix.app.account.question.http.QuestionApi;
import com.obvanix.app.account.util.BaseUtils;
import com.obvanix.app.account.question.util.RxBus;
import com.obvanix.app.account.question.util.RxSchedulers;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.FileUtils;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.LoadingEmptyView;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * TEST_TYPE and TEST_HIS_TYPE turn on isExamMode, which adds a trailing scantron page, numbers
 * headers by itemNumber and restores the last position; the other four types only show questions
 * with their analysis and manage the user's own lists.
 */
public class QuestionActivity extends BaseRxActivity {
    public static final int TEST_TYPE = 0;              // 测试
    public static final int TEST_HIS_TYPE = 1;              // 历史记录
    public static final int ANALYZE_ALL_TYPE = 2;          // 全部解析
    public static final int ANALYZE_ERROR_TYPE = 3;        // 错题解析
    public static final int MINE_ERROR_TYPE = 4;           // 我的错题
    public static final int MINE_COLLECT_TYPE = 5;           // 我的收藏
    /**
     * Each view field below is filled by ButterKnife.bind in onCreate, so no method may touch them
     * before that call.
     */
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_ques_num)
    ColorTextView tvQuesNum;
    @BindView(R.id.tv_card)
    ColorTextView tvCard;
    @BindView(R.id.tv_center_question1)
    TextView tvCenter1;
    @BindView(R.id.tv_center_question2)
    TextView tvCenter2;
    @BindView(R.id.ll_pause)
    LinearLayout lLTime;
    @BindView(R.id.que_bottom_line)
    View mBottomLine;
    @BindView(R.id.que_base_title)
    TextView mTvTitle;
    @BindView(R.id.timer)
    Chronometer timer;
    @BindView(R.id.tv_save_question)
    TextView tvCollect;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_scratch)
    TextView tvScratch;
    @BindView(R.id.question_layout_bottom)
    ColorRelativeLayout bottomTabBar;
    @BindView(R.id.que_tv_head_left)
    ImageView mIvBack;
    /**
     * Pages of the pager in order. In the no-section path and the non-exam section path of
     * buildItemList it becomes the very list object paperInfo.itemInfos. In the exam section path
     * it is a list that gets section pages inserted. removeItemById edits it in place.
     */
    List<ItemInfo> itemList = new ArrayList<>();
    /**
     * One fragment per itemList entry, plus a ScantronItemFragment at the end in exam mode, so in
     * exam mode its size is itemList.size() + 1.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Answers keyed by question id. Entries come from saved submissions in recordAnswer, from
     * answer events in cacheAnswer, and from empty placeholders added in submitPaper. Its size is
     * the answered count shown in the time dialog and is compared with questionCount and
     * finishCount.
     */
    Map<String, AnswerInfo> answerMap = new HashMap<>();
    String paperId;
    String title;
    /**
     * Total shown after the slash in the question count. It is first the raw paper item count,
     * then replaced by the filtered size in buildErrorList and by the remaining size after a
     * removal.
     */
    int itemCount;
    /**
     * Page the pager opens on. It starts from the pageIndex extra and may be moved to the last
     * answered item by applySubmitDetails, or pulled back into range by removeItemById.
     */
    int currentIndex;
    QueSetDialog settingDialog;
    QueCardDialog cardDialog;
    QuestionViewPagerAdapter pagerAdapter;
    QuestionFragment currentFragment;
    /**
     * True only for TEST_TYPE and TEST_HIS_TYPE, set in loadPaperByType before the request starts,
     * so every callback that runs after the load sees the final value.
     */
    boolean isExamMode = false;
    /**
     * Set by removeItemById; onPause uses it to tell the wrong or collected list screens to
     * refresh.
     */
    boolean dataChanged;
    private int paperType;
    private boolean timerEnabled = true;
    /**
     * currentPage is the page last reported by onPageSelected. lastSelectedPage is the page whose
     * time was last counted. accumulateCostTime adds time only when the two differ.
     */
    private int currentPage;
    private int lastSelectedPage;
    QueScratchDialog scratchDialog;
    /**
     * Count of real questions, meaning itemSmallType 0 and itemType other than 4. The submit check
     * compares answerMap's size against it before asking whether to hand in early.
     */
    int questionCount;
    private long currentTimerSeconds;
    /**
     * Chronometer seconds at the moment the current page was entered; -1 means no page has been
     * entered yet, and then no time is added.
     */
    private long lastTimerSeconds = -1;
    private PaperDetailInfo paperDetail;
    BetterDialog loadingDialog;
    /**
     * finishCnt from the saved submission; onBackPressed offers to save only when answerMap has
     * grown beyond it.
     */
    int finishCount;
    QueTimeDialog timeDialog;
    /**
     * elapsedRealtime at the last pause, or 0 if never paused; on restart the chronometer base is
     * moved forward by the time spent paused.
     */
    private long pauseElapsed;
    /**
     * Scratch folder for this user and paper, built only in the two exam init methods. While it is
     * null, fragments get no scratch image path.
     */
    private StringBuilder cacheDirPath;
    /**
     * 0 means nothing pending. 1 means the user left the screen and the timer was stopped in
     * onUserLeaveHint. 2 means this screen started login or image preview itself, so the next
     * onUserLeaveHint must not pause.
     */
    int resumeState;
    private ViewPager.OnPageChangeListener pageChangeListener;
    ItemInfo currentItem;
    String submitExtra;
    Handler handler;
    /**
     * While true, the collect and remove buttons ignore taps; lockClicksBriefly clears it after
     * 700 ms.
     */
    boolean clickLocked;

    /**
     * Order matters: views must be bound before initViews, and readIntentExtras must set
     * paperType, paperId and currentIndex before loadPaperByType reads them. The EventBus
     * registration here is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_view);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        readIntentExtras();
        loadPaperByType();
        subscribeEvents();
        showQueMengOnce();
    }

    /**
     * IS_ONCE defaults to true, and it is stored as false before the QueMengDialog is created, so
     * the dialog appears on the first open only.
     */
    private void showQueMengOnce() {
        if (MySharedPreferences.getInstance().getBoolean("IS_ONCE", true)) {
            MySharedPreferences.getInstance().putBoolean("IS_ONCE", false);
            new QueMengDialog(this, R.drawable.que_meng1);
        }
    }

    /**
     * The IS_JUMP preference (default true) and text_level (default 1) are copied into
     * QuestionConstant statics, where other code reads them. A missing type extra gives 0, which
     * is TEST_TYPE, and a missing pageIndex opens the first page.
     */
    private void readIntentExtras() {
        QuestionConstant.IS_JUMP = MySharedPreferences.getInstance().getBoolean("IS_JUMP", true);
        QuestionConstant.SET_TEXT_SIZE = MySharedPreferences.getInstance().getInt("text_level", 1);
        title = getIntent().getStringExtra("title");
        paperId = getIntent().getStringExtra("paperId");
        paperType = getIntent().getIntExtra("type", 0);
        currentIndex = getIntent().getIntExtra("pageIndex", 0);
    }

    private void initViews() {
        bShowHeadView(false);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // BG_THEME 0 picks gray_color for the chronometer text and any other value picks
        // center_gray_color; setCountText uses the same rule.
        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 0) {
            timer.setTextColor(ContextCompat.getColor(this, R.color.gray_color));
        } else {
            timer.setTextColor(ContextCompat.getColor(this, R.color.center_gray_color));
        }
    }

    /**
     * Also the retry target of the timeout page, so it must be safe to run again: it recreates the
     * loading dialog and the bottom bar state each time.
     */
    private void loadPaperByType() {
        loadingDialog = new BetterDialog(this, R.style.upgrade_dialog);
        loadingDialog.setTextTip("正在联网...");
        setupBottomBarForType();
        // Each case shows a loading text, sets the title, and starts the one request for that
        // mode; a type outside 0..5 matches no case and loads nothing.
        switch (paperType) {
            case TEST_TYPE:
                mEmptyLoading.showLoading("加载试卷中");
                mTvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
                isExamMode = true;
                loadExamPaper(paperId);
                break;
            case TEST_HIS_TYPE:
                mEmptyLoading.showLoading("加载试卷中");
                mTvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
                isExamMode = true;
                loadPracticePaper(paperId);
                break;
            case ANALYZE_ALL_TYPE:
                mEmptyLoading.showLoading("解析加载中");
                mTvTitle.setText("全部解析");
                loadAnalysisPaper(paperId);
                break;
            case ANALYZE_ERROR_TYPE:
                mEmptyLoading.showLoading("解析加载中");
                mTvTitle.setText("错题解析");
                loadAnalysisPaper(paperId);
                break;
            case MINE_ERROR_TYPE:
                mEmptyLoading.showLoading("加载中");
                mTvTitle.setText("我的错题");
                loadWrongQuestions(paperId);
                break;
            case MINE_COLLECT_TYPE:
                mEmptyLoading.showLoading("加载中");
                mTvTitle.setText("我的收藏");
                loadCollectedQuestions(paperId);
                break;
        }
    }

    /**
     * The exam types keep the layout as inflated. MINE_ERROR_TYPE swaps the timer and center
     * widgets for the collect, remove and card buttons on a 46 dp bar. Every other type hides the
     * timer and scratch pad and puts a card icon on the question number.
     */
    @SuppressLint("ResourceType")
    private void setupBottomBarForType() {
        switch (paperType) {
            case TEST_HIS_TYPE:
            case TEST_TYPE:
                break;
            case MINE_ERROR_TYPE:
                tvScratch.setVisibility(View.GONE);
                lLTime.setVisibility(View.GONE);
                tvCenter1.setVisibility(View.GONE);
                tvCenter2.setVisibility(View.GONE);
                tvQuesNum.setVisibility(View.GONE);
                tvCollect.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                tvCard.setVisibility(View.VISIBLE);
                bottomTabBar.setBackgroundResource(R.attr.theme_shape_bottom);
                ((FrameLayout.LayoutParams) bottomTabBar.getLayoutParams()).height = BaseUtil.dip2px(46.0F);
                mBottomLine.setVisibility(View.VISIBLE);
                break;
            default:
                tvScratch.setVisibility(View.GONE);
                lLTime.setVisibility(View.GONE);
                tvCenter1.setVisibility(View.GONE);
                tvCenter2.setVisibility(View.VISIBLE);
                tvQuesNum.setDrawTop(R.attr.theme_que_center_card_icon);
        }
    }

    /**
     * Shared first step of every init method: hides the loading view and stores the paper, its
     * submitExt and the raw item count before the item list is built.
     */
    private void bindPaperInfo(PaperDetailInfo paperDetail) {
        mEmptyLoading.setVisibility(View.GONE);
        itemCount = paperDetail.paperInfo.itemInfos.size();
        this.submitExtra = paperDetail.submitExt;
        this.paperDetail = paperDetail;
        if (isExamMode) {
            // Only the exam modes take the title from the paper; the other modes keep the fixed
            // title set in loadPaperByType.
            mTvTitle.setText(this.paperDetail.paperInfo.paperTitle);
        }
    }

    private void showLoadError(String message) {
        // Only this exact message text gets a retry button; any other error shows the generic
        // network error page, which has no retry hook here.
        if (message.equals("网络请求超时！")) {
            mEmptyLoading.showEmptyPage("亲，网络不给力，请重试!", "重新加载", R.drawable.empty_books_icon,
                    new LoadingEmptyView.EmptyPageListener() {
                        @Override
                        public void onRetry() {
                            // itemList is cleared first because the exam section path of
                            // buildItemList appends to it; without this, a retry would show every
                            // page twice.
                            itemList.clear();
                            loadPaperByType();
                        }
                    });
        } else {
            mEmptyLoading.showNetErrorPage();
        }
    }

    /**
     * Called after a successful remove or uncollect. It finds the item by id, removes it,
     * renumbers pages and rebuilds the pager at the nearest valid position. An id that is not in
     * the list changes nothing except dataChanged.
     */
    private void removeItemById(String itemId) {
        dataChanged = true;
        ItemInfo target = null;
        for (ItemInfo info : itemList) {
            if (itemId.equals(info.itemId)) {
                target = info;
                currentIndex = itemList.indexOf(target);
                break;
            }
        }
        if (target != null) {
            itemList.remove(target);
            for (ItemInfo info : itemList) {
                // page is the 1-based position in the shrunk list. For example, after removing the
                // 2nd of [a, b, c], a keeps 1 and c becomes 2.
                info.page = itemList.indexOf(info) + 1;
            }
            itemCount = itemList.size();
            if (itemList.size() != 0) {
                // Removing the last of 5 items leaves currentIndex 4 against a size of 4, so it
                // becomes 3. Removing an earlier item keeps the same index, which now points at
                // the item that followed.
                currentIndex = currentIndex >= itemList.size() ? itemList.size() - 1 : currentIndex;
            } else {
                currentIndex = 0;
                showEmptyIfNoItems();
            }
            // The card dialog holds the old list, so it is dropped and showScantronPopFormBottom
            // builds a fresh one on the next tap.
            cardDialog = null;
            showPage(currentIndex);
        }
    }

    /**
     * Does nothing while items remain; otherwise it covers the pager with an empty page whose text
     * depends on paperType.
     */
    private void showEmptyIfNoItems() {
        if (itemList.size() == 0) {
            switch (paperType) {
                case TEST_TYPE:
                    mEmptyLoading.showEmptyPage("试卷里没有题哦~", R.drawable.empty_books_icon);
                    break;
                case TEST_HIS_TYPE:
                    mEmptyLoading.showEmptyPage("试卷里没有题哦~", R.drawable.empty_books_icon);
                    break;
                case ANALYZE_ALL_TYPE:
                    mEmptyLoading.showEmptyPage("您没有要解析的题哦~", R.drawable.empty_books_icon);
                    break;
                case ANALYZE_ERROR_TYPE:
                    mEmptyLoading.showEmptyPage("您没有要解析的题哦~", R.drawable.empty_books_icon);
                    break;
                case MINE_ERROR_TYPE:
                    mEmptyLoading.showEmptyPage("您还没有错题哦~", R.drawable.empty_books_icon);
                    break;
                case MINE_COLLECT_TYPE:
                    mEmptyLoading.showEmptyPage("您还没有收藏题哦~", R.drawable.empty_books_icon);
                    break;
            }
        }
    }

    /**
     * flag 1 collects and 0 uncollects. On success, the shared stat object and the button update
     * together. In the collected list, any successful change also removes the question from the
     * pager.
     */
    private void toggleFavorite(final String itemId, final int flag, final QuestionStatInfo info) {
        addSubscribe(QuestionApi.getInstance().setFavorite(itemId, flag)
                .a(RxSchedulers.io())
                .a(RxSchedulers.main())
                .e(new ApiSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        info.isFavorite = flag;
                        if (flag == 0) {
                            ToastBetter.show("取消收藏", Toast.LENGTH_SHORT);
                        } else {
                            ToastBetter.show("收藏成功", Toast.LENGTH_SHORT);
                        }
                        setCollectState(flag);
                        if (paperType == MINE_COLLECT_TYPE) {
                            removeItemById(itemId);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showLoadError(errorMessage);
                    }
                })
        );
    }

    /**
     * After the server confirms, the question leaves the local list the same way an uncollect
     * does, which also sets dataChanged for onPause.
     */
    private void removeWrongQuestion(final String itemId) {
        addSubscribe(QuestionApi.getInstance().removeWrong(itemId)
                .a(RxSchedulers.io())
                .a(RxSchedulers.main())
                .e(new ApiSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        ToastBetter.show("错题移除成功", Toast.LENGTH_SHORT);
                        removeItemById(itemId);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showLoadError(errorMessage);
                    }
                })
        );
    }

    /**
     * The wrong list and the collected list use the same init path, initAllAnalysis; only the
     * QuestionApi call differs.
     */
    private void loadWrongQuestions(String s) {
        addSubscribe(QuestionApi.getInstance().getWrongQuestions(s, 2)
                .a(RxSchedulers.io())
                .a(RxSchedulers.main())
                .e(new ApiSubscriber<PaperDetailInfo>() {
                    @Override
                    public void onNext(PaperDetailInfo info) {
                        initAllAnalysis(info);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showLoadError(errorMessage);
                    }
                })
        );
    }

    private void loadCollectedQuestions(String s) {
        addSubscribe(QuestionApi.getInstance().getCollected(s, 2)
                .a(RxSchedulers.io())
                .a(RxSchedulers.main())
                .e(new ApiSubscriber<PaperDetailInfo>() {
                    @Override
                    public void onNext(PaperDetailInfo info) {
                        initAllAnalysis(info);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showLoadError(errorMessage);
                    }
                })
        );
    }

    // 我的错题 我的收藏
    private void initAllAnalysis(PaperDetailInfo info) {
        // buildItemList must run before markAnsweredItems, which walks the resulting itemList;
        // showPage then builds the fragments from it.
        bindPaperInfo(info);
        buildItemList(info);
        markAnsweredItems(info);
        showPage(0);
    }

    /**
     * For the wrong and collected lists: every option is put in analysis state, and options the
     * user chose earlier get btnState 1. Items with no submission, or with answer_status 0, take
     * the unanswered branch, which sets the flags but selects nothing.
     */
    private void markAnsweredItems(PaperDetailInfo info) {
        ItemInfo itemInfo;
        // With no submit info, lastId is empty, and an empty string matches no item id, so
        // currentIndex is left as it was.
        final String lastId = info.submitnfo != null ? info.submitnfo.lastSmallId : "";
        Map<String, SubmitDetailBean> submitDetail = info.submitDetail;
        for (int i = 0, len = itemList.size(); i < len; i++) {
            itemInfo = itemList.get(i);
            int index = itemList.indexOf(itemInfo);
            final boolean hasSubmit = submitDetail.containsKey(itemInfo.itemId);
            // In these lists, analysis starts open only for itemType 4, unlike buildItemList,
            // which uses itemType 2.
            itemInfo.isAnlyze = itemInfo.itemType == 4;
            itemInfo.isAnaBtn = true;
            if (hasSubmit) {
                SubmitDetailBean detailBean = submitDetail.get(itemInfo.itemId);
                if (detailBean.answer_status != 0) {
                    itemInfo.costTime = (int) detailBean.answer_duration;
                    // The saved answer is a comma-separated list of option ids: "12,15" marks the
                    // options whose optionId is "12" or "15".
                    String[] answers = detailBean.answer.split(",");
                    if (itemInfo.optionInfos != null) {
                        for (OptionInfo optionInfo : itemInfo.optionInfos) {
                            optionInfo.isAnaBtn = true;
                            optionInfo.isAnswer = true;
                            for (String answer : answers) {
                                if (answer.equals(optionInfo.optionId)) {
                                    optionInfo.btnState = 1;
                                }
                            }
                        }
                        if (lastId.equals(itemInfo.itemId)) {
                            currentIndex = index;
                        }
                    }
                    // Skips the unanswered block below, which would otherwise repeat the flag
                    // setup for an item that is already done.
                    continue;
                }
            }
            // 未答题
            if (itemInfo.optionInfos != null) {
                for (OptionInfo optionInfo : itemInfo.optionInfos) {
                    optionInfo.isAnaBtn = true;
                    optionInfo.isAnswer = true;
                }
                if (lastId.equals(itemInfo.itemId)) {
                    currentIndex = index;
                }
            }
        }
    }

    /**
     * Both analysis types fetch the same paper detail; initErrorAnalysis then decides whether to
     * keep every item or only the wrong ones.
     */
    private void loadAnalysisPaper(String s) {
        addSubscribe(QuestionApi.getInstance().getPaperDetail(s)
                .a(RxSchedulers.io())
                .a(RxSchedulers.main())
                .e(new ApiSubscriber<PaperDetailInfo>() {
                    @Override
                    public void onNext(PaperDetailInfo info) {
                        initErrorAnalysis(info);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showLoadError(errorMessage);
                    }
                })
        );
    }

    // 错题解析 全部解析
    private void initErrorAnalysis(PaperDetailInfo info) {
        // The list is built first, then filled from the saved answers. The empty check comes
        // before showPage, so an empty result shows its message page.
        bindPaperInfo(info);
        if (paperType == ANALYZE_ERROR_TYPE) {
            buildErrorList(info);
        } else {
            buildItemList(info);
        }
        // applySubmitDetails moves currentIndex only in exam mode, so analysis opens at the
        // pageIndex extra.
        applySubmitDetails(info);
        showEmptyIfNoItems();
        showPage(currentIndex);
    }

    /**
     * Used for TEST_HIS_TYPE: it resumes an earlier attempt, so the timer and the answers are
     * restored from the submission.
     */
    private void loadPracticePaper(String s) {
        addSubscribe(QuestionApi.getInstance().getPaperDetail(s)
                .a(RxSchedulers.io())
                .a(RxSchedulers.main())
                .e(new ApiSubscriber<PaperDetailInfo>() {
                    @Override
                    public void onNext(PaperDetailInfo info) {
                        initPracticeTimer(info);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showLoadError(errorMessage);
                    }
                })
        );
    }

    // 历史记录
    private void initPracticeTimer(PaperDetailInfo info) {
        // Order: the scratch folder is prepared, the timer is set to the saved duration, the list
        // is built, the saved answers are applied, and the pager opens where the user stopped.
        bindPaperInfo(info);
        // Path is the scratch root, then the user id, then the paper id; buildFragments appends a
        // per-item file name to it.
        cacheDirPath = new StringBuilder(FileUtils.getScratchPath().getPath())
                .append(File.separator).append(BaseApplication.getUserId_2())
                .append(File.separator).append(paperDetail.paperInfo.paperId);
        FileUtils.getPath(cacheDirPath.toString());
        // Starting the base back by the saved duration makes the chronometer continue from it: an
        // answerDuration of 90 shows 01:30 at once.
        timer.setBase(SystemClock.elapsedRealtime() - info.submitnfo.answerDuration * 1000L);
        timer.start();
        buildItemList(info);
        applySubmitDetails(info);
        showPage(currentIndex);
    }

    /**
     * Reapplies a saved submission to itemList and answerMap. finishCount comes from finishCnt,
     * and in exam mode currentIndex moves to the last item the user was on.
     */
    private void applySubmitDetails(PaperDetailInfo info) {
        String lastId = "";
        if (info.submitnfo != null) {
            lastId = info.submitnfo.lastSmallId;
            finishCount = info.submitnfo.finishCnt;
        }
        ItemInfo itemInfo;
        Map<String, SubmitDetailBean> submitDetail = info.submitDetail;
        for (int i = 0, len = itemList.size(); i < len; i++) {
            itemInfo = itemList.get(i);
            int index = itemList.indexOf(itemInfo);
            final boolean hasSubmit = submitDetail.containsKey(itemInfo.itemId);
            // Full analysis shows every item decided and opened. Other modes start closed, and
            // only answered items below are opened.
            itemInfo.isDecide = paperType == ANALYZE_ALL_TYPE;
            itemInfo.isAnlyze = paperType == ANALYZE_ALL_TYPE;
            // Checked before the answered test, so the resume position works for unanswered items
            // too.
            if (lastId.equals(itemInfo.itemId) && isExamMode) {
                currentIndex = index;
            }
            if (hasSubmit) {
                SubmitDetailBean detailBean = submitDetail.get(itemInfo.itemId);
                if (detailBean.answer_status != 0) {
                    // 作答过
                    itemInfo.isAnlyze = true;
                    itemInfo.isOkAnswer = true;
                    itemInfo.costTime = (int) detailBean.answer_duration;
                    itemInfo.isDecide = true;
                    // Same comma split as in markAnsweredItems, e.g. "3,7" selects the options "3"
                    // and "7".
                    String[] answers = detailBean.answer.split(",");
                    if (itemInfo.optionInfos != null) {
                        for (OptionInfo optionInfo : itemInfo.optionInfos) {
                            for (String answer : answers) {
                                if (answer.equals(optionInfo.optionId)) {
                                    optionInfo.btnState = 1;
                                }
                            }
                        }
                        // Only items with options are entered into answerMap, so an answered item
                        // with null optionInfos is not counted as answered.
                        recordAnswer(detailBean, answers);
                    }
                }
            }
        }
    }

    /**
     * Restores one saved answer into answerMap so that counts, the scantron and a later submit
     * include it.
     */
    private void recordAnswer(SubmitDetailBean detailBean, String[] answers) {
        // 录入试卷重新打开的做答记录
        AnswerInfo anw = new AnswerInfo();
        anw.questionId = detailBean.small_id;
        anw.testTime = detailBean.answer_duration;
        // Only status 1 counts as isAnswers; any other non-zero status is stored as answered but
        // with isAnswers false.
        anw.isAnswers = detailBean.answer_status == 1;
        ArrayList<String> answerIds = new ArrayList<>();
        Collections.addAll(answerIds, answers);
        anw.checkAnswers = answerIds;
        answerMap.put(anw.questionId, anw);
    }

    /**
     * New exam: answers start empty, so this path skips applySubmitDetails and opens at the
     * pageIndex extra.
     */
    private void loadExamPaper(String s) {
        addSubscribe(QuestionApi.getInstance().getExamPaper(s)
                .a(RxSchedulers.io())
                .a(RxSchedulers.main())
                .e(new ApiSubscriber<PaperDetailInfo>() {
                    @Override
                    public void onNext(PaperDetailInfo info) {
                        initExamTimer(info);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showLoadError(errorMessage);
                    }
                })
        );
    }

    // 测试
    private void initExamTimer(PaperDetailInfo info) {
        // Same folder setup as the resumed exam. The timer is new, except when a pause already
        // happened, whose length is then removed from the base.
        bindPaperInfo(info);
        cacheDirPath = new StringBuilder(FileUtils.getScratchPath().getPath())
                .append(File.separator).append(BaseApplication.getUserId_2())
                .append(File.separator).append(paperDetail.paperInfo.paperId);
        FileUtils.getPath(cacheDirPath.toString());
        // Same arithmetic as setTimerRunning(true): base moves forward by now minus pauseElapsed.
        if (pauseElapsed != 0) {
            timer.setBase(timer.getBase() + SystemClock.elapsedRealtime() - pauseElapsed);
        } else {
            timer.setBase(SystemClock.elapsedRealtime());
        }
        timer.start();
        buildItemList(info);
        showPage(currentIndex);
    }

    /**
     * Refreshes the bottom bar for the page shown. Exam mode numbers by itemNumber, the other
     * modes by 1-based page. Section pages show the card label, no collect state, and a disabled
     * scratch button.
     */
    private void updateItemHeader(ItemInfo itemInfo) {
        int index = itemInfo.itemNumber;
        if (!isExamMode) {
            index = itemInfo.page;
        }
        // Any non-zero itemSmallType is treated as a non-question page here, which covers the
        // section pages that buildItemList inserts.
        if (itemInfo.itemSmallType != 0) {
            tvQuesNum.setText("答题卡");
            tvCard.setText("答题卡");
        } else {
            setCountText(tvCard, index, itemCount);
            setCountText(tvQuesNum, index, itemCount);
        }
        if (itemInfo.itemSmallType == 0) {
            setCollectState(itemInfo.easyErrorInfo.isFavorite);
        } else {
            setCollectState(0);
        }
        // The scratch pad works only on real questions, matching the check in updateItemHeader
        // above.
        tvScratch.setEnabled(itemInfo.itemSmallType == 0);
    }

    /**
     * 1 means collected; every other value shows the uncollected state.
     */
    private void setCollectState(int state) {
        tvCollect.setSelected(state == 1);
        tvCollect.setText(state == 1 ? "已收藏" : "收藏");
    }

    /**
     * Index 3 with count 20 gives "3/20", with the 3 wrapped by BaseUtils.initCheckColor. Index -1
     * gives just "20".
     */
    private void setCountText(TextView textView, int index, int count) {
        int grayColor;
        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 0) {
            grayColor = R.color.gray_color;
        } else {
            grayColor = R.color.center_gray_color;
        }
        StringBuilder sb = new StringBuilder();
        if (index != -1) {
            sb.append(BaseUtils.initCheckColor(this, grayColor, "" + index));
            sb.append("/");
        }
        sb.append("").append(count);
        // Html.fromHtml renders whatever markup BaseUtils.initCheckColor put around the index, so
        // the number can carry its own color.
        textView.setText(Html.fromHtml(sb.toString()));
    }

    // 错题
    private void buildErrorList(PaperDetailInfo info) {
        // Builds the wrong-only list for ANALYZE_ERROR_TYPE: an item is kept only if it has a
        // submission with answer_status 2. Items without a submission, or with any other status,
        // are skipped.
        ItemInfo itemInfo;
        PaperInfo paperInfo = info.paperInfo;
        Map<String, SubmitDetailBean> submitDetail = info.submitDetail;
        for (int i = 0, len = paperInfo.itemInfos.size(); i < len; i++) {
            itemInfo = paperInfo.itemInfos.get(i);
            final boolean hasSubmit = submitDetail.containsKey(itemInfo.itemId);
            if (hasSubmit) {
                SubmitDetailBean detailBean = submitDetail.get(itemInfo.itemId);
                if (detailBean.answer_status != 2) {
                    continue;
                }
                // This page is the position in the full paper, but the second loop overwrites it
                // with the position in the filtered list.
                itemInfo.page = paperInfo.itemInfos.indexOf(itemInfo) + 1;
                if (!TextUtils.isEmpty(itemInfo.bgId) && !itemInfo.bgId.equals("0")) {
                    itemInfo.bgContent = paperInfo.bgTextInfoList.get(itemInfo.bgId);
                }
                itemInfo.easyErrorInfo = info.statInfo.get(itemInfo.itemId);
                itemList.add(itemInfo);
            }
        }
        String lastParentId = "";
        for (int i = 0, len = itemList.size(); i < len; i++) {
            itemInfo = itemList.get(i);
            // If the paper's items 2, 5 and 9 were wrong, they get pages 1, 2 and 3.
            itemInfo.page = itemList.indexOf(itemInfo) + 1;
            // The section header attaches to the first kept item of each new parentId, so one
            // section is shown once even when its wrong items are far apart in the paper.
            if (paperType == ANALYZE_ERROR_TYPE && paperInfo.sectionInfos != null
                    && !lastParentId.equals(itemInfo.parentId)) {
                lastParentId = itemInfo.parentId;
                for (SectionInfo sectionInfo : paperInfo.sectionInfos) {
                    if (lastParentId.equals(sectionInfo.sectionId)) {
                        itemInfo.sectionInfo = sectionInfo;
                        break;
                    }
                }
            }
        }
        if (itemList != null) itemCount = itemList.size();
    }

    /**
     * Flattens the paper into itemList and counts real questions. It has three paths: no sections;
     * sections in an exam mode, which inserts section pages; and sections in other modes, which
     * attaches headers.
     */
    private void buildItemList(PaperDetailInfo info) {
        questionCount = 0;
        PaperInfo paperInfo = info.paperInfo;
        if (paperInfo.sectionInfos == null || paperInfo.sectionInfos.size() == 0) {
            // This path does not copy: itemList becomes the paper's own list, so later removals
            // also change paperInfo.itemInfos.
            itemList = paperInfo.itemInfos;
            String lastParentId = "";
            ItemInfo itemInfo;
            for (int i = 0, len = itemList.size(); i < len; i++) {
                itemInfo = itemList.get(i);
                if (paperType == ANALYZE_ALL_TYPE && paperInfo.sectionInfos != null
                        && !lastParentId.equals(itemInfo.parentId)) {
                    lastParentId = itemInfo.parentId;
                    for (SectionInfo sectionInfo : paperInfo.sectionInfos) {
                        if (lastParentId.equals(sectionInfo.sectionId)) {
                            itemInfo.sectionInfo = sectionInfo;
                            break;
                        }
                    }
                }
                itemInfo.page = itemList.indexOf(itemInfo) + 1;
                itemInfo.isAnlyze = itemInfo.itemType == 2;
                if (!TextUtils.isEmpty(itemInfo.bgId) && !itemInfo.bgId.equals("0")) {
                    itemInfo.bgContent = paperInfo.bgTextInfoList.get(itemInfo.bgId);
                }
                itemInfo.easyErrorInfo = info.statInfo.get(itemInfo.itemId);
                // Section pages (non-zero itemSmallType) and itemType 4 items are not counted, so
                // questionCount can be smaller than itemList.size().
                if (itemInfo.itemSmallType == 0 && itemInfo.itemType != 4) questionCount++;
            }
            return;
        }
        ItemInfo itemInfo;
        SectionInfo currentSection = null;
        String lastParentId = "";
        // For items A1, A2 in section s1 and B1 in s2, itemList becomes [S1, A1, A2, S2, B1]. The
        // pages of A1, A2 and B1 are 1, 2 and 3, because section pages carry no page.
        if (paperType == TEST_TYPE || paperType == TEST_HIS_TYPE) {
            for (int i = 0, len = paperInfo.itemInfos.size(); i < len; i++) {
                itemInfo = paperInfo.itemInfos.get(i);
                int page = paperInfo.itemInfos.indexOf(itemInfo);
                if (!lastParentId.equals(itemInfo.parentId)) {
                    lastParentId = itemInfo.parentId;
                    // 每个大题前插入一个章节页
                    ItemInfo newItem = new ItemInfo();
                    newItem.itemSmallType = 1;
                    for (SectionInfo sectionInfo : paperInfo.sectionInfos) {
                        if (lastParentId.equals(sectionInfo.sectionId)) {
                            newItem.sectionInfo = sectionInfo;
                            currentSection = sectionInfo;
                            // Only the section page placed before the paper's first item gets
                            // isBtnVisable true; page here is the item's 0-based index in the
                            // paper.
                            newItem.sectionInfo.isBtnVisable = (page == 0);
                            break;
                        }
                    }
                    // A parentId with no matching section inserts no page, and currentSection
                    // keeps the earlier section, so those items take that section's shortName.
                    if (newItem.sectionInfo != null) {
                        itemList.add(newItem);
                    }
                }
                itemInfo.page = page + 1;
                if (!TextUtils.isEmpty(itemInfo.bgId) && !itemInfo.bgId.equals("0")) {
                    // With no background texts in the paper, the bgId is set to "0", so later
                    // checks treat the item as having no background.
                    if (paperInfo.bgTextInfoList.size() == 0) {
                        itemInfo.bgId = "0";
                    } else {
                        itemInfo.bgContent = paperInfo.bgTextInfoList.get(itemInfo.bgId);
                    }
                }
                itemInfo.easyErrorInfo = info.statInfo.get(itemInfo.itemId);
                // currentSection starts null, so until a known section matches, items get no
                // shortName.
                if (currentSection != null) {
                    itemInfo.shortName = currentSection.shortName;
                }
                itemList.add(itemInfo);
                if (itemInfo.itemSmallType == 0 && itemInfo.itemType != 4) questionCount++;
            }
        } else {
            // Non-exam modes with sections keep the paper's list, as in the first path, but only
            // ANALYZE_ALL_TYPE attaches a section header to the first item of each parentId run.
            itemList = paperInfo.itemInfos;
            for (int i = 0, len = itemList.size(); i < len; i++) {
                itemInfo = itemList.get(i);
                if (paperType == ANALYZE_ALL_TYPE && !lastParentId.equals(itemInfo.parentId)) {
                    lastParentId = itemInfo.parentId;
                    for (SectionInfo sectionInfo : paperInfo.sectionInfos) {
                        if (lastParentId.equals(sectionInfo.sectionId)) {
                            itemInfo.sectionInfo = sectionInfo;
                            break;
                        }
                    }
                }
                itemInfo.page = itemList.indexOf(itemInfo) + 1;
                itemInfo.isAnlyze = itemInfo.itemType == 2;
                if (!TextUtils.isEmpty(itemInfo.bgId) && !itemInfo.bgId.equals("0")) {
                    itemInfo.bgContent = paperInfo.bgTextInfoList.get(itemInfo.bgId);
                }
                itemInfo.easyErrorInfo = info.statInfo.get(itemInfo.itemId);
                if (itemInfo.itemSmallType == 0 && itemInfo.itemType != 4) questionCount++;
            }
        }
    }

    @OnClick({R.id.tv_more, R.id.tv_scratch, R.id.tv_card, R.id.ll_pause, R.id.tv_ques_num,
            R.id.tv_save_question, R.id.tv_cancel})
    public void onClick(View view) {
        QuestionStatInfo statInfo;
        switch (view.getId()) {
            case R.id.tv_more:         // 设置
                showSettingPopFormBottom();
                break;
            case R.id.tv_scratch:      // 草稿纸
                showScratchPopuWindowsBottom();
                break;
            case R.id.tv_card:
            case R.id.tv_ques_num:
                showScantronPopFormBottom();
                break;
            case R.id.ll_pause:
                // The timer stops before the dialog is built, so the used time shown in the dialog
                // is already fixed.
                setTimerRunning(false);
                showTimeDialog(true);
                break;
            case R.id.tv_save_question:
                if (currentItem != null && !clickLocked) {
                    lockClicksBriefly();
                    statInfo = currentItem.easyErrorInfo;
                    if (!TextUtils.isEmpty(currentItem.itemId)) {
                        int flag;
                        // Flips the collected state: 1 becomes 0, and any other value, 0 included,
                        // becomes 1.
                        if (statInfo.isFavorite == 1) {
                            flag = 0;
                        } else {
                            flag = 1;
                        }
                        toggleFavorite(currentItem.itemId, flag, statInfo);
                    }
                }
                break;
            case R.id.tv_cancel:
                if (currentItem != null && !clickLocked) {
                    lockClicksBriefly();
                    if (!TextUtils.isEmpty(currentItem.itemId)) {
                        removeWrongQuestion(currentItem.itemId);
                    }
                }
                break;
        }
    }

    /**
     * Pausing stores elapsedRealtime. Resuming shifts the base by the paused span: base 1000 ms,
     * paused at 5000, resumed at 8000 gives base 4000, so 4 s are still shown.
     */
    private void setTimerRunning(boolean state) {
        if (!state) {
            timer.stop();
            pauseElapsed = SystemClock.elapsedRealtime();
        } else {
            if (pauseElapsed != 0) {
                timer.setBase(timer.getBase() + SystemClock.elapsedRealtime() - pauseElapsed);
            } else {
                timer.setBase(SystemClock.elapsedRealtime());
            }
            timer.start();
        }
    }

    /**
     * Recreates every page fragment from itemList; called on every showPage, so a removal rebuilds
     * the whole set.
     */
    private void buildFragments() {
        String tempDirPath;
        // Old pages are dropped from the pager before the new list is built, so views of the
        // previous adapter do not stay in the layout.
        mViewPager.removeAllViewsInLayout();
        fragments.clear();

        for (int i = 0, len = itemList.size(); i < len; i++) {
            tempDirPath = null;
            if (cacheDirPath != null) {
                // e.g. the scratch folder followed by "/" + itemId + ".jpg"; in non-exam modes no
                // folder exists, so the fragment gets null.
                tempDirPath = cacheDirPath.toString() + File.separator + itemList.get(i).itemId + ".jpg";
            }
            QuestionFragment fragment = QuestionFragment.newInstance(i, itemList.get(i), tempDirPath);
            fragments.add(fragment);
        }

        // The scantron page shares the same answerMap instance, so answers cached later are
        // visible when the page is refreshed.
        if (isExamMode) {
            ScantronItemFragment rightFragment = ScantronItemFragment.newInstance(itemList, answerMap);
            fragments.add(rightFragment);
        }
    }

    /**
     * Builds the fragments and adapter, and replaces the page listener, so only one listener is
     * attached. It then selects index and runs the selection logic by hand for it.
     */
    private void showPage(int index) {
        buildFragments();
        // The wrong and collected lists tell the adapter to show items in analysis form; the
        // adapter uses this flag.
        boolean analyzeItem = (paperType == MINE_ERROR_TYPE || paperType == MINE_COLLECT_TYPE);
        pagerAdapter = new QuestionViewPagerAdapter(getSupportFragmentManager(),
                fragments, analyzeItem);
        mViewPager.setAdapter(pagerAdapter);
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // On the scantron page, currentFragment keeps the last question fragment, since
                // that page is not a QuestionFragment.
                if (fragments.get(position) instanceof QuestionFragment)
                    currentFragment = (QuestionFragment) fragments.get(position);
                // Time is charged to the item being left before currentItem moves to the new page;
                // swapping these two lines would charge the new page.
                accumulateCostTime(currentItem);
                currentItem = getItemAt(position);
                if (currentItem == null) {
                    bottomTabBar.setVisibility(View.GONE);
                } else {
                    bottomTabBar.setVisibility(View.VISIBLE);
                    updateItemHeader(currentItem);
                }
                // Restarts the time baseline for the page just entered; accumulateCostTime and
                // initEndTime measure from this value.
                startCurrentTime();
                // Only the last page in exam mode is the scantron, and it is refreshed on every
                // visit so its marks match answerMap.
                if (isExamMode && position == fragments.size() - 1 &&
                        fragments.get(position) instanceof ScantronItemFragment) {
                    ((ScantronItemFragment) pagerAdapter.getItem(position)).refreshState(answerMap);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        // Setting lastSelectedPage to the target first stops the manual onPageSelected below from
        // charging time for a page change that did not happen.
        lastSelectedPage = index;
        // The previous listener is removed before the new one is added; otherwise each rebuild
        // would add another listener and fire selection logic again.
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = listener;
        mViewPager.addOnPageChangeListener(listener);
        mViewPager.setCurrentItem(index);
        // 手动触发当前页的选中回调
        if (index < fragments.size()) listener.onPageSelected(index);
    }

    /**
     * Takes the chronometer's shown seconds as the start point for the current page's time.
     */
    public void startCurrentTime() {
        lastTimerSeconds = getChronometerSeconds(timer);
    }

    /**
     * 更新测试时间
     */
    private void accumulateCostTime(ItemInfo currentItem) {
        // Adds the seconds spent on the page being left to that item's costTime. It does nothing
        // when the chronometer view is GONE, when there is no item, or when the item is already
        // answered.
        if (timer.getVisibility() == View.GONE || currentItem == null) return;
        // The page check makes a repeated selection of the same page add nothing.
        if (lastSelectedPage != currentPage) {
            lastSelectedPage = currentPage;
            if (lastTimerSeconds != -1 && !currentItem.isOkAnswer) {
                currentTimerSeconds = getChronometerSeconds(timer);
                // Entered at 40 s and left at 65 s adds 25 to costTime; an item already answered
                // keeps its recorded time.
                currentItem.costTime = (int) (currentItem.costTime + (currentTimerSeconds - lastTimerSeconds));
            }
        }
    }

    /**
     * 跳转到指定页，-1为自增
     *
     * @param page 目标页
     */
    private void goToPage(int page) {
        // -1 means the next page and stops at the last page; a target at or beyond the page count
        // is ignored.
        int pageCount = mViewPager.getAdapter().getCount();
        int currentItem = mViewPager.getCurrentItem();
        if (page < pageCount) {
            if (page == -1) {
                // With 10 pages, -1 from page 3 goes to 4, and from page 9 it stays at 9.
                page = currentItem < (pageCount - 1) ? currentItem + 1 : currentItem;
                mViewPager.setCurrentItem(page);
            } else {
                mViewPager.setCurrentItem(page);
            }
        }
    }

    /**
     * Runs for each AnswerEvent before it reaches the subscriber. It closes the timing for the
     * current item and caches the answer outside the personal lists. It then either moves on or
     * refreshes the analysis.
     */
    private void onAnswerEvent(AnswerInfo anw) {
        if (currentItem == null) return;
        ItemInfo itemInfo = currentItem;
        if (itemInfo.itemId.equals(anw.questionId)) {
            initEndTime(itemInfo);
            // An answer recorded within the first second still counts as 1 s, so a saved time of 0
            // does not look unanswered.
            itemInfo.costTime = itemInfo.costTime <= 0 ? 1 : itemInfo.costTime;
            itemInfo.isOkAnswer = true;
            anw.testTime = itemInfo.costTime;
        }
        if (paperType == MINE_COLLECT_TYPE || paperType == MINE_ERROR_TYPE) {
            // 我的收藏  我的错题
        } else {
            cacheAnswer(anw);
        }
        // 答对  开启跳转
        if (anw.isAnswers && !anw.isNoTest) {
            // The move to the next page happens only when the answer is marked correct, isNoTest
            // is not set, and the IS_JUMP preference is on; otherwise the current fragment
            // refreshes its analysis if it shows this question.
            if (QuestionConstant.IS_JUMP) {
                goToPage(-1);
            }
        } else {
            if (currentFragment.isSameInfo(anw.questionId))
                currentFragment.updatAnalyzeView();
        }
    }

    /**
     * The first answer for a question stays. It is replaced only if the stored one has no chosen
     * options; otherwise only a stored testTime of 0 is filled from the new one. So a question
     * answered at 12 s and again at 30 s keeps 12.
     */
    private void cacheAnswer(AnswerInfo anw) {
        if (!answerMap.containsKey(anw.questionId)) {
            answerMap.put(anw.questionId, anw);
        } else {
            if (answerMap.get(anw.questionId).checkAnswers == null ||
                    answerMap.get(anw.questionId).checkAnswers.size() == 0) {
                answerMap.put(anw.questionId, anw);
            } else {
                if (answerMap.get(anw.questionId).testTime == 0) {
                    answerMap.get(anw.questionId).testTime = anw.testTime;
                }
            }
        }
    }

    /**
     * resumeState 1 means onUserLeaveHint stopped the timer. Exam mode then builds the pause
     * dialog, and the other modes restart the timer unless a time dialog is open. Either way the
     * state returns to 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isExamMode) {
            showTimeDialog(resumeState == 1);
        } else if (resumeState == 1) {
            resumeState = 0;
            if (timeDialog == null || !timeDialog.isShowing())
                setTimerRunning(true);
        }
    }

    /**
     * Only the personal lists report changes; the event is posted on every pause after a removal,
     * so those lists can reload.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (paperType == MINE_COLLECT_TYPE && dataChanged) {
            EventBus.getDefault().post(new MyCollectEvent());
        } else if (paperType == MINE_ERROR_TYPE && dataChanged) {
            EventBus.getDefault().post(new MyErrorEvent());
        }
    }

    /**
     * Unregisters from EventBus first so no event reaches the cleared fields. Lists and the pager
     * are then released, and later RxBus callbacks must check answerMap for null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mViewPager.removeAllViews();
        itemList.clear();
        fragments.clear();
        answerMap.clear();
        mViewPager = null;
        itemList = null;
        fragments = null;
        answerMap = null;
        currentItem = null;
        currentFragment = null;
    }

    /**
     * Changing the default night mode and calling recreate rebuilds this screen, which runs
     * onCreate and reloads the paper.
     */
    public void useNightMode(boolean isChecked) {
        if (isChecked) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        recreate();
    }

    /**
     * Same sum as accumulateCostTime, but without the page check, so it can close the current
     * item's time when its answer arrives while the user is still on the page.
     */
    public void initEndTime(ItemInfo itemInfo) {
        if (lastTimerSeconds != -1 && !itemInfo.isOkAnswer) {
            currentTimerSeconds = getChronometerSeconds(timer);
            itemInfo.costTime = (int) (itemInfo.costTime + (currentTimerSeconds - lastTimerSeconds));
        }
    }

    /**
     * Works from the chronometer's shown text, so the resolution is whole seconds.
     */
    public int getChronometerSeconds(Chronometer cmt) {
        int times = getTimes(cmt.getText().toString());
        return times;
    }

    /**
     * 将 "HH:mm:ss" 或 "mm:ss" 格式的时间转换为秒数
     */
    public int getTimes(String string) {
        int times = 0;
        // "01:02:03" gives 3723 and "05:30" gives 330; text with any other number of parts gives
        // 0, and a part that is not a number makes Integer.parseInt throw NumberFormatException.
        String[] split = string.split(":");
        if (split.length == 3) {
            times = Integer.parseInt(split[0]) * 3600 + Integer.parseInt(split[1]) * 60
                    + Integer.parseInt(split[2]);
        } else if (split.length == 2) {
            times = Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]);
        }
        return times;
    }

    /**
     * A new QueSetDialog is built on every tap; the night-mode and text-size choices reach this
     * screen through the RxBus and EventBus handlers.
     */
    public void showSettingPopFormBottom() {
        settingDialog = new QueSetDialog(this, new ThemeSettingListener() {
            @Override
            public void onThemeChanged(int currentTheme) {
                super.onThemeChanged(currentTheme);
                // The theme change is applied to every open BaseRxActivity, then to this header,
                // then to other listeners through EventThemeChange.
                List<Activity> listActivitys = BaseApplication.listActivitys;
                for (int i = 0; i < listActivitys.size(); i++) {
                    Activity item = listActivitys.get(i);
                    if (item instanceof BaseRxActivity) {
                        ((AppBaseActivity) item).changeThemePapers();
                    }
                }
                // Redraws the header colors for the current page after the activities switch
                // themes.
                ItemInfo info = getItemAt(currentPage);
                updateItemHeader(info);
                EventBus.getDefault().post(new EventThemeChange());
            }
        });
        settingDialog.show();
    }

    /**
     * One scratch dialog is reused for the screen's life; updateView switches it to the current
     * item before showing.
     */
    public void showScratchPopuWindowsBottom() {
        if (currentItem != null) {
            if (scratchDialog == null) {
                scratchDialog = new QueScratchDialog(this);
            }
            scratchDialog.updateView(currentItem.itemId);
            scratchDialog.show();
        }
    }

    /**
     * A new card dialog is built on every tap, so it reflects the current itemList and answerMap.
     */
    public void showScantronPopFormBottom() {
        if (currentItem != null) {
            // In exam mode the highlighted number is itemNumber, or -1 on a section page; in other
            // modes it is the 1-based page.
            int index = currentItem.itemSmallType == 0 ? currentItem.itemNumber : -1;
            if (!isExamMode) index = currentItem.page;
            cardDialog = new QueCardDialog(this, itemList, answerMap,
                    isExamMode, paperType, index, itemCount);
            cardDialog.refreshState(answerMap, index);
            cardDialog.show();
        }
    }

    /**
     * Three RxBus streams are added through addSubscribe, and each one subscribes itself again
     * after an error.
     */
    private void subscribeEvents() {
        subscribeNightModeEvent();
        subscribeAnswerEvent();
        subscribeAnswerSaveEvent();
    }

    private void subscribeNightModeEvent() {
        // 切换主题
        addSubscribe(RxBus.getDefault().toObservable(NightModeEvent.class).a(RxSchedulers.io())
                .o(new Function<NightModeEvent, Boolean>() {
                    @Override
                    public Boolean apply(NightModeEvent event) throws Exception {
                        // The event is reduced to its boolean before reaching onNext, which calls
                        // useNightMode and recreates the screen.
                        return event.getNightMode();
                    }
                }).e(new ApiSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean night) {
                        useNightMode(night);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An error ends the stream. Only the stream that failed is registered
                        // again.
                        subscribeNightModeEvent();
                    }
                })
        );
    }

    private void subscribeAnswerEvent() {
        // 保存答案  cache答案
        addSubscribe(RxBus.getDefault().toObservable(AnswerEvent.class).a(RxSchedulers.io())
                .o(new Function<AnswerEvent, AnswerInfo>() {
                    @Override
                    public AnswerInfo apply(AnswerEvent event) throws Exception {
                        // The answer is handled inside the mapping step, so timing and caching
                        // happen before the subscriber's onNext; onNext then offers the same
                        // AnswerInfo to cacheAnswer again.
                        onAnswerEvent(event.getAnswerInfo());
                        return event.getAnswerInfo();
                    }
                }).e(new ApiSubscriber<AnswerInfo>() {
                    @Override
                    public void onNext(AnswerInfo info) {
                        // answerMap is null after onDestroy, so a late event gets a fresh map
                        // instead of a NullPointerException.
                        if (answerMap == null) {
                            answerMap = new HashMap<>();
                        }
                        if (paperType == MINE_COLLECT_TYPE || paperType == MINE_ERROR_TYPE) {
                            // 我的收藏  我的错题
                        } else {
                            cacheAnswer(info);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        subscribeAnswerEvent();
                    }
                }));
    }

    private void subscribeAnswerSaveEvent() {
        // 提交请求
        addSubscribe(RxBus.getDefault().toObservable(AnswerSaveEvent.class).a(RxSchedulers.io())
                .o(new Function<AnswerSaveEvent, Boolean>() {
                    @Override
                    public Boolean apply(AnswerSaveEvent event) throws Exception {
                        return event.isSave();
                    }
                }).e(new ApiSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean submitValue) {
                        final boolean submit = submitValue;
                        // With 20 counted questions and 17 cached answers, the user is asked to
                        // confirm first; the right button submits and the left one only closes the
                        // dialog.
                        if (answerMap != null && answerMap.size() < questionCount) {
                            new DialogCenter(MySharedPreferences.getInstance().getInt("BG_THEME", 0), QuestionActivity.this, 2,
                                    "你还有题未作答，确定交卷？", new String[]{"继续作答", "现在交卷"}, true, new OnDialogListener() {
                                @Override
                                public void onLeftButton() {
                                    super.onLeftButton();
                                }

                                @Override
                                public void onRightButton() {
                                    super.onRightButton();
                                    submitPaper(submit, 0);
                                }
                            });
                        } else {
                            submitPaper(submit, 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        subscribeAnswerSaveEvent();
                    }
                }));
    }

    /**
     * 提交试卷
     *
     * @param submitFlag 交卷标志
     * @param mode       0-提交,1-保存
     */
    private void submitPaper(final Boolean submitFlag, final int mode) {
        // Mode 1 saves and finishes. Mode 0 submits and opens AnswerReportActivity with the
        // returned submit_id.
        // When not logged in, nothing is sent and the user must submit again. resumeState 2 keeps
        // the login screen from pausing the timer or triggering the pause dialog.
        if (!BaseApplication.getLoginStatus()) {
            resumeState = 2;
            LoginPageActivity.startLoginActivity(this);
            return;
        }
        if (mode == 1) loadingDialog.setTextTip("正在保存...");
        else loadingDialog.setTextTip("正在提交答案...");
        loadingDialog.show();
        ItemInfo info;
        // Every page except section pages (itemSmallType 1) and itemSmallType 2 gets an entry, so
        // unanswered questions are sent with zero time and null answers. The map is filled after
        // the login check above.
        for (int i = 0, len = itemList.size(); i < len; i++) {
            info = itemList.get(i);
            AnswerInfo anw = answerMap.get(info.itemId);
            if (anw == null && info.itemSmallType != 1 && info.itemSmallType != 2) {
                anw = new AnswerInfo();
                anw.questionId = info.itemId;
                anw.testTime = 0L;
                anw.checkAnswers = null;
                answerMap.put(info.itemId, anw);
            }
        }
        // Sends the chronometer seconds, the item to resume at, submitExt, every page and the
        // answer map; submitFlag is passed through unchanged.
        addSubscribe(QuestionApi.getInstance().submitPaper(submitFlag.booleanValue(), getChronometerSeconds(timer),
                resolveNextItemId(mode), submitExtra, itemList, answerMap)
                .a(RxSchedulers.io())
                .a(RxSchedulers.main())
                .e(new ApiSubscriber<AnswerReTurn>() {
                    @Override
                    public void onNext(AnswerReTurn ret) {
                        loadingDialog.dismiss();
                        if (mode == 1) {
                            ToastBetter.show("答案保存成功", Toast.LENGTH_SHORT);
                            finish();
                        } else {
                            ToastBetter.show("试卷提交成功", Toast.LENGTH_SHORT);
                            String submitId = ret.submit_id;
                            Intent intent = new Intent(QuestionActivity.this, AnswerReportActivity.class);
                            intent.putExtra("submitId", submitId);
                            startActivity(intent);
                            finish();
                        }
                        // Posted after either branch so other screens learn that this paper was
                        // saved or submitted.
                        EventBus.getDefault().post(new QueSaveEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingDialog.dismiss();
                        // On failure the loading dialog closes and the answers stay in answerMap,
                        // placeholders included, so the user can try again.
                        ToastBetter.show(errorMessage, Toast.LENGTH_SHORT);
                    }
                })
        );
    }

    /**
     * Used only when saving: it returns the current question's id, or for a section page the id of
     * the page after it. "0" stands for none, as it also does when submitting.
     */
    private String resolveNextItemId(int mode) {
        String itemId;
        ItemInfo info = getItemAt(currentPage);
        if (mode == 1 && info != null) {
            if (info.itemSmallType == 0) {
                itemId = info.itemId;
            } else {
                ItemInfo nextItem = getItemAt(currentPage + 1);
                if (nextItem == null) {
                    itemId = "0";
                } else {
                    itemId = nextItem.itemId;
                }
            }
        } else {
            itemId = "0";
        }
        return itemId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ViewPageIndex jumpEvent) {
        // A jump chosen from the card dialog closes that dialog before the pager moves.
        if (cardDialog != null && cardDialog.isShowing())
            cardDialog.dismiss();
        goToPage(jumpEvent.getIndex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginKickOut kickOut) {
        ToastBetter.show("登录失败或帐号在另一台设备上登录", Toast.LENGTH_LONG);
        new DialogCenter(this, 2, "你的账号在其他设备上登录，是否重新登录后继续做答！",
                new String[]{"否", "是"}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
                finish();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                resumeState = 2;
                LoginPageActivity.startLoginActivity(QuestionActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Exam mode asks to save only when answerMap holds more entries than the saved finishCnt.
        // For example, with finishCnt 3 and 5 cached answers, the dialog appears; other modes just
        // close.
        if (isExamMode && finishCount < answerMap.size()) {
            new DialogCenter(MySharedPreferences.getInstance().getInt("BG_THEME", 0), QuestionActivity.this, 2,
                    "确定要退出，并保存本次练习吗？", new String[]{"取消", "确定"}, true, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    // Saving is mode 1 with submitFlag false; on success it finishes instead of
                    // opening the report.
                    submitPaper(false, 1);
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Pages past the end of itemList give null; in exam mode that is the scantron page, for which
     * onPageSelected hides the bottom bar.
     */
    private ItemInfo getItemAt(int page) {
        return page < itemList.size() ? itemList.get(page) : null;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Timing matters only in the modes not listed here, and they react when the user leaves
        // the screen.
        if (paperType != ANALYZE_ERROR_TYPE && paperType != MINE_ERROR_TYPE
                && paperType != MINE_COLLECT_TYPE) {
            // A non-zero state here is the 2 set before this screen opened login or an image, so
            // it is reset without stopping the timer.
            if (resumeState != 0) {
                resumeState = 0;
            } else {
                // State 1 tells onResume to show the pause dialog in exam mode or to restart the
                // timer otherwise.
                resumeState = 1;
                if (timeDialog == null || !timeDialog.isShowing()) {
                    setTimerRunning(false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageEvent previewEvent) {
        // State 2 makes the next onUserLeaveHint skip the pause while the picture is shown.
        resumeState = 2;
        Intent intent = new Intent(QuestionActivity.this, PicShowActivity.class);
        intent.putExtra("url", previewEvent.imgUrl);
        startActivity(intent);
    }

    /**
     * 显示计时对话框
     *
     * @param show true:显示
     */
    private void showTimeDialog(boolean show) {
        // Resets resumeState on every call, so a pending resume is consumed even when no dialog is
        // built.
        resumeState = 0;
        if (!show) return;
        if (timeDialog == null || !timeDialog.isShowing()) {
            // The progress text uses answerMap's size and itemCount, and it shows the chronometer
            // text as it is now; the dialog's right button restarts the timer.
            int answeredCount = answerMap.size();
            timeDialog = new QueTimeDialog(this, "做题进度" + answeredCount + "/" + itemCount + "题",
                    "已用时" + timer.getText(), new OnDialogListener() {
                @Override
                public void onRightButton() {
                    setTimerRunning(true);
                }
            });
        }
    }

    /**
     * The Handler is created on first use; the lock is released 700 ms after the last tap, with no
     * check that the request has finished.
     */
    private void lockClicksBriefly() {
        clickLocked = true;
        if (handler == null) handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, 700L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueTextSizeEvent textEvent) {
        // Applies the text size stored in QuestionConstant to every question page; the scantron
        // page is not a QuestionFragment and is skipped.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof QuestionFragment) {
                ((QuestionFragment) fragments.get(i)).initTextSize(QuestionConstant.SET_TEXT_SIZE);
            }
        }
    }
}
