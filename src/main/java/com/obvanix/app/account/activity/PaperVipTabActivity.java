/*
 * Shows VIP paper sets grouped by course. startNetWork loads the courses for the subject;
 * successView picks the course matching the "course_id" extra, or the first course, shows its
 * papers in a PaperTabFragment and, when there is more than one course, makes the title open a
 * QueVipSubjectPop. vipBaseLlMeng stays visible while that popup is open. A QueVipSubjectBean
 * posted on EventBus closes the popup and updates the same fragment in place. A PopDismissEvent
 * only closes the popup. EventBus registration lasts from onCreate to onDestroy.
 */
package com.obvanix.app.account.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.question.bean.QueVipSubjectBean;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.PopDismissEvent;
import com.obvanix.app.account.fragment.PaperTabFragment;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.obvanix.app.account.view.QueVipSubjectPop;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class PaperVipTabActivity extends AppBaseActivity {
    @BindView(R.id.loading_empty)
    LoadingEmptyView mEmptyLoading;


    /**
     * Course to preselect. When it is missing, or absent from the returned list, the first course
     * is used.
     */
    private String courseId;
    private String subjectId;
    @BindView(R.id.vip_base_ll_meng)
    LinearLayout vipBaseLlMeng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_fragment);
        setTitle("VIP密训");
        // Binding must come before startNetWork, which uses mEmptyLoading.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        mIvBack.setImageResource(R.drawable.head_back_green);
        courseId = getIntent().getStringExtra("course_id");
        subjectId = getIntent().getStringExtra("subject_id");

        startNetWork();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Created on the first showSubjectPop and reused after that; it stays null until the title is
     * first tapped.
     */
    QueVipSubjectPop subjectPop;
    private void initTtitleView(final List<QueVipSubjectBean> subject_info) {
        // With zero or one course there is nothing to switch to, so the title gets no arrow and no
        // click listener.
        if(subject_info.size() <= 1){
            return;
        }
        initOpenIncon(false,mTvTitle);
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubjectPop(mBaseHead,subject_info);
            }
        });
    }



    private void showSubjectPop(View view,List<QueVipSubjectBean> subject_info) {
        if(subject_info == null){
            return;
        }
        // The dismiss listener is attached only once, at creation. It sets the arrow back to down
        // and hides vipBaseLlMeng however the popup was closed.
        if(subjectPop == null){
            subjectPop = new QueVipSubjectPop(this, R.drawable.select_tv_que_vip_color);
            subjectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    initOpenIncon(false,mTvTitle);
                    vipBaseLlMeng.setVisibility(View.GONE);
                }
            });
        }

        // The layer is shown and the arrow flipped up before the popup opens, and the dismiss
        // listener undoes both.
        vipBaseLlMeng.setVisibility(View.VISIBLE);

        initOpenIncon(true,mTvTitle);
        subjectPop.showPopWindow(view,subject_info);
    }



    private void initOpenIncon(boolean isOpen, TextView tv) {
        Drawable openIncon = getResources().getDrawable(isOpen ?R.drawable.arrow_up:R.drawable.arrow_down);
        // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
        // arrow would have zero size.
        openIncon.setBounds(0, 0, openIncon.getMinimumWidth(), openIncon.getMinimumHeight());
        tv.setCompoundDrawables(null, null, openIncon, null);
    }

    private void initVipFragment(final QueVipSubjectBean currentBean) {
        mTvTitle.setText(currentBean.name);
        FragmentManager fm = getSupportFragmentManager();
        // An existing fragment gets updateView with the new course. Otherwise a fragment is
        // created with true, an empty subject id, the course id, type 0 and the course's
        // subject_info.
        PaperTabFragment myVipFragment = (PaperTabFragment) fm.findFragmentByTag("TAB_PAPERVIP_TAB01");
        FragmentTransaction transaction = fm.beginTransaction();
        if(null == myVipFragment) {
            myVipFragment = PaperTabFragment.newInstance(true,"",currentBean.id,0,currentBean.subject_info);
            transaction.add(R.id.content,myVipFragment,"TAB_PAPERVIP_TAB01");
            transaction.commitAllowingStateLoss();
        }else{
            myVipFragment.updateView(currentBean);
        }
    }

    private void startNetWork() {
        mEmptyLoading.showLoading();
        HashMap<String, String> map = new HashMap<>();
        // A null or empty subjectId falls back to the application's subject id.
        map.put("subject_id",TextUtils.isEmpty(subjectId)?BaseApplication.getInstance().getSubjectId():subjectId);
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_tk_vip_subject_list,map,new NetListener<GsonObject<QueVipSubjectBean>>(){
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<QueVipSubjectBean>>>(){}.getType();
            }

            @Override
            public void onSuccess(GsonObject<QueVipSubjectBean> result) {
                successView(result.list);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                // onError only hides the loading view. onFail instead offers a retry that shows
                // loading again and calls startNetWork.
                mEmptyLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFail() {
                super.onFail();
                mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                    @Override
                    public void onClick() {
                        mEmptyLoading.showLoading();
                        startNetWork();
                    }
                });
            }

        });
    }

    private void successView(List<QueVipSubjectBean> subject_info){
        if(null == subject_info ||subject_info.size() == 0){
            mEmptyLoading.showEmptyPage("没有VIP试卷哦~",R.drawable.meiti_nodata_vip_img);
        }else{
            mEmptyLoading.setVisibility(View.GONE);
            // initCurrentVipBean may also open the switch-notice dialog before the fragment and
            // title are set up.
            final QueVipSubjectBean currentBean = initCurrentVipBean(subject_info,courseId);
            initVipFragment(currentBean);
            initTtitleView(subject_info);
        }
    }

    private QueVipSubjectBean initCurrentVipBean(List<QueVipSubjectBean> subject_info, String courseId) {
        boolean charge = false;
        // The default is the first course only when courseId is empty; otherwise it is null, so
        // that only a match counts. Example: courseId "7" with ids ["3","5"] finds no match, so
        // bean falls back to "3", charge stays false, and the dialog names course "3". With an
        // empty courseId, no dialog appears.
        QueVipSubjectBean bean = TextUtils.isEmpty(courseId)?subject_info.get(0):null;
        for (QueVipSubjectBean queVipSubjectBean : subject_info) {
            if(queVipSubjectBean.id.equals(courseId)){
                bean = queVipSubjectBean;
                charge = true;
                break;
            }
        }
        bean = (bean==null?subject_info.get(0):bean);
        // Marks the chosen element in the same list that initTtitleView later passes to the popup.
        bean.isSelect = true;
        if(!charge && !TextUtils.isEmpty(courseId)){
            showAlertDialog(bean.name);
        }
        return bean;
    }

    /**
     * 切换科目
     * @param videoBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueVipSubjectBean videoBean){
        // Dismissing runs the popup's dismiss listener, which restores the arrow and hides the
        // layer. The fragment then switches to the posted course.
        subjectPop.dismiss();
        initVipFragment(videoBean);
    }


    /**
     * 关闭科目弹窗
     * @param popDismissEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PopDismissEvent popDismissEvent){
        // This event may arrive before the popup has ever been created.
        if(subjectPop != null){
            subjectPop.dismiss();
        }
    }

    public void showAlertDialog(String subjectName){
        // Opens a single-button DialogCenter that names the course substituted in brackets. Both
        // listener overrides only call super.
        new DialogCenter(this, 1, "您当前VIP课内没有vip密训，已经为您切换到了【"+subjectName+"】的vip密训哦~！", new String[]{"知道了"}, false, new OnDialogListener() {

            @Override
            public void onRightButton() {
                super.onRightButton();
            }

            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }
        },R.color.blue);
    }

}
