/*
 * Shows a bottom-anchored dialog that lists courses as buttons wrapped into rows and reports the
 * tapped course to a listener. The constructor styles the window, inflates and binds the layout,
 * sets the title, fixes the height cap, then builds the rows. The scroll area's height comes from
 * the number of rows and is capped at that limit. A tap clears every course's check flag, checks
 * the tapped one, calls the listener and closes the dialog. The course beans belong to the caller,
 * and their isCheck flags are changed in place.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.CourseNameBean;
import com.obvanix.app.account.listener.OnOutlineCheckListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.CourseButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程大纲
 */
public class CourseOutLineDialog extends Dialog {
    @BindView(R.id.ll_scrollview_courses)
    LinearLayout llScrollviewCourses;
    @BindView(R.id.sl_have_data)
    ScrollView slHaveData;

    /**
     * Maximum scroll-area height in pixels. It stays 0 until initMaxH sets it to 250dp.
     */
    public int MAX_H =  0;
    /**
     * Widest a course button may be: screen width minus 10dp on each side. It is set in
     * initLLcourses.
     */
    public int BTN_MAX_W =  0;
    public int BTN_MIN_W =  0;
    protected Activity context;

    /**
     * Buttons kept in the same order as sub_courses, so clearBtnState can find each course's
     * button by that course's list position.
     */
    List<CourseButton> listBtns;
    public List<CourseNameBean> sub_courses;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    OnOutlineCheckListener outlineCheckListener;

    public CourseOutLineDialog(Activity context, List<CourseNameBean> courses, OnOutlineCheckListener listener) {
        super(context, R.style.upgrade_dialog);
        // Window size, gravity and animation are set before any content is attached.
        setTheme();
        this.context = context;
        sub_courses = courses;
        outlineCheckListener = listener;
        initView();
    }

    public void setTheme() {
        setCanceledOnTouchOutside(true);
        final Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.up_dialog);
    }

    private void initView() {
        final View view = getLayoutInflater().inflate(R.layout.dailog_outline_check_view, null, false);
        setContentView(view);
        // Binding must follow setContentView, or the bound views would not exist yet.
        ButterKnife.bind(this);
        listBtns = new ArrayList<>();
        mTvTitle.setText("切换课程");
        // Must run before initLLcourses, because the height check at the end of the row layout
        // compares against MAX_H.
        initMaxH();
        initLLcourses(sub_courses,llScrollviewCourses);
    }

    /**
     * 初始化最大高度
     */
    public void initMaxH() {
        MAX_H =  BaseUtil.dip2px(250);
    }


    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        dismiss();
    }

    private void initLLcourses(List<CourseNameBean> courses, LinearLayout llScrollLayout) {
        llScrollLayout.removeAllViews();
        int screenWidth = BaseUtil.getScreenWidth(context);
        int padding_hor = BaseUtil.dip2px(10);
        int padding_hor_1 = BaseUtil.dip2px(38);
        BTN_MAX_W = screenWidth - padding_hor * 2;
        BTN_MIN_W = BaseUtil.dip2px(100);
        //动态添加课程按钮
        int mark_W = 0;
        int line = 0;
        LinearLayout LlLn = null;
        for (final CourseNameBean c : courses) {
            View view = getLayoutInflater().inflate(R.layout.button_course_view, null, false);
            final CourseButton btnCourse = (CourseButton) view.findViewById(R.id.btn_course_bottom_ok);
            TextView btnCheckTag = (TextView) view.findViewById(R.id.tv_btn_state);
            btnCourse.initView(btnCheckTag, c, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Everything is cleared first, so the toggle below always turns the tapped
                    // course from false to true, and only one course stays checked.
                    clearBtnState();
                    c.isCheck = !c.isCheck;
                    btnCourse.checkBtn(c.isCheck);
                    outlineCheckListener.checkOutlineCourse(c);
                    dismiss();
                }
            });
            btnCourse.id = c.id;
            int btnW = btnCourse.initBtnWidth(padding_hor);
            // Clamps the width into [BTN_MIN_W, BTN_MAX_W]. For example, with a minimum of 300px
            // and a maximum of 1000px, a measured 200 becomes 300 and 1200 becomes 1000.
            btnW =  btnW > BTN_MAX_W ? BTN_MAX_W : (btnW < BTN_MIN_W ? BTN_MIN_W : btnW);
            ViewGroup.LayoutParams layoutParams = btnCourse.getLayoutParams();
            layoutParams.width = btnW;
            btnCheckTag.getLayoutParams().width = btnW;
            listBtns.add(btnCourse);
            // mark_W is the width left in the current row. It starts at 0, so the first button
            // always opens a row. Trace with a 1080px screen and 30px padding: a 300px button
            // gives 1080-300-30=750 left. A 400px button fits because 750 is not below 460,
            // leaving 320. A 300px button needs 360, so it starts a new row.
            if (mark_W < btnW + padding_hor * 2) {//新建一行
                line++;
                mark_W = screenWidth - btnW - padding_hor;
                LlLn = new LinearLayout(getContext());
                LlLn.addView(view);
                llScrollLayout.addView(LlLn);
            } else {
                mark_W = mark_W - btnW - padding_hor;
                LlLn.addView(view);
            }
        }
        // Each row adds 38dp plus 10dp, and 50dp is added once. Two rows give 2*38 + 10*7 = 146dp,
        // which stays under the 250dp cap.
        int btnHeight = line * padding_hor_1 + padding_hor * (line + 5);
        if (btnHeight > MAX_H) {
            slHaveData.getLayoutParams().height = MAX_H;

        } else {
            slHaveData.getLayoutParams().height = btnHeight;
        }
    }
    /**
     * Resets every course's flag and redraws its button. It relies on listBtns matching
     * sub_courses position by position.
     */
    private void clearBtnState() {
        for (CourseNameBean c : sub_courses) {
            c.isCheck = false;
            listBtns.get(sub_courses.indexOf(c)).checkBtn(c.isCheck);
        }
    }
}
