/*
 * Shows the report for one submitted answer sheet, fetched by the "submitId" intent extra: a score
 * ring or score block, right, wrong and unanswered counts, knowledge-point stats, an answer-card
 * grid and share cards. initData posts the request; on success initListItemInfos flattens the
 * paper into listItemInfos and then initView fills every view from the same PaperDetailInfo, so
 * that order must hold. Share buttons render an off-screen card layout into a bitmap once and
 * reuse it, and backMethod claims a share award after a share has returned. Buttons and grid taps
 * open QuestionActivity and then post the report data as JSON over EventBus after a delay.
 */
package com.obvanix.app.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.ExamPointAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseNightModeActivity;
import com.obvanix.app.account.bean.AnswerInfo;
import com.obvanix.app.account.question.bean.ExamPointDetail;
import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.bean.NoticeCount;
import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.bean.PaperInfo;
import com.obvanix.app.account.question.bean.PractiseExt;
import com.obvanix.app.account.question.bean.QuestionItemInfo;
import com.obvanix.app.account.question.bean.SectionInfo;
import com.obvanix.app.account.question.bean.SubmitDetailBean;
import com.obvanix.app.account.question.bean.SubmitInfo;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.DialogZuanCome;
import com.obvanix.app.account.event.AnswerReportEvent;
import com.obvanix.app.account.event.EventWXShare;
import com.obvanix.app.account.event.ReportIndexEvent;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.module.homework.HomeWorkActivity;
import com.obvanix.app.account.module.meiti.dialog.AnswerShareDialog;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.ScreenUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.util.VerticalImageSpan1;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.CircleProgressBar;
import com.obvanix.app.account.view.LoadingEmptyNightView;
import com.obvanix.app.account.view.ScantronLinearLayout;
import com.obvanix.app.account.view.ShareCommonView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnswerReportActivity extends BaseNightModeActivity {


    @BindView(R.id.answer_tv_head_right)
    ImageView mIvShare;
    @BindView(R.id.iv_share1)
    ImageView mIvShare1;
    @BindView(R.id.iv_share2)
    ImageView mIvShare2;
    @BindView(R.id.answer_tv_head_left)
    ImageView tvHeadLeft;
    @BindView(R.id.circleprogressbar)
    protected CircleProgressBar circleProgressBar;
    @BindView(R.id.answer_cost_time)
    protected TextView costTime;
    @BindView(R.id.answer_right)
    protected TextView answerRight;
    @BindView(R.id.answer_error)
    protected TextView answerError;
    @BindView(R.id.no_answer)
    protected TextView noAnswerTv;
    @BindView(R.id.err_exp_bnt)
    protected TextView errExpBnt;
    @BindView(R.id.point_listview)
    protected ListView pointListview;
    @BindView(R.id.report_upload_time)
    protected TextView reportTime;
    @BindView(R.id.scantron_layout)
    protected ScantronLinearLayout scantronLayout;
    @BindView(R.id.answer_base_title)
    TextView baseTitle;
    @BindView(R.id.tv_paper_score)
    protected TextView tvPaperScore;
    @BindView(R.id.point_containt_ly)
    LinearLayout pointContaintyLy;
    @BindView(R.id.restart_exp_bnt)
    ColorTextView mReplaceBnt;
    @BindView(R.id.circleprogressbarbg)
    ImageView mIvCircleProgressBg;
    @BindView(R.id.tv_getscore)
    TextView mTvGetScore;
    @BindView(R.id.tv_cuotile_point)
    ColorTextView mTvPoint;
    @BindView(R.id.ll_user_score)
    LinearLayout mLinearUserScore;
    @BindView(R.id.ll_zhuguanti)
    LinearLayout mLinearZhuguanti;
    @BindView(R.id.cb_auto_add)
    CheckBox mCheckAddScore;
    @BindView(R.id.view_rl_progress)
    RelativeLayout progresslayout;
    @BindView(R.id.loading)
    LoadingEmptyNightView mEmptyLoading;
    @BindView(R.id.que_scrollView)
    ScrollView scrollView;
    @BindView(R.id.rl_head)
    RelativeLayout mRlHead;
    /**
     * Keyed by each answer's small_id, not by the submitDetail map key; filled by initScantron and
     * handed to the scantron grid.
     */
    Map<String, AnswerInfo> answerInfoMap = new HashMap<>();
    /**
     * Flat display list: in sectioned papers it mixes section header rows (itemSmallType 1) with
     * question items; in unsectioned papers it is replaced by the paper's own itemInfos list.
     */
    List<ItemInfo> listItemInfos = new ArrayList<>();
    private String submitId;
    private PaperDetailInfo detailInfo;
    /**
     * Server submit type as a string; "1" until initView copies the real value, which drives the
     * restart-button mapping, button hiding and back-press handling.
     */
    private String submitType = "1";
    private AnswerShareDialog shareDialog;
    private PractiseExt practiseExt;
    private String subjectId;
    private boolean isQuestion;
    private SubmitInfo submitnfo;
    /**
     * Set by share(); backMethod ignores activity results and share events until this is true.
     */
    private boolean bHasShare;
    /**
     * Cached card image; once set it is reused by every later share() and recycled in onDestroy.
     */
    private Bitmap shareBitmap;    //保存截图
    private String shareBitmapUrl;
    /**
     * Off-screen card inflated by one of the initShareInfo methods; share() does nothing while it
     * is null.
     */
    private RelativeLayout layoutCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_report);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        ButterKnife.bind(this);
        // isQuestion starts from the same extra but is cleared after the unread-count check, so a
        // second back press leaves normally.
        submitId = getIntent().getStringExtra("submitId");
        isQuestion = getIntent().getBooleanExtra("fromQuestion", false);
        baseTitle.setText("答题报告");
        initData();
        tvHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        // Header height is 46dp plus the status bar height, so the title row sits below the bar
        // drawn by ImmersionBar.
        ViewGroup.LayoutParams layoutParams = mRlHead.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = BaseUtil.dip2px(46) + BaseUtil.getStatusBarHeight();
        mRlHead.setLayoutParams(layoutParams);
        circleProgressBar.setDrawble(R.drawable.que_progress_point);
        // Toggling the checkbox switches the shown score between objective plus subjective (e.g.
        // 60 + 12.5 = 72.5) and objective only (60); it reads detailInfo, which is set only after
        // the request below succeeds.
        mCheckAddScore.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                //选择是  算主观分数+客观分数
                mTvGetScore.setText(BaseUtil.subZeroAndDot(String.valueOf(detailInfo.paperInfo.subjective_score + detailInfo.submitnfo.rightScore)));
            } else {
                mTvGetScore.setText(BaseUtil.subZeroAndDot(String.valueOf(detailInfo.submitnfo.rightScore)));
            }
        });
        mEmptyLoading.showLoading("正在获取报告...");
        HashMap<String, String> params = new HashMap<>();
        params.put("submit_id", submitId);
        // Request keyed by submit_id; the response is parsed as NetGsonBean<PaperDetailInfo> using
        // the type token from needType.
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getDetailBySubmitId, params, new NetListener<PaperDetailInfo>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<PaperDetailInfo>>() {
                }.getType();
            }

            @Nullable
            @Override
            public Activity needBindActivity() {
                return AnswerReportActivity.this;
            }

            @Override
            public void onSuccess(PaperDetailInfo data) {
                detailInfo = data;

                HashMap<String, String> params = new HashMap<>();
                // Builds a readable label for the analytics event: known submit types map to
                // names, type "1" adds the paper kind, and any other type keeps the raw "type
                // paperType" text.
                String sType = data.submitnfo.type + "  " + data.paperInfo.paperType;
                if (TextUtils.equals(data.submitnfo.type, "2")) {
                    sType = "收藏题";
                } else if (TextUtils.equals(data.submitnfo.type, "3")) {
                    sType = "错题";
                } else if (TextUtils.equals(data.submitnfo.type, "4")) {
                    sType = "每日一练";
                } else if (TextUtils.equals(data.submitnfo.type, "5")) {
                    sType = "高频考点";
                } else if (TextUtils.equals(data.submitnfo.type, "6")) {
                    sType = "高频错题";
                } else if (TextUtils.equals(data.submitnfo.type, "7")) {
                    sType = "考点";
                } else if (TextUtils.equals(data.submitnfo.type, "8")) {
                    sType = "大题";
                } else if (TextUtils.equals(data.submitnfo.type, "9")) {
                    sType = "直播间作业";
                } else if (TextUtils.equals(data.submitnfo.type, "10")) {
                    sType = "录播小节作业";
                } else if (TextUtils.equals(data.submitnfo.type, "1")) {
                    sType = "试卷";
                    switch (data.paperInfo.paperType) {
                        case 1:
                            sType = "试卷" + "  ->VIP练习";
                            break;
                        case 2:
                            sType = "试卷" + "  ->历年真题";
                            break;
                        case 3:
                            sType = "试卷" + "  ->模拟试卷";
                            break;
                        case 4:
                            sType = "试卷" + "  ->模考大赛";
                            break;
                        case 5:
                            sType = "试卷" + "  ->教材强化";
                            break;
                        case 8:
                            sType = "试卷" + "  ->最后三套卷";
                            break;
                        default:
                            break;
                    }
                }
                params.put("paper_type", sType);
                UmengStatistic.onEventMap("answerreport_page", params);
                mEmptyLoading.setVisibility(View.GONE);
                if (data.paperInfo != null && data.paperInfo.paperTitle != null && !data.paperInfo.paperTitle.isEmpty())
                    baseTitle.setText(data.paperInfo.paperTitle);
                else
                    baseTitle.setText("答题报告");
                // Paper types 2, 3 and 4 are scored papers: they show the score block and hide the
                // progress ring and its background.
                boolean isPaper = (data.paperInfo.paperType == 2 || data.paperInfo.paperType == 3 || data.paperInfo.paperType == 4);
                mLinearUserScore.setVisibility(isPaper ? View.VISIBLE : View.GONE);
                circleProgressBar.setVisibility(isPaper ? View.GONE : View.VISIBLE);
                mIvCircleProgressBg.setVisibility(isPaper ? View.GONE : View.VISIBLE);
                // The subjective-score row shows only for scored papers whose subjective score
                // exceeds 0.001, a margin that keeps a float near zero from counting.
                mLinearZhuguanti.setVisibility(data.paperInfo.subjective_score > 0.001 && isPaper ? View.VISIBLE : View.GONE);
                // The hint popup under the checkbox appears only the first time the row is
                // visible; the preference flag is then stored as false.
                if (mLinearZhuguanti.getVisibility() == View.VISIBLE && MySharedPreferences.getInstance().getBoolean("showzhuclassfirst", true)) {
                    openPopView(mCheckAddScore);
                    MySharedPreferences.getInstance().putBoolean("showzhuclassfirst", false);
                }
                // Must run before initView, which passes listItemInfos to initScantron.
                initListItemInfos(data);
                initView(data);
            }

            @Override
            public void onError(int state, @Nullable String msg) {
                // A timeout message gets a retry page; any other error message closes the report.
                failNet(msg);
                ToastBetter.show(msg, Toast.LENGTH_SHORT);
            }
        });
    }

    private void openPopView(View view) {
        // Created with focusable true, so the popup takes input while shown; any touch on its
        // content dismisses it and returns false so the touch is not consumed.
        View diy = LayoutInflater.from(this).inflate(R.layout.view_exchange_popcenter, null);
        final PopupWindow popupWindow = new PopupWindow(diy, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tv = (TextView) diy.findViewById(R.id.tv_message);
        tv.setText("可选择是否将“主观题”计入分数");
        diy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
        popupWindow.setTouchable(true);
        //解决点击屏幕和物理返回键关闭PopupWindow
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //show the popup window  at target view
        popupWindow.showAsDropDown(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The card bitmap comes from a view drawing cache; recycle only if it exists and was not
        // already recycled.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        if (circleProgressBar != null) {
            circleProgressBar.release();
        }
    }

    private void failNet(String msg) {
        // Only this exact message text, the network timeout one, offers a retry; the retry button
        // calls initData again with the same submitId.
        if ("网络请求超时！".equals(msg)) {
            mEmptyLoading.showEmptyPage("亲，答题报告获取失败，请重试！~", "重新加载", R.drawable.empty_books_icon, new LoadingEmptyNightView.CornerBtnClick() {
                @Override
                public void onClick() {
                    initData();
                }
            });
        } else {
            finish();
            mEmptyLoading.showNetErrorPage();
        }

    }


    private void initListItemInfos(PaperDetailInfo detailInfo) {
        //构造listItemInfos
        PaperInfo paperInfo = detailInfo.paperInfo;
        // Unsectioned case: items keep their order and get 1-based page numbers, so the third item
        // gets page 3; bgId empty or "0" means no background text.
        if (paperInfo.sectionInfos == null || paperInfo.sectionInfos.size() == 0) {
            listItemInfos = paperInfo.itemInfos;
            for (ItemInfo item : listItemInfos) {
                int nIndex = listItemInfos.indexOf(item) + 1;
                item.page = nIndex;
                if (!TextUtils.isEmpty(item.bgId) && !item.bgId.equals("0")) {
                    item.bgContent = paperInfo.bgTextInfoList.get(item.bgId);
                }
                // Per-question error statistics are looked up by itemId in statInfo; a missing
                // entry leaves easyErrorInfo as whatever the map returns.
                item.easyErrorInfo = detailInfo.statInfo.get(item.itemId);
            }
            return;
        }
        String currentId = "";
        SectionInfo infoSection = null;
        // Sectioned papers: a header row (itemSmallType 1) is inserted each time parentId differs
        // from the previous item's, so items of one section must be contiguous or the header
        // repeats. infoSection starts null, so until a section matches, items get no shortName.
        for (ItemInfo item : paperInfo.itemInfos) {
            // Page numbers use the item's index in itemInfos, so header rows never take a page:
            // items A and B in section s1 then C in s2 give header s1, A page 1, B page 2, header
            // s2, C page 3.
            int nIndex = paperInfo.itemInfos.indexOf(item);
            if (!currentId.equals(item.parentId)) {
                currentId = item.parentId;
                ItemInfo groupInfo = new ItemInfo();
                groupInfo.itemSmallType = 1;
                for (SectionInfo s : paperInfo.sectionInfos) {
                    if (currentId.equals(s.sectionId)) {
                        // The "button visible" flag is true only for the section whose first item
                        // is the paper's first item.
                        s.isBtnVisable = nIndex == 0;
                        groupInfo.sectionInfo = s;
                        infoSection = s;
                        break;
                    }
                }
                // If parentId changes to an id with no matching section, no header is added and
                // infoSection keeps the previous section, so those items carry its shortName.
                if (groupInfo.sectionInfo != null)
                    listItemInfos.add(groupInfo);
            }
            nIndex = nIndex + 1;
            item.page = nIndex;
            if (!TextUtils.isEmpty(item.bgId) && !item.bgId.equals("0")) {
                // In sectioned papers an empty background-text map resets bgId to "0" instead of
                // looking it up.
                if (paperInfo.bgTextInfoList.size() == 0) {
                    item.bgId = "0";
                } else item.bgContent = paperInfo.bgTextInfoList.get(item.bgId);
            }
            item.easyErrorInfo = detailInfo.statInfo.get(item.itemId);
            if (infoSection != null)
                item.shortName = infoSection.shortName;
            listItemInfos.add(item);
        }
    }

    private void initView(PaperDetailInfo data) {

        submitType = data.submitnfo.type;
        submitnfo = data.submitnfo;
        initProgress(data);
        initScantron(listItemInfos, data.submitDetail);
        initPoint(data.pointStatList);
        String reportDate = DateUtilsKt.getDateString(data.submitnfo.submit_time, "M月d日 HH:mm:ss");
        reportTime.setText("生成报告时间：" + reportDate);
        costTime.setText("答题用时：" + BaseUtil.formatTime3((int) data.submitnfo.answerDuration));
        // Wrong equals finished minus right and unanswered equals questions minus finished: 20
        // questions, 15 finished, 12 right gives 12 right, 3 wrong, 5 unanswered.
        answerRight.setText(String.valueOf(data.submitnfo.rightCnt));
        answerError.setText(String.valueOf(data.submitnfo.finishCnt - data.submitnfo.rightCnt));
        noAnswerTv.setText(String.valueOf(data.paperInfo.questionCnt - data.submitnfo.finishCnt));
        // The initial score includes the subjective score whatever the checkbox state; toggling
        // the checkbox rewrites it.
        mTvGetScore.setText(BaseUtil.subZeroAndDot(String.valueOf(detailInfo.paperInfo.subjective_score + detailInfo.submitnfo.rightScore)));
        reportTime.setFocusable(true);
        reportTime.setFocusableInTouchMode(true);
        reportTime.requestFocus();
        // The restart button is hidden for daily practice ("4"), both homework types ("9", "10")
        // and any submission with a mock_id other than empty or "0".
        if (data.submitnfo.type.equals("4")) {
            mReplaceBnt.setVisibility(View.GONE);
        }
        if (submitType.equals("9") || submitType.equals("10")) {
            mReplaceBnt.setVisibility(View.GONE);
        }
        if (submitnfo.mock_id != null && !submitnfo.mock_id.isEmpty()) {
            if (!submitnfo.mock_id.equals("0"))
                mReplaceBnt.setVisibility(View.GONE);
        }
        boolean from = getIntent().getBooleanExtra("fromQuestion", false);
        // Homework details may be absent; subjectId then stays empty and isWork false.
        subjectId = data.homework_ext == null ? "" : data.homework_ext.top_subject_id;
        boolean isWork = data.homework_ext != null && TextUtils.equals(data.homework_ext.submit_times, "1");

        boolean isScorePaper = (data.paperInfo.paperType == 2 || data.paperInfo.paperType == 3 || data.paperInfo.paperType == 4);

        //每日一练分享
        if (submitType.equals("4") && from) {
            practiseExt = data.practise_ext;
            initShareInfo(data.submitnfo);
            shareDialog = new AnswerShareDialog();
            mIvShare.setVisibility(View.VISIBLE);
            // The two extra share icons appear only when at least one answer is right; with none
            // right, tapping them just dismisses the dialog.
            if (data.submitnfo.rightCnt > 0) {
                mIvShare1.setVisibility(View.VISIBLE);
                mIvShare2.setVisibility(View.VISIBLE);

            }
            // Choosing dialog item 2 opens the diamond dialog only when some answers are right and
            // the activity is still alive.
            shareDialog.setType(new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    super.onSelectItems(position);
                    if (position == 2) {
                        if (data.submitnfo.rightCnt > 0) {
                            if (!BaseUtil.isDestroyed(AnswerReportActivity.this)) {
                                DialogZuanCome dialog = new DialogZuanCome();
                                dialog.show(getSupportFragmentManager(), "DialogZuanCome");
                            }
                        }
                    }
                }
            }, data.submitnfo.rightCnt, practiseExt.award);
            mIvShare.setOnClickListener(view -> share("paper_type =" + data.paperInfo.paperType + "   submit_type = " + data.submitnfo.type));
            mIvShare2.setOnClickListener(view -> {
                if (data.submitnfo.rightCnt > 0) {
                    share("paper_type =" + data.paperInfo.paperType + "   submit_type = " + data.submitnfo.type);
                } else {
                    shareDialog.dismissAllowingStateLoss();
                }
            });
            mIvShare1.setOnClickListener(view -> {
                if (data.submitnfo.rightCnt > 0) {
                    share("paper_type =" + data.paperInfo.paperType + "   submit_type = " + data.submitnfo.type);
                } else {
                    shareDialog.dismissAllowingStateLoss();
                }
            });
            shareDialog.show(getSupportFragmentManager(), "AnswerShareDialog");
        } else if (isScorePaper) {
            mIvShare.setVisibility(View.VISIBLE);
            mIvShare.setOnClickListener(view -> {
                // The card is rebuilt on each tap, but share() reuses the first bitmap once it
                // exists, so later taps show the first image.
                initShareInfoScore(data.submitnfo, data.paperInfo.subjective_score);
                share("paper_type =" + data.paperInfo.paperType + "   submit_type = " + data.submitnfo.type);
            });
        } else {
            mIvShare.setVisibility(View.VISIBLE);
            mIvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initShareInfoPercent(data.submitnfo, data.paperInfo.paperType);
                    share("paper_type =" + data.paperInfo.paperType + "   submit_type = " + data.submitnfo.type);
                }
            });
        }
        // For homework types 9 and 10, diamond_award is read only after the from and isWork
        // checks, so a missing homework_ext shows no dialog. The dialog shows only when launched
        // from a question and submit_times is "1".
        if ((submitType.equals("9") || submitType.equals("10")) && from && isWork && data.homework_ext.diamond_award > 0) {
            // Replaces any dialog created above; the extra true argument selects the homework
            // award form with diamond_award as the amount.
            shareDialog = new AnswerShareDialog();
            shareDialog.setType(new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    super.onSelectItems(position);
                }
            }, data.submitnfo.rightCnt, data.homework_ext.diamond_award, true);
            shareDialog.show(getSupportFragmentManager(), "AnswerShareDialog");
        }
    }

    private void share(String sharestr) {
        HashMap<String, String> map = new HashMap<>();
        map.put("paper_type", sharestr);
        UmengStatistic.onEventMap("answerreport_share_btn", map);
        // Marks that a share was started so a later activity result or share event can claim the
        // award.
        bHasShare = true;
        if (layoutCard != null) {
            // The bitmap is made and saved to a file only on the first share; both are then
            // reused.
            if (shareBitmap != null && shareBitmapUrl != null) {
                new ShareCommonView(this).showOnlyImage(shareBitmapUrl, shareBitmap, true);
            } else {
                shareBitmap = createCard();
                shareBitmapUrl = ScreenUtils.savePic(this, shareBitmap);
                new ShareCommonView(this).showOnlyImage(shareBitmapUrl, shareBitmap, true);
            }
        }
    }

    private Bitmap createCard() {
        Bitmap bitmap;
        layoutCard.setDrawingCacheEnabled(true);
        // UNSPECIFIED specs let the detached card take its natural size; the layout pass at (0,0)
        // is needed before the drawing cache can hold its pixels.
        layoutCard.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        layoutCard.layout(0, 0,
                layoutCard.getMeasuredWidth(),
                layoutCard.getMeasuredHeight());

        layoutCard.buildDrawingCache();
        // The returned bitmap is the view's own drawing cache, kept in shareBitmap and recycled on
        // destroy.
        bitmap = layoutCard.getDrawingCache();

        return bitmap;
    }

    /**
     * 初始化每日一练分享数据
     */
    public void initShareInfo(SubmitInfo info) {
        // Inflated without a parent, so the card never appears on screen and is only drawn into a
        // bitmap.
        View daily = getLayoutInflater().inflate(R.layout.view_everyday_share, null);
        layoutCard = daily.findViewById(R.id.study_layout_card);
        CircleImageView imageHead = daily.findViewById(R.id.image_head);
        TextView tvName = daily.findViewById(R.id.tv_name);
        HttpBetter.applyShowImage(this, BaseApplication.getLoginInfo().avatar_url, R.drawable.default_icon, imageHead);
        tvName.setText(BaseApplication.getLoginInfo().nickname);
        TextView tvComp = daily.findViewById(R.id.tv_papername);
        tvComp.setText(Html.fromHtml("<font color='" + "#FD6D40" + "'>" + DateUtilsKt.getDateString(info.submit_time, "y年M月d日") + "</font>" + "在美好明天APP"));
        TextView tvAllNum = daily.findViewById(R.id.tv_total_num);
        TextView tvRightNum = daily.findViewById(R.id.tv_right_num);
        TextView tvRightPastPoint = daily.findViewById(R.id.tv_right_score);
        tvAllNum.setText(info.questionCnt + "道");
        tvRightNum.setText(info.rightCnt + "道");
        // The 0.1f factors cancel, leaving rightCnt*100/questionCnt as a float: 7 right of 9 gives
        // 700/9 = 77.8, rounded to 78%.
        tvRightPastPoint.setText(Html.fromHtml(Math.round(info.rightCnt * 100 * 0.1f / (info.questionCnt * 0.1f)) + "<small><small>%</small></small>"));
    }

    /**
     * 初始化答题报告分享卡片数据
     */
    public void initShareInfoScore(SubmitInfo info, Float scorePoint) {
        View daily = getLayoutInflater().inflate(R.layout.view_normal_share, null);
        layoutCard = daily.findViewById(R.id.study_layout_card);
        CircleImageView imageHead = daily.findViewById(R.id.image_head);
        TextView tvName = daily.findViewById(R.id.tv_name);
        TextView tvCreate = daily.findViewById(R.id.tv_create_time);
        HttpBetter.applyShowImage(this, BaseApplication.getLoginInfo().avatar_url, R.drawable.default_icon, imageHead);
        tvName.setText(BaseApplication.getLoginInfo().nickname);
        TextView tvPapername = daily.findViewById(R.id.tv_papername);
        tvCreate.setText(Html.fromHtml("<font color='" + "#FD6D40" + "'>" + DateUtilsKt.getDateString(info.submit_time, "yyyy年MM月dd日") + "</font>" + "在美好明天APP"));
        tvPapername.setText(info.paperName);
        TextView tvAllNum = daily.findViewById(R.id.tv_total_num);
        TextView tvRightNum = daily.findViewById(R.id.tv_right_num);
        TextView tvRightPastPoint = daily.findViewById(R.id.tv_right_score);
        TextView tv_right_txt = daily.findViewById(R.id.tv_right_txt);
        tv_right_txt.setText("得分");
        tvAllNum.setText(info.questionCnt + "道");
        tvRightNum.setText(info.rightCnt + "道");
        // Shown score is the subjective score plus the objective right score, e.g. 12.5 + 60 gives
        // 72.5 points, formatted by BaseUtil.subZeroAndDot.
        tvRightPastPoint.setText(Html.fromHtml(BaseUtil.subZeroAndDot(String.valueOf(scorePoint + info.rightScore)) + "<small><small><small>分</small></small></small>"));
    }

    public void initShareInfoPercent(SubmitInfo info, int typeNum) {
        View daily = getLayoutInflater().inflate(R.layout.view_normal_share, null);
        layoutCard = daily.findViewById(R.id.study_layout_card);
        CircleImageView imageHead = daily.findViewById(R.id.image_head);
        TextView tvName = daily.findViewById(R.id.tv_name);
        TextView tvCreate = daily.findViewById(R.id.tv_create_time);
        HttpBetter.applyShowImage(this, BaseApplication.getLoginInfo().avatar_url, R.drawable.default_icon, imageHead);
        tvName.setText(BaseApplication.getLoginInfo().nickname);
        TextView tvPapername = daily.findViewById(R.id.tv_papername);
        tvCreate.setText(Html.fromHtml("<font color='" + "#FD6D40" + "'>" + DateUtilsKt.getDateString(info.submit_time, "yyyy年MM月dd日") + "</font>" + "在美好明天APP"));
        String headStr = "";
        // Paper type 5 is checked before submit type "7", so a type 5 paper always gets the first
        // prefix; other cases get none.
        if (typeNum == 5) {
            headStr = "教材强化" + "  ";
        } else if (info.type.equals("7")) {
            headStr = "高频常考" + "  ";
        }
        tvPapername.setText(headStr + info.paperName);
        TextView tvAllNum = daily.findViewById(R.id.tv_total_num);
        TextView tvRightNum = daily.findViewById(R.id.tv_right_num);
        TextView tvRightPastPoint = daily.findViewById(R.id.tv_right_score);
        TextView tv_right_txt = daily.findViewById(R.id.tv_right_txt);
        tv_right_txt.setText("正确率");
        tvAllNum.setText(info.questionCnt + "道");
        tvRightNum.setText(info.rightCnt + "道");
        // Same rounding as the daily card: 12 right of 20 gives 60%.
        tvRightPastPoint.setText(Html.fromHtml(Math.round(info.rightCnt * 100 * 0.1f / (info.questionCnt * 0.1f)) + "<small><small><small>%</small></small></small>"));
    }

    public void onResume() {
        super.onResume();
        // Recolors the ring on every resume so a theme change made elsewhere is picked up; themes
        // other than 0, 1 and 2 leave the colors unchanged.
        switch (MySharedPreferences.getInstance().getInt("BG_THEME", 0)) {
            case 0:
                circleProgressBar.setBackgroundColor(getResources().getColor(R.color.meiti_main_blue_noselect_color));
                circleProgressBar.setGradientColors(getResources().getColor(R.color.meiti_main_blue_color));
                break;
            case 1:
                circleProgressBar.setBackgroundColor(getResources().getColor(R.color.meiti_main_blue_noselect_dark_color));
                circleProgressBar.setGradientColors(getResources().getColor(R.color.meiti_main_blue_dark_color));
                break;
            case 2:
                circleProgressBar.setBackgroundColor(Color.parseColor("#c0e7f1"));
                circleProgressBar.setGradientColors(getResources().getColor(R.color.meiti_main_blue_color));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity, whatever its result code, triggers the award check; backMethod
        // filters out cases with no share or no award.
        backMethod();
    }

    @Subscribe
    public void onEventMainThread(EventWXShare msg) {
        backMethod();
    }

    /**
     * Claims the share award for this submission; only reachable after share() and only when
     * practiseExt, set only in the daily-practice path, has a positive award.
     */
    public void backMethod() {
        if (!bHasShare) return;
        if (practiseExt == null || !(practiseExt.award > 0)) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("submit_id", submitId);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_tkPractise_share, map, new NetListener<String>() {

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Nullable
            @Override
            public Activity needBindActivity() {
                return AnswerReportActivity.this;
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Toast.makeText(getApplicationContext(), "分享成功，奖励" + practiseExt.award + "钻石", Toast.LENGTH_LONG).show();
                // Zeroing the award makes later calls return early, so a second activity result or
                // share event does not claim again.
                practiseExt.award = 0;
                mIvShare1.setVisibility(View.GONE);
                mIvShare2.setVisibility(View.GONE);
                if (shareDialog != null) shareDialog.dismissAllowingStateLoss();
            }
        });
    }


    public void initProgress(PaperDetailInfo data) {
        // A zero paper score leaves the score label untouched; otherwise both values are cut to
        // int, so 72.5 of 100 reads as 72 of 100.
        if (data.paperInfo.paperScore != 0) {
            int allPoint = (int) data.paperInfo.paperScore;
            int getPoint = (int) data.submitnfo.rightScore;
            tvPaperScore.setText(getPoint + "分数" + "/" + allPoint + "分数");
        }
        float allQue = data.paperInfo.questionCnt;
        float rightQue = data.submitnfo.rightCnt;
        // Float division then rounding to a percent: 12 right of 20 gives 0.6, drawn as 60 and
        // animated up from 0.
        float result = (rightQue / allQue);
        int point = Math.round(result * 100);
        circleProgressBar.setProgress(point);
        circleProgressBar.animationToProgress(0.0f, circleProgressBar.getProgress());
        circleProgressBar.setIsPointAnim(false);
        circleProgressBar.initSweepAngle(result);
    }

    //知识点
    private void initPoint(List<ExamPointDetail> pointList) {
        // A null or empty list hides both the knowledge-point title and list.
        if (pointList == null || pointList.size() == 0) {
            mTvPoint.setVisibility(View.GONE);
            pointListview.setVisibility(View.GONE);
        } else {
            pointListview.setVisibility(View.VISIBLE);
            mTvPoint.setVisibility(View.VISIBLE);
            ExamPointAdapter pointAdapter = new ExamPointAdapter(this, pointList);
            pointListview.setAdapter(pointAdapter);
        }
    }


    private void initScantron(List<ItemInfo> list, Map<String, SubmitDetailBean> detailMap) {
        for (Map.Entry<String, SubmitDetailBean> entry : detailMap.entrySet()) {
            SubmitDetailBean detail = entry.getValue();
            // Entries with no answer text or status 0 are left out of the map, so the grid shows
            // them as unanswered; status 1 marks a correct answer.
            if (detail.answer == null || detail.answer_status == 0)
                continue;
            AnswerInfo answer = new AnswerInfo();
            answer.questionId = detail.small_id;
            answer.testTime = detail.answer_duration;
            answer.isAnswers = detail.answer_status == 1;
            // Multiple-choice answers are stored comma separated, so "A,C" becomes the list [A,
            // C].
            answer.checkAnswers = Arrays.asList(detail.answer.split(","));
            answerInfoMap.put(answer.questionId, answer);
        }
        List<QuestionItemInfo> listQuestions = new ArrayList<>();
        // Copies each display row, header rows included, into a QuestionItemInfo with a fresh
        // SectionInfo copy, so the grid does not share section objects with listItemInfos.
        for (int i = 0; i < list.size(); i++) {
            QuestionItemInfo quesItemInfo = new QuestionItemInfo();
            quesItemInfo.itemId = list.get(i).itemId;
            quesItemInfo.isCheckArea = list.get(i).isCheckArea;
            quesItemInfo.itemSmallType = list.get(i).itemSmallType;
            quesItemInfo.page = list.get(i).page;
            quesItemInfo.paperId = list.get(i).paperId;
            if (list.get(i).sectionInfo != null) {
                SectionInfo info = new SectionInfo();
                info.isBtnVisable = list.get(i).sectionInfo.isBtnVisable;
                info.sectionId = list.get(i).sectionInfo.sectionId;
                info.sectionName = list.get(i).sectionInfo.sectionName;
                info.shortName = list.get(i).sectionInfo.shortName;
                info.sectionCon = list.get(i).sectionInfo.sectionCon;
                info.small_cnt = list.get(i).sectionInfo.small_cnt;
                info.small_score = list.get(i).sectionInfo.small_score;
                quesItemInfo.sectionInfo = info;
            }
            listQuestions.add(quesItemInfo);
        }
        scantronLayout.iniDate(listQuestions, answerInfoMap, true, new OnClickListener() {
            @Override
            public void onSuccess(ReportIndexEvent event) {
                // A grid tap opens the question at the tapped index in analysis mode (type 2).
                trunQuestion(2, event.index, true);
            }
        });
    }

    @OnClick({R.id.err_exp_bnt, R.id.restart_exp_bnt})
    public void onClick(View view) {
        int type = 0;
        switch (view.getId()) {
            case R.id.err_exp_bnt:
                // Error review opens with type 3 when any answer is wrong and falls back to type 2
                // (all questions) when none are, e.g. 15 finished with 12 right gives type 3.
                type = submitnfo != null && submitnfo.finishCnt - submitnfo.rightCnt != 0 ? 3 : 2;
                trunQuestion(type, 0, true);
                break;
            case R.id.restart_exp_bnt:
                // Restart maps submit types to question-screen modes; unlisted types, such as "1",
                // pass type 0.
                switch (submitType) {
                    case "5":
                    case "6":
                        type = 22;
                        break;
                    case "7":
                        type = 9;
                        break;
                    case "8":
                        type = 8;
                        break;
                    case "9":
                        type = 23;
                        break;
                    case "10":
                        type = 24;
                        break;
                    default:
                        break;
                }
                trunQuestion(type, 0, false);
                break;
        }
    }

    private void trunQuestion(int type, int page, boolean isAnalysis) {
        String title = null;
        String paperId = null;
        // Without paperInfo, the title and paper id stay null and the detail flag is false.
        if (detailInfo.paperInfo != null) {
            title = detailInfo.paperInfo.paperTitle;
            paperId = detailInfo.paperInfo.paperId;
        }
        Intent intent = new Intent(this, QuestionActivity.class);
        intent.putExtra("isNet", false);
        intent.putExtra("isShowDetial", !TextUtils.isEmpty(paperId) && !paperId.equals("0"));
        intent.putExtra("title", (isAnalysis ? "" : title));
        intent.putExtra("type", type);
        // The "paperId" extra carries the submit id, not the paper id.
        intent.putExtra("paperId", submitId);
        intent.putExtra("pageIndex", page);
        startActivity(intent);
        // The event is posted with a plain post, not a sticky one, so only subscribers registered
        // by the time the one-second delay ends receive it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Knowledge-point stats are dropped from the shared object before serializing,
                // which also clears them from this activity's detailInfo.
                detailInfo.pointStatList = null;
                String jsondata = new Gson().toJson(detailInfo);
                EventBus.getDefault().post(new AnswerReportEvent(jsondata));
                // Restart mode closes the report after handing off the data; analysis mode keeps
                // it on the back stack.
                if (!isAnalysis) {
                    finish();
                }
            }
        }, 1000);
    }

    @Override
    public void onBackPressed() {
        // Homework reports opened from a question ask the server for unread homework before
        // leaving; other cases go back normally.
        if ((submitType.equals("9") || submitType.equals("10")) && isQuestion) {
            getNoticeCount();
        } else super.onBackPressed();
    }


    public void getNoticeCount() {
        HashMap<String, String> params = new HashMap<>();
        params.put("subject_id", subjectId);
        params.put("field", "homework_cnt");
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_user_unreadCnt, params, new NetListener<NoticeCount>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<NoticeCount>>() {
                }.getType();
            }

            @Override
            public void onSuccess(NoticeCount data) {
                // Cleared so the next back press leaves without another request; with no remaining
                // homework the report simply closes.
                isQuestion = false;
                if (data.homework_cnt != 0) {
                    showWorkDialog();
                } else finish();
            }

            @Override
            public boolean needLogin() {
                return true;
            }
        });
    }

    private void showWorkDialog() {
        // The word TAG fills characters 2 to 5 after the two-character prefix, and the span
        // replaces exactly those three characters with the diamond icon.
        SpannableString spannableString = new SpannableString("海量" + "TAG" + "等你来抢");
        Drawable drawable = getResources().getDrawable(R.drawable.diamond_icon_yellow);
        // The icon bounds are set explicitly, 16dp by 13dp, because an image span draws the
        // drawable at its bounds.
        drawable.setBounds(0, 0, BaseUtil.dip2px(16), BaseUtil.dip2px(13));
        //用imageSpan替换TAG
        spannableString.setSpan(new VerticalImageSpan1(drawable), 2, 2 + 3, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!BaseUtil.isDestroyed(this)) {
            new DialogCenter(this, 2,
                    spannableString,
                    "一鼓作气完成剩余作业",
                    new String[]{"以后再做", "去做作业"},
                    false,
                    new OnDialogListener() {
                        @Override
                        public void onLeftButton() {
                            super.onLeftButton();
                            finish();
                        }

                        @Override
                        public void onRightButton() {
                            Intent intent = new Intent();
                            // Opens the homework list for the same subject; the report stays open
                            // beneath it.
                            intent.setClass(AnswerReportActivity.this, HomeWorkActivity.class);
                            intent.putExtra("HomeworkSubjectID", subjectId);
                            startActivity(intent);

                        }
                    }, R.color.blue);
        }
    }

    /**
     * Callback the scantron grid uses to report a tapped question; its index becomes the page
     * opened in QuestionActivity.
     */
    public interface OnClickListener {
        void onSuccess(ReportIndexEvent event);
    }
}
