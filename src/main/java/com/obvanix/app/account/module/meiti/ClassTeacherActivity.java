/*
 * Shows a class teacher's card from a TeacherInfoBean and course id passed in the intent. Only
 * when the bean exists and has a non-empty WeChat number does it fill the avatar, teaching years,
 * student count, nickname, WeChat number and intro. In that case it also wires three actions.
 * Tapping the card copies the WeChat number, the add button opens WxAddView's dialog, and the
 * other button opens CommentEditeActivity with the teacher's name and course id. Otherwise the
 * views keep their layout defaults and have no click handlers.
 */
package com.obvanix.app.account.module.meiti;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.comment.CommentEditeActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.GsonUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.WxAddView;

public class ClassTeacherActivity extends AppBaseActivity {

    /**
     * Read from the "course_id" extra and forwarded to CommentEditeActivity; it is null when the
     * extra is absent.
     */
    public String courseId;

    @BindView(R.id.teacher_user_infor_layout)
    protected RelativeLayout teacherUserInfor;
    @BindView(R.id.wx_iv_head)
    protected CircleImageView imageWxView;
    @BindView(R.id.mine_tv_xueyuan_num_name)
    protected TextView mTvXueName;
    @BindView(R.id.mine_tv_xueyuan)
    protected TextView mTvXue;
    @BindView(R.id.mine_tv_jiaoling)
    protected TextView mTvJiao;
    @BindView(R.id.wx_btn_switch)
    protected TextView mBtnQq;
    @BindView(R.id.wx_btn_add)
    protected TextView mBtnWx;
    @BindView(R.id.wx_tv_wechart)
    protected TextView mTvWxChart;
    @BindView(R.id.wx_tv_name)
    protected TextView mTvWxName;
    @BindView(R.id.wx_tv_jieshao)
    protected TextView mTvWxQQAcount;

    /**
     * Created only inside initTeacherInfo when a WeChat number exists, and reused if that method
     * runs again.
     */
    protected WxAddView wxAddView;
    private TeacherInfoBean teacherInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_teacher);
        teacherInfoBean = (TeacherInfoBean) getIntent().getSerializableExtra("teacherInfo");
        courseId = getIntent().getStringExtra("course_id");
        // Binding must come after setContentView and before initTeacherInfo, which uses every
        // bound view.
        ButterKnife.bind(this);
        setTitle("班主任督学");
        initTeacherInfo();
    }

    //初始化班主任信息
    private void initTeacherInfo() {
        // Applied even when no teacher data is shown.
        mTvWxName.getPaint().setFakeBoldText(true);
        if (teacherInfoBean != null && !TextUtils.isEmpty(teacherInfoBean.wechat_no)) {
            if (wxAddView == null) {
                wxAddView = new WxAddView(this, true);
                wxAddView.initWxCard(teacherInfoBean);
            }
            teacherUserInfor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wxAddView.copyInfo(teacherInfoBean.wechat_no);
                    ToastBetter.show("复制成功", Toast.LENGTH_SHORT);
                }
            });
            HttpBetter.applyShowImage(this, teacherInfoBean.avatar_url, R.drawable.default_icon, imageWxView);
            mTvJiao.setText(teacherInfoBean.teaching_years);
            // student_count must parse as a number, or Long.valueOf throws NumberFormatException.
            // 9999 shows as is, while 10000 and above go through exChangeNum with the unit label
            // set to "万人".
            if (Long.valueOf(teacherInfoBean.student_count) > 9999L) {
                mTvXue.setText(GsonUtil.exChangeNum(Long.valueOf(teacherInfoBean.student_count)));
                mTvXueName.setText("万人");
            } else {
                // This branch leaves mTvXueName with whatever text the layout gives it.
                mTvXue.setText(teacherInfoBean.student_count);
            }
            mTvWxName.setText(teacherInfoBean.nickname);
            mTvWxChart.setText("微信：" + teacherInfoBean.wechat_no);
            // The intro line is hidden when the intro is empty, and shown otherwise.
            mTvWxQQAcount.setVisibility(teacherInfoBean.intro.isEmpty() ? View.GONE : View.VISIBLE);
            mTvWxQQAcount.setText(teacherInfoBean.intro);
            mBtnWx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // wxAddView is always set by this point in this branch, because it was created
                    // above before the listener.
                    if (wxAddView != null) {
                        wxAddView.openDialog(teacherInfoBean);
                    }
                }
            });
            mBtnQq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The teacher's nickname and the course id travel as extras; the course id may
                    // be null.
                    Intent intent = new Intent(ClassTeacherActivity.this, CommentEditeActivity.class);
                    intent.putExtra("teacher_name", teacherInfoBean.nickname);
                    intent.putExtra("course_id",courseId);
                    startActivity(intent);
                }
            });
        }
    }
}
