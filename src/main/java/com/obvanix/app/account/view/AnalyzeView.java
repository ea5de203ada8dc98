/*
 * Custom LinearLayout that shows the analysis section under a question: correct and chosen
 * answers, difficulty stars, source, exam points, answer statistics, text analysis with attached
 * images, and links to a video explanation, a VIP course and practice packages. The constructors
 * inflate R.layout.view_analyze and bind the fields; initData then stores the ItemInfo and VIP id
 * and fills the panels, taking one path for itemType 4 and another for all other types. The stored
 * itemInfo is reused later: answerEndData bumps its counters and redraws the statistics,
 * setmTvTitleSize rescales text and rebuilds the answer line, and the click handlers read its
 * package and video ids. Clicks start other activities, open a dialog or post an ImageEvent on the
 * default EventBus.
 */
package com.obvanix.app.account.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.question.bean.ExamPoint;
import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.question.bean.OptionInfo;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.colorUi.widget.ColorView;
import com.obvanix.app.account.dialog.QueRateDialog;
import com.obvanix.app.account.event.ImageEvent;
import com.obvanix.app.account.image.GlideApp;
import com.obvanix.app.account.module.meiti.exam.AnswerVideoPlayActivity;
import com.obvanix.app.account.module.meiti.meiti.MeiTiTestInfoActivity;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.BaseUtils;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnalyzeView extends LinearLayout {
    @BindView(R.id.view_analyze_title)
    TextView mTvTitle;
    @BindView(R.id.view_analyze_tv_right)
    ColorTextView mTvRight;
    @BindView(R.id.view_analyze_tv_count)
    TextView mTvDone;
    @BindView(R.id.view_analyze_tv_analyze)
    ImageTextView mTvAnalyze;

    @BindView(R.id.view_analyze_tv_kaodian)
    TextView mTvKaodian;
    @BindView(R.id.view_analyze_tv_from)
    TextView mTvFrom;

    @BindView(R.id.view_analyze_tv_zhu_answer)
    ImageTextView mTvZhuAnswer;

    @BindView(R.id.view_analyze_tv_zhu_answer_title)
    TextView mTvZhuTitle;

    @BindView(R.id.view_analyze_tv_kaodiantitle)
    TextView mTvKaodianTitle;

    @BindView(R.id.view_analyze_tv_fromtitle)
    TextView mTvFromTitle;

    @BindView(R.id.view_analyze_bar_startitle)
    TextView mBarStarTitle;

    @BindView(R.id.view_analyze_tv_all_sumit)
    TextView mTvAllSumit;
    @BindView(R.id.view_analyze_tv_all_right)
    TextView mTvAllRight;
    @BindView(R.id.view_analyze_tv_error)
    TextView mTvError;

    @BindView(R.id.view_analyze_tv_all_sumittitle)
    TextView mTvAllSumitTitle;
    @BindView(R.id.view_analyze_tv_all_righttitle)
    TextView mTvAllRightTitle;
    @BindView(R.id.view_analyze_tv_errortitle)
    TextView mTvErrorTitle;

    @BindView(R.id.iv_rate1)
    ColorImageView mIv1;
    @BindView(R.id.iv_rate2)
    ColorImageView mIv2;
    @BindView(R.id.iv_rate3)
    ColorImageView mIv3;
    @BindView(R.id.iv_rate4)
    ColorImageView mIv4;
    @BindView(R.id.iv_rate5)
    ColorImageView mIv5;
    @BindView(R.id.view_analyze_layout_top)
    LinearLayout mLlTop;
    @BindView(R.id.view_analyze_layout_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.view_analyze_rl_kaodian)
    RelativeLayout mRlKao;
    @BindView(R.id.ll_images_analy)
    LinearLayout mLinearImages;

    @BindView(R.id.tv_tongji)
    TextView mTvTongji;

    @BindView(R.id.tv_jiexi)
    TextView mTvJiexi;

    @BindView(R.id.answer_video_analyze_txt)
    TextView mAnswerVideoAnalyzeText;
    @BindView(R.id.answer_video_layout)
    LinearLayout mAnswerVideoAnalyzeLayout;

    @BindView(R.id.answer_vip_class_icon)
    ImageView mAnswerVipClassIndex;

    @BindView(R.id.view_ll_grid)
    LinearLayout viewLlGrid;

    @BindView(R.id.view_btn_error)
    Button viewBtnError;
    @BindView(R.id.view_tv_kaodian_num)
    ColorTextView viewTvKaodianNum;
    @BindView(R.id.view_ll_kaodian)
    LinearLayout viewLlKaodian;
    @BindView(R.id.view_ll_kaodian_line)
    ColorView viewLlKaodianLine;
    @BindView(R.id.view_btn_kaodian)
    Button viewBtnKaodian;
    @BindView(R.id.view_tv_kaodian_title)
    TextView viewTvKaodianTitle;

    /**
     * Five difficulty stars in display order, filled by initView so that initOther and
     * setmTvTitleSize can index them 0 to 4.
     */
    private ColorImageView[] mIvs;
    /**
     * Set by initData and null until then, which answerEndData and setmTvTitleSize check before
     * using it.
     */
    ItemInfo itemInfo;
    Context context;
    /**
     * Null or "0" hides the VIP icon in initOther; any other value shows it and is passed on to
     * the course screen.
     */
    private String sVipClassID = "0";

    /**
     * Both constructors store the context before inflating. Later code casts it to Activity for
     * the screen width and the dialog, so it must be an Activity for those paths.
     */
    public AnalyzeView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AnalyzeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children here. Binding has to
        // come before the star array is built, because the @BindView fields are null until then.
        ButterKnife.bind(this, View.inflate(context, R.layout.view_analyze, this));
        mIvs = new ColorImageView[5];
        mIvs[0] = mIv1;
        mIvs[1] = mIv2;
        mIvs[2] = mIv3;
        mIvs[3] = mIv4;
        mIvs[4] = mIv5;
        // Every star starts with the unselected drawable; initOther only ever switches stars to
        // the selected one.
        for (ColorImageView iv : mIvs) {
            iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rating_normal));
        }
    }

    /**
     * Stores the item and VIP id for later calls, then fills the panels. Type 4 hides the top
     * layout and shows the mTvZhuAnswer block in place of the answer line and statistics. Every
     * other type hides that block and fills the answer line and statistics. Both paths fill the
     * text analysis, stars, source, exam points, video entry and VIP icon.
     */
    public void initData(ItemInfo itemInfo, String vipClassId) {
        this.itemInfo = itemInfo;
        this.sVipClassID = vipClassId;
        if (itemInfo.itemType == 4) {
            mLlBottom.setVisibility(View.VISIBLE);
            mLlTop.setVisibility(View.GONE);
            initZhuAnswer(itemInfo);
            initOther(itemInfo);
            // Images are rebuilt only when the array is non-empty; otherwise mLinearImages keeps
            // its current children.
            if (itemInfo.textAnalysisPics != null && itemInfo.textAnalysisPics.length > 0) {
                resetImageView(itemInfo.textAnalysisPics, mLinearImages);
            }
        } else {
            mTvZhuTitle.setVisibility(View.GONE);
            mTvZhuAnswer.setVisibility(View.GONE);
            mLlBottom.setVisibility(View.VISIBLE);
            mLlTop.setVisibility(View.VISIBLE);
            initAnswer(itemInfo);
            initOther(itemInfo);
            initCount(itemInfo);
            if (itemInfo.textAnalysisPics != null && itemInfo.textAnalysisPics.length > 0) {
                resetImageView(itemInfo.textAnalysisPics, mLinearImages);
            }
        }
    }

    /**
     * Fills the parts shared by both item types.
     */
    private void initOther(ItemInfo itemInfo) {
        initAnaText(itemInfo);
        float rate = itemInfo.difficultRate;//难度
        // Capping at 5 keeps the loop below inside the five-element star array.
        if (rate > 5) {
            rate = 5;
        }
        // The loop runs while i < rate, so a fractional rating rounds up: 3.5 lights stars 0 to 3,
        // four in all. A rating of zero or below lights none.
        for (int i = 0; i < rate; i++) {
            mIvs[i].setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rating_select));
        }
        mTvFrom.setText(itemInfo.paperName);//来源
        List<ExamPoint> points = itemInfo.points;// 考点
        if (points == null || points.size() == 0) {
            mRlKao.setVisibility(View.GONE);
        } else {
            mRlKao.setVisibility(View.VISIBLE);
            // Only the last point's description is shown, but the click handler passes the whole
            // list to QueRateDialog.
            mTvKaodian.setText(points.get(points.size() - 1).pointDicrible);
            mTvKaodian.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new QueRateDialog((Activity) context, points);
                }
            });
        }

        // Only videoShow == 1 shows the video entry. The text and its layout both open the same
        // player with itemInfo.videoID.
        if (itemInfo.videoShow == 1) {
            //视频解析
            mAnswerVideoAnalyzeLayout.setVisibility(VISIBLE);
            mAnswerVideoAnalyzeText.setVisibility(View.VISIBLE);
            mAnswerVideoAnalyzeText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpVideoAnalyze(itemInfo.videoID);
                }
            });
            mAnswerVideoAnalyzeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpVideoAnalyze(itemInfo.videoID);
                }
            });
        } else {
            mAnswerVideoAnalyzeLayout.setVisibility(GONE);
            mAnswerVideoAnalyzeText.setVisibility(GONE);
        }
        // Null and "0" both mean no VIP class. Any other id shows the icon, and a click on it
        // opens CourseDetailsActivity with the id under "vip_id".
        if (sVipClassID == null || sVipClassID.equals("0")) {
            mAnswerVipClassIndex.setVisibility(GONE);
        } else {
            mAnswerVipClassIndex.setVisibility(VISIBLE);
            mAnswerVipClassIndex.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CourseDetailsActivity.class);
                    intent.putExtra("vip_id", sVipClassID);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Starts AnswerVideoPlayActivity with the id under the "video_id" extra, using the stored
     * context.
     */
    private void jumpVideoAnalyze(String videoId) {
        Intent intent = new Intent();
        intent.putExtra("video_id", videoId);
        intent.setClass(context, AnswerVideoPlayActivity.class);
        context.startActivity(intent);
    }

    /**
     * Fills the statistics block from easyErrorInfo and returns without touching it when that is
     * null. It is called from initData and again from answerEndData after the counters change.
     */
    private void initCount(ItemInfo itemInfo) {
        if (itemInfo.easyErrorInfo == null) {
            return;
        } else {
            mTvDone.setText("个人统计：作答本题 " + itemInfo.easyErrorInfo.askCnt + "次，做错" + itemInfo.easyErrorInfo.askErrorCnt + "次");
            mTvAllSumit.setText(itemInfo.easyErrorInfo.allAskCnt + "次");
            float allCount = itemInfo.easyErrorInfo.allAskCnt;
            float allRightCount = itemInfo.easyErrorInfo.allAskRightCnt;
            float allErrorCount = allCount - allRightCount;
            // The percentage shown in mTvAllRight is the share of wrong answers, truncated: 200
            // submissions with 80 right give 120 errors and 60%. With 0 submissions and 0 right,
            // 0/0 gives NaN, which the int cast turns into 0.
            int rate = (int) (allErrorCount / allCount * 100);
            mTvAllRight.setText(rate + "%");
            LinearLayout.LayoutParams layoutParams = (LayoutParams) viewLlGrid.getLayoutParams();
            // The width becomes screen width minus 22dp and is written into the existing params
            // object of viewLlGrid.
            layoutParams.width = BaseUtil.getScreenWidth((Activity) context) - BaseUtil.dip2px(22f);
            // An empty errorOption shows the placeholder text instead of an empty cell.
            if (TextUtils.isEmpty(itemInfo.easyErrorInfo.errorOption)) {
                mTvError.setText("暂无");
            } else {
                mTvError.setText(itemInfo.easyErrorInfo.errorOption);
            }
            // The exam point row and its divider line are hidden together when point_cnt is empty.
            if (TextUtils.isEmpty(itemInfo.easyErrorInfo.point_cnt)) {
                viewLlKaodian.setVisibility(View.GONE);
                viewLlKaodianLine.setVisibility(View.GONE);
            } else {
                viewLlKaodian.setVisibility(View.VISIBLE);
                viewLlKaodianLine.setVisibility(View.VISIBLE);
                viewTvKaodianNum.setText(itemInfo.easyErrorInfo.point_cnt);
            }
            // The static QuestionActivity.IS_TEST flag hides both package buttons whatever the ids
            // are.
            if (QuestionActivity.IS_TEST) {
                viewBtnError.setVisibility(GONE);
                viewBtnKaodian.setVisibility(GONE);
            } else {
                String pointPackageId = itemInfo.easyErrorInfo.point_package_id;
                // An empty or "0" package id means there is no package to open, so the button that
                // would pass it to turnActivity is hidden.
                if (TextUtils.isEmpty(pointPackageId) || pointPackageId.equals("0")) {
                    viewBtnKaodian.setVisibility(GONE);
                } else {
                    viewBtnKaodian.setVisibility(VISIBLE);
                }
                String errPackageId = itemInfo.easyErrorInfo.err_package_id;
                // The error button also needs a wrong-answer rate above 50%. At 60% with a valid
                // id it shows; at exactly 50% it stays hidden.
                if (TextUtils.isEmpty(errPackageId) || errPackageId.equals("0") || rate <= 50) {
                    viewBtnError.setVisibility(GONE);
                } else {
                    viewBtnError.setVisibility(VISIBLE);
                }
            }
        }
    }


    /**
     * Builds the one- or two-line answer summary as HTML. Correct answers and options with
     * answerState 1 use colorId, options with answerState 2 use colorId1, and other states are
     * left out. itemInfo.answers and optionInfos must be non-null for the loops.
     */
    private void initAnswer(ItemInfo itemInfo) {
        StringBuilder sb = new StringBuilder();
        int colorId = R.color.head_bg;
        int colorId1 = R.color.que_red;
        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 1) {//夜间模式
            colorId = R.color.head_bgnight;
            colorId1 = R.color.que_red_night;
        }
        for (String answer : itemInfo.answers) {
            sb.append(BaseUtils.initCheckColor(context, colorId, answer));
            sb.append(" ");
        }
        StringBuilder sb1 = new StringBuilder();
        for (OptionInfo optionInfo : itemInfo.optionInfos) {
            if (optionInfo.answerState == 1) {
                sb1.append(BaseUtils.initCheckColor(context, colorId, optionInfo.optionId));
                sb1.append(" ");
            } else if (optionInfo.answerState == 2) {
                sb1.append(BaseUtils.initCheckColor(context, colorId1, optionInfo.optionId));
                sb1.append(" ");
            }
        }
        StringBuilder topLine = new StringBuilder();
        topLine.append("正确答案 " + sb + " ,&emsp;");
        StringBuilder bottomLine = new StringBuilder();
        // An empty sb1 means no option had state 1 or 2. The item then counts as unanswered and no
        // time is shown.
        if (sb1.length() != 0) {
            // The ternary's else branch is the whole "你的答案 " + sb1 concatenation, so a right
            // answer shows only the fixed text.
            topLine.append(itemInfo.isAnswers ? "回答正确" : "你的答案 " + sb1);
            bottomLine.append("&emsp;&emsp;");
            // The cost time is formatted by BaseUtil.formatTime3 and coloured grey. Two em spaces
            // put before it separate it from the top line.
            bottomLine.append(BaseUtils.initCheckColor(context, R.color.center_gray_color, "作答用时" + BaseUtil.formatTime3(itemInfo.costTime)));
        } else {
            topLine.append("本题未作答 ");
        }
        mTvRight.setText(Html.fromHtml(topLine.toString() + bottomLine.toString()));
        //判断一行是否够放，运用ColorTextView的initTextWidth()方法
        int screenWidth = BaseUtil.getScreenWidth((Activity) context);
        // initTextWidth is given 20dp. When its result exceeds the screen width, the text is set
        // again with a line break and with the em-space padding removed, so the time starts its
        // own line.
        float width = mTvRight.initTextWidth(BaseUtil.dip2px(20f));
        if (width > screenWidth) {
            mTvRight.setText(Html.fromHtml(topLine.toString() + "<br/>" + bottomLine.toString().replaceAll("&emsp;", "")));
        }
    }

    /**
     * Updates the stored counters after an answer and redraws the statistics. Unless isNoTest is
     * set, each call adds one to the personal and overall submission counts, and one to either the
     * overall right count or the personal error count. Calling it twice for one answer counts that
     * answer twice. It does nothing before initData or when easyErrorInfo is null.
     */
    public void answerEndData() {
        if (itemInfo == null || itemInfo.easyErrorInfo == null) {
            return;
        }
        if (!itemInfo.isNoTest) {
            itemInfo.easyErrorInfo.askCnt++;
            itemInfo.easyErrorInfo.allAskCnt++;
            if (itemInfo.isAnswers) {
                itemInfo.easyErrorInfo.allAskRightCnt++;
            } else {
                itemInfo.easyErrorInfo.askErrorCnt++;
            }
        }
        initCount(itemInfo);
    }

    /**
     * An empty responseDecrible shows fixed placeholder text; otherwise the text is handed to
     * ImageTextView.setData.
     */
    private void initAnaText(ItemInfo itemInfo) {
        if (TextUtils.isEmpty(itemInfo.responseDecrible)) {
            mTvAnalyze.setText("暂无文字解析，敬请期待!");
        } else {
            mTvAnalyze.setData(itemInfo.responseDecrible);
        }
    }

    /**
     * Used only for itemType 4. Both branches make the title and answer visible, because the other
     * path of initData hides them. An empty zhuAnswer shows fixed text instead of calling setData.
     */
    private void initZhuAnswer(ItemInfo itemInfo) {
        String zhuAnswer = itemInfo.zhuAnswer;
        if (TextUtils.isEmpty(zhuAnswer)) {
            mTvZhuTitle.setVisibility(View.VISIBLE);
            mTvZhuAnswer.setVisibility(View.VISIBLE);
            mTvZhuAnswer.setText("答案见解析");
        } else {
            mTvZhuTitle.setVisibility(View.VISIBLE);
            mTvZhuAnswer.setVisibility(View.VISIBLE);
            mTvZhuAnswer.setData(zhuAnswer);
        }
    }

    //加入图片
    private void resetImageView(String[] bitPaths, LinearLayout mLineLayoutImages) {
        // Clearing old children first keeps repeated calls from stacking images. The horizontal
        // padding is 10dp, but the vertical padding is 10 raw pixels.
        mLineLayoutImages.removeAllViews();
        try {
            mLineLayoutImages.setPadding(BaseUtil.dip2px(context, 10f), 10, BaseUtil.dip2px(context, 10f), 10);
            mLineLayoutImages.setGravity(Gravity.CENTER_HORIZONTAL);
            for (int i = 0; i < bitPaths.length; i++) {
                final String url = bitPaths[i];
                // Each URL gets an image view plus a caption "(图n)", with n starting at 1, and the
                // two are added in that order.
                final ColorImageView imageView = new ColorImageView(context);
                TextView textView = new TextView(context);
                imageView.setTag(i);
                // Starts as wrap-content; the real size is set when the bitmap arrives. This same
                // params object is reused for the caption.
                LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams((MarginLayoutParams) new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(vp);
                // Glide loads asynchronously, so onResourceReady runs after this method returns
                // and outside the try block. Images may arrive in any order, but each callback
                // only changes its own captured view.
                GlideApp.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        // For landscape or square bitmaps the width is clamped to between one
                        // third and two thirds of the screen width, and the height follows the
                        // aspect ratio. On a 1080px screen a 2000x1000 bitmap becomes 720x360, and
                        // a 200x100 one becomes 360x180.
                        if (w >= h) {//宽是以2/3长的 高等比例变换
                            int width = w;
                            if (width > 2 * BaseUtil.getScreenWidth((Activity) context) / 3) {
                                width = 2 * BaseUtil.getScreenWidth((Activity) context) / 3;
                            }
                            if (width < BaseUtil.getScreenWidth((Activity) context) / 3) {
                                width = BaseUtil.getScreenWidth((Activity) context) / 3;
                            }
                            int height = (h * width) / w;
                            LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams((MarginLayoutParams) new LinearLayout.LayoutParams(width,
                                    height));
                            imageView.setLayoutParams(vp);
                            imageView.setImageBitmap(bitmap);
                        } else {//h 2/3长
                            // Portrait bitmaps clamp the height to the same range, which is also
                            // measured against the screen width, and scale the width. On a 1080px
                            // screen a 100x200 bitmap becomes 180x360.
                            int height = h;
                            if (height > 2 * BaseUtil.getScreenWidth((Activity) context) / 3) {
                                height = 2 * BaseUtil.getScreenWidth((Activity) context) / 3;
                            }
                            if (height < BaseUtil.getScreenWidth((Activity) context) / 3) {
                                height = BaseUtil.getScreenWidth((Activity) context) / 3;
                            }

                            int width = (w * height) / h;
                            LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams((MarginLayoutParams) new LinearLayout.LayoutParams(width,
                                    height));
                            imageView.setLayoutParams(vp);
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
                textView.setLayoutParams(vp);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setText("(图" + (i + 1) + ")");
                mLineLayoutImages.addView(imageView);
                mLineLayoutImages.addView(textView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping posts an ImageEvent carrying this image's URL on the default
                        // EventBus, and subscribers decide how to show it.
                        EventBus.getDefault().post(new ImageEvent(url));
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while building the views is printed and ends the loop, so the images
            // added before it stay in place.
            e.printStackTrace();
        }
    }

    /**
     * Scales the text by size against base sp values: 15 for the title, 14 for body text, 13 for
     * statistic values and 11 for statistic titles. It also resizes the stars to 20x15dp times
     * size. The answer line is rebuilt for non-type-4 items because whether it fits on one line
     * depends on the new text size.
     */
    public void setmTvTitleSize(float size) {
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * size);
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * size);
        mTvDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * size);
        mTvAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * size);
        // ImageTextView gets the factor separately through setImageSize, in addition to its text
        // size.
        mTvAnalyze.setImageSize(size);
        mTvAllSumit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13 * size);
        mTvAllRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13 * size);
        mTvError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13 * size);
        viewTvKaodianNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13 * size);

        mTvAllSumitTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11 * size);
        mTvAllRightTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11 * size);
        mTvErrorTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11 * size);
        viewTvKaodianTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11 * size);

        mTvKaodian.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * size);
        mTvFrom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * size);
        mTvKaodianTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * size);
        mTvFromTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * size);

        mBarStarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * size);
        mTvTongji.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * size);
        mTvJiexi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * size);

        for (int i = 0; i < mIvs.length; i++) {
            ViewGroup.LayoutParams layoutParams = mIvs[i].getLayoutParams();
            layoutParams.width = (int) (BaseUtil.dip2px(20f) * size);
            layoutParams.height = (int) (BaseUtil.dip2px(15f) * size);
            mIvs[i].setLayoutParams(layoutParams);
        }
        if (itemInfo != null && itemInfo.itemType != 4) {
            initAnswer(itemInfo);
        }
    }

    /**
     * Handles both package buttons. The error button passes type "7" with err_package_id, and the
     * exam point button passes type "6" with point_package_id. easyErrorInfo is read here without
     * a null check; initCount only sets these buttons visible after finding it non-null.
     */
    @OnClick({R.id.view_btn_error, R.id.view_btn_kaodian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_btn_error:
                turnActivity("7", itemInfo.easyErrorInfo.err_package_id);
                break;
            case R.id.view_btn_kaodian:
                turnActivity("6", itemInfo.easyErrorInfo.point_package_id);
                break;
        }
    }

    /**
     * Opens MeiTiTestInfoActivity with the fixed tag "text_content_infor" under "MeitiPublicTag",
     * plus the package id and type.
     */
    private void turnActivity(String type, String packageId) {
        Intent intent = new Intent(context, MeiTiTestInfoActivity.class);
        intent.putExtra("MeitiPublicTag", "text_content_infor");
        intent.putExtra("Package_id", packageId);
        intent.putExtra("Package_type", type);
        context.startActivity(intent);
    }

    /**
     * Tapping mTvZhuAnswer shows a long toast with the data source note.
     */
    @OnClick(R.id.view_analyze_tv_zhu_answer)
    public void onViewClicked() {
        ToastBetter.show("数据来源：万题库考生易错题数据库、示例机构考生易错题数据库", Toast.LENGTH_LONG);
    }
}
