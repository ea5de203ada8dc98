package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvanix.app.account.bean.CourseNameBean;

/**
 * Choice button of one sub-course in the VIP purchase dialogs: outlined grey, outlined blue while
 * chosen (isCheck), and grey, marked "已购买" on its state tag, once bought. id is the course id.
 */
public class CourseButton extends AppCompatTextView {
    public String id;
    public boolean isCheck;
    private TextView stateTag;

    public CourseButton(Context context) {
        this(context, null);
    }

    public CourseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        checkBtn(false);
    }

    /** Shows the course, with stateTag as its label above and listener for taps. */
    public void initView(TextView stateTag, CourseNameBean course, View.OnClickListener listener) {
        this.stateTag = stateTag;
        setText(course.short_title != null ? course.short_title : course.title);
        setOnClickListener(listener);
        if (stateTag != null) {
            stateTag.setVisibility(GONE);
        }
        if (course.purchased == 1) {
            isBuyBtn(course);
        } else {
            checkBtn(course.isCheck);
        }
    }

    public void initView(String text) {
        setText(text);
    }

    /** Width the text needs with margin px on each side. */
    public int initBtnWidth(int margin) {
        return (int) getPaint().measureText(getText().toString()) + margin * 2;
    }

    public void checkBtn(boolean check) {
        isCheck = check;
        int color = Color.parseColor(check ? "#2AA9FF" : "#DDDDDD");
        setBackground(shape(Color.WHITE, color));
        setTextColor(Color.parseColor(check ? "#2AA9FF" : "#666666"));
    }

    /** Marks a bought course: it cannot be chosen again. */
    public void isBuyBtn(CourseNameBean course) {
        isCheck = false;
        setEnabled(false);
        setBackground(shape(Color.parseColor("#F5F5F5"), Color.parseColor("#F5F5F5")));
        setTextColor(Color.parseColor("#999999"));
        if (stateTag != null) {
            stateTag.setText("已购买");
            stateTag.setVisibility(VISIBLE);
        }
    }

    /** The same, for a button whose course is known to be bought (true). */
    public void isBuyBtn(boolean bought) {
        if (bought) {
            isBuyBtn((CourseNameBean) null);
        }
    }

    public void clearState() {
        if (isEnabled()) {
            checkBtn(false);
        }
    }

    private GradientDrawable shape(int fill, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        drawable.setColor(fill);
        drawable.setStroke(Math.max(1, (int) dp), stroke);
        drawable.setCornerRadius(4 * dp);
        return drawable;
    }
}
