/*
 * Lets the user apply to re-read a VIP course, showing either an application form
 * (VipRereadFragment, tag "TAB0") or the state of an existing application (VipRereadEndFragment,
 * tag "TAB1"). Which one appears depends on a RereadBean, taken from the intent or, if that is
 * absent, fetched by a POST request with course_id. Both routes end in initShowView.
 * currentFragment records the visible fragment, so the next switch hides it and onBackPressed can
 * decide how to react. ButterKnife.bind must run before initData, because the network path uses
 * mEmptyLoading.
 */
package com.obvanix.app.account.vip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.obvanix.app.account.R;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class VipRereadActivity extends AppBaseActivity {
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;
    RereadBean rereadBean;
    /**
     * View types understood by showView; any other value is ignored.
     */
    private static final int REREAD_VIEW = 0;
    private static final int REREAD_END_VIEW = 1;
    private FragmentManager fragmentManager;
    private String course_id;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_reread);
        ButterKnife.bind(this);
        initData();
    }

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
        // With neither a bean nor a course_id in the intent, nothing is loaded and the content
        // area stays empty.
        if (rereadBean == null) {
            if (!TextUtils.isEmpty(course_id)) {
                applyNetWork(course_id);
            }
        } else {
            initShowView();
        }
    }

    private void initVipView() {
        setTitle("申请重读");
        mIvBack.setImageResource(R.drawable.service_head_back_green);
        // The right header icon opens a description page in WebViewActivity with isVip set; the
        // selected position is not used.
        showHideRight(null, R.drawable.vip_service_wen_icon, new ItemListener() {
            @Override
            public void onSelectItems(int pos) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://m.app-host.example/html/relearn-service-description.html");
                bundle.putBoolean("isVip", true);
                Intent intent = new Intent(VipRereadActivity.this, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initShowView() {
        if (rereadBean == null) {
            return;
        }
        // The end view is chosen only for an existing application: apply_info is present, its id
        // is non-empty and its status is not -2. For example, id "12" with status 0 gives the end
        // view, id "12" with status -2 gives the form again, and a null apply_info gives the form.
        if (rereadBean.apply_info != null && !TextUtils.isEmpty(rereadBean.apply_info.id) && rereadBean.apply_info.status != -2) {
            showView(REREAD_END_VIEW);
        } else {
            showView(REREAD_VIEW);
        }
    }


    private void showView(int viewType) {
        switch (viewType) {
            case REREAD_VIEW:
                showRead(rereadBean);
                break;
            case REREAD_END_VIEW:
                showReadEnd(rereadBean);
                break;

        }
    }

    /**
     * The first call creates the fragment with the bean through newInstance. If a "TAB0" fragment
     * already exists, for example after recreation, it is re-added or shown and then refreshed
     * through updateView. The previously current fragment is hidden in the same transaction.
     */
    public void showRead(RereadBean readBean) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        VipRereadFragment mVipRereadFragment = (VipRereadFragment) fragmentManager.findFragmentByTag("TAB0");
        if (mVipRereadFragment == null) {
            mVipRereadFragment = VipRereadFragment.newInstance(readBean, course_id);
            fragmentTransaction.add(R.id.content, mVipRereadFragment, "TAB0");
        } else if (!mVipRereadFragment.isAdded()) {
            fragmentTransaction.add(R.id.content, mVipRereadFragment, "TAB0");
            mVipRereadFragment.updateView(readBean, course_id);
        } else {
            fragmentTransaction.show(mVipRereadFragment);
            mVipRereadFragment.updateView(readBean, course_id);
        }
        // Set before the commit so that the next showRead or showReadEnd hides this fragment.
        currentFragment = mVipRereadFragment;
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same steps as showRead, but for the "TAB1" end fragment, which is created through
     * getInstance.
     */
    public void showReadEnd(RereadBean readBean) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        VipRereadEndFragment mVipRereadEndFragment = (VipRereadEndFragment) fragmentManager.findFragmentByTag("TAB1");
        if (mVipRereadEndFragment == null) {
            mVipRereadEndFragment = VipRereadEndFragment.getInstance(readBean, course_id);
            fragmentTransaction.add(R.id.content, mVipRereadEndFragment, "TAB1");
        } else if (!mVipRereadEndFragment.isAdded()) {
            fragmentTransaction.add(R.id.content, mVipRereadEndFragment, "TAB1");
            mVipRereadEndFragment.updateView(readBean, course_id);
        } else {
            fragmentTransaction.show(mVipRereadEndFragment);
            mVipRereadEndFragment.updateView(readBean, course_id);
        }
        currentFragment = mVipRereadEndFragment;
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hides only the last fragment this activity showed, found again by its tag. Before anything
     * has been shown, currentFragment is null and nothing is hidden.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (currentFragment != null) {
            hideFragments(fragmentTransaction, currentFragment.getTag());
        }
    }

    private void hideFragments(FragmentTransaction fragmentTransaction, String itemTag) {
        Fragment fragment = fragmentManager.findFragmentByTag(itemTag);
        if (fragment != null) fragmentTransaction.hide(fragment);
    }

    @Override
    public void onBackPressed() {
        // When the current fragment is an address or protocol fragment, back opens that fragment's
        // dialog instead of closing the screen. For any other fragment, or none, the activity
        // finishes.
        if (currentFragment instanceof VipAddressFragment) {
            ((VipAddressFragment) currentFragment).showBackDialog();
        } else if (currentFragment instanceof VipProtocolFragment) {
            ((VipProtocolFragment) currentFragment).showBackDialog();
        } else {
            finish();
        }
    }

    private void applyNetWork(String course_id) {
        mEmptyLoading.showLoading();
        HashMap<String, String> pairs = new HashMap<>();
        pairs.put("course_id", course_id);
        // The call is kept in mActivityCall. The response is parsed using the type returned by
        // needType, and the loading view stays visible until onOver.
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_read_info, pairs, new NetListener<RereadBean>() {
            @Override
            public void onSuccess(RereadBean rereadBean) {
                // Qualified with the outer class because the callback parameter has the same name
                // as the field; the stored bean is what showView later reads.
                VipRereadActivity.this.rereadBean = rereadBean;
                initShowView();
            }

            @Override
            public void onOver() {
                super.onOver();
                // Hides the loading view once the request ends, whatever its outcome, after the
                // base listener's own handling.
                mEmptyLoading.setVisibility(View.GONE);
            }

            @NotNull
            @Override
            public Type needType() {
                // The anonymous TypeToken subclass keeps the full generic type
                // NetGsonBean<RereadBean> at runtime, which Gson needs to parse the nested bean.
                return new TypeToken<NetGsonBean<RereadBean>>() {
                }.getType();
            }
        });
    }
}
