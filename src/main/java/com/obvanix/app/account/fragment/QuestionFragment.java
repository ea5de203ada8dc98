/*
 * Shows one question from the host QuestionActivity's list, chosen by the index argument, either
 * as a grouped big-question view or as a single question with options, an optional material pane,
 * a submit button and an analysis panel. onActivityCreated runs initData and then initView. After
 * that, changeQueView switches between answering (state 1) and analysis (state 2) by toggling the
 * check area, the analysis panel and the submit button, and it skips repeat requests through
 * currentPaperState. The check area reports back through the AnswerEndListener methods, and
 * opening the analysis fills the analysis views from the shared ItemInfo, updates its attempt
 * counters and recomputes errorProgress. That rate and the scroll position decide whether a share
 * bar appears, which sends a rendered card of the question to WeChat as a mini-program message.
 */
package com.obvanix.app.account.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.question.bean.ExamPoint;
import com.obvanix.app.account.question.bean.ItemInfo;
import com.obvanix.app.account.question.bean.OptionInfo;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.colorUi.widget.ColorView;
import com.obvanix.app.account.constants.QuestionConstant;
import com.obvanix.app.account.dialog.QueRateDialog;
import com.obvanix.app.account.event.ImageEvent;
import com.obvanix.app.account.image.GlideApp;
import com.obvanix.app.account.listener.AnswerEndListener;
import com.obvanix.app.account.module.meiti.exam.AnswerVideoPlayActivity;
import com.obvanix.app.account.module.meiti.meiti.MeiTiTestInfoActivity;
import com.obvanix.app.account.paper.BasePaper;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.BaseUtils;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.view.BigQuestionView;
import com.obvanix.app.account.view.ColorMyScrollView;
import com.obvanix.app.account.view.ImageTextView;
import com.obvanix.app.account.view.QueCheckArea;
import com.obvanix.app.account.view.QuestionTitleView;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于展示题目详情的 Fragment
 */
public class QuestionFragment extends AppBaseFragment implements AnswerEndListener{

    /**
     * Acts as the marker that views are bound: changeQueView and initTextSize return early while
     * it is null.
     */
    @BindView(R.id.fragment_question_relative_main)
    RelativeLayout mRlMain;
    /**
     * Holds the single-question layout; initView shows it for itemSmallType 0 and hides it in
     * favour of bigView for type 1.
     */
    @BindView(R.id.fragment_question_relative_data)
    RelativeLayout mRlSmall;
    @BindView(R.id.fragment_question_layout_big)
    BigQuestionView bigView;
    @BindView(R.id.fragment_question_layout_title)
    QuestionTitleView questionkTitle;
    @BindView(R.id.fragment_question_layout_data_title)
    QuestionTitleView dataTitle;
    @BindView(R.id.fragment_question_tv_data)
    TextView mTvDataContent;
    @BindView(R.id.fragment_question_tv_zhuguan_content)
    TextView mTvZhuAlert;
    @BindView(R.id.fragment_question_layout)
    LinearLayout mLlContent;
    @BindView(R.id.fragment_question_scrollView)
    ColorMyScrollView mScrollView;
    @BindView(R.id.fragment_question_scrollView_data)
    ScrollView mScrollViewData;
    /**
     * Option area; it calls updateSubmitState and getAnswers on this fragment, and the submit
     * button hands off to its isDecide and isAnswerEnd.
     */
    @BindView(R.id.fragment_question_layout_check)
    QueCheckArea mLlCheck;
    /**
     * Analysis panel, shown when the paper is open and the item is flagged isAnlyze, or after
     * updatAnalyzeView.
     */
    @BindView(R.id.fragment_question_layout_annlyze)
    LinearLayout analyzeView;
    @BindView(R.id.view_analyze_tv_analyze)
    ImageTextView mTvAnalyze;
    @BindView(R.id.view_analyze_tv_zhu_answer)
    ImageTextView mTvZhuAnswer;
    @BindView(R.id.view_analyze_tv_zhu_answer_title)
    TextView mTvZhuTitle;
    @BindView(R.id.view_analyze_tv_kaodian)
    TextView mTvKaodian;
    @BindView(R.id.view_analyze_tv_from)
    TextView mTvFrom;
    @BindView(R.id.view_analyze_tv_kaodiantitle)
    TextView mTvKaodianTitle;
    @BindView(R.id.view_analyze_tv_fromtitle)
    TextView mTvFromTitle;
    @BindView(R.id.view_analyze_title)
    TextView mTvTitle;
    @BindView(R.id.view_analyze_tv_right)
    ColorTextView mTvRight;
    @BindView(R.id.view_analyze_rl_kaodian)
    RelativeLayout mRlKao;
    @BindView(R.id.view_analyze_layout_top)
    LinearLayout mLlTop;
    @BindView(R.id.view_analyze_layout_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.view_analyze_tv_count)
    TextView mTvDone;
    @BindView(R.id.view_analyze_tv_all_sumit)
    TextView mTvAllSumit;
    @BindView(R.id.view_analyze_tv_all_right)
    TextView mTvAllRight;
    @BindView(R.id.view_analyze_tv_all_sumittitle)
    TextView mTvAllSumitTitle;
    @BindView(R.id.view_analyze_tv_all_righttitle)
    TextView mTvAllRightTitle;
    @BindView(R.id.view_analyze_bar_startitle)
    TextView mBarStarTitle;
    @BindView(R.id.view_analyze_tv_error)
    TextView mTvError;
    @BindView(R.id.view_analyze_tv_errortitle)
    TextView mTvErrorTitle;
    @BindView(R.id.tv_tongji)
    TextView mTvTongji;
    @BindView(R.id.tv_jiexi)
    TextView mTvJiexi;
    @BindView(R.id.adapter_check_btn_submit)
    ColorButton mBtnSubmit;
    @BindView(R.id.ll_images_analy)
    LinearLayout mLinearImages;
    @BindView(R.id.answer_video_layout)
    LinearLayout mAnswerVideoAnalyzeLayout;
    @BindView(R.id.answer_video_analyze_txt)
    TextView mAnswerVideoAnalyzeText;
    @BindView(R.id.answer_vip_class_icon)
    ImageView mAnswerVipClassIndex;
    @BindView(R.id.view_ll_grid)
    LinearLayout viewLlGrid;
    @BindView(R.id.view_ll_kaodian_line)
    ColorView viewLlKaodianLine;
    @BindView(R.id.view_tv_kaodian_num)
    ColorTextView viewTvKaodianNum;
    @BindView(R.id.view_tv_kaodian_title)
    TextView viewTvKaodianTitle;
    @BindView(R.id.view_ll_kaodian)
    LinearLayout viewLlKaodian;
    @BindView(R.id.view_btn_error)
    Button viewBtnError;
    @BindView(R.id.view_btn_kaodian)
    Button viewBtnKaodian;
    @BindView(R.id.btn_error_analy)
    Button mBtnErrorAnaly;
    @BindView(R.id.question_close_analy)
    ImageView mIvCloseAnaly;
    /**
     * Anchor view; visibleGone uses its on-screen visibility inside the scroll view to decide
     * whether the share bar may appear.
     */
    @BindView(R.id.view_error_analyze)
    View viewErrorAnaly;
    @BindView(R.id.rl_error_share)
    LinearLayout mRlErrorShare;
    @BindView(R.id.tv_error_analyshare)
    TextView mTvShareError;
    /**
     * Drag handle for the material pane; in btnMove its new bottom edge becomes the pane's height.
     */
    @BindView(R.id.fragment_question_btn_move)
    ImageView mBtnMove;

    /**
     * Five difficulty stars, gathered into mIvs in initView; initOther lights one star per started
     * whole difficulty point.
     */
    @BindView(R.id.view_iv_1)
    ColorImageView mIv1;
    @BindView(R.id.view_iv_2)
    ColorImageView mIv2;
    @BindView(R.id.view_iv_3)
    ColorImageView mIv3;
    @BindView(R.id.view_iv_4)
    ColorImageView mIv4;
    @BindView(R.id.view_iv_5)
    ColorImageView mIv5;
    /**
     * The question shown here, taken by reference from the host's list, so flag and counter
     * changes made here are also seen through that list.
     */
    ItemInfo itemInfo;
    int index;
    String scratchPath;
    int currentPaperState;   // 0 为加载阶段  1 为试卷模式  2为解析模式
    private ColorImageView[] mIvs;
    /**
     * Defaults to "0"; initOther treats null the same as "0" and hides the VIP entry.
     */
    private String sVipClassID="0";

    public BasePaper basePaper;//试卷实体

    /**
     * Cleared when the user closes the share bar, so that visibleGone stops showing the bar again
     * for this instance.
     */
    private boolean erroShareVisible=true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance; without them index stays 0 and the first item of the
        // host list is shown.
        if (getArguments() != null) {
            scratchPath =getArguments().getString("scratchPath");
            index=getArguments().getInt("index");
            sVipClassID=getArguments().getString("classVipID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_question_view,container,false);
        // ButterKnife binds every @BindView field here, and the returned unbinder is kept in
        // unBind.
        unBind= ButterKnife.bind(this,view);
        return view;
    }

    /**
     * Nothing is written to outState, so after recreation the view is rebuilt only from the
     * arguments and the host activity's list.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 不保存状态
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run before initView, because initView reads itemInfo and basePaper, which
        // initData takes from the host activity.
        initData();
        initView();
        // Each scroll rechecks whether the statistics anchor has come into view, so the share bar
        // can appear once the user scrolls down to it.
        mScrollView.setOnScrollListener((scrollY) -> QuestionFragment.this.visibleGone());
        //一句话分析关闭
        mIvCloseAnaly.setOnClickListener(v -> {
            erroShareVisible=false;
            mRlErrorShare.setVisibility(View.GONE);
        });
        //分享点击
        mBtnErrorAnaly.setOnClickListener(v -> {

            //判断微信是否安装
            if (!BaseUtil.isWeixinAvilible(mActivity)) {
                ToastBetter.show("请先安装微信客户端");
                return;
            }
            // The card is rendered before the title is chosen; a null card makes shareMiniStory
            // return without sending.
            Bitmap bitmap = createCard(itemInfo);
            String sTitle="";
            // Uses the same thresholds as visibleGone: at most 15 percent wrong when the user
            // answered wrongly, or at least 60 percent wrong either way. For example,
            // errorProgress 30 matches neither, and the title stays empty.
            if (errorProgress <= 15 && !itemInfo.isAnswers) {//本题错误率<=15
                sTitle="这道题我居然做错了！你也要注意啊~";
                UmengStatistic.onEventMap("practice_lowerror_share_btn");
            } else if (errorProgress >= 60) {
                sTitle="这道题超过60%的考生都做错了，你快看看吧！";
                UmengStatistic.onEventMap("practice_higherror_share_btn");
            }
             shareMiniStory(bitmap, itemInfo.itemId, sTitle);
        });
        // The first check covers an anchor that is already on screen before any scroll happens.
        visibleGone();
    }

    /**
     * 构建小程序 story 分享
     * @param bitmap 图片
     * @param questionId 本题 id
     * @param title 小程序卡片标题
     */
    private void shareMiniStory(Bitmap bitmap, String questionId, String title) {
        IWXAPI api = WXAPIFactory.createWXAPI(this.mActivity, "YOUR_WECHAT_APP_ID");
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl="http://www.app.example"; // 兼容低版本的网页链接
        miniProgramObj.userName="YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        // The question id travels in the page path as the small_question_id query parameter.
        miniProgramObj.path="/packageMeiti/pages/papershare/papershare?small_question_id="+questionId;   // 小程序页面路径
        // 正式版:0，测试版:1，体验版:2
        if (BaseUtil.getVersionName().endsWith("TEST")) {
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST;
        } else {
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        }
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = "description";               // 小程序消息desc
        // The message is built before this check but is sent only when a card bitmap exists.
        if (bitmap == null) {
            return;
        }
        msg.thumbData = BaseUtil.bmpToByteArray(bitmap, false);  // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        // WXSceneSession sends the card to a single chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享到会话
        req.message = msg;
        api.sendReq(req);
    }

    /**
     * @return 制作问题分享图
     */
    private Bitmap createCard(ItemInfo itemInfo) {
        if(itemInfo==null){
            return null;
        }
        Bitmap bitmap = null;
        // The card is inflated with no parent, so it only exists to be drawn off-screen.
        View convertView = getLayoutInflater().inflate(R.layout.view_ques_share, null);
        LinearLayout cardLayout = (LinearLayout) convertView.findViewById(R.id.study_layout_card);
        QuestionTitleView questionTitleView = (QuestionTitleView) cardLayout.findViewById(R.id.fragment_question_layout_title);
        final QueCheckArea mQueCheckArea = (QueCheckArea) cardLayout.findViewById(R.id.fragment_question_layout_check);
        mQueCheckArea.setIsShare(true);
        questionTitleView.minUpdateView(itemInfo);
        // Options are filled only when present, which matches initCheckArea.
        if(itemInfo.optionInfos!=null&&!itemInfo.optionInfos.isEmpty()){
            //不影响父类接口 拿答案
            mQueCheckArea.updateView(itemInfo, new AnswerEndListener() {
                @Override
                public void updateSubmitState(boolean state) {

                }

                @Override
                public List<String> getAnswers() {
                    return itemInfo.answers;
                }

            },basePaper);
        }
        cardLayout.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED lets the children size themselves; the layout call below then
        // forces a fixed 960 by 768 pixel card whatever the measured size.
        int widthS=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightS=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        cardLayout.measure(widthS, heightS);//测量这个view
        int _width=960;
        int _height=768;
        cardLayout.layout(0, 0, _width, _height);
        cardLayout.buildDrawingCache();
        // The returned bitmap is the card view's own drawing cache.
        bitmap = cardLayout.getDrawingCache();
        return bitmap;
    }

    /**
     * Percentage of all recorded submissions that were wrong, truncated to an int; initCount sets
     * it, and it stays 0 until initCount runs.
     */
    private int errorProgress;  //测验错误率

    public void visibleGone(){
        Rect rect0 = new Rect();
        // getHitRect fills rect0, and getLocalVisibleRect then overwrites it with the anchor's
        // visible part; only the boolean it returns is used.
        mScrollView.getHitRect(rect0);
        boolean localVisibleRect = viewErrorAnaly.getLocalVisibleRect(rect0);

        // Items without statistics never show the share bar, even though the visibility test above
        // has already run.
        if(itemInfo.easyErrorInfo==null){
            return;
        }
        if(localVisibleRect){//可见
            if(erroShareVisible){
                // The low-rate branch requires the user's own answer to be wrong, while the
                // high-rate branch applies either way. With errorProgress from 16 to 59 the bar
                // keeps whatever visibility it had.
                if (errorProgress <= 15 && !itemInfo.isAnswers) {//本题错误率<=15
                    mRlErrorShare.setVisibility(View.VISIBLE);
                    mTvShareError.setText("这道题只有不足15%的考生做错~ 分享给好友吧！");
                } else if (errorProgress >= 60) {
                    mRlErrorShare.setVisibility(View.VISIBLE);
                    mTvShareError.setText("60%+ 考生都会做错这道题！分享一下吧~");
                }
            }
        }
    }

    /**
     * Packs the three values that onCreate reads back, under the same keys.
     */
    public static QuestionFragment newInstance(int index,String scratchPath,String classVipID) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("classVipID", classVipID);
        bundle.putString("scratchPath",scratchPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initData(){
        // The host must be a QuestionActivity, or the cast throws, and index must be a valid
        // position in its listItemInfos.
        if(getActivity()!=null){
            itemInfo=((QuestionActivity)getActivity()).listItemInfos.get(index);
            screenHeight = this.getResources().getDisplayMetrics().heightPixels;
            // Drag bounds for the material handle: moveTop sits 30dp from the top and moveHeight
            // stops 200dp above the screen bottom. For example, if dip2px(200) returns 600 on a
            // 1920 px screen, moveHeight is 1320.
            moveHeight=screenHeight-BaseUtil.dip2px(200);
            moveTop=BaseUtil.dip2px(30);
            basePaper=((QuestionActivity)getActivity()).basePaper;
        }
    }


    public void initView(){
        // Every star starts unselected; initOther later lights the first ones.
        mIvs = new ColorImageView[]{mIv1, mIv2, mIv3, mIv4, mIv5};
        for (ColorImageView view : mIvs) {
            view.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rating_normal));
        }
        if(mRlSmall!=null&&bigView!=null){
            // Type 0 builds the single-question layout and type 1 the big-question view; any other
            // value leaves both as inflated.
            switch (itemInfo.itemSmallType){
                case 0:
                    initSmallView();
                    break;
                case 1:
                    initBigView();
                    break;
            }
            //点开题目 需要初始化一些数据
            changeQueView(basePaper.isOpenPaper());
            // The shared size setting goes through initTextSize, so any value other than 2 or 3
            // renders at scale 1.0.
            initTextSize(QuestionConstant.SET_TEXT_SIZE);
        }
    }



    private void initBigView(){
        bigView.setVisibility(View.VISIBLE);
        mRlSmall.setVisibility(View.GONE);
        // Big questions hand the whole sectionInfo to BigQuestionView and skip the check area,
        // analysis and submit button here.
        bigView.updateView(itemInfo.sectionInfo);
    }

    private void initSmallView(){
        mRlSmall.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.VISIBLE);
        bigView.setVisibility(View.GONE);
        questionkTitle.minUpdateView(itemInfo);
        // The check area is set up before the submit button, because initSubmitBtn reads
        // mLlCheck.isSubmitState for the confirm button.
        initCheckArea();
        initAnalyze();
        initDataView();
        initZhuView();
        initSubmitBtn();
    }


    private void initZhuView() {
        // The hint shows only for type 4 items whose analysis is not yet open.
        if(itemInfo.itemType==4&&!itemInfo.isAnlyze){
            mTvZhuAlert.setVisibility(View.VISIBLE);
        }else{
            mTvZhuAlert.setVisibility(View.GONE);
        }
    }

    private void initDataView(){
        // Items without material have an empty or "0" bgId, and then both the pane and its drag
        // handle are hidden.
        if(TextUtils.isEmpty(itemInfo.bgId)||itemInfo.bgId.equals("0")){
            mScrollViewData.setVisibility(View.GONE);
            mBtnMove.setVisibility(View.GONE);
        }else{
            mScrollViewData.setVisibility(View.VISIBLE);
            mBtnMove.setVisibility(View.VISIBLE);
            // ACTION_DOWN records the start point, and each ACTION_MOVE resizes the pane by the
            // vertical distance since the last event.
            mBtnMove.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            btnMove(v,event);
                            break;
                    }
                    // 不消费事件
                    return false;
                }
            });

            // The pane and handle stay visible when bgContent is null; only the title fill is
            // skipped.
            if(itemInfo.bgContent==null){
                return;
            }
            dataTitle.dataUpdateView(itemInfo);
        }

    }

    /**
     * Drag state and bounds: lastY is the previous raw touch Y, and screenHeight, moveHeight and
     * moveTop come from initData.
     */
    int lastX, lastY, screenHeight, moveHeight, moveTop;


    private void btnMove(View v, MotionEvent event){
        // Moves the handle by the vertical delta, clamps it between moveTop and moveHeight, then
        // sets the pane height to the handle's bottom. For example, with top 100, height 60, dy
        // -20 and moveTop 90, the top of 80 is clamped to 90 and the bottom to 150, so the pane
        // becomes 150 px tall.
        int dy = (int) event.getRawY() - lastY;
        int top = v.getTop() + dy;
        int bottom = v .getBottom() + dy;
        if (top < moveTop) {
            top = moveTop;
            bottom = top + v.getHeight();
        }
        if (bottom > moveHeight) {
            bottom = moveHeight;
            top = moveHeight - v.getHeight();
        }
        v.layout(v.getLeft(), top, v.getRight(), bottom);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScrollViewData.getLayoutParams();
        layoutParams.height=bottom;
        mScrollViewData.setLayoutParams(layoutParams);
        // Storing the last point after each move makes the next dy incremental rather than
        // measured from the down point.
        lastX = (int) event.getRawX();
        lastY = (int) event.getRawY();
    }



    private void initCheckArea(){
        // Items with no options leave the check area unfilled; this fragment is passed in as its
        // AnswerEndListener.
        if(itemInfo.optionInfos==null||itemInfo.optionInfos.size()==0){
            return ;
        }
        mLlCheck.updateView(itemInfo,this,basePaper);
    }

    private void changeCheckArea(boolean visible){
        // Returns quietly when called before the views are bound.
        if(mLlCheck==null){
            return;
        }
        mLlCheck.changeCheckArea(visible);
    }

    private void changeAnalye(boolean isVisible){
        // Leaving analysis mode always hides the panel, while entering it reshows the panel only
        // for items already flagged isAnlyze.
        if(!isVisible){
            hintAnalyzeView();
        }else{
            if(itemInfo.isAnlyze){
                // Shows the analysis again without going through answerEndData, so no attempt is
                // added.
                analyzeView.setVisibility(View.VISIBLE);
                initAnalyzeData();
            }
        }
    }

    private void changeSubmitBtn(boolean isVisible) {
        // Showing runs the full initSubmitBtn logic, which may still keep the button hidden.
        if(isVisible){
            initSubmitBtn();
        }else{
            mBtnSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化解析
     */
    private void initAnalyze(){
        // Closed papers show no analysis at build time; changeQueView applies the same rule again
        // when the mode changes.
        if(!basePaper.isOpenPaper()){
            analyzeView.setVisibility(View.GONE);
        }else {
            analyzeView.setVisibility(itemInfo.isAnlyze ? View.VISIBLE : View.GONE);
            if(itemInfo.isAnlyze){
                initAnalyzeData();
            }
        }
    }


    /**
     * 解析状态 一般为诸观题手动调起
     */
    public void updatAnalyzeView() {
        // Runs from the view-analysis button for type 4 items; unlike changeAnalye, it also counts
        // an attempt through answerEndData. A destroyed host stops it before any view is touched.
        if(BaseUtil.isDestroyed(getActivity())){
            return;
        }
        if(itemInfo!=null){
            // Setting isAnlyze on the shared item keeps the analysis open when the mode is toggled
            // back or the view is rebuilt.
            itemInfo.isAnlyze=true;
        }
        mBtnSubmit.setVisibility(View.GONE);
        analyzeView.setVisibility(View.VISIBLE);
        initAnalyzeData();
        answerEndData();
    }


    /**
     * 隐藏视图
     */
    public void hintAnalyzeView() {
        analyzeView.setVisibility(View.GONE);//总览页面
    }

    @Override
    public List<String> getAnswers() {
        // Supplies the item's correct answers to the check area through AnswerEndListener.
        return itemInfo.answers;
    }


    public boolean isSameInfo(String itemid){
        // Compares by itemId and returns false while itemInfo is not set.
        if(itemInfo!=null&&itemInfo.itemId.equals(itemid)){
            return true;
        }
        return false;
    }


    /**
     * 点击提交
     */
    private void initSubmitBtn(){
        // A closed paper always hides the button.
        if(!basePaper.isOpenPaper()){
            mBtnSubmit.setVisibility(View.GONE);
            return;
        }
        mBtnSubmit.setTextColorlistResource(R.attr.theme_selector_color_que_btn);
        // Checks run in this order: an analysed or confirmed item hides the button, an isAnaBtn
        // item gets a view-analysis button, and otherwise only item types 2 and 3 get a confirm
        // button.
        if(itemInfo.isAnlyze||itemInfo.isOkAnswer){//解析或已确认答案
            mBtnSubmit.setVisibility(View.GONE);
        }else {
            if(itemInfo.isAnaBtn){//解析按钮
                mBtnSubmit.setVisibility(View.VISIBLE);
                mBtnSubmit.setText("查看解析");
                mBtnSubmit.setEnabled(true);
                mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mLlCheck!=null){
                            // Items other than type 4 let the check area decide the answer, while
                            // type 4 items open the analysis here directly.
                            if(itemInfo.itemType!=4){
                                mLlCheck.isDecide();
                            }else{
                                updatAnalyzeView();
                            }
                            mBtnSubmit.setVisibility(View.GONE);//隐藏解析按钮
                        }
                    }

                });
            }else{
                if(itemInfo.itemType==2||itemInfo.itemType==3){//确认答案按钮
                    mBtnSubmit.setVisibility(View.VISIBLE);
                    mBtnSubmit.setText("确认答案");
                    // The button starts disabled and then follows the check area's current
                    // selection; later changes arrive through updateSubmitState.
                    mBtnSubmit.setEnabled(false);
                    if(mLlCheck!=null){
                        mBtnSubmit.setEnabled(mLlCheck.isSubmitState());
                    }
                    mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mLlCheck!=null){
                                // isAnswerEnd finishes the answer in the check area, and the
                                // button then stays hidden until initSubmitBtn runs again.
                                mLlCheck.isAnswerEnd();
                                mBtnSubmit.setVisibility(View.GONE);
                            }
                        }
                    });
                }else {
                    mBtnSubmit.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void updateSubmitState(boolean state) {
        // Called by the check area as the selection changes; it toggles only enabled, not
        // visibility.
        mBtnSubmit.setEnabled(state);
    }


    public void initTextSize(int textSize) {
        if(mRlMain==null){
            return;
        }
        // Setting 1 or any unknown value keeps scale 1.0, 2 gives 1.2 and 3 gives 1.4, so the 15
        // sp hint becomes 18 sp or 21 sp.
        float mTextSize=1.0f;
        switch (textSize) {
            case 1://小
                break;
            case 2://中
                mTextSize = 1.2f;
                break;
            case 3://大
                mTextSize = 1.4f;
                break;
        }
        setMyTextSize(mTextSize);
    }

    private void setMyTextSize(float textSize){
        // Scales the titles, the options and the hint, then passes the scale on to the analysis
        // views through setmTvTitleSize.
        dataTitle.setmTvTitleSize(textSize);
        questionkTitle.setmTvTitleSize(textSize);
        bigView.setmTvTitleSize(textSize);
        if(mLlCheck!=null){
            mLlCheck.setmTvTitleSize(textSize);
        }
        mTvZhuAlert.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15*textSize);

        setmTvTitleSize(textSize);
    }


    /**
     * @param isOpen 是否打开试卷  ture 试卷  false解析
     * 试卷和解析切换
     */
    public void updatePaperState(boolean isOpen){
        changeQueView(isOpen);
    }

    private boolean isSameView(boolean isOpen){
        // State 0 means no mode has been applied yet, so the first call always goes through;
        // afterwards a request for the current mode (1 open, 2 analysis) is skipped.
        if(currentPaperState==0){
            return false;
        }
        if(isOpen){
            return currentPaperState==1;
        }else{
            return currentPaperState==2;
        }
    }


    public void changeQueView(boolean isOpen){
        if(mRlMain==null){
            return ;
        }
        // Big questions are never toggled here and keep currentPaperState at 0.
        if(itemInfo.itemSmallType==1){
            return;
        }
        if(isSameView(isOpen)){//相同状态直接返回
            return;
        }
        // The state is recorded before the three toggles so that a repeat call with the same mode
        // returns early.
        currentPaperState= isOpen ? 1 : 2;
        changeCheckArea(isOpen);
        changeAnalye(isOpen);
        changeSubmitBtn(isOpen);
    }

    public void initAnalyzeData() {
        // Type 4 items hide mLlTop, show the reference answer and skip initAnswer and initCount;
        // other types hide the reference answer and fill the answer line and statistics. Both
        // cases rebuild the picture analysis when pictures exist.
        if (itemInfo.itemSmallType == 1) {
            return;
        }
        if (itemInfo.itemType == 4) {//诸观题
            mLlBottom.setVisibility(View.VISIBLE);
            mLlTop.setVisibility(View.GONE);
            initZhuAnswer(itemInfo);
            initOther(itemInfo);
            if(itemInfo.textAnalysisPics!=null&&itemInfo.textAnalysisPics.length>0){
                resetImageView(itemInfo.textAnalysisPics,mLinearImages);
            }
        } else {
            mTvZhuTitle.setVisibility(View.GONE);
            mTvZhuAnswer.setVisibility(View.GONE);
            mLlBottom.setVisibility(View.VISIBLE);
            mLlTop.setVisibility(View.VISIBLE);
            initAnswer(itemInfo);
            initOther(itemInfo);
            initCount(itemInfo);
            if(itemInfo.textAnalysisPics!=null&&itemInfo.textAnalysisPics.length>0){
                resetImageView(itemInfo.textAnalysisPics,mLinearImages);
            }
        }

    }

    private void initOther(final ItemInfo itemInfo) {
        initAnaText(itemInfo);
        // The loop lights one star per started whole point, capped at five: a rate of 3.5 lights 4
        // stars (i runs 0 to 3), and 0 or less lights none.
        float sum = itemInfo.difficultRate;
        if (sum > 5.0) {
            sum = 5.0f;
        }
        for (int i = 0; i < sum; i++) {
            mIvs[i].setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.rating_select));
        }
        mTvFrom.setText(itemInfo.paperName);
        final List<ExamPoint> points = itemInfo.points;
        if (points == null || points.size() == 0) {
            mRlKao.setVisibility(View.GONE);

        } else {
            mRlKao.setVisibility(View.VISIBLE);
            // Only the last point's description is shown; tapping it opens the dialog with the
            // full list.
            mTvKaodian.setText(points.get(points.size() - 1).pointDicrible);
            mTvKaodian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new QueRateDialog(mActivity, points);
                }
            });
        }
        if (itemInfo.videoShow == 1) {//是否可以看视频解析
            mAnswerVideoAnalyzeLayout.setVisibility(View.VISIBLE);
            mAnswerVideoAnalyzeText.setVisibility(View.VISIBLE);
            mAnswerVideoAnalyzeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpVideoAnalyze(itemInfo.videoID);
                }
            });
            mAnswerVideoAnalyzeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpVideoAnalyze(itemInfo.videoID);
                }
            });
        } else {
            mAnswerVideoAnalyzeLayout.setVisibility(View.GONE);
            mAnswerVideoAnalyzeText.setVisibility(View.GONE);
        }
        // The VIP entry shows for any class id other than null or "0" and opens the course detail
        // page with that id.
        if (sVipClassID != null && !sVipClassID.equals("0")) {
            mAnswerVipClassIndex.setVisibility(View.VISIBLE);
            mAnswerVipClassIndex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent vipIntent = new Intent(mActivity, CourseDetailsActivity.class);
                    vipIntent.putExtra("vip_id", sVipClassID);
                    mActivity.startActivity(vipIntent);
                }
            });
        } else {
            mAnswerVipClassIndex.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转视频解析
     */
    private void jumpVideoAnalyze(String videoID) {
        // Passes the id under video_id to AnswerVideoPlayActivity.
        Intent intent = new Intent();
        intent.putExtra("video_id", videoID);
        intent.setClass(mActivity, AnswerVideoPlayActivity.class);
        mActivity.startActivity(intent);
    }

    /******************
     * 界面上进行填充数据
     ********************/

    /**
     * 统计模块
     */
    private void initCount(ItemInfo itemInfo){
        // Without statistics the block keeps its layout defaults and errorProgress is not updated.
        if(itemInfo.easyErrorInfo==null){
            return;
        }
        mTvDone.setText("个人统计：作答本题 "+ itemInfo.easyErrorInfo.askCnt+"次，做错"+itemInfo.easyErrorInfo.askErrorCnt+"次");
        mTvAllSumit.setText(itemInfo.easyErrorInfo.allAskCnt+"次");
        float sum=itemInfo.easyErrorInfo.allAskCnt;

        // Wrong share of all submissions, truncated: 200 submissions with 150 right give
        // 50/200*100 = 25. With 0 submissions and 0 right, 0/0f is NaN and the cast yields 0.
        errorProgress=(int) ((itemInfo.easyErrorInfo.allAskCnt-itemInfo.easyErrorInfo.allAskRightCnt)/sum*100);
        mTvAllRight.setText(errorProgress+"%");
        LinearLayout.LayoutParams params=
                (LinearLayout.LayoutParams) viewLlGrid.getLayoutParams();
        // Stretches the grid to the screen width minus 22dp by changing its existing params
        // object.
        params.width= BaseUtil.getScreenWidth(mActivity)- BaseUtil.dip2px(22);
        if(TextUtils.isEmpty(itemInfo.easyErrorInfo.errorOption)){
            mTvError.setText("暂无");
        }else{
            mTvError.setText(itemInfo.easyErrorInfo.errorOption);
        }
        if(TextUtils.isEmpty(itemInfo.easyErrorInfo.point_cnt)){
            viewLlKaodian.setVisibility(View.GONE);
            viewLlKaodianLine.setVisibility(View.GONE);
        }else{
            viewLlKaodian.setVisibility(View.VISIBLE);
            viewLlKaodianLine.setVisibility(View.VISIBLE);
            viewTvKaodianNum.setText(itemInfo.easyErrorInfo.point_cnt);
        }

        // In test mode neither practice button is offered.
        if (QuestionActivity.IS_TEST) {
            viewBtnError.setVisibility(View.GONE);
            viewBtnKaodian.setVisibility(View.GONE);
        } else {
            //针对考点的练习
            String point_package_id = itemInfo.easyErrorInfo.point_package_id;
            if (!TextUtils.isEmpty(point_package_id) && !point_package_id.equals("0")) {
                viewBtnKaodian.setVisibility(View.VISIBLE);
            } else {
                viewBtnKaodian.setVisibility(View.GONE);
            }
            //针对错误率>50%的做题记录生成的练习
            String err_package_id = itemInfo.easyErrorInfo.err_package_id;
            // The error practice button also needs more than half of the submissions wrong, so an
            // errorProgress of exactly 50 does not qualify.
            if (!TextUtils.isEmpty(err_package_id) && !err_package_id.equals("0") && errorProgress > 50) {
                viewBtnError.setVisibility(View.VISIBLE);
            } else {
                viewBtnError.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 用户答案模块 如果是诸观题 则没有
     */
    private void initAnswer(ItemInfo itemInfo){
        // Builds one HTML line: the correct answers in the normal colour, then either a
        // correct-answer note or the user's picks coloured by answerState (1 normal, 2 error
        // colour), plus the answer time. With no picks, the line reads unanswered and shows no
        // time.
        if(itemInfo.itemSmallType==1){
            return;
        }

        StringBuilder sb = new StringBuilder();
        int normalColor = R.color.head_bg;
        // Theme 1 from preferences selects the night colours for both the normal and the error
        // text.
        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) != 1) {
            normalColor = R.color.head_bg;
        } else {
            normalColor = R.color.head_bgnight;
        }
        int errorColor = MySharedPreferences.getInstance().getInt("BG_THEME",0) !=1 ? R.color.que_red : R.color.que_red_night;

        // answers must be non-null here; each id is wrapped by initCheckColor and followed by a
        // space.
        for (String optionId : itemInfo.answers) {//正确答案
            sb.append(BaseUtils.initCheckColor(mActivity,normalColor,optionId));
            sb.append(" ");
        }
        StringBuilder sbHut = new StringBuilder();

        // Options with any other answerState are left out of the user's answer.
        for (OptionInfo option : itemInfo.optionInfos) {//用户答案
            if (option.answerState == 1) {//用户选对
                sbHut.append(BaseUtils.initCheckColor(mActivity,normalColor,option.optionId));
                sbHut.append(" ");
            } else if (option.answerState == 2) {
                sbHut.append(BaseUtils.initCheckColor(mActivity,errorColor,option.optionId));
                sbHut.append(" ");
            }
        }

        StringBuilder sbAll = new StringBuilder();
        sbAll.append("正确答案 ");
        sbAll.append(sb);
        sbAll.append(" ,&emsp;");
        StringBuilder senttime = new StringBuilder();

        if (sbHut.length() != 0) {
            if (itemInfo.isAnswers) {//是否答对
                sbAll.append("回答正确");
            } else {
                sbAll.append("你的答案 ");
                sbAll.append(sbHut);
            }
            senttime.append("&emsp;&emsp;");
            senttime.append(BaseUtils.initCheckColor(mActivity, R.color.center_gray_color,"作答用时" + BaseUtil.formatTime3(itemInfo.costTime)));
        } else {
            sbAll.append("本题未作答 ");
        }

        mTvRight.setText(Html.fromHtml(sbAll.toString()+senttime.toString()));
        int width = BaseUtil.getScreenWidth(mActivity);
        // If the line plus 20dp is wider than the screen, the time moves to a second line and its
        // &emsp; indent is dropped.
        if (mTvRight.initTextWidth(BaseUtil.dip2px(20))> width) {
            mTvRight.setText(Html.fromHtml(sbAll.toString()+"<br/>"+senttime.toString().replaceAll("&emsp;","")));
        }

    }


    /**
     * Counts one attempt unless the item is flagged isNoTest, then redraws the statistics. For
     * example, askCnt 2, allAskCnt 100 and allAskRightCnt 70 with a wrong answer give askCnt 3,
     * askErrorCnt up by one and allAskCnt 101, so errorProgress becomes (101-70)/101*100,
     * truncated to 30.
     */
    public void answerEndData(){
        if(itemInfo!=null&&itemInfo.easyErrorInfo!=null){
            if(!itemInfo.isNoTest){
                itemInfo.easyErrorInfo.askCnt=itemInfo.easyErrorInfo.askCnt+1;
                itemInfo.easyErrorInfo.allAskCnt=itemInfo.easyErrorInfo.allAskCnt+1;
                if(itemInfo.isAnswers){
                    itemInfo.easyErrorInfo.allAskRightCnt=itemInfo.easyErrorInfo.allAskRightCnt+1;
                }else{
                    itemInfo.easyErrorInfo.askErrorCnt=itemInfo.easyErrorInfo.askErrorCnt+1;
                }
            }
        }else{
            // Items without statistics are neither counted nor redrawn.
            return;
        }
        initCount(itemInfo);
    }


    /**
     *解析模块
     */
    private void initAnaText(ItemInfo itemInfo) {
        // An empty description shows a placeholder text; otherwise ImageTextView.setData renders
        // it.
        if (TextUtils.isEmpty(itemInfo.responseDecrible)) {
            mTvAnalyze.setText("暂无文字解析，敬请期待!");
        } else {
            mTvAnalyze.setData(itemInfo.responseDecrible);
        }
    }

    /**
     * 诸观题点击解析
     */
    private void initZhuAnswer(ItemInfo itemInfo){
        // Reference answer for type 4 items; an empty one shows a pointer to the analysis text
        // instead.
        String responsecontent = itemInfo.zhuAnswer;
        mTvZhuTitle.setVisibility(View.VISIBLE);
        mTvZhuAnswer.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(responsecontent)) {
            mTvZhuAnswer.setText("答案见解析");
        } else {
            mTvZhuAnswer.setData(responsecontent);
        }

    }

    /**
     * Rebuilds the picture list: each url gets an image view and a numbered caption, and Glide
     * loads the image in the background. Tapping an image posts an ImageEvent with its url on the
     * default EventBus.
     */
    private void resetImageView(String[] strings,LinearLayout linearLayout) {
        linearLayout.removeAllViews();
        try {
            // Horizontal padding is 10dp converted to pixels, while the vertical padding is 10 raw
            // pixels.
            linearLayout.setPadding(BaseUtil.dip2px(mActivity,10), 10, BaseUtil.dip2px(mActivity,10), 10);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            for (int i =0; i<strings.length; i++) {
                final String url = strings[i];
                ColorImageView imageView = new ColorImageView(mActivity);
                TextView textView=new TextView(mActivity);
                imageView.setTag(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(params);
                GlideApp.with(mActivity).asBitmap()
                        .load(url)
                        .into(new SimpleTarget<Bitmap>(){
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                int maxWidth, maxHeight;
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                if (width >= height) {
                                    maxWidth = width;
                                    if (width > BaseUtil.getScreenWidth(mActivity) * 2 / 3) {
                                        maxWidth = BaseUtil.getScreenWidth(mActivity) * 2 / 3;
                                    } else if (width < BaseUtil.getScreenWidth(mActivity) / 3) {
                                        maxWidth = BaseUtil.getScreenWidth(mActivity) / 3;
                                    }
                                    maxHeight = height * maxWidth / width;
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, maxHeight);
                                    imageView.setLayoutParams(params);
                                    imageView.setImageBitmap(resource);
                                } else {
                                    maxHeight = height;
                                    if (height > BaseUtil.getScreenWidth(mActivity) * 2 / 3) {
                                        maxHeight = BaseUtil.getScreenWidth(mActivity) * 2 / 3;
                                    } else if (height < BaseUtil.getScreenWidth(mActivity) / 3) {
                                        maxHeight = BaseUtil.getScreenWidth(mActivity) / 3;
                                    }
                                    maxWidth = width * maxHeight / height;
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, maxHeight);

                                    imageView.setLayoutParams(params);
                                    imageView.setImageBitmap(resource);
                                }
                            }
                        });
                // The caption reuses the WRAP_CONTENT params created for the image before loading.
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setText("(图"+(i+1)+")");

                linearLayout.addView(imageView);
                linearLayout.addView(textView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new ImageEvent(url));
                    }
                });

            }
        } catch (Exception e) {
            // An exception while building ends the loop early, and the views added so far stay in
            // place.
            e.printStackTrace();
        }
    }

////--------------------------------------修改item大小-------------------------------///////

    public void setmTvTitleSize(float textSIze) {

        // Base sizes of 15, 14, 13 and 11 sp are multiplied by the scale, so at 1.4 the 14 sp
        // texts become 19.6 sp.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15*textSIze);
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14*textSIze);
        mTvDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14*textSIze);
        mTvAnalyze.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14*textSIze);
        mTvAnalyze.setImageSize(textSIze);
        mTvAllSumit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13*textSIze);
        mTvAllRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13*textSIze);
        mTvError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13*textSIze);
        viewTvKaodianNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13*textSIze);
        mTvAllSumitTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11*textSIze);
        mTvAllRightTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11*textSIze);
        mTvErrorTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11*textSIze);
        viewTvKaodianTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11*textSIze);
        mTvKaodian.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14*textSIze);
        mTvFrom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14*textSIze);
        mTvKaodianTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14*textSIze);
        mTvFromTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14*textSIze);
        mBarStarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14*textSIze);
        mTvTongji.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14*textSIze);
        mTvJiexi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14*textSIze);
        // Star images resize to 20 by 15 dp times the scale.
        for (ColorImageView view : mIvs) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = (int) (BaseUtil.dip2px(20) * textSIze);
            params.height = (int) (BaseUtil.dip2px(15) * textSIze);
            view.setLayoutParams(params);
        }
        // Logs the item as JSON through the application's shared Gson.
        KLog.json("initAns", BaseApplication.gson.toJson(itemInfo));
        // The answer line is rebuilt so that its wrap check runs again with the new text size.
        if(itemInfo!=null){
            if(itemInfo.itemType!=4){//诸观题不用改字体
                initAnswer(itemInfo);
            }
        }
    }

    /**
     * 考点练习和易错题练习按钮点击
     */
    @OnClick({R.id.view_btn_kaodian, R.id.view_btn_error})
    public void onViewClicked(View view) {
        // Passes package type "6" for the knowledge-point practice and "7" for the error practice,
        // with the package id from the item statistics; initCount shows each button only when its
        // id is set and not "0".
        switch (view.getId()) {
            case R.id.view_btn_kaodian:
                turnActivity("6", itemInfo.easyErrorInfo.point_package_id);
                break;
            case R.id.view_btn_error:
                turnActivity("7", itemInfo.easyErrorInfo.err_package_id);
                break;
        }
    }

    private void turnActivity(String type, String packageId) {
        // Every practice launch uses the same tag and differs only by type and package id.
        Intent intent = new Intent(mActivity, MeiTiTestInfoActivity.class);
        intent.putExtra("MeitiPublicTag", "text_content_infor");
        intent.putExtra("Package_id", packageId);
        intent.putExtra("Package_type", type);
        mActivity.startActivity(intent);
    }

    /**
     * 提示题库来源
     */
    @OnClick(R.id.tv_tongji)
    public void onViewClicked() {
        // Shows the source of the statistics as a long toast.
        ToastBetter.show("数据来源：万题库考生易错题数据库、示例考生易错题数据库",Toast.LENGTH_LONG);
    }
}
