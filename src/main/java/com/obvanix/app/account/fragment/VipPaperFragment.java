/*
 * Shows a fragment's list of VIP papers for one course and subject, on top of MyVipBaseFragment,
 * which owns the adapter, the list state, the progress views and the response handlers.
 * newInstance packs the two ids and two beans into arguments, and onCreate copies them into this
 * class's and the base's fields. getCall posts course_id and subject_id to url_get_myvipaper and
 * parses the reply as NetGsonBean<MyVipLiveBean<VipPaperItemBean>>. Each callback goes to the
 * matching base handler, and a success also fills the progress ring from learn_stat. While
 * attached, the fragment listens on EventBus: a QueSaveEvent reloads the list, and a
 * VipExaChoiceBean updates the exam text.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.VipPaperAdapter;
import com.obvanix.app.account.base.MyVipBaseFragment;
import com.obvanix.app.account.bean.ClassInfoBean;
import com.obvanix.app.account.bean.MyVipDataBean;
import com.obvanix.app.account.bean.MyVipLiveBean;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.bean.VipExaChoiceBean;
import com.obvanix.app.account.bean.VipPaperItemBean;
import com.obvanix.app.account.event.QueSaveEvent;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public class VipPaperFragment extends MyVipBaseFragment {
    /**
     * Read from "param2" and sent as subject_id. It stays null if the fragment has no arguments.
     */
    private String subjectId;

    /**
     * param1 is the course id and param2 the subject id. The beans go in as Serializable, so they
     * are copied back out when the arguments are restored.
     */
    public static VipPaperFragment newInstance(String param1, String param2, TeacherInfoBean teacherInfoBean, ArrayList<ClassInfoBean> classInfoBeans) {
        VipPaperFragment fragment = new VipPaperFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        args.putSerializable("teacherInfoBean", teacherInfoBean);
        args.putSerializable("classInfoBeans", classInfoBeans);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment is built without newInstance. In that case
        // every field keeps its default.
        if (getArguments() != null) {
            courseId = getArguments().getString("param1");
            subjectId = getArguments().getString("param2");
            teacherInfoBean = (TeacherInfoBean) getArguments().getSerializable("teacherInfoBean");
            classInfoBeans = (ArrayList<ClassInfoBean>) getArguments().getSerializable("classInfoBeans");

        }
    }

    @Override
    protected void initHeaderFooter() {
    }


    @Override
    protected Call getCall() {
        HashMap<String, String> map = new HashMap<>();
        map.put("course_id", courseId);
        map.put("subject_id", subjectId);
        // The TypeToken in needType gives the service the full generic type, including the
        // NetGsonBean envelope, so Gson can parse nested generics that erasure would otherwise
        // hide.
        return BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_myvipaper, map, new NetListener<MyVipLiveBean<VipPaperItemBean>>() {

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<MyVipLiveBean<VipPaperItemBean>>>() {
                    }.getType();
            }

            @Override
            public void onSuccess(MyVipLiveBean<VipPaperItemBean> response) {
                // The text is the message handed to the base for an empty result.
                onResponseSuccess(response, "没有试卷数据");
                // initProgress reads total_cnt and finish_cnt directly, so the reply must carry
                // learn_stat.
                initProgress(response.learn_stat);
            }

            @Override
            public void onFail() {
                onResponseFail();
            }

            @Override
            public void onError(int statue, String errMsg) {
                onResponseError(errMsg);
            }

            @Override
            public void onOver() {
                onResponseOver();
            }
        });
    }

    /**
     * Fills the two caption lines and the ring from the counts. For example, 3 finished of 8 gives
     * a ratio of 0.375, the captions "已做 3 套" and "试卷 8 套", a progress of 37 and a center text of
     * "37". A total of 0 forces the ratio to 0, so the division never produces NaN.
     */
    public void initProgress(MyVipDataBean bean) {
        float mytotalNum = bean.total_cnt;
        float myfinsihNum = bean.finish_cnt;
        float ratio = mytotalNum == 0 ? 0 : myfinsihNum / mytotalNum;
        // framtText's result is parsed by Html.fromHtml, so it may hold markup. The "0" pattern
        // prints the whole-number counts without decimals.
        String yishouText = framtText("已做", new DecimalFormat("0").format(myfinsihNum), "套");
        String totalText = framtText("试卷", new DecimalFormat("0").format(mytotalNum), "套");
        tvYixueTitle.setText(Html.fromHtml(yishouText));
        tvXueshiTitle.setText(Html.fromHtml(totalText));
        progresslayout.setVisibility(View.VISIBLE);
        // percentage truncated to a whole number
        float progress = (int) (ratio * 100);
        circleProgressBar.setProgress(progress);
        mTvCenterPercent.setText(Math.round(progress) + "");
        // initSweepAngle takes the raw fraction from 0 to 1, not the truncated percentage.
        circleProgressBar.initSweepAngle(ratio);
    }


    @Override
    protected BetterAdapter getAdapter() {
        return new VipPaperAdapter(getActivity());
    }

    @Override
    protected void initLoading() {
        loading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration is paired with onDetach. EventBus throws if the same subscriber registers
        // twice without unregistering.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery lets the reload touch views directly, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueSaveEvent event) {
        // A saved answer builds the paper request again through getList(), which cancels a
        // request still in flight and keeps the new Call.
        getList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipExaChoiceBean vipExaChoiceBean) {
        initExamText(vipExaChoiceBean);
    }


    /**
     * No divider space between paper rows.
     */
    @Override
    protected int getDividerHeight() {
        return 0;
    }
}
