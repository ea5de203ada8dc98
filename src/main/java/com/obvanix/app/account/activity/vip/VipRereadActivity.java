/*
 * Drives the reread application screen, switching between a form fragment and a result fragment
 * according to a RereadBean. The bean comes from the intent; when it is absent, it is fetched by
 * course_id while a loading view is shown. initShowView picks the screen: the form is shown when
 * there is no application, the application id is empty or the status is -2, and the result screen
 * in any other case. showRead and showReadEnd each hide the current fragment, add or reuse their
 * own by tag, and record it as currentFragment, which onBackPressed checks.
 */
package com.obvanix.app.account.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.bean.RereadBean;
import com.obvanix.app.account.fragment.VipAddressFragment;
import com.obvanix.app.account.fragment.VipProtocolFragment;
import com.obvanix.app.account.fragment.VipRereadEndFragment;
import com.obvanix.app.account.fragment.VipRereadFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * VIP课重读页
 */

public class VipRereadActivity extends AppBaseActivity {
    private VipRereadFragment rereadFragment;
    private VipRereadEndFragment rereadEndFragment;

    /**
     * Screen codes for showView; any other value changes currentState but shows nothing.
     */
    private static final int REREAD_VIEW = 0;
    private static final int REREAD_END_VIEW = 1;

    private FragmentManager fragmentManager;
    private int currentState;
    private String course_id;
    /**
     * Fragment shown last. It is used to hide that fragment on the next switch and to decide what
     * back does.
     */
    private Fragment currentFragment;

    RereadBean rereadBean;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_reread);
        ButterKnife.bind(this);

        initData();
    }

    /**
     * fragmentManager must be set before any show call, so it is assigned first here. With neither
     * a bean nor a course_id, no fragment is shown and no request is made.
     */
    public void initData() {
        fragmentManager = getSupportFragmentManager();
        initVipView();
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        course_id = getIntent().getStringExtra("course_id");
        rereadBean = (RereadBean) getIntent().getSerializableExtra("rereadBean");
        if (rereadBean == null) {
            if (!TextUtils.isEmpty(course_id))
                applyNetWork(course_id);
        } else
            initShowView();
    }

    private void initVipView() {
        setTitle("申请重读");
        mIvBack.setImageResource(R.drawable.service_head_back_green);
        // The right header icon opens a help page in WebViewActivity, passing isVip true along
        // with the page address.
        showHideRight(null, R.drawable.vip_service_wen_icon, new ItemListener() {
            @Override
            public void onSelectItems(int postion) {
                Bundle mBundle = new Bundle();
                mBundle.putString("url", "http://m.learn.example/html/relearn-service-description.html");
                mBundle.putBoolean("isVip", true);
                Intent mIntent = new Intent(VipRereadActivity.this, WebViewActivity.class);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        });
    }

    private void initShowView() {

        if (rereadBean == null) {
            return;
        }
        // Example: a bean whose apply_info has id "12" and status 0 shows the result screen; the
        // same bean with status -2 goes back to the form.
        if (rereadBean.apply_info == null || TextUtils.isEmpty(rereadBean.apply_info.id) || rereadBean.apply_info.status == -2) {
            showView(REREAD_VIEW);
        } else {
            showView(REREAD_END_VIEW);
        }
    }

    private void showView(int type) {
        currentState = type;
        switch (currentState) {
            case REREAD_VIEW:
                showRead(rereadBean);
                break;
            case REREAD_END_VIEW:
                showReadEnd(rereadBean);
                break;
        }
    }


    /**
     * Fragments are reused by tag. A new one gets the bean through newInstance, while an existing
     * one, whether added again or just shown, gets it through updateView.
     */
    public void showRead(RereadBean rereadBean) {
        FragmentTransaction mFt = fragmentManager.beginTransaction();
        hideFragments(mFt);
        String tag = "TAB0";
        rereadFragment = (VipRereadFragment) fragmentManager.findFragmentByTag(tag);
        if (rereadFragment == null) {
            rereadFragment = VipRereadFragment.newInstance(rereadBean, course_id);
            mFt.add(R.id.content, rereadFragment, tag);
        } else if (!rereadFragment.isAdded()) {
            mFt.add(R.id.content, rereadFragment, tag);
            rereadFragment.updateView(rereadBean, course_id);
        } else {
            mFt.show(rereadFragment);
            rereadFragment.updateView(rereadBean, course_id);
        }
        currentFragment = rereadFragment;
        mFt.commitAllowingStateLoss();
    }

    /**
     * Same steps as showRead under tag TAB1, except that a new fragment receives the bean through
     * its constructor.
     */
    public void showReadEnd(RereadBean rereadBean) {
        FragmentTransaction mFt = fragmentManager.beginTransaction();
        hideFragments(mFt);
        String tag = "TAB1";
        rereadEndFragment = (VipRereadEndFragment) fragmentManager.findFragmentByTag(tag);
        if (rereadEndFragment == null) {
            rereadEndFragment = new VipRereadEndFragment(rereadBean, course_id);
            mFt.add(R.id.content, rereadEndFragment, tag);
        } else if (!rereadEndFragment.isAdded()) {
            mFt.add(R.id.content, rereadEndFragment, tag);
            rereadEndFragment.updateView(rereadBean, course_id);
        } else {
            mFt.show(rereadEndFragment);
            rereadEndFragment.updateView(rereadBean, course_id);
        }
        currentFragment = rereadEndFragment;
        mFt.commitAllowingStateLoss();
    }

    /**
     * Hides by the tag of the last shown fragment, so only that one is hidden. On the first show
     * there is nothing to hide.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (currentFragment != null) {
            hideFragments(transaction, currentFragment.getTag());
        }
    }

    private void hideFragments(FragmentTransaction transaction, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    /**
     * Back calls the current fragment's showBackDialog when it is an address or protocol fragment;
     * otherwise the activity finishes. The header back icon is routed here as well.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment instanceof VipAddressFragment) {
            VipAddressFragment vipAddressFragment = (VipAddressFragment) currentFragment;
            vipAddressFragment.showBackDialog();
        } else if (currentFragment instanceof VipProtocolFragment) {
            VipProtocolFragment vipProtocolFragment = (VipProtocolFragment) currentFragment;
            vipProtocolFragment.showBackDialog();
        } else
            finish();
    }

    /**
     * Posts course_id and keeps the call in mActivityCall. On success the bean is stored and the
     * screen is picked, and onOver hides the loading view.
     */
    private void applyNetWork(String courseId) {
        mEmptyLoading.showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", courseId);
        mActivityCall = BetterHttpService.Companion.getInstance().post(R.string.url_get_read_info, params, new NetListener<RereadBean>() {
            @NotNull
            @Override
            public Type needType() {
                // The anonymous TypeToken subclass keeps the generic type, so the response is
                // parsed as a NetGsonBean wrapping a RereadBean.
                return new TypeToken<NetGsonBean<RereadBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(RereadBean data) {
                rereadBean = data;
                initShowView();
            }

            @Override
            public void onOver() {
                super.onOver();
                mEmptyLoading.setVisibility(View.GONE);
            }
        });
    }
}
