/*
 * A 185 dp wide popup that shows a name above an anchor view, with a small pointer image whose
 * left margin is adjusted to point at the anchor. showPoupWindow sets the text and theme colors,
 * works out the number of text lines to decide how far above the anchor to place the window, shows
 * it, and dismisses it again after 3 seconds. When called with 0 lines it checks the real line
 * count after layout and reshows once with that count if the estimate was off. The context must be
 * an Activity, since the screen width is read through a cast to one.
 */
package com.obvanix.app.account.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvanix.app.account.R;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MySharedPreferences;

public class SpeedPopupWindow extends PopupWindow {
    Context context;
    TextView tvName;
    ImageView speedIvSj;
    LinearLayout llName;
    /**
     * Popup width and anchor button width in pixels; btnW matches the 36 dp buttons of the speed
     * row.
     */
    int popW;
    int btnW;

    public SpeedPopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.window_vip_speed_view, null);
        tvName = (TextView) contentView.findViewById(R.id.speed_tv_name);
        speedIvSj = (ImageView) contentView.findViewById(R.id.speed_iv_sj);
        llName = (LinearLayout) contentView.findViewById(R.id.speed_ll_name);
        setContentView(contentView);
        popW = BaseUtil.dip2px(185);
        btnW = BaseUtil.dip2px(36);
        setWidth(popW);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * num is a known line count, or 0 to estimate it from the text and check it after layout.
     */
    public void showPoupWindow(View view, final String name, final int num) {
        tvName.setText(name);
        this.setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        initWhiteOrHight();
        int maxLine = tvName.getMaxLines();
        // Before the text view has a layout getLineCount returns 0, which sends the first show
        // into the estimate below.
        int lineNum = num == 0 ? tvName.getLineCount() : num;
        if(lineNum == 0 ){
            // Estimates lines as the text width from BaseUtil.initBtnWidth over 150 dp, rounded up
            // and capped at maxLines; for example 320 dp of text gives 2.13, so 3 lines.
            float fLine = (float) BaseUtil.initBtnWidth(tvName, 0)/BaseUtil.dip2px(150);

            lineNum = (int)fLine;
            if(fLine - lineNum >0){
                lineNum ++;
            }
            if(lineNum >maxLine) {
                lineNum = maxLine;
            }
        }
        int popCenter = popW / 2;
        // Height to lift the window above the anchor's bottom: 25 dp plus 16 dp per line, the
        // button height and 8 dp. With 2 lines at 2 px per dp this is 50 + 64 + 72 + 16 = 202 px.
        int y = BaseUtil.dip2px(25) + BaseUtil.dip2px(16) * lineNum + btnW + BaseUtil.dip2px(8);
        // Shifting left by half the popup minus half the button centers the popup over the anchor,
        // e.g. 185 − 36 = 149 px at 2 px per dp.
        int x = popCenter - btnW / 2;
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        // Both measure from the anchor's left edge: one to the left screen side, the other to the
        // right.
        int startCenter = locations[0];
        int endCenter = BaseUtil.getScreenWidth((Activity) context) - locations[0];
        int smCenter = popCenter - BaseUtil.dip2px(8);
        // When the anchor is within half a popup of a screen side, the pointer margin shifts
        // toward that side by the shortfall plus half a button. Example with popCenter 185 px and
        // 8 dp = 16 px, anchor at x = 100: 169 − 85 + 36 = 120 px.
        if (startCenter < popCenter) {
            smCenter = smCenter - (popCenter - startCenter) + btnW / 2;
        } else if (endCenter < popCenter) {
            smCenter = smCenter + (popCenter - endCenter) + btnW / 2;
        }
        // Keeps the pointer at least 8 dp from the popup's left edge.
        if (smCenter < BaseUtil.dip2px(8)) {
            smCenter = BaseUtil.dip2px(8);
        }
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) speedIvSj.getLayoutParams();
        // The negative top margin pulls the pointer 10 dp upward.
        param.setMargins(smCenter, -BaseUtil.dip2px(10), 0, 0);
        speedIvSj.setLayoutParams(param);
        showAsDropDown(view, -x, -y);
        if (num == 0) {
            final int finLine = lineNum;
            final View finView = view;
            // Runs after the shown content lays out; if the real count is non-zero and differs,
            // the window is dismissed and reshown with that count, and because num is then
            // non-zero no further check is queued.
            this.getContentView().post(new Runnable() {
                @Override
                public void run() {
                    int count = tvName.getLineCount();
                    if (count != 0 && finLine != count) {
                        dismiss();
                        showPoupWindow(finView, name, count);
                    }
                }
            });
        }
        // Each show restarts the 3 second timer, including the reshow above.
        delayDismiss();
    }

    private void initWhiteOrHight(){
        // Theme value 1 picks the night drawables and color; any other value, or none stored,
        // picks the day ones.
        if(MySharedPreferences.getInstance().getInt("BG_THEME",0) == 1){
            llName.setBackgroundResource(R.drawable.vip_speed_pop_bg_night);
            speedIvSj.setBackgroundResource(R.drawable.vip_speed_pop_sj_night);
            tvName.setTextColor(ContextCompat.getColor(context,R.color.center_gray_color));
        }else{
            llName.setBackgroundResource(R.drawable.vip_speed_pop_bg);
            speedIvSj.setBackgroundResource(R.drawable.vip_speed_pop_sj);
            tvName.setTextColor(ContextCompat.getColor(context,R.color.more_gray_color));
        }
    }
    Handler delayHandler;
    Runnable delayRun;
    /**
     * Keeps at most one pending dismissal: the previous runnable is removed before a new one is
     * queued for 3000 ms on the handler of the thread that first called this.
     */
    private void delayDismiss() {
        if (delayHandler == null) delayHandler = new Handler();
        if (delayRun != null) delayHandler.removeCallbacks(delayRun);
        delayRun = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
        delayHandler.postDelayed(delayRun, 3000);
    }
}
