/*
 * Arranges labels as rows of buttons that wrap like text. Each init method clears the view,
 * inflates one CourseButton per item, measures and clamps its width, then adds it to the current
 * horizontal row or starts a new row when too little space is left. initLLcourses takes plain
 * strings. initReadSubject shows only selected subjects, gives type 1 an icon and highlight style,
 * and posts a SubjectAddEvent on click. Both read the screen width through the Activity the view
 * was built with.
 */
package com.obvanix.app.account.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.SubjectBean;
import com.obvanix.app.account.event.SubjectAddEvent;
import com.obvanix.app.account.util.BaseUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FlowLinearLayout extends LinearLayout {
    /**
     * Kept from the constructor; both init methods cast it to Activity, so building this view with
     * another kind of context makes them throw ClassCastException.
     */
    public Context context;
    /**
     * Width bounds for one button, recomputed on every init call: the screen width less a margin
     * on each side, and 100dp.
     */
    public int BTN_MAX_W = 0;
    public int BTN_MIN_W = 0;

    public FlowLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    public FlowLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FlowLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void initLLcourses(List<String> courseBeans) {
        this.removeAllViews();
        int w = BaseUtil.getScreenWidth((Activity) context);//获取屏幕宽度
        int margin = BaseUtil.dip2px(10f);
        // Space left on the current row; starting at 0 forces the first item onto a new row, so
        // line is never null when an item is appended.
        int theLast = 0;
        BTN_MAX_W = w - margin * 2;
        BTN_MIN_W = BaseUtil.dip2px(100);
        View itemView;
        LinearLayout line = null;
        for (String bean : courseBeans) {
            itemView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.button_course_view, null, false);
            CourseButton btnCourse = (CourseButton) itemView.findViewById(R.id.btn_course_bottom_ok);
            btnCourse.initView(bean);
            btnCourse.setTextColor(ContextCompat.getColor(context, R.color.more_gray_color));
            int calculationWidth = btnCourse.initBtnWidth(margin);
            // Clamp example with a 1080px screen and a 30px margin: the maximum is 1020, and a
            // 250px label becomes the 300px minimum if 100dp is 300px.
            if (calculationWidth > BTN_MAX_W) {
                calculationWidth = BTN_MAX_W;
            } else if (calculationWidth < BTN_MIN_W) {
                calculationWidth = BTN_MIN_W;
            }
            btnCourse.getLayoutParams().width = calculationWidth;
            // Wrap rule traced with w 1080 and margin 30: a first button of 300 leaves theLast
            // 750; a 400 button fits (750 >= 460) and leaves 320; a further 300 button needs 360,
            // so it opens a new row.
            if (theLast < calculationWidth + margin * 2) {
                theLast = w - calculationWidth - margin;
                line = new LinearLayout(context);
                line.addView(itemView);
                this.addView(line);
            } else {
                theLast = theLast - calculationWidth - margin;
                line.addView(itemView);
            }
        }
    }

    public void initReadSubject(List<SubjectBean> subjectList) {
        this.removeAllViews();
        int w = BaseUtil.getScreenWidth((Activity) context);//获取屏幕宽度
        int margin = BaseUtil.dip2px(10f);
        int theLast = 0;
        BTN_MAX_W = w - margin * 2;
        BTN_MIN_W = BaseUtil.dip2px(100);
        View itemView;
        LinearLayout line = null;
        // Declared final so the click listener can capture the subject and send it in the event.
        for (final SubjectBean subject : subjectList) {
            // Unselected subjects get no button and take no row space.
            if (!subject.isSelect) continue;
            itemView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.button_course_view, null, false);
            CourseButton btnCourse = (CourseButton) itemView.findViewById(R.id.btn_course_bottom_ok);
            btnCourse.initView(subject.name);
            int calculationWidth = btnCourse.initBtnWidth(margin);
            if (subject.type == 1) {
                Drawable drawable_add = getResources().getDrawable(R.drawable.service_read_add_icon);
                drawable_add.setBounds(0, 0, drawable_add.getMinimumWidth(), drawable_add.getMinimumHeight());
                btnCourse.setCompoundDrawables(drawable_add, null, null, null);
                // The icon width is added before clamping, so a button with the icon still stays
                // within BTN_MAX_W.
                calculationWidth += drawable_add.getMinimumWidth();
                btnCourse.setTextColor(ContextCompat.getColor(context, R.color.vip_color1));
                btnCourse.setBackgroundResource(R.drawable.btn_vip_yellow_rota);
            } else {
                btnCourse.setCompoundDrawables(null, null, null, null);
                btnCourse.setTextColor(ContextCompat.getColor(context, R.color.center_gray_color));
            }
            btnCourse.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubjectAddEvent event = new SubjectAddEvent(subject);
                    EventBus.getDefault().post(event);
                }
            });
            if (calculationWidth > BTN_MAX_W) {
                calculationWidth = BTN_MAX_W;
            } else if (calculationWidth < BTN_MIN_W) {
                calculationWidth = BTN_MIN_W;
            }
            btnCourse.getLayoutParams().width = calculationWidth;
            if (theLast < calculationWidth + margin * 2) {
                theLast = w - calculationWidth - margin;
                line = new LinearLayout(context);
                line.addView(itemView);
                this.addView(line);
            } else {
                theLast = theLast - calculationWidth - margin;
                line.addView(itemView);
            }
        }
    }

    /**
     * Returns the text width, measured with the view's own paint, plus three paddings; for
     * example, 200px of text with a padding of 30 gives 290.
     */
    public int initBtnWidth(TextView tv, int padding) {
        TextPaint paint = tv.getPaint();
        int textW = (int) Layout.getDesiredWidth(tv.getText().toString(), 0, tv.getText().length(), paint);
        return textW + padding * 3;
    }
}
