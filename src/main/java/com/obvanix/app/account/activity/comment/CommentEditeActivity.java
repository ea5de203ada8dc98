/*
 * Lets a user rate and review up to four things (a class session, a teacher, a course and the app)
 * and posts the ratings to one of two endpoints. onCreate binds the views, registers this activity
 * as the callback of each MyRatingBarLayout, and then reads the intent extras in initData. The
 * course_id, teacher_id and source_id extras decide which rating layouts stay visible. Every score
 * change comes back through OnChangLeverListener, which refreshes the upload button's selected
 * look. Pressing upload runs checkDataIsOkAndToast before any request is built, and back
 * navigation is routed through a confirmation dialog.
 */
package com.obvanix.app.account.activity.comment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CommTagApiBean;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.CommStatueEvent;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.MyRatingBarLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Implementing ScoreLeverCallBack lets all four rating layouts report into this activity; only the
 * score callback does any work.
 */
public class CommentEditeActivity extends AppBaseActivity implements MyRatingBarLayout.ScoreLeverCallBack {
    @BindView(R.id.rb_tea_class_comment)
    public MyRatingBarLayout teaClassRbLayout;
    @BindView(R.id.rb_tea_comment)
    public MyRatingBarLayout teaRbLayout;
    @BindView(R.id.rb_course_comment)
    public MyRatingBarLayout courseRbLayout;
    @BindView(R.id.rb_feel_comment)
    public MyRatingBarLayout netRbLayout;
    @BindView(R.id.btn_comment_upload)
    Button btnCommUpload;
    @BindView(R.id.is_no_name)
    CheckBox isNoName;//匿名选择
    @BindView(R.id.tv_comm_hint)
    TextView hintTextView;
    /**
     * Together with sourceType, identifies the reviewed item on the general path and is echoed in
     * the CommStatueEvent posted after a successful upload.
     */
    private String sourceId;
    private int sourceType;
    private String courseId;//课程id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_edite);
        // Must run after setContentView and before any bound field is touched, because the
        // listener calls below dereference the bound layouts.
        ButterKnife.bind(this);
        teaClassRbLayout.setOnSelectListener(this);
        teaRbLayout.setOnSelectListener(this);
        courseRbLayout.setOnSelectListener(this);
        netRbLayout.setOnSelectListener(this);
        // The back icon goes through onBackPressed so it shows the same exit confirmation as the
        // system back key.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mIvBack.setImageDrawable(getResources().getDrawable(R.drawable.service_head_back_green));
        // The checkbox only swaps the hint text here; its checked state is read again in
        // uploadComment to fill is_anonymous.
        isNoName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    hintTextView.setText("您的评价会以匿名的形式展现");
                else
                    hintTextView.setText("您的评价会让我们做的更好");
            }
        });
        // Runs last because it changes the visibility of layouts that must already be bound.
        initData();
    }

    private void initData() {
        // Requires the launching intent to carry an extras bundle; getExtras() returns null
        // otherwise and every read below would throw.
        String teaId = getIntent().getExtras().getString("teacher_id");
        String teacherName = getIntent().getExtras().getString("teacher_name");
        sourceId = getIntent().getExtras().getString("source_id");
        sourceType = getIntent().getExtras().getInt("source_type");
        getIntent().getExtras().getString("user_id");
        courseId = getIntent().getExtras().getString("course_id");
        // The title depends only on whether course_id was passed.
        setTitle(TextUtils.isEmpty(courseId) ? "评价" : "服务评价");
        // The teacher rating is shown only when teacher_id is present, labelled with the formatted
        // teacher name or a fallback label when no name came in.
        if (TextUtils.isEmpty(teaId)) {
            teaRbLayout.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(teacherName))
                teaRbLayout.setTeacherName(BaseUtil.addTecName(teacherName));
            else
                teaRbLayout.setTeacherName("授课老师");
        }
        // A course_id switches to class mode: the teacher layout is hidden even if teacher_id was
        // given, and the name moves to teaClassRbLayout. For example, course_id "c1", teacher_id
        // "t1" and an empty source_id leave only teaClassRbLayout visible.
        if (!TextUtils.isEmpty(courseId)) {
            teaRbLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(teacherName))
                teaClassRbLayout.setTeacherName(BaseUtil.addTecName(teacherName));
            else
                teaClassRbLayout.setTeacherName("助教老师");
        } else
            teaClassRbLayout.setVisibility(View.GONE);
        // Without source_id, neither the course rating nor the app rating is shown.
        if (TextUtils.isEmpty(sourceId)) {
            courseRbLayout.setVisibility(View.GONE);
            netRbLayout.setVisibility(View.GONE);
        }
        // The shared tag list is fetched only while the static is still null, so later openings of
        // this screen in the same process skip the request.
        if (BaseApplication.commTags == null)
            initCommTags();
    }

    /**
     * Posts an empty parameter map to the comment-tags URL and, on success, copies the tag list
     * and a set of configuration values into static BaseApplication fields. Nothing is stored on
     * failure, so commTags stays null and the next initData call tries again.
     */
    public void initCommTags() {
        BetterHttpService.Companion.getInstance().postGetData(
                R.string.url_comment_tags,
                new HashMap<String, String>(),
                new NetListener<CommTagApiBean>() {
                    @Override
                    public Type needType() {
                        // The anonymous TypeToken subclass keeps the generic type at runtime, so
                        // the NetGsonBean wrapper is parsed into a CommTagApiBean.
                        return new TypeToken<NetGsonBean<CommTagApiBean>>() {
                        }.getType();
                    }

                    @Override
                    public void onSuccess(CommTagApiBean data) {
                        // Setting commTags is what stops initData from requesting this data again.
                        BaseApplication.commTags = data.commentTags;
                        BaseApplication.appCodeUrl = data.appUrl;
                        BaseApplication.mock_pre_enter_interval = data.mock_pre_enter_interval;
                        BaseApplication.mock_after_enter_interval = data.mock_after_enter_interval;
                        BaseApplication.zikao_msg_url = data.zikao_msg_url;
                        BaseApplication.vip_medal_url = data.vip_medal_url;
                        BaseApplication.live_calendar_url = data.live_calendar_url;
                        BaseApplication.live_remind_url = data.live_remind_url;
                        BaseApplication.d11_config = data.d11_config;
                        BaseApplication.qa_unpost_books_url = data.qa_unpost_1_url;
                        BaseApplication.qa_unpost_ticket_url = data.qa_unpost_2_url;
                        BaseApplication.qa_ready_book_url = data.qa_stock_up_url;
                        BaseApplication.block_switch = data.block_switch;
                        BaseApplication.block_tips1 = data.block_tips1;
                        BaseApplication.block_tips2 = data.block_tips2;
                        BaseApplication.index_bg_img_url = data.index_icon_bg_url;
                        BaseApplication.index2_bg_img_url = data.index2_icon_bg_url;
                    }

                }
        );

    }

    @OnClick(R.id.btn_comment_upload)
    protected void uploadComment() {
        // Validation comes first and toasts only the first problem it finds; nothing is sent
        // unless every check passes.
        if (!checkDataIsOkAndToast()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The same course_id test as in initData picks both the endpoint and the parameter set; on
        // this path only teaClassRbLayout's content, score and tags are sent.
        if (!TextUtils.isEmpty(courseId)) {
            map.put("course_id", "" + courseId);
            map.put("content", teaClassRbLayout.getContent());
            map.put("score", "" + (teaClassRbLayout.getScore()));
            map.put("tags", teaClassRbLayout.getTags());
            // Device model, OS release and network type go with every submission, and source is
            // fixed at "2" on both paths.
            map.put("mobile_type", "" + android.os.Build.MODEL);
            map.put("mobile_version", "" + android.os.Build.VERSION.RELEASE);
            map.put("net_type", "" + BaseUtil.getNetworkType());
            map.put("is_anonymous", isNoName.isChecked() ? "1" : "0");
            map.put("source", "2");
            BetterHttpService.Companion.getInstance().postGetData(
                    R.string.url_add_ass_comment,
                    map,
                    new NetListener<String>() {
                        @NotNull
                        @Override
                        public Type needType() {
                            return new TypeToken<NetGsonBean<String>>() {
                            }.getType();
                        }

                        @Override
                        public void onSuccess(String data) {
                            // The class-mode path only toasts and closes; unlike the general path,
                            // it posts no status event.
                            ToastBetter.show("感谢评价，我们会更加努力", Toast.LENGTH_SHORT);
                            finish();
                        }
                    }
            );
        } else {
            // The general path sends all three rating groups whether or not their layouts are
            // visible. It uses the key tag where the class-mode path uses tags.
            map.put("source_type", "" + sourceType);
            map.put("source_id", "" + sourceId);
            map.put("content", courseRbLayout.getContent());
            map.put("score", "" + (courseRbLayout.getScore()));
            map.put("tag", courseRbLayout.getTags());
            map.put("content_teacher", teaRbLayout.getContent());
            map.put("score_teacher", "" + (teaRbLayout.getScore()));
            map.put("tag_teacher", teaRbLayout.getTags());
            map.put("content_app", netRbLayout.getContent());
            map.put("score_app", "" + (netRbLayout.getScore()));
            map.put("tag_app", netRbLayout.getTags());
            map.put("is_anonymous", isNoName.isChecked() ? "1" : "0");
            map.put("net_type", "" + BaseUtil.getNetworkType());
            map.put("mobile_type", "" + android.os.Build.MODEL);
            map.put("mobile_version", "" + android.os.Build.VERSION.RELEASE);
            map.put("source", "2");
            BetterHttpService.Companion.getInstance().postGetData(
                    R.string.url_comment_add,
                    map,
                    new NetListener<String>() {
                        @NotNull
                        @Override
                        public Type needType() {
                            return new TypeToken<NetGsonBean<String>>() {
                            }.getType();
                        }

                        @Override
                        public void onSuccess(String data) {
                            // Posting CommStatueEvent with sourceId, sourceType and 2 before
                            // finish() lets EventBus subscribers update the reviewed item's state.
                            EventBus.getDefault().post(new CommStatueEvent(sourceId, sourceType, 2));
                            ToastBetter.show("感谢评价，我们会更加努力~", Toast.LENGTH_SHORT);
                            finish();
                        }
                    }
            );
        }
    }

    /**
     * Sets the button's selected state and returns true only when every visible layout has a
     * nonzero score; hidden layouts never block. For example, if teaRbLayout is visible with score
     * 0, the button is deselected and the result is false.
     */
    private boolean checkDataIsOk() {
        if (teaClassRbLayout.getScore() == 0 && teaClassRbLayout.getVisibility() == View.VISIBLE) {
            btnCommUpload.setSelected(false);
            return false;
        }
        if (teaRbLayout.getScore() == 0 && teaRbLayout.getVisibility() == View.VISIBLE) {
            btnCommUpload.setSelected(false);
            return false;
        }
        if (courseRbLayout.getScore() == 0 && courseRbLayout.getVisibility() == View.VISIBLE) {
            btnCommUpload.setSelected(false);
            return false;
        }
        if (netRbLayout.getScore() == 0 && netRbLayout.getVisibility() == View.VISIBLE) {
            btnCommUpload.setSelected(false);
            return false;
        }
        btnCommUpload.setSelected(true);
        return true;
    }

    /**
     * Checks run in a fixed order: all four scores zero, then a zero score on each visible layout,
     * then an incomplete visible layout. The first test includes hidden layouts, whose scores
     * presumably stay 0. So a screen whose only visible layout is unscored shows the all-empty
     * message, not the layout-specific one.
     */
    private boolean checkDataIsOkAndToast() {
        if (teaClassRbLayout.getScore() == 0 && teaRbLayout.getScore() == 0 && courseRbLayout.getScore() == 0 && netRbLayout.getScore() == 0) {
            ToastBetter.show(getString(R.string.comm_all_score_employ_notice), Toast.LENGTH_SHORT);
            return false;
        }
        if (teaClassRbLayout.getVisibility() == View.VISIBLE && teaClassRbLayout.getScore() == 0) {
            ToastBetter.show(getString(R.string.comm_class_employ_notice), Toast.LENGTH_SHORT);
            return false;
        }
        if (teaRbLayout.getVisibility() == View.VISIBLE && teaRbLayout.getScore() == 0) {
            ToastBetter.show(getString(R.string.comm_tea_score_employ_notice), Toast.LENGTH_SHORT);
            return false;
        }
        if (courseRbLayout.getVisibility() == View.VISIBLE && courseRbLayout.getScore() == 0) {
            ToastBetter.show(getString(R.string.comm_course_score_employ_notice), Toast.LENGTH_SHORT);
            return false;
        }
        if (netRbLayout.getVisibility() == View.VISIBLE && netRbLayout.getScore() == 0) {
            ToastBetter.show(getString(R.string.comm_app_score_employ_notice), Toast.LENGTH_SHORT);
            return false;
        }
        // Besides the toast, each completeness failure calls OnChangLeverListener with a position
        // code (4, 1, 2, 3 in check order), which here only refreshes the button state.
        if (teaClassRbLayout.getVisibility() == View.VISIBLE && !teaClassRbLayout.checkCommIsFininsh()) {
            ToastBetter.show(getString(R.string.comm_class_score_employ_notice), Toast.LENGTH_SHORT);
            OnChangLeverListener(4, teaClassRbLayout.getScore());
            return false;
        }
        if (teaRbLayout.getVisibility() == View.VISIBLE && !teaRbLayout.checkCommIsFininsh()) {
            ToastBetter.show(getString(R.string.comm_tea_employ_notice), Toast.LENGTH_SHORT);
            OnChangLeverListener(1, teaRbLayout.getScore());
            return false;
        }
        if (courseRbLayout.getVisibility() == View.VISIBLE && !courseRbLayout.checkCommIsFininsh()) {
            ToastBetter.show(getString(R.string.comm_course_employ_notice), Toast.LENGTH_SHORT);
            OnChangLeverListener(2, courseRbLayout.getScore());
            return false;
        }
        if (netRbLayout.getVisibility() == View.VISIBLE && !netRbLayout.checkCommIsFininsh()) {
            ToastBetter.show(getString(R.string.comm_app_employ_notice), Toast.LENGTH_SHORT);
            OnChangLeverListener(3, netRbLayout.getScore());
            return false;
        }
        return true;
    }

    @Override
    public void OnChangLeverListener(int position, float lever) {
        checkDataIsOk();
    }

    @Override
    public void OnChangTextListener(int position, boolean isChange) {

    }

    @Override
    public void OnChangOpenListener(boolean isOpen) {

    }

    @Override
    public void onBackPressed() {
        new DialogCenter(this, 2,
                "退出当前评价页面，信息不会保留~", "确认退出评价?", new String[]{"关闭评价", "再想想"}, true, new OnDialogListener() {
            @Override
            public void onRightButton() {
                // The right button only runs the listener's default behaviour and does not finish
                // the activity.
                super.onRightButton();
            }

            @Override
            public void onLeftButton() {
                super.onLeftButton();
                finish();
            }
        }, R.color.vip_color1);
    }

}
