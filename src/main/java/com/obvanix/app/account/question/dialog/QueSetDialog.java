/*
 * Bottom sheet of reading settings for the question screen. It has open and close panels that set
 * ANSWER_TYPE, an auto-advance checkbox, a background theme radio group and three text-size icons.
 * The constructor builds the views, binds and initialises them, sizes the window and shows it, so
 * the dialog appears as soon as it is created. Choices are saved in MySharedPreferences and copied
 * into static QuestionConstant fields. Panel and text-size changes are posted on EventBus, while
 * theme changes go to the ItemListener. openShown records which panel is highlighted and decides
 * which auto-advance flag the checkbox writes.
 */
package com.obvanix.app.account.question.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.colorUi.widget.ColorLinearLayout;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.paper.BasePaper;
import com.obvanix.app.account.constants.QuestionConstant;
import com.obvanix.app.account.question.event.PaperStateEvent;
import com.obvanix.app.account.question.event.QueTextSizeEvent;
import com.obvanix.app.account.util.MySharedPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:设置弹窗
 */
public class QueSetDialog extends Dialog {

    /**
     * Open panel, tapped through onViewClicked; isOpen switches its background between the
     * selected and unselected attribute.
     */
    @BindView(R.id.popu_ques_setting_open)
    ColorLinearLayout mOpen;
    @BindView(R.id.popu_ques_setting_close)
    ColorLinearLayout mClose;
    @BindView(R.id.popu_ques_setting_next_txt)
    TextView mNextTxt;
    @BindView(R.id.popu_ques_setting_oper_top)
    ColorTextView mOperTop;
    @BindView(R.id.popu_ques_setting_oper_bottom)
    TextView mOperBottom;
    @BindView(R.id.popu_ques_setting_close_top)
    ColorTextView mCloseTop;
    @BindView(R.id.popu_ques_setting_close_bottom)
    TextView mCloseBottom;
    @BindView(R.id.dialog_set_day_night_group)
    RadioGroup dayGroup;
    @BindView(R.id.dialog_set_size1)
    ImageView mCheck1;
    @BindView(R.id.dialog_set_size2)
    ImageView mCheck2;
    @BindView(R.id.dialog_set_size3)
    ImageView mCheck3;
    @BindView(R.id.cb_auto_next)
    CheckBox isAutoBnt;
    @BindView(R.id.ll_top)
    LinearLayout mllTop;
    @BindView(R.id.ll_bottom)
    LinearLayout mllBottom;
    @BindView(R.id.ll_main)
    ColorLinearLayout mllMain;
    /**
     * Gets the new BG_THEME value (0, 1 or 2) whenever the user picks a different theme radio.
     */
    private ItemListener itemListener;
    private final BasePaper basePaper;
    /**
     * Currently selected text-size level, expected to be 1, 2 or 3; it starts from
     * QuestionConstant.SET_TEXT_SIZE.
     */
    int textLevel;
    /**
     * Layout variant: 0 shows both rows, 1 hides the top row, and 2 hides the bottom row and
     * switches to the white-background resources.
     */
    private int showType;
    /**
     * True while the open panel is highlighted; the checkbox listener reads it to pick IS_JUMP
     * over IS_CLOSE_JUMP.
     */
    private boolean openShown;

    /**
     * basePaper and showType are assigned before setView because initGroup reads
     * basePaper.isOpenPaper() and isOpen reads showType during that call.
     */
    public QueSetDialog(QuestionActivity context, ItemListener itemListener, BasePaper basePaper, int showType) {
        super(context, R.style.que_upgrade_dialog);
        this.itemListener = itemListener;
        this.basePaper=basePaper;
        this.showType = showType;
        setView();
        // Runs after setView because it touches views that only exist once ButterKnife has bound
        // them.
        initVisable(showType);
        setTheme();
        this.show();
    }

    @SuppressLint("ResourceType")
    private void initVisable(int showType) {
        // A showType outside 0–2 leaves both rows as the layout declares them.
        switch (showType){
            case 0:mllTop.setVisibility(View.VISIBLE);mllBottom.setVisibility(View.VISIBLE);break;
            case 1:mllTop.setVisibility(View.GONE);mllBottom.setVisibility(View.VISIBLE);break;
            case 2:mllTop.setVisibility(View.VISIBLE);mllBottom.setVisibility(View.GONE);
                mllMain.setBackgroundResource(R.attr.theme_meiti_white_setting_bg);
                mNextTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.more_gray_color));
                isAutoBnt.setButtonDrawable(R.drawable.select_set_check_blue_img);
                break;
        }
    }

    private void setView() {
        this.setContentView(R.layout.popu_ques_setting_layout);
        this.setCanceledOnTouchOutside(true);
        // Fills every @BindView field and wires the two panels to onViewClicked; each later view
        // call in this class depends on this having run.
        ButterKnife.bind(this);
        // Stores the auto-advance flag for the mode isOpen last highlighted, in both the static
        // field and preferences so it survives restarts. It is registered before initGroup,
        // so the setChecked in isOpen already fires it once with the stored value.
        isAutoBnt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(openShown){
                    QuestionConstant.IS_JUMP=b;
                    MySharedPreferences.getInstance().putBoolean("IS_JUMP",b);
                }else {
                    QuestionConstant.IS_CLOSE_JUMP=b;
                    MySharedPreferences.getInstance().putBoolean("IS_CLOSE_JUMP",b);
                }

            }
        });
        initGroup();
    }

    /**
     * The highlighted panel comes from basePaper.isOpenPaper(), not from the ANSWER_TYPE
     * preference that onViewClicked writes.
     */
    private void initGroup() {
       isOpen(basePaper.isOpenPaper());
        // Stored theme values map to radios as 0 day, 2 eye and 1 night; any other value leaves no
        // radio checked.
        int bgTheme = MySharedPreferences.getInstance().getInt("BG_THEME", 0);
        if (bgTheme == 0) {
            dayGroup.check(R.id.dialog_set_radio_day);
        } else   if(bgTheme==2) {
            dayGroup.check(R.id.dialog_set_radio_eye);

        } else  if(bgTheme==1) {
            dayGroup.check(R.id.dialog_set_radio_night);

        }
        // Registered only after the initial check above, so restoring the saved theme neither
        // writes preferences nor dismisses the dialog. For example, with BG_THEME 0 and a tap on
        // night, 1 is stored, onSelectItems(1) is called and the dialog closes.
        dayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.dialog_set_radio_day:
                        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) != 0) {
                            MySharedPreferences.getInstance().putInt("BG_THEME", 0);
                            itemListener.onSelectItems(MySharedPreferences.getInstance().getInt("BG_THEME", 0));
                        }
                        break;
                    case R.id.dialog_set_radio_eye:
                        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) != 2) {
                            MySharedPreferences.getInstance().putInt("BG_THEME", 2);
                            itemListener.onSelectItems(MySharedPreferences.getInstance().getInt("BG_THEME", 2));
                        }
                        break;
                    case R.id.dialog_set_radio_night:
                        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) != 1) {
                            MySharedPreferences.getInstance().putInt("BG_THEME", 1);
                            itemListener.onSelectItems(MySharedPreferences.getInstance().getInt("BG_THEME", 1));
                        }
                        break;
                }
                // The dialog closes after every radio change, whether or not the stored theme
                // differed.
                QueSetDialog.this.dismiss();
            }
        });
        textLevel = QuestionConstant.SET_TEXT_SIZE;
        // Disables the icon of the current level, and a disabled view does not deliver clicks, so
        // only the other two sizes can be chosen.
        initBg(textLevel);
        mCheck1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTextSize(1);
            }
        });
        mCheck2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTextSize(2);
            }
        });
        mCheck3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTextSize(3);
            }
        });

    }

    /**
     * Makes the window full width with wrapped height and pins it to the bottom with the up_dialog
     * animation. Zero decor padding removes the default inset, so MATCH_PARENT reaches the screen
     * edges.
     */
    public void setTheme() {

        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // 设置位置
        dialogWindow.setGravity(Gravity.BOTTOM);
       dialogWindow.setWindowAnimations(R.style.up_dialog);

    }

    /**
     * Always refreshes the icons, but saves and broadcasts only when the level differs from the
     * static value. For example, going from 2 to 3 disables icon 3, sets SET_TEXT_SIZE to 3, posts
     * QueTextSizeEvent and stores text_level 3.
     */
    public void setTextSize(int i) {
        textLevel = i;
        initBg(i);
        if (textLevel != QuestionConstant.SET_TEXT_SIZE) {
            QuestionConstant.SET_TEXT_SIZE = textLevel;
            EventBus.getDefault().post(new QueTextSizeEvent());
            MySharedPreferences.getInstance().putInt("text_level", QuestionConstant.SET_TEXT_SIZE);
        }
    }

    /**
     * A level outside 1–3 leaves the enabled state of all three icons unchanged.
     */
    private void initBg(int i) {
        if (i==1){
            mCheck1.setEnabled(false);
            mCheck2.setEnabled(true);
            mCheck3.setEnabled(true);
        }else if (i==2){
            mCheck2.setEnabled(false);
            mCheck1.setEnabled(true);
            mCheck3.setEnabled(true);
        }else if (i==3){
            mCheck3.setEnabled(false);
            mCheck2.setEnabled(true);
            mCheck1.setEnabled(true);

        }
    }

    /**
     * ANSWER_TYPE defaults to 4097, so a missing preference counts as the open panel. Tapping the
     * panel that is already stored does nothing. Unlike a theme change, a panel switch keeps the
     * dialog open.
     */
    @OnClick({R.id.popu_ques_setting_close, R.id.popu_ques_setting_open})
    public void onViewClicked( View view) {
        switch (view.getId()) {
            case R.id.popu_ques_setting_close:
                if(MySharedPreferences.getInstance().getInt("ANSWER_TYPE",4097)!=4098){
                    MySharedPreferences.getInstance().putInt("ANSWER_TYPE",4098);
                    isOpen(false);
                    EventBus.getDefault().post(new PaperStateEvent(false));
                }
                break;
            case R.id.popu_ques_setting_open:
                if(MySharedPreferences.getInstance().getInt("ANSWER_TYPE",4097)!=4097){
                    MySharedPreferences.getInstance().putInt("ANSWER_TYPE",4097);
                    isOpen(true);
                    EventBus.getDefault().post(new PaperStateEvent(true));
                }
                break;
        }
    }

    /**
     * openShown is set first because the setChecked at the end can fire the checkbox listener,
     * which must write to the flag of the newly highlighted panel. For example, isOpen(false) with
     * IS_CLOSE_JUMP true shows the close text, checks the box and keeps IS_CLOSE_JUMP true.
     */
    @SuppressLint("ResourceType")
    private void isOpen(boolean show) {
        openShown = show;
        int  defaultForegound = R.attr.theme_meiti_setting_noselect_bg;
        int selectGround = R.attr.theme_meiti_setting_select_bg;
        // Variant 2 sits on a white background, so it uses the white selected and unselected
        // attributes.
        if(showType==2){
            defaultForegound = R.attr.theme_meiti_white_setting_noselect_bg;
            selectGround = R.attr.theme_meiti_white_setting_select_bg;
        }
        if(show){
            mOpen.setBackgroundResource(selectGround);
            mOperTop.setColorResource(R.attr.theme_my_meiti_blue_text_color);
            mOperBottom.setTextColor(getContext().getResources().getColor(R.color.meiti_main_blue_color));
            mClose.setBackgroundResource(defaultForegound);
            mCloseTop.setColorResource(R.attr.theme_meiti_setting_text_color);
            mCloseBottom.setTextColor(getContext().getResources().getColor(R.color.ebpay_gray_999999));
            mNextTxt.setText("答对自动跳转下一题");
            isAutoBnt.setChecked(QuestionConstant.IS_JUMP);
        }else {
            mClose.setBackgroundResource(selectGround);
            mCloseTop.setColorResource(R.attr.theme_my_meiti_blue_text_color);
            mCloseBottom.setTextColor(getContext().getResources().getColor(R.color.meiti_main_blue_color));
            mOpen.setBackgroundResource(defaultForegound);
            mOperTop.setColorResource(R.attr.theme_meiti_setting_text_color);
            mOperBottom.setTextColor(getContext().getResources().getColor(R.color.ebpay_gray_999999));
            mNextTxt.setText("单选自动跳转下一题");
            isAutoBnt.setChecked(QuestionConstant.IS_CLOSE_JUMP);
        }
    }
}
