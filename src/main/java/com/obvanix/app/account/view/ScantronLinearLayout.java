/*
 * Builds an answer-sheet grid inside a scroll view. The attribute-set constructor inflates a flow
 * layout and derives a side margin per cell from the screen width. iniDate then stores the
 * question list, answers and paper and calls refreshState to rebuild every child view.
 * refreshState turns each question entry into a section heading or a numbered cell, and
 * changeAnswerState colours each cell from the answer map and the mode. Tapping a cell either
 * hands a ReportIndexEvent to the caller's listener in report mode or posts a ViewPageIndex on the
 * default EventBus.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.AnswerReportActivity;
import com.obvanix.app.account.bean.AnswerInfo;
import com.obvanix.app.account.question.bean.QuestionItemInfo;
import com.obvanix.app.account.bean.ViewPageIndex;
import com.obvanix.app.account.colorUi.widget.ColorScrollView;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.event.ReportIndexEvent;
import com.obvanix.app.account.paper.BasePaper;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ScantronLinearLayout extends ColorScrollView{
    LayoutInflater inflater;
    private int mMarginwidth;
    private AnswerReportActivity.OnClickListener onClickListener;
    private BasePaper basePaper;
    public FlowLayout mScantronListView;
    List<QuestionItemInfo> listItemInfos;
    Map<String, AnswerInfo> answerInfoList;
    /**
     * True when built through the report overload; it selects both the cell colouring and the
     * click target.
     */
    boolean isReport;
    public void iniDate(List<QuestionItemInfo> listItemInfos, Map<String, AnswerInfo> answerInfoList, BasePaper basePaper){
        this.basePaper=basePaper;
        this.listItemInfos=listItemInfos;
        this.answerInfoList=answerInfoList;
        invalidate();
        initListItemInfos(listItemInfos , answerInfoList);
    }
    /**
     * Report overload: it passes a null paper, which works because changeAnswerState only reads
     * basePaper when isReport is false.
     */
    public void iniDate(List<QuestionItemInfo> listItemInfos, Map<String, AnswerInfo> answerInfoList, boolean isReport, AnswerReportActivity.OnClickListener onClickListener){
        this.isReport= isReport;
        this.onClickListener=onClickListener;
        iniDate(listItemInfos,answerInfoList,null);
    }

    /**
     * Only sets up the inflater; mScantronListView, which refreshState uses, is assigned only by
     * the attribute-set constructor.
     */
    public ScantronLinearLayout(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public ScantronLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater   =   LayoutInflater.from(context);
        View flowLayout = inflater.inflate(R.layout.viewgroup_scantron_view, this);
        mScantronListView= (FlowLayout) flowLayout.findViewById(R.id.section_listview);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScantronLinearLayout);
        a.getDimensionPixelSize(0, 0);
        int nWordWidth= a.getDimensionPixelSize(2, 0);
        mMarginwidth=a.getDimensionPixelSize(3,0);
        int numColumns = a.getInt(1, 1);
        a.recycle();
        this.setScrollBarSize(0);
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Centres each cell in an equal share of the screen width: with a 1080px screen, 6 columns
        // and a 120px cell, (1080 / 6 - 120) / 2 gives 30px on each side, so each cell plus its
        // margins fills 180px.
        mMarginwidth=(dm.widthPixels/numColumns-nWordWidth)/2;

    }

    public void initListItemInfos(List<QuestionItemInfo> listItemInfos, Map<String, AnswerInfo> answerInfoList){
        this.listItemInfos=listItemInfos;
        refreshState(answerInfoList);
    }

    public void refreshState(Map<String, AnswerInfo> answerInfoList){
        StringBuilder sb=new StringBuilder();
        // Every call starts from an empty flow layout, so it can be repeated whenever the answers
        // change.
        mScantronListView.removeAllViews();
        // When the first entry is a plain question with no section info, a view from
        // tv_no_big_top_view is put first.
        if(listItemInfos !=null&& listItemInfos.size()>0&&listItemInfos.get(0).itemSmallType == 0&&listItemInfos.get(0).sectionInfo ==null){
                View  tvNoBigTopView=inflater.inflate(R.layout.tv_no_big_top_view, mScantronListView,false);
                mScantronListView.addView(tvNoBigTopView);
        }
        int index=0;
        for (QuestionItemInfo itemInfo:listItemInfos){
            // position is the entry's index in the whole list (indexOf returns the first equal
            // entry), while index counts only the numbered cells added so far; for entries [type
            // 1, question, type 2, question] the last question has position 3 and index 1.
            final int  position=listItemInfos.indexOf(itemInfo);
            // Type 2 entries add no view, type 1 adds a themed section heading, and any other type
            // adds a numbered cell, preceded by a plain heading when it carries section info.
            if(itemInfo.itemSmallType==2){
                continue;
            }else if(itemInfo.itemSmallType==1){
                ColorTextView titleSceneScoreTextView = (ColorTextView) inflater.inflate(R.layout.tv_scantron_section_item,  mScantronListView,false);
                titleSceneScoreTextView.setBackResource(R.attr.theme_head_bg);
                titleSceneScoreTextView.setText(itemInfo.sectionInfo.shortName);
                mScantronListView.addView(titleSceneScoreTextView);
            }else{
                if(itemInfo.sectionInfo!=null){
                    TextView titleSceneTextView = (TextView) inflater.inflate(R.layout.tv_scantron_section_item,  mScantronListView,false);
                    titleSceneTextView.setText(itemInfo.sectionInfo.shortName);
                    mScantronListView.addView(titleSceneTextView);
                }
                ColorTextView titleTextView = (ColorTextView) inflater.inflate(R.layout.tv_scantron_item,  mScantronListView,false);
                titleTextView.setText(""+itemInfo.page);
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) titleTextView.getLayoutParams();
                marginParams.leftMargin=mMarginwidth;
                marginParams.rightMargin=mMarginwidth;
                titleTextView.setLayoutParams(marginParams);
                changeAnswerState(answerInfoList,itemInfo,titleTextView);
                final String paperId=itemInfo.paperId;
                // Copied into finals because the click listener runs later, after index has moved
                // on.
                final int pos=index;
                titleTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Report mode reports the cell's rank among numbered cells, while the
                        // EventBus event carries the position in the full list.
                        if(isReport){
                            ReportIndexEvent event=new ReportIndexEvent(paperId, pos);
                            onClickListener.onSuccess(event);
                        }else{
                            ViewPageIndex index = new ViewPageIndex(paperId, position);
                            EventBus.getDefault().post(index);
                        }
                    }
                });
                mScantronListView.addView(titleTextView);
                index++;
            }
        }
        invalidate();
    }

    /**
     * The answer is looked up by itemId, so a null map leaves every cell unanswered. In report or
     * open-paper mode, a cell with at least one checked answer gets the corner background and is
     * selected when isAnswers is true, with blue text then and red text otherwise; a cell with no
     * checked answers gets the white style. In other modes only isCheckArea decides between the
     * check style and the white style.
     */
    private void changeAnswerState(Map<String, AnswerInfo> answerInfoList, QuestionItemInfo itemInfo ,ColorTextView tv){
        AnswerInfo answerInfo=null;
        if(answerInfoList !=null) {
            answerInfo = answerInfoList.get(itemInfo.itemId);
        }
        if(isReport||basePaper.isOpenPaper()) {
            if(answerInfo!= null&&answerInfo.checkAnswers!=null&&answerInfo.checkAnswers.size()!=0){
                tv.setBackResource(R.attr.theme_shape_corners_button);
                tv.setSelected(answerInfo.isAnswers);
                tv.setColorResource(answerInfo.isAnswers ? R.attr.theme_sacn_blue_text : R.attr.theme_sacn_red_text);
            }else{
                tv.setColorResource(R.attr.theme_sacn_blue_bg);
                tv.setBackResource(R.attr.theme_shape_white_corners_button);
            }
        }else {
            if(itemInfo.isCheckArea){
                tv.setColorResource(R.attr.theme_sacn_check_blue_bg);
                tv.setBackResource(R.attr.theme_shape_check_corners_button);
            }else {
                tv.setColorResource(R.attr.theme_sacn_blue_bg);
                tv.setBackResource(R.attr.theme_shape_white_corners_button);
            }
        }
    }

}
