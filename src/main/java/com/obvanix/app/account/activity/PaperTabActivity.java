/*
 * Shows exam papers of one kind, real or mock, chosen by the "type" extra (PAPER_ZHEN when
 * absent). onCreate sets the title from the type and binds views, then startNetWork posts the
 * subject id and type to the subject-list URL. On success, successView either shows an empty page
 * or hides the loading view and adds a PaperTabFragment holding the returned subjects. On network
 * failure, a retry button runs startNetWork again. Back presses are first passed to the fragment
 * when it is added and visible.
 */
package com.obvanix.app.account.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.SubjectBean;
import com.obvanix.app.account.fragment.PaperTabFragment;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 套卷
 */
public class PaperTabActivity extends AppBaseActivity {

    /**
     * These values are sent as the "type" request parameter and choose the title, the empty text
     * and the icon.
     */
    public static final int PAPER_ZHEN = 2;
    public static final int PAPER_MONI = 3;

    /**
     * Null until initVipFragment finds this fragment by tag or creates it after a successful load.
     */
    private PaperTabFragment myVipFragment;
    @BindView(R.id.loading_empty)
    LoadingEmptyView mEmptyLoading;

    private int type;
    private String subjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_fragment);

        type = getIntent().getIntExtra("type", PAPER_ZHEN);
        subjectId = getIntent().getStringExtra("subject_id");
        // An empty or missing extra falls back to the application's subject id.
        subjectId = TextUtils.isEmpty(subjectId)?BaseApplication.getInstance().getSubjectId():subjectId;

        setTitle(initTitle(type));
        // Binding must happen before startNetWork, because startNetWork uses mEmptyLoading, which
        // stays null until it is bound.
        ButterKnife.bind(this);
        mIvBack.setImageResource(R.drawable.head_back_green);

        startNetWork();

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * @param type  类型
     * @return
     *  根据类型初始化title
     */
    private String initTitle(int type) {
        // Any type other than the two constants leaves the title empty.
        StringBuffer title = new StringBuffer();
        switch (type){
            case PAPER_ZHEN:
                title.append("真题试卷");
                break;
            case PAPER_MONI:
                title.append("模拟试卷");
                break;
        }
        return title.toString();
    }

    @Override
    public void onBackPressed() {
        // These checks skip the fragment while it is absent or hidden, for example during loading.
        // super.onBackPressed runs in every case, after the fragment's handling.
        if(myVipFragment!= null&&myVipFragment.isAdded()&&myVipFragment.isVisible()){
            myVipFragment.backPressed();
        }
        super.onBackPressed();
    }

    private void initVipFragment(List<SubjectBean> subject_info){
        FragmentManager fm = getSupportFragmentManager();
        // Looking up the tag first stops a second fragment being added when the FragmentManager
        // has already restored one. A fragment that is found and already added is left as it is
        // and does not receive this subject_info.
        myVipFragment = (PaperTabFragment) fm.findFragmentByTag("TAB_PAPERTAB01");
        FragmentTransaction transaction = fm.beginTransaction();
        if(null == myVipFragment) {
            myVipFragment = PaperTabFragment.newInstance(false,subjectId,"",type, subject_info);
            transaction.add(R.id.content,myVipFragment,"TAB_PAPERTAB01");
            // commitAllowingStateLoss lets the commit run even if the response arrives after state
            // was saved, at the cost of this transaction possibly being missing after a restore.
            transaction.commitAllowingStateLoss();
        }else if(!myVipFragment.isAdded()){
            transaction.add(R.id.content,myVipFragment,"TAB_PAPERTAB01");
            transaction.commitAllowingStateLoss();
        }
    }


    private void startNetWork() {
        mEmptyLoading.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("subject_id",subjectId);
        // The int is sent as text; for example, PAPER_MONI becomes "3".
        map.put("type",type+"");

        // The returned call is stored in the inherited mActivityCall.
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_tk_subject_list,map,new NetListener<GsonObject<SubjectBean>>(){


            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<SubjectBean>>>(){}.getType();
            }

            @Override
            public void onSuccess(GsonObject<SubjectBean> result) {
                successView(result.list);
            }

            @Override
            public void onFail() {
                super.onFail();
                mEmptyLoading.showNetErrorPage("重新加载", R.drawable.meiti_neterror_img,new LoadingEmptyView.CornerBtnClick() {
                    @Override
                    public void onClick() {
                        // A retry shows loading again, then builds a fresh request and replaces
                        // mActivityCall.
                        mEmptyLoading.showLoading();
                        startNetWork();
                    }
                });
            }

        });
    }

    private void successView(List subject_info){
        if(null == subject_info ||subject_info.size() == 0){
             // PAPER_ZHEN gets the real-paper text and icon; every other type gets the mock-paper
             // ones.
             mEmptyLoading.showEmptyPage(type==PAPER_ZHEN?"没有真题试卷哦~":"没有模拟试卷哦~",type==PAPER_ZHEN?R.drawable.meiti_nodata_relay_icon:R.drawable.meiti_nodata_simulate_icon);
        }else{
            mEmptyLoading.setVisibility(View.GONE);
            initVipFragment(subject_info);
        }
    }

}
