/*
 * Shows a VIP service screen on top of MyVipBaseFragment. onCreate reads the course id, subject
 * id, teacher and class from the arguments that newInstance packs. getCall builds a request for
 * the course's service info, and a successful response goes through handleBean to initViewData,
 * which fills the progress panel and a list header. That header holds two grids of service entries
 * and an optional teacher card. The header is inflated once per view and kept in headerView, so
 * later loads only rebind the adapters. EventBus delivers events from onAttach until onDetach: a
 * RefreshEvent calls getCall again, and a VipExaChoiceBean updates the exam text.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.comment.CommentEditeActivity;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.vip.AnnounceListActivity;
import com.obvanix.app.account.vip.activity.VipStudyOrderActivity;
import com.obvanix.app.account.adapter.BaseItemAdapter;
import com.obvanix.app.account.adapter.VipServiceAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.MyVipBaseFragment;
import com.obvanix.app.account.bean.ClassBean;
import com.obvanix.app.account.bean.MyVipDataBean;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.bean.VipExaChoiceBean;
import com.obvanix.app.account.bean.VipServiceBean;
import com.obvanix.app.account.bean.VipServiceItem;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.net.callback.BaseNetCallback;
import com.obvanix.app.account.net.ApiClient;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.question.event.RefreshEvent;
import com.obvanix.app.account.util.AppUtils;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.MyGridView;
import com.obvanix.app.account.view.WxAddView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public class VipServiceFragment extends MyVipBaseFragment {


    @BindView(R.id.fu_my_vip_study_xiang)
    TextView fuMyVipStudyXiang;
    @BindView(R.id.fu_my_vip_ll_pr_jihua)
    LinearLayout fuMyVipLlPrJihua;
    @BindView(R.id.fu_mine_tv_jihua)
    TextView fuMineTvJihua;
    @BindView(R.id.fu_mine_tv_yishou)
    TextView fuMineTvYiShou;
    @BindView(R.id.fu_my_vip_ll_pr_yishou)
    LinearLayout fuMyVipLlPrYishou;
    @BindView(R.id.fu_my_vip_bottom_layout)
    LinearLayout fuMyVipBottomLayout;
    @BindView(R.id.fu_mine_tv_jihua_title)
    TextView fuTvJihuaTitle;
    @BindView(R.id.fu_mine_tv_yishou_title)
    TextView fuTvYiShouTitle;

    @BindView(R.id.iv_exam_info)
    ImageView mIvExamInfo;

    @BindView(R.id.my_vip_ll_circleprogressbar)
    LinearLayout myVipLlCircleprogressbar;
    @BindView(R.id.fu_rl_vip_study_title)
    RelativeLayout fuRlVipStudyTitle;

    /**
     * Records a page view with AppUtils.trackPage and does nothing else.
     */
    @Override
    public void onFirstUserVisible() {
        AppUtils.trackPage("VIP_SERVICE_CENTER");
    }


    /**
     * Set only from the arguments. initData, initServiceHead and setServiceItem read it without a
     * null check, so the fragment must be created through newInstance with a non-null ClassBean.
     */
    private ClassBean classBean;
    /**
     * Set on the first successful load of each view and cleared in onDestroyView.
     */
    private View headerView;

    @Override
    public void initData() {
        super.initData();
        // Before any response arrives, the bottom layout is hidden and the plan block, the taught
        // block and the study label are made visible, whatever the data turns out to be.
        mLlProgressBg.setBackgroundResource(R.drawable.vip_detail_top_gray_bg);
        fuMyVipBottomLayout.setVisibility(View.GONE);

        // The exam-info title row is shown only when top_subject_id is "549"; any other id hides
        // it.
        if (classBean.top_subject_id.equals("549")) {
            fuRlVipStudyTitle.setVisibility(View.VISIBLE);
        } else {
            fuRlVipStudyTitle.setVisibility(View.GONE);
        }
        fuMyVipLlPrJihua.setVisibility(View.VISIBLE);
        fuMyVipLlPrYishou.setVisibility(View.VISIBLE);
        fuMyVipStudyXiang.setVisibility(View.VISIBLE);
        //圆形进度条对齐
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myVipLlCircleprogressbar.getLayoutParams();
        // Gives the circular progress container a 10 dp top margin. setLayoutParams is called
        // again so the view lays out with the changed margin.
        layoutParams.setMargins(0, AppUtils.dp2px(10), 0, 0);
        myVipLlCircleprogressbar.setLayoutParams(layoutParams);

        // Both click handlers pass courseId, but under different extra keys: "courseId" for the
        // announcement list and "course_id" for the study order screen.
        mRlAnn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AnnounceListActivity.class);
                intent.putExtra("courseId", courseId);
                startActivity(intent);
            }
        });
        progresslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), VipStudyOrderActivity.class);
                intent.putExtra("course_id", courseId);
                startActivity(intent);
            }
        });
        // The exam_info flag defaults to true. The marker image therefore shows until the user
        // first taps the title row, which writes false.
        SharedPreferences sp = getActivity().getSharedPreferences("FIRST", Context.MODE_PRIVATE);
        Boolean first_exam_info = sp.getBoolean("exam_info", true);
        if (first_exam_info == true) {
            mIvExamInfo.setVisibility(View.VISIBLE);
        } else {
            mIvExamInfo.setVisibility(View.GONE);
        }

        fuRlVipStudyTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = getActivity().getSharedPreferences("FIRST", Context.MODE_PRIVATE);
                // apply() writes the flag in the background, so the marker is hidden directly
                // instead of re-reading the preference.
                sp.edit().putBoolean("exam_info", false).apply();
                mIvExamInfo.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "考试信息查询");
                // The page to open comes from BaseApplication.zikao_msg_url.
                intent.putExtra("url", BaseApplication.zikao_msg_url);
                startActivity(intent);
            }
        });
    }

    /**
     * These base-class hooks are filled with fixed choices: no header or footer of their own (the
     * service header is added on load), a divider height of 0, and the tool row hidden.
     */
    @Override
    protected void initHeaderFooter() {
    }

    @Override
    protected int getDividerHeight() {
        return 0;
    }

    @Override
    protected void initRlVisable() {
        rlToolLl.setVisibility(View.GONE);
    }


    /**
     * Packs the arguments that onCreate reads back: param1 becomes courseId, param2 becomes
     * subjectId, and both beans go in as Serializable extras.
     */
    public static VipServiceFragment newInstance(String param1, String param2, TeacherInfoBean teacherInfoBean, ClassBean classBean) {
        VipServiceFragment fragment = new VipServiceFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        args.putSerializable("teacherInfoBean", teacherInfoBean);
        args.putSerializable("classBean", classBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments nothing is read, and classBean stays null.
        if (getArguments() != null) {
            courseId = getArguments().getString("param1");
            subjectId = getArguments().getString("param2");
            teacherInfoBean = (TeacherInfoBean) getArguments().getSerializable("teacherInfoBean");
            classBean = (ClassBean) getArguments().getSerializable("classBean");
        }
    }


    @Override
    protected void initListHead() {

    }

    /**
     * Builds the service-info request for courseId through ApiClient. needType tells the client
     * how to parse the response, and onSuccess receives the payload already cast to
     * VipServiceBean. Failure, error and completion are handed to the base-class handlers.
     */
    @Override
    protected Call getCall() {
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", courseId);
        return ApiClient.Companion.getInstance().get(R.string.url_get_service_info, params, new BaseNetCallback() {
            @Override
            public void onSuccess(Object response) {
                handleBean((VipServiceBean) response);
            }

            @Override
            @NotNull
            public Type needType() {
                // The anonymous TypeToken subclass keeps the generic type
                // NetGsonBean<VipServiceBean> at runtime for parsing.
                return new TypeToken<NetGsonBean<VipServiceBean>>() {
                }.getType();
            }

            @Override
            public void onFail() {
                onResponseFail();
            }

            @Override
            public void onError(int errno, String errmsg) {
                onResponseError(errmsg);
            }

            @Override
            public void onOver() {
                onResponseOver();
            }

            public void handleBean(VipServiceBean vipServiceBean) {
                // A response can arrive after the fragment has been detached or its view
                // destroyed. The bound views are unusable then, so the result is dropped.
                if (!isAdded() || getView() == null) {
                    return;
                }
                mEmptyLoading.setVisibility(View.GONE);
                initViewData(vipServiceBean);
            }

        });
    }

    protected void initViewData(VipServiceBean bean) {
        // The teacher info from the response replaces the one passed in the arguments. This
        // happens before initServiceHead, so the adapters and the teacher card built there use the
        // server's version.
        teacherInfoBean = bean.class_teacher_info;
        initProgress(bean.statistic);
        initServiceHead(bean);
    }

    @Override
    protected void initLoading() {
        loading();
    }

    @Override
    public void initWxInfo(TeacherInfoBean teacherInfoBean) {
    }

    protected void initServiceHead(VipServiceBean vipServiceBean) {
        // Returns when the fragment is not attached, since inflating the header needs
        // getActivity().
        if (!isAdded()) {
            return;
        }
        // The header is inflated and added once per view. Later loads, such as a RefreshEvent, reuse it and
        // only set new adapters, so headers never pile up.
        if (headerView == null) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_vip_service_head, null);
            mRecycler.addHeaderView(headerView);
        }
        // Both grids get new adapters on every load, so earlier items are replaced, not merged.
        MyGridView gridView = headerView.findViewById(R.id.vip_service_gradview);
        MyGridView gridView1 = headerView.findViewById(R.id.vip_service_gradview1);
        VipServiceAdapter adapter = new VipServiceAdapter(getActivity(), teacherInfoBean);
        VipServiceAdapter adapter1 = new VipServiceAdapter(getActivity(), teacherInfoBean);
        gridView.setAdapter(adapter);
        gridView1.setAdapter(adapter1);
        List<VipServiceItem> vipServiceItems = new ArrayList<>();
        List<VipServiceItem> vipServiceItems1 = new ArrayList<>();
        // Builds items for service types 0 to 13. Each item copies course, protocol, sleep and
        // relearn data from the class and the response, and setServiceItem then adds a name and
        // icon by type.
        for (int i = 0; i < 14; i++) {
            VipServiceItem item = new VipServiceItem();
            item.type = i;
            item.courseId = classBean.course_id;
            item.can_sleep = vipServiceBean.can_sleep;
            item.can_learn_again = vipServiceBean.can_learn_again;
            item.has_protocol = vipServiceBean.has_protocol;
            item.protocol_sign_id = vipServiceBean.protocol_sign_id;
            item.protocol_signed = vipServiceBean.protocol_signed;
            item.title = vipServiceBean.course_title;
            item.expire_time = classBean.expire_time;
            item.subject_id = subjectId;
            if (i == 0) {
                // Only type 0 carries the jump URL from the response.
                item.baidu_banner_jump_url = vipServiceBean.baidu_banner_jump_url;
            }
            setServiceItem(item, i);
            // Types 0 to 7 fill the first grid with 8 items. Types 8 to 13 go to the second grid,
            // except type 10, which is added only when the teacher has a WeChat number. The second
            // grid therefore holds 5 or 6 real items at this point.
            if (i < 8) {
                vipServiceItems.add(item);
            } else if (i == 10) {
                if (teacherInfoBean != null && !TextUtils.isEmpty(teacherInfoBean.wechat_no)) {
                    vipServiceItems1.add(item);
                }
            } else {
                vipServiceItems1.add(item);
            }
        }

        // Pads the second grid to 8 cells with type -1 placeholders. For example, 5 real items get
        // 3 placeholders and 6 get 2.
        while (vipServiceItems1.size() < 8) {
            vipServiceItems1.add(new VipServiceItem(-1));
        }
        adapter.setData(vipServiceItems);
        adapter1.setData(vipServiceItems1);
        mRecycler.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.content_bg));
        // The teacher card checks the same WeChat condition as type 10, so the card appears
        // exactly when that grid entry does.
        initTeacherCard(headerView);
    }

    /**
     * If the teacher has a WeChat number, shows the teacher card and pulls the service layout up
     * by 7 dp. Otherwise hides the card and sets the margin to 0.
     */
    private void initTeacherCard(View headerView) {
        LinearLayout layout = headerView.findViewById(R.id.ll_vip_service);
        RelativeLayout relativeLayout = headerView.findViewById(R.id.rl_zhujiao_content);
        int margin=0;
        if (teacherInfoBean != null && !TextUtils.isEmpty(teacherInfoBean.wechat_no)) {
            // The WxAddView is created and initialised with initWxCard only once while the field
            // is null; it then persists across reloads. Clicks do pass the current teacher bean to
            // openDialog.
            if (wxAddView == null) {
                wxAddView = new WxAddView(getActivity(), true);
                wxAddView.initWxCard(teacherInfoBean);
            }
            relativeLayout.setVisibility(View.VISIBLE);
            CircleImageView headIv = headerView.findViewById(R.id.wx_iv_head);
            TextView tv_name = headerView.findViewById(R.id.wx_tv_name);
            TextView tv_jieshao = headerView.findViewById(R.id.wx_tv_jieshao);
            TextView btn_add = headerView.findViewById(R.id.wx_btn_add);
            TextView btn_switch = headerView.findViewById(R.id.wx_btn_switch);
            TextView tv_jiaoling = headerView.findViewById(R.id.mine_tv_jiaoling);
            TextView tv_xueyuan = headerView.findViewById(R.id.mine_tv_xueyuan);
            HttpBetter.applyShowImage(this, teacherInfoBean.avatar_url, R.drawable.default_icon, headIv);
            // Teaching years and student count are wrapped in font markup by framtText or
            // formatCount, then rendered with Html.fromHtml.
            tv_jiaoling.setText(Html.fromHtml(framtText(teacherInfoBean.teaching_years, "年")));
            tv_xueyuan.setText(Html.fromHtml(formatCount(teacherInfoBean.student_count)));
            tv_name.setText(teacherInfoBean.nickname);
            tv_jieshao.setText(teacherInfoBean.intro);
            btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wxAddView != null) {
                        wxAddView.openDialog(teacherInfoBean);
                    }
                }
            });
            btn_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), CommentEditeActivity.class);
                    intent.putExtra("teacher_name", teacherInfoBean.nickname);
                    intent.putExtra("course_id", courseId);
                    getContext().startActivity(intent);
                }
            });
             margin = -AppUtils.dp2px(7);
        } else {
            relativeLayout.setVisibility(View.GONE);
             margin = 0;
        }
        // The margin is changed on the layout's existing params object in place.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
        lp.setMargins(0, margin, 0, 0);
    }

    /**
     * Maps a service type to its display name and icon. Type 11 also replaces the course title
     * with the class title. Types outside 0 to 13 are left as they are.
     */
    private void setServiceItem(VipServiceItem item, int i) {
        switch (i) {
            case 0:
                item.name = "VIP密训";
                item.iconId = R.drawable.vip_service_secreticon;
                break;
            case 1:
                item.name = "VIP资料";
                item.iconId = R.drawable.vip_service_ziliao_icon;
                break;
            case 2:
                item.name = "现金分期";
                item.iconId = R.drawable.baidu_money_vip_icon;
                break;
            case 3:
                item.name = "领券中心";
                item.iconId = R.drawable.vip_service_juan_icon;
                break;
            case 4:
                item.name = "直播日历";
                item.iconId = R.drawable.vip_service_living;
                break;
            case 5:
                item.name = "VIP勋章";
                item.iconId = R.drawable.vip_service_xunzhang;
                break;
            case 6:
                item.name = "上课提醒";
                item.iconId = R.drawable.vip_service_livenotice;
                break;
            case 7:
                item.name = "敬请期待";
                item.iconId = R.drawable.vip_service_wating;
                break;
            case 8:
                item.name = "协议 / 保单";
                item.iconId = R.drawable.vip_service_xieyi_icon;
                break;
            case 9:
                item.name = "包裹物流";
                item.iconId = R.drawable.vip_package_icon;
                break;
            case 10:
                item.name = "班主任";
                item.iconId = R.drawable.vip_service_boss;
                break;
            case 11:
                item.name = "休眠服务";
                item.title = classBean.title;
                item.iconId = R.drawable.vip_service_mian_icon;
                break;
            case 12:
                item.name = "重读服务";
                item.iconId = R.drawable.vip_service_chong_icon;
                break;
            case 13:
                item.name = "技术支持";
                item.iconId = R.drawable.vip_service_zhichi_icon;
                break;
        }
    }

    public void initProgress(MyVipDataBean dataBean) {
        // The counts are converted to float so the ratios are not cut off by integer division, and
        // a plan of 0 gives 0 instead of dividing by zero. Example: plan 40, finished 10 and
        // taught 30 give finish 0.25 and teach_finish 0.75.
        float plan = dataBean.plan_cnt;
        float user = dataBean.user_finished_cnt;
        float teach = dataBean.plan_finished_cnt;
        float finish = (plan == 0) ? 0 : (user / plan);
        float teach_finish = (plan == 0) ? 0 : (teach / plan);
        fuTvJihuaTitle.setText("计划（" + (int) plan + "节）");
        fuTvYiShouTitle.setText("已授（" + (int) teach + "节）");
        // The plan column serves as the reference for the others, so it always reads 100%.
        fuMineTvJihua.setText("100%");
        circleProgressBar.setBottomText("已学（" + (int) user + "节）");
        circleProgressBar.setTopText("");
        // The cast truncates: a ratio of 0.666 shows as 66%.
        fuMineTvYiShou.setText((int) (teach_finish * 100) + "%");//已授计划课时/计划总课时
        progresslayout.setVisibility(View.VISIBLE);
        // The progress value is set first, so the animation runs from 0 up to it. initSweepAngle
        // receives the raw fraction between 0 and 1, not a percentage.
        circleProgressBar.setProgress((int) (finish * 100));
        circleProgressBar.animationToProgress(0, circleProgressBar.getProgress());
        circleProgressBar.initSweepAngle(finish);
    }

    /**
     * This adapter is for the base list. The header grids use their own VipServiceAdapter
     * instances created in initServiceHead.
     */
    @Override
    protected BaseItemAdapter getAdapter() {
        return new VipServiceAdapter(getActivity(), teacherInfoBean);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The old header belongs to the destroyed list. Clearing it makes the next view inflate
        // and add a new header.
        headerView = null;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The subscription lasts for the whole time the fragment is attached, including stretches
        // with no view. On the network path, handleBean checks for a view before using the result.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent bean) {
        // Builds the service-info request again. Its result goes through handleBean like the first
        // load and reuses the existing header.
        getCall();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipExaChoiceBean bean) {
        initExamText(bean);
    }

    /**
     * Counts above 10000 are divided by 10000, formatted by AppUtils.formatFloat and shown with
     * the unit 万; for example, "25000" passes 2.5 to formatFloat. Counts of 10000 or less are
     * shown as given. Empty input returns an empty string, and non-numeric text makes parseInt
     * throw NumberFormatException.
     */
    private String formatCount(String numStr) {
        if (TextUtils.isEmpty(numStr)) {
            return "";
        }
        int num = Integer.parseInt(numStr);
        if (num > 10000) {
            return framtText(AppUtils.formatFloat((float) num / 10000), "万");
        } else {
            return "" + numStr;
        }
    }

    /**
     * Returns an HTML fragment with the content in #333333 and the unit in small text after a
     * space, meant to be passed to Html.fromHtml.
     */
    protected String framtText(String content, String unit) {
        return "<font color='#333333'>" + content + "<font color='#333333'><small> " + unit + "</small><font>";
    }
}
