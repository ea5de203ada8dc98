/*
 * Shows an answer sheet as a bottom-anchored dialog whose card is sized to four fifths of the
 * screen height. The scantron view draws the question grid from the question list, the answer map
 * and the paper, while the header shows answered/total and, for open papers only, the right and
 * wrong tallies. The constructor counts right and wrong entries from the answer map, fills the
 * header, sets the content view, fills the grid and then sizes the card. refreshState repeats the
 * count and header update when answers change. The upload button saves nothing itself; it posts an
 * event for whichever subscriber handles saving.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.AnswerInfo;
import com.obvanix.app.account.question.bean.QuestionItemInfo;
import com.obvanix.app.account.event.AnswerSaveEvent;
import com.obvanix.app.account.paper.BasePaper;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.BaseUtils;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.view.ScantronLinearLayout;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/*
** 答题卡dialog
 */
public class QueCardDialog extends Dialog {

    ScantronLinearLayout scantronLayout;
    Map<String, AnswerInfo> answerInfoList;
    List<QuestionItemInfo> listItemInfos;
    TextView quesCountTv,answerRightTv,answerErrorTv;
    private Context mContext;
    /**
     * Tallies recomputed from the answer map. An entry counts as wrong only when it is not marked
     * correct yet holds at least one checked answer, so untouched questions count as neither.
     */
    int questionNum,answerRight,errorNum=0;
    LinearLayout numTabBar;
    TextView answerText;
    private BasePaper basePaper;
    RelativeLayout mRlCardLayout;
    public QueCardDialog(@NonNull Context context, List<QuestionItemInfo> listItemInfos,
                         Map<String, AnswerInfo> answerInfoList, boolean allowModify,
                         BasePaper basePaper,int answerSum,int questionNum) {
        super(context, R.style.que_upgrade_dialog);
        // Window setup only touches the dialog window, so it can run before any field is assigned.
        setTheme();
        setCanceledOnTouchOutside(true);
        this.listItemInfos = listItemInfos;
        this.answerInfoList = answerInfoList;
        this.basePaper=basePaper;
        this.mContext=context;
        answerRight=0;
        this.questionNum=questionNum;
        // For three entries, one marked correct, one incorrect with one checked choice and one
        // incorrect with none, this loop gives answerRight 1 and errorNum 1.
        for(Map.Entry<String,AnswerInfo> entry: answerInfoList.entrySet()){
            AnswerInfo tempInfo=entry.getValue();
            if(tempInfo.isAnswers){
                answerRight++;
            }else {
                if(tempInfo.checkAnswers!=null&&tempInfo.checkAnswers.size()>0){
                    errorNum++;
                }
            }
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_card_view, null);
        scantronLayout = view.findViewById(R.id.scantron_layout);
        quesCountTv = view.findViewById(R.id.ques_count);
        answerRightTv = view.findViewById(R.id.answer_right);
        answerErrorTv=view.findViewById(R.id.answer_error);
        mRlCardLayout=view.findViewById(R.id.dialog_card_layout);
        // Setting a listener, even an empty one, makes the scantron view clickable, so taps on it
        // are consumed there instead of reaching its parents.
        scantronLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The header depends on the counts just computed, so these calls must follow the loop.
        initQueCount(answerSum,questionNum);
        initRightOrError();
        setContentView(view);
        scantronLayout.iniDate(listItemInfos, answerInfoList, basePaper);
        Button btnUpload = view.findViewById(R.id.upload_answer_bnt);
        btnUpload.setVisibility(allowModify ? View.VISIBLE : View.GONE);
        // The button is visible only when allowModify is true; a tap posts a save event on the
        // default EventBus and leaves the dialog open.
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerSaveEvent event = new AnswerSaveEvent();
                event.setSave(true);
                EventBus.getDefault().post(event);
            }
        });
        numTabBar= view.findViewById(R.id.num_tab_bar);
        answerText=view.findViewById(R.id.answer_text);
        // Test papers show the number tab bar; other papers show the answer text instead.
        if(basePaper.bIsTestPaper()){
            numTabBar.setVisibility(View.VISIBLE);
            answerText.setVisibility(View.GONE);
        }else {
            numTabBar.setVisibility(View.GONE);
            answerText.setVisibility(View.VISIBLE);
        }
        // The cast inside requires mContext to be an Activity and the card layout's params to be
        // FrameLayout params.
        initDialogHeight();
    }

    /**
     * Right and wrong counts appear only for open papers; otherwise both views are hidden.
     */
    private void initRightOrError() {
        if(basePaper.isOpenPaper()){
            answerRightTv.setText(""+answerRight);
            answerErrorTv.setText(""+errorNum);
            answerRightTv.setVisibility(View.VISIBLE);
            answerErrorTv.setVisibility(View.VISIBLE);
        }else {
            answerRightTv.setVisibility(View.GONE);
            answerErrorTv.setVisibility(View.GONE);
        }

    }

    /**
     * Integer math sets four fifths of the screen height: a 1920-pixel screen gives 1920/5*4 =
     * 1536. The params object is changed in place.
     */
    private void initDialogHeight() {
        int height= BaseUtil.getScreenHeight((Activity) mContext);
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)mRlCardLayout.getLayoutParams();
        layoutParams.height=height/5*4;
    }
    /**
     * Pins the dialog to the bottom edge at full width and content height, removes decor padding
     * and applies the slide animation style.
     */
    public void setTheme() {
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.up_dialog);
    }

    /**
     * Passes the new map to the scantron view, recomputes both tallies from zero, then redraws the
     * header using the questionNum given at construction. An answerSum of -1 shows only the total.
     */
    public void refreshState(Map<String, AnswerInfo> answerInfoList,int answerSum ){
        scantronLayout.refreshState(answerInfoList);
        answerRight=0;
        errorNum=0;
        for(Map.Entry<String,AnswerInfo> entry: answerInfoList.entrySet()){
            AnswerInfo tempInfo=entry.getValue();
            if(tempInfo.isAnswers){
                answerRight++;
            }else {
                if(tempInfo.checkAnswers!=null&&tempInfo.checkAnswers.size()>0){
                    errorNum++;
                }
            }
        }
        initQueCount(answerSum,questionNum);
        initRightOrError();
        scantronLayout.invalidate();

    }

    /**
     * Builds the header as answerSum/questionNum: 3 and 10 give "3/10", with the 3 colored by a
     * gray picked from BG_THEME (1 uses the center gray, any other value the more gray). An
     * answerSum of -1 drops the first part and the slash. The text goes through Html.fromHtml
     * before display.
     */
    private void initQueCount(int answerSum,int questionNum) {
        int color = 0;
        int mTheme = MySharedPreferences.getInstance().getInt("BG_THEME", 0);
        if(mTheme == 1){
            color = R.color.center_gray_color;
        }else{
            color = R.color.more_gray_color;
        }
        StringBuilder sb = new StringBuilder();
        if(answerSum!=-1){
            sb.append(BaseUtils.initCheckColor(mContext,color,answerSum+""));
            sb.append("/");
        }
        sb.append("").append(questionNum);
        quesCountTv.setText(Html.fromHtml(sb.toString()));
        // Tapping the count closes the dialog; the listener is set again on each refresh.
        quesCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
