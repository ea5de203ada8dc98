/*
 * Shows a VIP service page for one class. Arguments carry a ClassBean, a subject id and a
 * plan-button flag. onAttach registers with EventBus and keeps the activity, onCreate reads the
 * arguments, and onCreateView binds views and sizes the sliding panel. onActivityCreated then runs
 * initData for the static views and listeners, and getList for the network request. A successful
 * response flows through initViewData: initProgress fills the progress ring, and initServiceHead
 * fills two service grids and then the teacher rows. A QueSaveEvent starts the request again, and
 * a VipExaChoiceBean rewrites the exam-date label.
 */
package com.obvanix.app.account.module.meiti.vipservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.vip.AnnounceListActivity;
import com.obvanix.app.account.adapter.VipServiceAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ClassBean;
import com.obvanix.app.account.bean.MyVipDataBean;
import com.obvanix.app.account.bean.TeacherBean;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.bean.VipExaChoiceBean;
import com.obvanix.app.account.bean.VipServiceBean;
import com.obvanix.app.account.bean.VipServiceItem;
import com.obvanix.app.account.event.QueSaveEvent;
import com.obvanix.app.account.module.meiti.ClassTeacherActivity;
import com.obvanix.app.account.module.meiti.TeacherAnswerActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.view.MyGridView;
import com.obvanix.app.account.view.VipCircleProgressBar;
import com.obvanix.app.account.vip.activity.VipStudyOrderActivity;
import com.google.gson.reflect.TypeToken;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public class MeitiVipServiceFragment extends AppBaseFragment {

    public String classId;

    public String subjectId;

    public String courseId;

    /**
     * Starts as the class teacher from the ClassBean argument and is replaced by the server
     * response in initViewData; the grid adapters, the teacher rows and the head-teacher click all
     * read it.
     */
    public TeacherInfoBean teacherInfoBean;

    /**
     * Set in onAttach and cleared in onDetach; initServiceHead passes it to BaseUtil.isDestroyed
     * before touching the grids.
     */
    public Activity mActivity;

    /**
     * Supplies course id, expire time and title to every service item; onCreate dereferences it
     * without a null check, so any arguments bundle must hold a "classBean".
     */
    private ClassBean classBean;

    private List<TeacherBean> teachers;

    /**
     * Decides which entry is left out of the first grid: index 8 when true, index 1 when false.
     */
    private boolean bShowPlanBtn;

    private String vipname;

    @BindView(R.id.vip_service_gradview)
    MyGridView myGridView;

    @BindView(R.id.vip_service_gradview1)
    MyGridView myGridView1;

    @BindView(R.id.ll_vip_service)
    protected LinearLayout llVip;

    @BindView(R.id.rl_tool_ll)
    protected LinearLayout rlToolLl;

    @BindView(R.id.sliding_layout)
    protected SlidingUpPanelLayout mLayout;

    @BindView(R.id.linear_content)
    protected LinearLayout mLinearContent;

    @BindView(R.id.ll_progress_bg)
    protected LinearLayout mLlProgressBg;

    @BindView(R.id.rl_ann_bnt)
    protected RelativeLayout mRlAnn;

    @BindView(R.id.my_scroll_author)
    ScrollView mScrollView;

    @BindView(R.id.tv_ann_noti_icon)
    protected ImageView mTvAnnIcon;

    @BindView(R.id.ll_vip_personalservice)
    LinearLayout mLLVipPersonalService;

    @BindView(R.id.rl_classteacher_look)
    RelativeLayout mRlClassLook;

    @BindView(R.id.tv_classteacher_look)
    TextView mTvClassLook;

    @BindView(R.id.iv_classteacher_look)
    ImageView mIvClassLook;

    @BindView(R.id.rl_teacher_answer)
    RelativeLayout mRlTeacherAnswer;

    @BindView(R.id.tv_teacher_answer)
    TextView mTvTeacherAnswer;

    @BindView(R.id.iv_teacher_answer)
    ImageView mIvTeacherAnswer;

    @BindView(R.id.iv_exam_info)
    ImageView mIvExamInfo;

    @BindView(R.id.tv_vip_jcfw)
    TextView mTvVipJcfw;

    @BindView(R.id.tv_vip_zstq)
    TextView mTvVipZstq;

    @BindView(R.id.tv_personal)
    TextView mTvPersonal;

    @BindView(R.id.my_vip_tv_teacher)
    protected TextView mTvTeacher;//班主任

    @BindView(R.id.my_vip_tv_examine)
    protected TextView mTvExam;//考期

    @BindView(R.id.fu_my_vip_bottom_layout)
    LinearLayout fuMyVipBottomLayout;

    @BindView(R.id.fu_mine_tv_yishou)
    TextView fuMineTvYiShou;//已授数

    @BindView(R.id.fu_mine_tv_jihua)
    TextView fuMineTvJihua;//计划数

    @BindView(R.id.fu_mine_tv_center)
    TextView mTvCenterPercent;//中间百分比

    @BindView(R.id.fu_mine_tv_center_title)
    TextView mTvCenterTitle;//中间百分比旁边文字

    @BindView(R.id.fu_rl_vip_study_title)
    RelativeLayout fuRlVipStudyTitle;//考试信息

    @BindView(R.id.fu_my_vip_ll_pr_jihua)
    LinearLayout fuMyVipLlPrJihua;

    @BindView(R.id.fu_my_vip_ll_pr_yishou)
    LinearLayout fuMyVipLlPrYishou;

    @BindView(R.id.fu_my_vip_study_xiang)
    TextView fuMyVipStudyXiang;

    @BindView(R.id.fu_mine_tv_jihua_title)
    TextView fuTvJihuaTitle;

    @BindView(R.id.fu_mine_tv_yishou_title)
    TextView fuTvYiShouTitle;

    /**
     * Looked up with findViewById in initListTopView rather than bound by ButterKnife; initData
     * clicks and initHeight measures it, so it must be found first.
     */
    protected RelativeLayout progresslayout;

    protected VipCircleProgressBar circleProgressBar;

    protected TextView tvYixueTitle;

    protected TextView tvXueshiTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_flexible_service, container, false);
        // Binding and the manual lookups must both happen before initHeight, which reads mLayout,
        // mScrollView and progresslayout.
        ButterKnife.bind(this, rootView);
        initListTopView(rootView);
        initHeight();
        return rootView;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When present, the arguments come from newInstance; subjectId was stored with
        // putSerializable, and getString still returns it because the stored object is a String.
        if (getArguments() != null) {
            classBean = (ClassBean) getArguments().getSerializable("classBean");
            teacherInfoBean = classBean.class_teacher_info;
            teachers = classBean.teachers;
            courseId = classBean.course_id;
            vipname = classBean.title;
            subjectId = getArguments().getString("subjectId");
            bShowPlanBtn = getArguments().getBoolean("showBtn");
        }

    }

    /**
     * Runs from onActivityCreated before getList, so listeners and default visibilities are in
     * place before any response arrives.
     */
    public void initData() {
        initRlVisable();
        mTvVipJcfw.getPaint().setFakeBoldText(true);
        mTvVipZstq.getPaint().setFakeBoldText(true);
        mTvPersonal.getPaint().setFakeBoldText(true);
        mTvTeacherAnswer.getPaint().setFakeBoldText(true);
        mTvClassLook.getPaint().setFakeBoldText(true);
        mLlProgressBg.setBackgroundResource(R.drawable.vip_detail_top_white_bg);

        // The bottom layout and exam-info row are hidden, while the plan and taught columns and
        // the detail label are shown.
        fuMyVipBottomLayout.setVisibility(View.GONE);
        fuRlVipStudyTitle.setVisibility(View.GONE);
        fuMyVipLlPrJihua.setVisibility(View.VISIBLE);
        fuMyVipLlPrYishou.setVisibility(View.VISIBLE);
        fuMyVipStudyXiang.setVisibility(View.VISIBLE);

        mRlAnn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengStatistic.onEventMap("vipservice_notice_btn");
                Intent intent = new Intent(getActivity(), AnnounceListActivity.class);
                intent.putExtra("courseId", courseId);
                startActivity(intent);
            }
        });

        progresslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistic.onEventMap("vipservice_checkdata");
                Intent intent = new Intent(getContext(), VipStudyOrderActivity.class);
                intent.putExtra("vipname", vipname);
                intent.putExtra("course_id", courseId);
                startActivity(intent);
            }
        });

        //获取键值
        SharedPreferences mSettingSP = getActivity().getSharedPreferences("FIRST", Activity.MODE_PRIVATE);
        // Defaults to true, so the exam-info indicator shows until the row's click listener stores
        // false under "exam_info" in the "FIRST" preferences.
        boolean isInfo = mSettingSP.getBoolean("exam_info",true);
        if (isInfo){
            mIvExamInfo.setVisibility(View.VISIBLE);
        }else {
            mIvExamInfo.setVisibility(View.GONE);
        }

        fuRlVipStudyTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before the web page opens, so the indicator stays
                // hidden on later visits.
                SharedPreferences mSettingSP = getActivity().getSharedPreferences("FIRST", Activity.MODE_PRIVATE);
                mSettingSP.edit().putBoolean("exam_info", false).apply();

                mIvExamInfo.setVisibility(View.GONE);

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", BaseApplication.zikao_msg_url);
                intent.putExtra("title", "考试信息查询");
                startActivity(intent);
            }
        });
    }

    //隐藏底部工具栏
    protected void initRlVisable() {
        rlToolLl.setVisibility(View.GONE);
    }

    /**
     * Packs the arguments onCreate reads; "hasBottom" is written as true on every call.
     */
    public static MeitiVipServiceFragment newInstance(ClassBean classBean, String subjectid, boolean showPlanBtn) {

        Bundle args = new Bundle();
        args.putSerializable("classBean", classBean);
        args.putSerializable("subjectId", subjectid);
        args.putBoolean("hasBottom", true);
        args.putBoolean("showBtn", showPlanBtn);
        MeitiVipServiceFragment fragment = new MeitiVipServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * POSTs course_id to the service-info endpoint and returns the Call so getList can store and
     * later cancel it. needType supplies the Gson type with the NetGsonBean wrapper, so the
     * listener receives an unwrapped VipServiceBean.
     */
    protected Call getCall() {
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", courseId);
        return BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_service_info, params, new NetListener<VipServiceBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<VipServiceBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(VipServiceBean bean) {
                initViewData(bean);
            }

            @Override
            public void onOver() {
                onResponseOver();
            }
        });
    }

    /**
     * The teacher fields must be replaced before initServiceHead, which ends in initTeacherInfo
     * reading them.
     */
    protected void initViewData(VipServiceBean bean) {
        teacherInfoBean = bean.class_teacher_info;
        teachers = bean.teachers;
        initProgress(bean.statistic);
        initServiceHead(bean);
    }

    /**
     * Builds two grids from fixed indices 0–14. Indices 0–8 feed the first grid and 9–14 the
     * second.
     */
    protected void initServiceHead(VipServiceBean vipServiceBean) {
        if (BaseUtil.isDestroyed(mActivity)) {
            return;
        }
        // Both adapters are attached empty and receive their lists through
        // notifyDataSetChanged(list) at the end.
        VipServiceAdapter adapter = new VipServiceAdapter(getActivity(), teacherInfoBean);
        VipServiceAdapter adapter1 = new VipServiceAdapter(getActivity(), teacherInfoBean);
        myGridView.setAdapter(adapter);
        myGridView1.setAdapter(adapter1);
        ArrayList<VipServiceItem> list = new ArrayList<>();
        ArrayList<VipServiceItem> list1 = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            VipServiceItem item = new VipServiceItem();
            item.type = i;
            // courseId and expire_time come from the ClassBean argument, while the remaining flags
            // and the title come from the response.
            item.courseId = classBean.course_id;
            item.can_sleep = vipServiceBean.can_sleep;
            item.can_learn_again = vipServiceBean.can_learn_again;
            item.has_protocol = vipServiceBean.has_protocol;
            item.protocol_sign_id = vipServiceBean.protocol_sign_id;
            item.protocol_signed = vipServiceBean.protocol_signed;
            item.title = vipServiceBean.course_title;
            item.subject_id = subjectId;
            item.expire_time = classBean.expire_time;
            item.baidu_banner_jump_url = vipServiceBean.baidu_banner_jump_url;
            // Names and icons are set before filtering, so every index is filled whether or not it
            // is kept.
            initServiceItem(item, i);
            // The first grid always gets eight items: with the flag set, index 8 is dropped,
            // leaving 0–7; without it, index 1 is dropped, leaving 0 and 2–8.
            if (i < 9) {
                if (bShowPlanBtn) {
                    if (i != 8) {
                        list.add(item);
                    }
                } else {
                    if (i != 1) {
                        list.add(item);
                    }
                }
            } else {
                // The head-teacher entry (index 11) is kept only when a WeChat id exists, so the
                // second grid holds five or six real items.
                if (i == 11) {
                    if (teacherInfoBean != null && !TextUtils.isEmpty(teacherInfoBean.wechat_no)) {
                        list1.add(item);
                    }
                } else {
                    list1.add(item);
                }

            }
        }

        // 第二个网格补齐空位
        while (list1.size() < 8) {
            list1.add(new VipServiceItem(-1));
        }
        adapter.notifyDataSetChanged(list);
        adapter1.notifyDataSetChanged(list1);
        initTeacherInfo();
    }

    /**
     * Hides the whole personal-service block when there are no teachers and no WeChat id.
     * Otherwise each row follows its own condition.
     */
    private void initTeacherInfo() {
        if ((teachers == null || teachers.isEmpty())
                && (teacherInfoBean == null || TextUtils.isEmpty(teacherInfoBean.wechat_no))) {
            mLLVipPersonalService.setVisibility(View.GONE);
        } else {
            mLLVipPersonalService.setVisibility(View.VISIBLE);

            if (teachers == null || teachers.isEmpty()){
                mRlTeacherAnswer.setVisibility(View.GONE);
            }else{
                mRlTeacherAnswer.setVisibility(View.VISIBLE);
            }

            if (teacherInfoBean == null || TextUtils.isEmpty(teacherInfoBean.wechat_no)) {
                mRlClassLook.setVisibility(View.GONE);
            } else {
                mRlClassLook.setVisibility(View.VISIBLE);
            }

            // An arrow shows only when exactly one row is visible, and then only on that row; with
            // both rows visible, both arrows are hidden.
            if (mRlClassLook.getVisibility() == View.VISIBLE && mRlTeacherAnswer.getVisibility() == View.GONE){
                mIvClassLook.setVisibility(View.VISIBLE);
                mIvTeacherAnswer.setVisibility(View.GONE);
            }else if (mRlClassLook.getVisibility() == View.GONE && mRlTeacherAnswer.getVisibility() == View.VISIBLE){
                mIvTeacherAnswer.setVisibility(View.VISIBLE);
                mIvClassLook.setVisibility(View.GONE);
            }else {
                mIvClassLook.setVisibility(View.GONE);
                mIvTeacherAnswer.setVisibility(View.GONE);
            }
        }

        // Listeners are attached even to hidden rows, and they read the fields at click time, so a
        // later refresh changes what they send.
        mRlClassLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengStatistic.onEventMap("vipservice_headteacherservice_btn");
                Intent intent = new Intent(getActivity(), ClassTeacherActivity.class);
                intent.putExtra("teacherInfo", teacherInfoBean);
                intent.putExtra("course_id", courseId);
                startActivity(intent);
            }
        });

        mRlTeacherAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengStatistic.onEventMap("vipservice_teacher_btn");
                Intent intent = new Intent(getActivity(), TeacherAnswerActivity.class);
                // The cast needs the runtime list to be Serializable; otherwise it throws
                // ClassCastException when the row is clicked.
                intent.putExtra("classTeachers", (Serializable) teachers);
                startActivity(intent);
            }
        });

    }


    /**
     * Maps a grid index to its label and icon; an index outside 0–14 leaves the item unchanged.
     */
    private void initServiceItem(VipServiceItem item, int index) {
        switch (index) {
            case 0:
                item.name = "VIP密训";
                item.iconId = R.drawable.vip_service_secreticon;
                break;
            case 1:
                item.name = "学习规划";
                item.iconId = R.drawable.vip_service_studyplanicon;
                break;
            case 2:
                item.name = "VIP资料";
                item.iconId = R.drawable.vip_service_ziliao_icon;
                break;
            case 3:
                item.name = "现金分期";
                item.iconId = R.drawable.baidu_money_vip_icon;
                break;
            case 4:
                item.name = "领劵中心";
                item.iconId = R.drawable.vip_service_juan_icon;
                break;
            case 5:
                item.name = "直播日历";
                item.iconId = R.drawable.vip_service_living;
                break;
            case 6:
                item.name = "VIP勋章";
                item.iconId = R.drawable.vip_service_xunzhang;
                break;

            case 7:
                item.name = "上课提醒";
                item.iconId = R.drawable.vip_service_livenotice;
                break;
            case 8:
                item.name = "敬请期待";
                item.iconId = R.drawable.vip_service_wating;
                break;
            case 9:
                item.name = "协议 / 保单";
                item.iconId = R.drawable.vip_service_xieyi_icon;
                break;
            case 10:
                item.name = "包裹物流";
                item.iconId = R.drawable.vip_package_icon;
                break;
            case 11:
                item.name = "班主任";
                item.iconId = R.drawable.vip_service_boss;
                break;
            // This entry alone overrides the title, using the ClassBean title instead of the
            // response's course_title.
            case 12:// 休眠服务
                item.name = "休眠服务";
                item.title = classBean.title;
                item.iconId = R.drawable.vip_service_mian_icon;
                break;
            case 13:// 重读服务
                item.name = "重读服务";
                item.iconId = R.drawable.vip_service_chong_icon;
                break;
            case 14:
                item.name = "技术支持";
                item.iconId = R.drawable.vip_service_zhichi_icon;
                break;
        }

    }

    /**
     * Scales user-finished and plan-finished lesson counts against the planned count; the planned
     * column is fixed at "100".
     */
    public void initProgress(MyVipDataBean statistic) {
        float planCnt = statistic.plan_cnt;
        float userFinishedCnt = statistic.user_finished_cnt;
        float planFinishedCnt = statistic.plan_finished_cnt;
        // A zero plan count gives 0 instead of a NaN from 0/0 or Infinity.
        float percent = planCnt == 0 ? 0 : userFinishedCnt / planCnt;
        float percent1 = planCnt == 0 ? 0 : planFinishedCnt / planCnt;
        fuTvJihuaTitle.setText("计划（" + (int) planCnt + "节）");
        fuTvYiShouTitle.setText("已授（" + (int) planFinishedCnt + "节）");
        fuMineTvJihua.setText("100");
        mTvCenterTitle.setText("已学（" + (int) userFinishedCnt + "节）");
        // The cast truncates. With plan 8 and plan-finished 5, percent1 is 0.625, and the column
        // shows 62.
        fuMineTvYiShou.setText((int) (percent1 * 100) + "");
        progresslayout.setVisibility(View.VISIBLE);
        // With plan 8 and user-finished 3, finalPer is 37.5, and "#0.#" with FLOOR gives "37.5". A
        // value such as 37.99 would become "37.9", before subZeroAndDot trims a trailing zero or
        // dot.
        float finalPer = percent * 100;
        DecimalFormat df = new DecimalFormat("#0.#");
        df.setRoundingMode(RoundingMode.FLOOR);
        String string = df.format(finalPer);
        mTvCenterPercent.setText(BaseUtil.subZeroAndDot(string));
        // setProgress takes the 0–100 value, while initSweepAngle takes the 0–1 fraction.
        circleProgressBar.setProgress(finalPer);
        circleProgressBar.initSweepAngle(percent);

    }


    public void initListTopView(View view) {
        progresslayout = (RelativeLayout) view.findViewById(R.id.view_rl_progress);
        circleProgressBar = (VipCircleProgressBar) view.findViewById(R.id.my_vip_circleprogressbar);
        tvYixueTitle = (TextView) view.findViewById(R.id.my_vip_tv_yixue_title);
        tvXueshiTitle = (TextView) view.findViewById(R.id.my_vip_tv_xueshi_title);
    }

    protected void initHeight() {
        // Posting defers the work until after layout, when measured heights are available.
        mLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mLlProgressBg.getLayoutParams();
                rl.height = progresslayout.getMeasuredHeight();
                mLlProgressBg.setLayoutParams(rl);
                // The collapsed panel is the sliding layout minus the progress header. For
                // example, with a 1600px layout and a 500px header, the panel height is 1100 and
                // the parallax offset is 500.
                mLayout.setPanelHeight(mLayout.getMeasuredHeight() - progresslayout.getMeasuredHeight());
                mLayout.setParallaxOffset(progresslayout.getMeasuredHeight());
            }
        });
        // Runs immediately, not in the posted block, so the panel knows its scroll child before
        // the first layout pass.
        mLayout.setScrollableView(mScrollView);
    }


    @Override
    public void onDetach() {
        // Unregistering here pairs with registering in onAttach. Each attach then adds one
        // registration, since EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().unregister(this);
        super.onDetach();
        // Cleared after detaching, so a response that arrives later hands null to
        // BaseUtil.isDestroyed in initServiceHead.
        mActivity = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
        mActivity = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        getList();
    }

    /**
     * Empty hook invoked from the request listener's onOver, for subclasses to override.
     */
    public void onResponseOver() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueSaveEvent event) {
        getList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipExaChoiceBean vipExaChoiceBean) {
        initExamText(vipExaChoiceBean);
    }

    /**
     * A null exam_date shows the "set exam date" prompt. Otherwise the year keeps its last two
     * characters, so a year string shorter than two characters makes substring throw; the month is
     * used as given.
     */
    public void initExamText(VipExaChoiceBean vipExaChoiceBean){
        if (vipExaChoiceBean.exam_date == null) {
            mTvExam.setText("设置考期");
        } else {
            String year = vipExaChoiceBean.exam_date.year;
            String month = vipExaChoiceBean.exam_date.month;
            year = year.substring(year.length() - 2);
            mTvExam.setText("考期：" + year + "年" + month + "月");
        }
    }

    /**
     * Requests are skipped when the fragment is not added. An unfinished inherited mFragmentCall
     * is cancelled before the new Call replaces it, so only the latest request stays active.
     */
    public void getList() {
        if (!isAdded()) {
            return;
        }
        if (mFragmentCall != null && !mFragmentCall.isCanceled()) {
            mFragmentCall.cancel();
        }
        mFragmentCall = getCall();
    }
}
