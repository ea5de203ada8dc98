/*
 * Builds a horizontally scrolling row of square SpeedButtons, one for each item in the given list,
 * labelled from the num field of LiveInfo and Chapter items via BaseUtil.formatSecond. A tap makes
 * that button the only checked one and reports its index to the SpeedListener, a long press shows
 * the item's name in a SpeedPopupWindow, and checkSpeedBtn lets callers select an index and scroll
 * it toward the middle. Only the list constructor builds the buttons and popup; the two attribute
 * constructors leave the view empty. speedButtonList holds the buttons in list order, so its
 * indices match the data list.
 */
package com.obvanix.app.account.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.colorUi.widget.ColorHorizontalScrollView;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;

import java.util.ArrayList;
import java.util.List;

public class SpeedCheckScrollView extends ColorHorizontalScrollView {
    private List<SpeedButton> speedButtonList = new ArrayList<>();
    private SpeedListener speedListener;
    /**
     * Button edge in pixels (36 dp), also the step size in the scroll math.
     */
    private int width;
    private List speedListInfo;
    private SpeedPopupWindow speedPopupWindow;
    private Context context;

    public SpeedCheckScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SpeedCheckScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Spacing in pixels: padding (10 dp) separates buttons and forms the row's outer margins,
     * paddingTop (15 dp) sits above and below each button.
     */
    private int padding, paddingTop;

    public SpeedCheckScrollView(Context context, List speedListInfo, SpeedListener speedListener) {
        super(context);
        this.context = context;
        this.speedListInfo = speedListInfo;
        this.speedListener = speedListener;
        initData();
    }

    @SuppressLint("ResourceType")
    private void initData() {
        setBackgroundResource(R.attr.theme_head_bg);
        setHorizontalScrollBarEnabled(false);
        width = BaseUtil.dip2px(36);
        padding = BaseUtil.dip2px(10);
        paddingTop = BaseUtil.dip2px(15);
        // initChecks reads the sizes set just above, so it must run after them.
        initChecks();
        if (speedPopupWindow == null) {
            speedPopupWindow = new SpeedPopupWindow(getContext());
        }
    }

    private void initChecks() {
        LinearLayout childLayout = new LinearLayout(getContext());
        childLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Any earlier row is removed before the single LinearLayout child is added; the button
        // list is filled only here, and this runs once per view from initData.
        removeAllViews();
        LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        childParam.setMargins(padding, padding, 0, padding);
        addView(childLayout, childParam);
        for (int index = 0; index < speedListInfo.size(); index++) {
            final SpeedButton speedButton = new SpeedButton(getContext());
            speedButtonList.add(speedButton);

            if (speedListInfo.get(index) instanceof LiveInfo) {
                // Items of any other type still get a button, left without text.
                speedButton.setText(BaseUtil.formatSecond(((LiveInfo) speedListInfo.get(index)).num) + "");
            } else if (speedListInfo.get(index) instanceof Chapter) {
                speedButton.setText(BaseUtil.formatSecond(((Chapter) speedListInfo.get(index)).num) + "");
            }
            speedButton.setPadding(0, 0, 0, 0);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, width);
            // Only the first button gets a left margin and each has a right margin, so gaps
            // between buttons are one padding wide.
            param.setMargins(index == 0 ? padding : 0, paddingTop, padding, paddingTop);
            speedButton.setLayoutParams(param);

            final int finIndex = index;
            speedButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A Chapter whose video_play_btn is 0 only shows a short toast; the selection
                    // and listener stay untouched.
                    Object info = speedListInfo.get(finIndex);
                    if (info instanceof Chapter) {
                        if (((Chapter) info).video_play_btn == 0) {
                            ToastBetter.show("\u89c6\u9891\u672a\u4e0a\u4f20", Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    // Clearing every button first means buttonClick always turns this one on, so a
                    // tap never unchecks the current choice.
                    clearBtns();
                    speedButton.buttonClick();
                    speedListener.speedOnCheck(finIndex);
                }
            });
            speedButton.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Items of other types show an empty name.
                    String name = "";
                    Object info = speedListInfo.get(finIndex);
                    if (info instanceof LiveInfo)
                        name = ((LiveInfo) info).room_name;
                    else if (info instanceof Chapter)
                        name = ((Chapter) info).name;
                    openPopView(speedButton, name);
                    return true;
                }
            });
            childLayout.addView(speedButton);
        }
    }

    private void clearBtns() {
        for (SpeedButton btn : speedButtonList) {
            btn.clearButtonState();
        }
    }

    /**
     * Selects position without notifying the listener and scrolls to it; an already checked button
     * keeps its state and is only scrolled to.
     */
    public void checkSpeedBtn(int position) {
        if (speedButtonList == null || position >= speedButtonList.size()) {
            return;
        }
        SpeedButton btn = speedButtonList.get(position);
        if (!btn.getCheckState()) {
            clearBtns();
            btn.checkButton();
        }
        scrollviewToPosition(position);
    }

    public void scrollviewToPosition(int position) {
        // Left offset of the button minus the space that puts it mid-screen. With width 72 px,
        // padding 20 px and a 1080 px screen, position 10 gives 92 × 10 − ((1080 − 72) / 2 − 20) =
        // 920 − 484 = 436, while position 3 gives −208, clamped to 0 below. The context must be an
        // Activity for the cast.
        int psition = (width + padding) * position - ((BaseUtil.getScreenWidth((Activity) context) - width) / 2 - padding);
        final int scrollX = psition < 0 ? 0 : psition;
        // Posting defers the smooth scroll to a later pass of the main thread's message loop,
        // after work already queued such as layout.
        this.post(new Runnable() {

            @Override
            public void run () {
                smoothScrollTo(scrollX, 0);
            }
        });
    }

    private void openPopView(View v, String name) {
        // A line count of 0 makes the popup estimate, then correct, how many lines the name needs.
        speedPopupWindow.showPoupWindow(v, name, 0);
    }

    public interface SpeedListener {
        void speedOnCheck(int position);
    }
}
