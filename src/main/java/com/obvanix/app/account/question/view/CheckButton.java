/*
 * Draws an answer-option button whose look follows one of five integer states. btnState sets the
 * background from a four-entry theme-attribute array, along with the text color and text. The
 * toggle methods move between state 0 and one chosen state and report whether the button became
 * chosen. onDraw then paints a tick or a cross over the button in the two states that blank the
 * text. The stroke color depends on the theme and the share flag and takes effect on the next
 * draw.
 */
package com.obvanix.app.account.question.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MySharedPreferences;

public class CheckButton extends ColorButton {
    /**
     * State values index into bgId: state 0 uses entry 0, states 1 and 2 share entry 1, state 3
     * uses entry 2 and state 4 uses entry 3.
     */
    public static final int BTN_NO_CHECK = 0;
    public static final int BTN_IS_CHECK_ONE = 1;
    public static final int BTN_IS_CHECK_TWO = 2;
    public static final int BTN_ERROR_CHECK = 3;
    public static final int BTN_IS_CHECK_NO_SUBMIT = 4;

    private int state;
    private String content;
    private Paint paint;
    private int drawW;
    /**
     * Color resource for the tick and cross strokes; setTheme switches it and initPaint reads it
     * on every draw.
     */
    private int resId = R.color.white;
    /**
     * Holds theme attributes indexed by state as described above; any replacement must keep four
     * entries.
     */
    private int[] bgId = new int[]{R.attr.themebutton_single_no, R.attr.themebutton_single_press,R.attr.themebutton_error,R.attr.themebutton_error};

    private Context context;
    /** A button drawn into a shared picture keeps the day colours. */
    private boolean isShare;

    public CheckButton(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CheckButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        resId = R.color.white;
        initView();
    }

    public void initBgId(int[] ids){
        // The array is stored as given, not copied. It needs at least four entries, or btnState
        // throws for state 4.
        bgId = ids;
    }

    public boolean checkBtnState() {
        // Toggles only between state 0 and BTN_IS_CHECK_ONE; any other state is left unchanged and
        // the call returns false. It returns true only when this call newly checks the button.
        boolean isNewCheck = false;
        if (state == BTN_IS_CHECK_ONE) {
            btnState(BTN_NO_CHECK);
        } else if (state == BTN_NO_CHECK) {
            btnState(BTN_IS_CHECK_ONE);
            isNewCheck = true;
        }
        return isNewCheck;
    }

    public boolean checkMoreBtnState() {
        // The same toggle for multi-select: state 0 becomes BTN_IS_CHECK_NO_SUBMIT and back, and
        // every other state is left alone.
        boolean isNewCheck = false;
        if (state == BTN_IS_CHECK_NO_SUBMIT) {
            btnState(BTN_NO_CHECK);
        } else if (state == BTN_NO_CHECK) {
            btnState(BTN_IS_CHECK_NO_SUBMIT);
            isNewCheck = true;
        }
        return isNewCheck;
    }

    public void setMyText(String text) {
        content = text;
        // Text shows only in states that draw no mark; in states 1 and 3 the tick or cross takes
        // its place.
        if (state == BTN_NO_CHECK || state == BTN_IS_CHECK_TWO|| state == BTN_IS_CHECK_NO_SUBMIT)
            setText(content);
        else
            setText("");
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }

    public int getBtnState() {
        return state;
    }

    public boolean isChecked(){
        return state == BTN_IS_CHECK_ONE || state == BTN_IS_CHECK_NO_SUBMIT;
    }

    public void btnState(int st) {
        state = st;
        switch (state) {
            case BTN_NO_CHECK:
                setBackgroundResource(bgId[0]);
                setTextColorResource(R.attr.theme_color3t9);
                // Empty content leaves whatever text the button had, so text blanked by a marking
                // state stays blank.
                if (!TextUtils.isEmpty(content))
                    setText(content);
                break;
            // Marking states clear the text and keep the previous text color, since onDraw paints
            // the mark instead.
            case BTN_IS_CHECK_ONE:
                setBackgroundResource(bgId[1]);
                setText("");
                break;
            case BTN_IS_CHECK_TWO:
                setBackgroundResource(bgId[1]);
                setTextColorResource(R.attr.theme_text_normalcolor1);
                if (!TextUtils.isEmpty(content))
                    setText(content);
                break;
            case BTN_ERROR_CHECK:
                setBackgroundResource(bgId[2]);
                setText("");
                break;
            case BTN_IS_CHECK_NO_SUBMIT:
                setBackgroundResource(bgId[3]);
                setTextColorResource(R.attr.theme_que_duo_tv_color);
                if (!TextUtils.isEmpty(content))
                    setText(content);
                break;
            default:
                break;
        }

    }

    private void initView() {
        paint = new Paint();
        drawW = BaseUtil.dip2px(1.2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is rebuilt after the superclass draw, so the mark lies over the background and
        // text and always uses the current resId.
        initPaint();
        if (state == BTN_IS_CHECK_ONE) {
            drawRight(canvas);
        }else if(state == BTN_ERROR_CHECK){
            drawError(canvas);
        }
    }

    private void drawError(Canvas canvas){
        // Both axes use the width, so the cross is centred only when the button is roughly square.
        // For width 60: center 30, left 20 and right 40, giving lines (20,20)-(40,40) and
        // (40,20)-(20,40).
        int cenWidth = getWidth() / 2;
        int left = cenWidth - getWidth() / 6;
        int right = cenWidth + getWidth() / 6;
        int coefficient = 1;	//升降
        canvas.drawLine(left, left, right, right , paint);
        canvas.drawLine(right, coefficient * 1 * left, left, coefficient * 1 * right, paint);
    }

    private void drawRight(Canvas canvas) {

        // For width 60: left is 18 and than1 is 10, so the short stroke runs (18,30)-(28,40) and
        // the long one (28,40)-(43,20), forming a tick.
        int cenWidth = getWidth() / 2;
        int left = cenWidth - getWidth() / 5;
        int than1 = cenWidth / 3;           //1/6的宽度

        canvas.drawLine(left, cenWidth, left + than1
                , cenWidth + than1, paint);
        canvas.drawLine(left + than1, cenWidth + than1, left + cenWidth - 5
                , cenWidth - than1, paint);


    }


    private void initPaint() {
        // Reset clears any earlier settings before the stroke style, width, color and antialiasing
        // are applied.
        paint.reset();
        paint.setColor(ContextCompat.getColor(context, resId));
        paint.setStrokeWidth(drawW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        super.setTheme(theme);
        // Outside a shared picture, BG_THEME 1 selects qianwhite; otherwise white. Invalidating
        // redraws the mark in the new color.
        resId = isShare || MySharedPreferences.getInstance().getInt( "BG_THEME", 0) != 1 ? R.color.white : R.color.qianwhite;
        invalidate();
    }
}
