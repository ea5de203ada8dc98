/*
 * Shows the answer report for one submission. onCreate reads submitId from the intent and
 * loadReport fetches the paper detail; on success, showPaperDetail flattens the items into
 * itemList and then fills the score ring, counts, scantron grid and exam-point list. The
 * error-review and restart buttons, and JumpPageEvent, open QuestionActivity and, one second
 * later, post the paper detail as JSON over EventBus. For type "4" reports launched with
 * "fromQuestion", a share dialog appears, and a later activity result or ShareResultEvent reports
 * the share to the server through backMethod. EventBus is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.obvanix.app.account.question.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.callback.DialogCallback;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.dialog.DialogZuanCome;
import com.obvanix.app.account.event.ShareResultEvent;
import com.obvanix.app.account.module.meiti.dialog.AnswerShareDialog;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.ApiClient;
import com.obvanix.app.account.net.callback.BaseNetCallback;
import com.obvanix.app.account.adapter.ExamPointAdapter;
import com.obvanix.app.account.question.base.BaseRxActivity;
import com.obvanix.app.account.question.bean.AnswerInfo;
import com.obvanix.app.account.question.bean.ExamPointDetail;
import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.question.bean.PaperDetailInfo;
import com.obvanix.app.account.question.bean.PaperInfo;
import com.obvanix.app.account.question.bean.PractiseExt;
import com.obvanix.app.account.question.bean.SectionInfo;
import com.obvanix.app.account.question.bean.SubmitDetailBean;
import com.obvanix.app.account.question.bean.SubmitInfo;
import com.obvanix.app.account.question.event.JumpPageEvent;
import com.obvanix.app.account.question.event.PaperDetailEvent;
import com.obvanix.app.account.question.http.RetrofitHelper;
import com.obvanix.app.account.question.http.BaseSubscriber;
import com.obvanix.app.account.question.util.RxUtil;
import com.obvanix.app.account.view.ScantronLinearLayout;
import com.obvanix.app.account.util.DateFormatUtils;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.TimeUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.CircleProgressBar;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.ShareHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Description : 答题报告的Activity
 */
public class AnswerReportActivity extends BaseRxActivity {

    /**
     * Read from the "submitId" extra, and null if that extra is absent; it keys the report request
     * and the share request, and is passed on as the "paperId" extra.
     */
    private String submitId;
    /**
     * Null until the report loads; openQuestionPage and its delayed task check for null before
     * using it.
     */
    private PaperDetailInfo paperDetail;
    /**
     * Set in showReport; onClick falls back to type 2 while it is still null.
     */
    private SubmitInfo submitInfo;
    /**
     * Set only for type "4" reports opened with "fromQuestion"; a non-null value is what lets
     * backMethod send the share request.
     */
    private PractiseExt practiseExt;

    /**
     * Keyed by the detail's small_id; holds only the entries that fillAnswers keeps, i.e. those
     * with an answer and a non-zero status.
     */
    Map<String, AnswerInfo> answerMap = new HashMap<>();
    /**
     * Flat list handed to the scantron. With no sections it becomes the server's own itemInfos
     * list; with sections, header items and questions are appended to it.
     */
    List<ItemInfo> itemList = new ArrayList<>();
    /**
     * Starts as "1" and is replaced by the submission type; the restart button maps it to a
     * question-page type.
     */
    private String reportType = "1";
    private AnswerShareDialog shareDialog;
    @BindView(R.id.answer_tv_head_left)
    ImageView tvHeadLeft;
    @BindView(R.id.answer_base_title)
    TextView baseTitle;
    @BindView(R.id.circleprogressbar)
    protected CircleProgressBar circleProgressBar;
    @BindView(R.id.report_upload_time)
    protected TextView reportTime;
    @BindView(R.id.answer_cost_time)
    protected TextView costTime;
    @BindView(R.id.answer_right)
    protected TextView answerRight;
    @BindView(R.id.answer_error)
    protected TextView answerError;
    @BindView(R.id.scantron_layout)
    protected ScantronLinearLayout scantronLayout;
    @BindView(R.id.point_listview)
    protected ListView pointListview;
    @BindView(R.id.tv_paper_score)
    protected TextView tvPaperScore;
    @BindView(R.id.err_exp_bnt)
    protected TextView errExpBnt;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;
    @BindView(R.id.view_rl_progress)
    RelativeLayout progresslayout;
    @BindView(R.id.que_scrollView)
    ScrollView scrollView;
    @BindView(R.id.no_answer)
    protected TextView noAnswerTv;
    @BindView(R.id.point_containt_ly)
    LinearLayout pointContaintyLy;
    @BindView(R.id.restart_exp_bnt)
    ColorTextView mReplaceBnt;
    /**
     * Created only in initShareInfo, so it stays null unless the share path ran; the dialog
     * callback checks it before sharing.
     */
    ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_report);
        ButterKnife.bind(this);
        // getStringExtra returns null when the extra is missing, and that null is then sent in the
        // request.
        submitId = getIntent().getStringExtra("submitId");
        baseTitle.setText("答题报告");
        loadReport();
        EventBus.getDefault().register(this);

        tvHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Hides the base activity's header view; this layout supplies its own title and back
        // button.
        mBaseHead.setVisibility(View.GONE);
    }

    private void loadReport() {
        // Model-test reports never show the restart button.
        if (getIntent().getBooleanExtra("IsModelTestReport", false))
            mReplaceBnt.setVisibility(View.GONE);
        circleProgressBar.setDrawble(R.drawable.que_progress_point);
        mEmptyLoading.showLoading("正在获取报告...");

        // On success, onNext hands the detail to showPaperDetail; on failure, onError passes the
        // base subscriber's message to handleLoadError and also toasts it.
        addSubscribe(RetrofitHelper.getInstance().getPaperDetailBySubmitId(submitId)
                .compose(RxUtil.handleResult())
                .compose(RxUtil.switchThread())
                .subscribeWith(new BaseSubscriber<PaperDetailInfo>() {
                    @Override
                    public void onNext(PaperDetailInfo info) {
                        showPaperDetail(info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // errorMessage is filled in by the base subscriber
                        handleLoadError(errorMessage);
                        ToastBetter.show(errorMessage, Toast.LENGTH_SHORT);

                    }
                }));
    }

    /**
     * 加载失败的处理
     *
     * @param message
     */
    private void handleLoadError(String message) {
        // Only this exact timeout message gives a retry page whose reload button calls loadReport
        // again; any other message finishes the activity.
        if ("网络请求超时！".equals(message)) {
            mEmptyLoading.showEmptyPage("亲，答题报告获取失败，请重试！~", "重新加载", R.drawable.empty_books_icon,
                    new LoadingEmptyView.OnReloadListener() {
                        @Override
                        public void onClick() {
                            loadReport();
                        }
                    });
        } else {
            this.finish();
            mEmptyLoading.showNetErrorPage();
        }
    }

    /**
     * 展示报告信息
     *
     * @param paperDetailInfo
     */
    private void showPaperDetail(PaperDetailInfo paperDetailInfo) {
        paperDetail = paperDetailInfo;
        // Hides the loading view once data has arrived.
        mEmptyLoading.setVisibility(View.GONE);
        // Must run before showReport, because fillAnswers hands itemList to the scantron.
        buildItemList(paperDetailInfo);
        showReport(paperDetailInfo);
    }

    private void buildItemList(PaperDetailInfo paperDetailInfo) {
        PaperInfo paperInfo = paperDetailInfo.paperInfo;
        // Without sections, page is the 1-based position that indexOf finds in the server list.
        if (paperInfo.sectionInfos == null || paperInfo.sectionInfos.size() == 0) {
            itemList = paperInfo.itemInfos;
            for (ItemInfo itemInfo : itemList) {
                itemInfo.page = itemList.indexOf(itemInfo) + 1;
                // A bgId that is empty or "0" means there is no background text to attach.
                if (!TextUtils.isEmpty(itemInfo.bgId) && !itemInfo.bgId.equals("0")) {
                    itemInfo.bgContent = paperInfo.bgTextInfoList.get(itemInfo.bgId);
                }
                // statInfo is keyed by itemId; a missing key leaves easyErrorInfo null.
                itemInfo.easyErrorInfo = paperDetailInfo.statInfo.get(itemInfo.itemId);
            }
        } else {
            String sectionId = "";
            SectionInfo curSection = null;
            // Walks the items in order and inserts a header item whenever parentId differs from
            // the previous item's. For example, parentIds A, A, B give [header A, q1, q2, header
            // B, q3], with pages 1, 2 and 3; header items get no page.
            for (ItemInfo itemInfo : paperInfo.itemInfos) {
                int index = paperInfo.itemInfos.indexOf(itemInfo);
                if (!sectionId.equals(itemInfo.parentId)) {
                    sectionId = itemInfo.parentId;
                    ItemInfo sectionItem = new ItemInfo();
                    sectionItem.itemSmallType = 1;
                    for (SectionInfo sectionInfo : paperInfo.sectionInfos) {
                        if (sectionId.equals(sectionInfo.sectionId)) {
                            // True only when the section starts at the very first item; a section
                            // reached later, including one met again after another section, is set
                            // false.
                            sectionInfo.isBtnVisable = index == 0;
                            sectionItem.sectionInfo = sectionInfo;
                            curSection = sectionInfo;
                            break;
                        }
                    }
                    // A header is added only if a matching SectionInfo exists; otherwise
                    // curSection keeps the previous section, and its shortName carries over to
                    // these items.
                    if (sectionItem.sectionInfo != null)
                        itemList.add(sectionItem);
                }
                itemInfo.page = index + 1;
                if (!TextUtils.isEmpty(itemInfo.bgId) && !itemInfo.bgId.equals("0")) {
                    // With no background texts at all, bgId is reset to "0" so the item is treated
                    // as having no background.
                    if (paperInfo.bgTextInfoList.size() == 0) {
                        itemInfo.bgId = "0";
                    } else
                        itemInfo.bgContent = paperInfo.bgTextInfoList.get(itemInfo.bgId);
                }
                itemInfo.easyErrorInfo = paperDetailInfo.statInfo.get(itemInfo.itemId);

                if (curSection != null)
                    itemInfo.shortName = curSection.shortName;
                itemList.add(itemInfo);
            }
        }
    }

    /**
     * 展示答题报告
     *
     * @param paperDetail
     */
    private void showReport(PaperDetailInfo paperDetail) {
        reportType = paperDetail.submitnfo.type;
        final PaperDetailInfo info = paperDetail;
        submitInfo = info.submitnfo;
        initProgress(info);
        // Needs itemList already built, since the scantron is filled from it.
        fillAnswers(itemList, info.submitDetail);
        showExamPoints(info.pointStatList);
        String uploadTime = DateFormatUtils.format(info.submitnfo.submit_time, "M月d日 HH:mm:ss");
        reportTime.setText("生成时间：" + uploadTime);
        costTime.setText("答题用时：" + TimeUtil.formatDuration(((int) info.submitnfo.answerDuration)));
        answerRight.setText(String.valueOf(info.submitnfo.rightCnt));
        // Wrong count is finished minus right, and unanswered is the question count minus
        // finished; for example, 20 questions, 15 finished and 12 right give 12 right, 3 wrong and
        // 5 unanswered.
        answerError.setText(String.valueOf(info.submitnfo.finishCnt - info.submitnfo.rightCnt));
        noAnswerTv.setText(String.valueOf(info.paperInfo.questionCnt - info.submitnfo.finishCnt));

        reportTime.setFocusable(true);
        reportTime.setFocusableInTouchMode(true);
        reportTime.requestFocus();
        // Type "4" reports never show the restart button, even when they are not model tests.
        if (paperDetail.submitnfo.type.equals("4")) {
            mReplaceBnt.setVisibility(View.GONE);
        }
        // Only the presence of the "fromQuestion" extra is checked, not its value.
        if (reportType.equals("4") && getIntent().hasExtra("fromQuestion")) {
            practiseExt = paperDetail.practise_ext;
            initShareInfo(practiseExt);
            shareDialog = new AnswerShareDialog();
            // Option 1 shares when at least one answer is right and otherwise just closes the
            // dialog; option 2 shows the DialogZuanCome animation only when at least one answer is
            // right.
            shareDialog.setType(new ItemListener() {
                @Override
                public void onSelectItems(int pos) {
                    super.onSelectItems(pos);
                    if (pos == 1) {
                        if (info.submitnfo.rightCnt > 0) {
                            if (shareHelper != null)
                                shareHelper.share();
                        } else {
                            shareDialog.dismissAllowingStateLoss();
                        }

                    } else if (pos == 2) {
                        if (info.submitnfo.rightCnt > 0)
                            new DialogZuanCome(AnswerReportActivity.this, new DialogCallback() {

                            }).showAnimation();
                    }
                }
            }, info.submitnfo.rightCnt, practiseExt.award);
            shareDialog.show(getSupportFragmentManager(), "AnswerShareDialog");

        }
    }

    public void initShareInfo(PractiseExt practiseExt) {
        shareHelper = new ShareHelper(AnswerReportActivity.this, practiseExt);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a theme change is applied when the user returns; a BG_THEME
        // value other than 0, 1 or 2 leaves the ring colours as they were.
        switch (MySharedPreferences.getInstance().getInt(
                "BG_THEME", 0)) {
            case 0:
                circleProgressBar
                        .setBackgroundColor(getResources().getColor(R.color.meiti_main_blue_noselect_color));
                circleProgressBar.setGradientColors(getResources().getColor(R.color.meiti_main_blue_color));
                break;
            case 1:
                circleProgressBar
                        .setBackgroundColor(getResources().getColor(R.color.meiti_main_blue_noselect_dark_color));
                circleProgressBar.setGradientColors(getResources().getColor(R.color.meiti_main_blue_dark_color));
                break;
            case 2:
                circleProgressBar.setBackgroundColor(Color.parseColor("#c0e7f1"));
                circleProgressBar.setGradientColors(getResources().getColor(R.color.meiti_main_blue_color));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its request or result code, triggers the share report.
        backMethod();
    }

    /**
     * Uses EventBus's default thread mode, so it runs on whichever thread posts the event.
     */
    @Subscribe
    public void onEventMainThread(ShareResultEvent answerHeadEvent) {
        backMethod();
    }

    public void backMethod() {
        // Does nothing unless the type "4" share path set practiseExt. On success it shows a toast
        // and closes the share dialog if one exists.
        if (practiseExt != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("submit_id", submitId);

            ApiClient.Companion.getInstance().request(R.string.url_tkPractise_share, params, new BaseNetCallback() {
                @Override
                public void onSuccess(Object result) {
                    String shareData = (String) result;
                    super.onSuccess(shareData);
                    Toast.makeText(AnswerReportActivity.this, "分享成功，获得2倍钻石", Toast.LENGTH_LONG).show();
                    if (shareDialog != null)
                        shareDialog.dismissAllowingStateLoss();
                }

                @NotNull
                @Override
                public Type needType() {
                    // Tells the client to parse the response as a NetGsonBean wrapping a String.
                    return new TypeToken<NetGsonBean<String>>() {
                    }.getType();
                }
            });
        }
    }

    public void initProgress(PaperDetailInfo info) {
        // The score line appears only for papers with a non-zero total. Both values are truncated
        // to int, so a right score of 87.5 shows as 87.
        if (info.paperInfo.paperScore != 0) {
            int sumScore = (int) (info.paperInfo.paperScore);
            Integer scores = (int) info.submitnfo.rightScore;
            tvPaperScore.setText(scores + "分数/" + sumScore + "分数");
        }
        // Float division keeps the fraction: 12 right out of 20 gives 0.6, which is progress 60.
        // With a question count of zero the ratio is NaN when nothing is right, and Math.round
        // turns NaN into 0.
        float questionCount = info.paperInfo.questionCnt;
        float ratio = info.submitnfo.rightCnt / questionCount;
        int progress = Math.round(ratio * 100);
        circleProgressBar.setProgress(progress);
        // setProgress has to come first, so that getProgress returns the new target for the
        // animation from 0.
        circleProgressBar.animationToProgress(0, circleProgressBar.getProgress());
        circleProgressBar.setIsPointAnim(false);
        circleProgressBar.initSweepAngle(ratio);
    }

    private void showExamPoints(List<ExamPointDetail> pointStatList) {
        // A null or empty list hides the exam-point list entirely.
        if (pointStatList == null || pointStatList.size() == 0) {
            pointListview.setVisibility(View.GONE);
        } else {
            pointListview.setVisibility(View.VISIBLE);
            pointListview.setAdapter(new ExamPointAdapter(this, pointStatList));
        }
    }

    private void fillAnswers(List<ItemInfo> infos, Map<String, SubmitDetailBean> detailList) {
        for (Map.Entry<String, SubmitDetailBean> entry : detailList.entrySet()) {
            SubmitDetailBean detail = entry.getValue();
            // Entries with no answer or with status 0 are skipped, so they never appear in
            // answerMap; status 1 marks the answer as correct.
            if (detail.answer == null || detail.answer_status == 0)
                continue;
            AnswerInfo answerInfo = new AnswerInfo();
            answerInfo.questionId = detail.small_id;
            answerInfo.testTime = detail.answer_duration;
            answerInfo.isAnswers = (detail.answer_status == 1);
            // Multiple choices are stored comma-separated, so "A,C" becomes [A, C].
            answerInfo.checkAnswers = Arrays.asList(detail.answer.split(","));
            answerMap.put(answerInfo.questionId, answerInfo);
        }
        // Receives the full itemList, section header items included, together with the answers.
        scantronLayout.iniDate(infos, answerMap, true);
    }

    @OnClick({R.id.err_exp_bnt, R.id.restart_exp_bnt})
    public void onClick(View v) {
        int itemType = 0;
        switch (v.getId()) {
            case R.id.err_exp_bnt:
                if (submitInfo == null) {
                    itemType = 2;
                } else {
                    // Type 3 when there is at least one wrong answer, else type 2; passing true
                    // keeps this activity open.
                    itemType = (submitInfo.finishCnt - submitInfo.rightCnt != 0) ? 3 : 2;
                }
                openQuestionPage(itemType, 0, true);
                break;
            case R.id.restart_exp_bnt:
                // Types 5 and 6 map to 22, 7 to 9 and 8 to 8; any other type leaves itemType at 0.
                // Passing false makes this activity finish after the detail is posted.
                switch (reportType) {
                    case "5":
                    case "6":
                        itemType = 22;
                        break;
                    case "7":
                        itemType = 9;
                        break;
                    case "8":
                        itemType = 8;
                        break;

                }
                openQuestionPage(itemType, 0, false);
                break;
        }
    }

    private void openQuestionPage(int itemType, int pageIndex, boolean isNeedRefresh) {
        String paperTitle = null;
        String paperId = null;
        // Before the report loads, the title and paper id stay null.
        if (paperDetail != null && paperDetail.paperInfo != null) {
            paperTitle = paperDetail.paperInfo.paperTitle;
            paperId = paperDetail.paperInfo.paperId;
        }
        Intent intent = new Intent(this, QuestionActivity.class);
        intent.putExtra("isNet", false);
        // True only when the paper id is non-empty and not "0".
        intent.putExtra("isShowDetial", !TextUtils.isEmpty(paperId) && !paperId.equals("0"));
        // When the page is opened with isNeedRefresh, an empty title is sent instead of the paper
        // title.
        intent.putExtra("title", isNeedRefresh ? "" : paperTitle);
        intent.putExtra("type", itemType);
        // The submission id, not the paper id, is sent under the "paperId" key.
        intent.putExtra("paperId", submitId);
        intent.putExtra("pageIndex", pageIndex);
        startActivity(intent);

        final boolean finalIsNeed = isNeedRefresh;
        Handler handler = new Handler();
        // A non-sticky EventBus post reaches only subscribers registered at that moment, so the
        // JSON is posted one second after startActivity rather than right away.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paperDetail != null)
                    paperDetail.pointStatList = null;
                String json = new Gson().toJson(paperDetail);
                EventBus.getDefault().post(new PaperDetailEvent(json));
                // Only the restart path, where isNeedRefresh is false, closes the report.
                if (!finalIsNeed)
                    AnswerReportActivity.this.finish();
            }
        }, 1000);
    }

    /**
     * Opens the question page as type 2 at the event's page and keeps the report open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JumpPageEvent easyErrorEvent) {
        int pageIndex = easyErrorEvent.pageIndex;
        openQuestionPage(2, pageIndex, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
