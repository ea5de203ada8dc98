/*
 * Shows one exam's score report: a header with the user's score, rank, averages and a
 * score-distribution bar chart, above a paged ranking list, plus a shareable rank card. The base
 * recycler screen loads the ranking through the builder from getRecyclerBuilder, and Success hands
 * each page to onResponseSuccess. Building the adapter inflates the header, and setHeaderView then
 * starts a second request for the report details. When that reply arrives, setHeaderData fills the
 * header and initShareInfo prepares the off-screen card. share can only render that card after the
 * reply, because layoutCard stays null until then.
 */
package com.obvanix.app.account.module.meiti.exam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.AnswerReportActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseRecyclerActivity;
import com.obvanix.app.account.bean.ExamReportBean;
import com.obvanix.app.account.bean.ExamReportRankBean;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.module.meiti.exam.adapter.ExamReportRankAdapter;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.util.MPChartUtils;
import com.obvanix.app.account.util.ScreenUtils;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.CircleProgressBar;
import com.obvanix.app.account.view.ShareCommonView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The type argument is the parsed page type that Success receives for the ranking list.
 */
public class ExamReportActivity extends BaseRecyclerActivity<GsonObject<ExamReportRankBean>>{

    private TextView mExamName;
    private TextView mExamTime;
    private TextView mMaxGrade;
    private TextView mPeopleNum;
    private TextView mMineName;
    private TextView mMineRank;
    private TextView mMeanGrade;
    private CircleProgressBar mGradeBar;
    private BarChart mBarChart;
    /**
     * X positions for the chart bars, 0 to 240 in steps of 20; setHeaderData reads them by bucket
     * index.
     */
    private List<Float> mFloatList;
    /**
     * Stays null until the report reply arrives, so the answer-report button sends a null submitId
     * if tapped before then.
     */
    private String mSubmitID;
    private CircleImageView mHeaderImg;
    /**
     * Path of the saved share image; share reuses it together with shareBitmap, so the card is
     * saved only once.
     */
    private String shareUrl;
    private RelativeLayout layoutCard;
    /**
     * The drawing cache of layoutCard, returned by createCard; it is recycled in onDestroy.
     */
    private Bitmap shareBitmap;

    @Override
    protected void initContentView() {
        setContentView( R.layout.activity_exam_report);
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                // The ranking reply is parsed as a NetGsonBean wrapping a GsonObject of rank rows.
                return new TypeToken<NetGsonBean<GsonObject<ExamReportRankBean>>>(){}.getType();
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                // The exam id comes from the "id" intent extra; the header request sends the same
                // id.
                map.put("mock_id",getIntent().getStringExtra("id"));
                // Paging starts at offset 0 with 10 rows per request.
                map.put("offset","0");
                map.put("limit","10");
                return map;
            }

            @Override
            public int setDividerHeight() {
                return 0;
            }

            @Override
            public int setUrl() {
                return R.string.url_exam_report_rank_list;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // The header is inflated here, so header view lookups and the header request
                // happen during adapter setup.
                View headerView = getLayoutInflater().inflate(R.layout.meiti_exam_report_header_view, null);
                ExamReportRankAdapter adapter = new ExamReportRankAdapter(ExamReportActivity.this);
                setHeaderView(headerView);
                adapter.addHeaderView(headerView);
                return adapter;
            }

            @Override
            public int setNullBg() {
                return R.drawable.meiti_nodata_ok_history_img;
            }

            @Override
            public boolean setFixedSize() {
                return false;
            }

            @Override
            protected boolean setFirstSpace() {
                return false;
            }
        }.builder();
    }

    @Override
    protected void Success(GsonObject<ExamReportRankBean> object, int what) {
        // Passes only the row list, together with a fallback text for when there is no ranking.
        onResponseSuccess(object.list,"还没有排行榜");
    }

    private void setHeaderView(View view) {
        mExamName=view.findViewById(R.id.exam_report_header_view_name);
        mExamTime=view.findViewById(R.id.exam_report_header_view_time);
        mMaxGrade=view.findViewById(R.id.exam_report_header_view_max_grade);
        mPeopleNum=view.findViewById(R.id.exam_report_header_view_people_num);
        mMineName=view.findViewById(R.id.exam_report_header_view_mine_name);
        mMineRank=view.findViewById(R.id.exam_report_header_view_mine_rank);
        mMeanGrade=view.findViewById(R.id.exam_report_header_view_mean_grade);
        TextView mineShare = view.findViewById(R.id.exam_report_header_view_mine_share);
        mGradeBar = view.findViewById(R.id.exam_report_header_view_my_grade_bar);
        // Sets the marker drawable on the grade bar.
        mGradeBar.setDrawble(R.drawable.que_progress_point);
        mBarChart = view.findViewById(R.id.exam_report_header_view_bar_chart);
        mHeaderImg=view.findViewById(R.id.exam_report_header_view_mine_head);
        mineShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        // Runs last, so every header view is already looked up when the reply is applied.
        getHeaderNetData();
    }

    private void share(){
        // layoutCard is set only by initShareInfo, so taps before the report reply does nothing.
        if(layoutCard != null) {
            // The first tap renders and saves the card; later taps reuse the cached bitmap and
            // path.
            if(shareBitmap == null || shareUrl == null){
                shareBitmap = createCard();
                shareUrl = ScreenUtils.savePic(this,shareBitmap);
            }
            new ShareCommonView(ExamReportActivity.this).showOnlyImage(shareUrl,shareBitmap,false);
        }
    }

    private void getHeaderNetData(){
        HashMap<String,String>map=new HashMap<>();
             map.put("mock_id",getIntent().getStringExtra("id"));
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_exam_report_infor, map, new NetListener<ExamReportBean>() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<ExamReportBean>>(){}.getType();
            }
            @Override
            public void onSuccess(ExamReportBean data) {
                // The reply fills the header first and then builds the share card from the same
                // bean.
                super.onSuccess(data);
                setHeaderData(data);
                initShareInfo(data);
            }
        });
    }

    private void setHeaderData(ExamReportBean examReportBean){
          // When the bean is null, the header keeps its layout defaults and mSubmitID stays null.
          if(examReportBean!=null){
              mSubmitID = examReportBean.getUser_submit_id();
              mExamName.setText(examReportBean.getName());
              mExamTime.setText("考试时间："+ DateUtilsKt.getDateString(examReportBean.getExam_begin_time(),"yyyy.MM.dd HH:mm")
                      +" -- "+DateUtilsKt.getDateString(examReportBean.getExam_end_time(),"HH:mm"));
              // The paper score is parsed as an integer for the progress maximum, so a value that
              // is not an integer throws NumberFormatException.
              mGradeBar.setMax(Integer.valueOf(examReportBean.getPaper_score()));
              mGradeBar.setProgress(examReportBean.getUser_score());
              mMaxGrade.setText(BaseUtil.subZeroAndDot(examReportBean.getMax_score()));
              mMeanGrade.setText(BaseUtil.subZeroAndDot(examReportBean.getAvg_score()));
              mPeopleNum.setText(examReportBean.getSubmit_count());
              mMineName.setText(BaseApplication.getLoginInfo().nickname);
              // Only the rank digits get the 1.5x span, from index 1 to length-1; for rank 12 the
              // text "第12名" enlarges characters 1 to 2, "12".
              SpannableString mySpannableString=new SpannableString("第"+examReportBean.getUser_rank()+"名");
              mySpannableString.setSpan(new RelativeSizeSpan(1.5f),1,mySpannableString.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
              mMineRank.setText(mySpannableString);
              // The query suffix asks the image service for an 80×80 resized avatar.
              HttpBetter.applyShowImage(this,BaseApplication.getLoginInfo().avatar_url+"?x-oss-process=image/resize,m_mfit,h_80,w_80",R.drawable.default_icon,mHeaderImg);
              List<ExamReportBean.ScoreStatBean> score_stats = examReportBean.getScore_stat();
              List<String> hashList=new ArrayList<>();
              List<BarEntry> yVals = new ArrayList<>();
              int max = 0;
              // Each score bucket i is drawn at x = mFloatList[i], so the third bucket sits at 40.
              // This allows at most 13 buckets, and the label list follows the same order.
              for(int i =0;i<score_stats.size();i++){
                  hashList.add(score_stats.get(i).getKey());
                  yVals.add(new BarEntry(mFloatList.get(i), score_stats.get(i).getCnt()));
                  // Using <= keeps the largest count when counts are tied; the result feeds the
                  // axis limit below.
                  if(max<=score_stats.get(i).getCnt()){
                      max = score_stats.get(i).getCnt();
                  }
              }
              // upper bound of the chart's y axis
              if(max>=10)
               max = (max+9)/10*10;
              else
               max = 10;
              // max is now the y-axis limit. For example, 23 gives 30, 20 stays 20, and
              // anything under 10 becomes 10.
              MPChartUtils.configBarChart(mBarChart, hashList,max);
              // The entries and colour are applied after the axis setup on the line above.
              MPChartUtils.initBarChart(mBarChart, yVals, "Bar标题", Color.parseColor("#C1E6FF"));
          }
    }

    @Override
    protected void initData() {
        setTitle("成绩报告");
        // Must be filled before the report reply is handled, because setHeaderData indexes into
        // it.
        mFloatList= Arrays.asList(new  Float[]{0f,20f,40f,60f,80f,100f,120f,140f,160f,180f,200f,220f,240f});
        findViewById(R.id.exam_report_answer_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(ExamReportActivity.this, AnswerReportActivity.class);
                // Forwards the submit id taken from the report so the answer screen can load this
                // attempt.
                intent.putExtra("submitId",mSubmitID);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the grade bar and recycles the share bitmap; the null checks cover a screen
        // closed before the header or card was built.
        if (mGradeBar != null)
            mGradeBar.release();
        if (shareBitmap != null && !shareBitmap.isRecycled()){
            shareBitmap.recycle();
        }
    }

    /**
     * Fills an off-screen card that is never attached to a window; createCard later measures it
     * and draws it to a bitmap.
     */
    public void initShareInfo(ExamReportBean examReportBean) {
        View shareView = getLayoutInflater().inflate(R.layout.view_grade_share,null);
        layoutCard = shareView.findViewById(R.id.study_layout_card);
        CircleImageView imageViewHead =  (CircleImageView) shareView.findViewById(R.id.image_head);
        TextView text = (TextView)shareView.findViewById(R.id.tv_name);

        HttpBetter.applyShowImage(this, BaseApplication.getLoginInfo().avatar_url, R.drawable.default_icon, imageViewHead);
        text.setText(BaseApplication.getLoginInfo().nickname);
        TextView mPaherName = shareView.findViewById(R.id.tv_papername);
        mPaherName.setText("在《"+examReportBean.getName()+"》中");
        TextView mGrade = shareView.findViewById(R.id.tv_grade);
        mGrade.setText("获得第"+examReportBean.getUser_rank()+"名");
        TextView score = shareView.findViewById(R.id.tv_score);
        TextView people = shareView.findViewById(R.id.tv_people);
        // The "##.0" pattern always shows one decimal: 85 gives "85.0" and 0.5 gives ".5". The
        // double <big> tags enlarge only the number.
        score.setText(Html.fromHtml("<big><big>"+new DecimalFormat("##.0").format(examReportBean.getUser_score())+"</big></big>分"));
        // The count is submissions minus the user's rank: with 50 submissions and rank 12 it shows
        // 38. submit_count must be an integer string or parseInt throws.
        people.setText(Html.fromHtml("<big><big>"+(Integer.parseInt(examReportBean.getSubmit_count())-examReportBean.getUser_rank())+"</big></big>人"));
    }

    /**
     * The card has no parent, so it is measured UNSPECIFIED to take its natural size and laid out
     * at the origin before its drawing cache is built.
     */
    private Bitmap createCard() {
        layoutCard.setDrawingCacheEnabled(true);
        layoutCard.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layoutCard.layout(0, 0, layoutCard.getMeasuredWidth(),
                layoutCard.getMeasuredHeight());
        layoutCard.buildDrawingCache();
        return layoutCard.getDrawingCache();
    }
}
