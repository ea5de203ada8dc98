/*
 * Hosts one study fragment in R.id.content, hides the base header, and handles three header taps:
 * close, open a description page in WebViewActivity, and open a share dialog. The fragment is
 * added only once, under the tag "TAB101", and it receives the "course_id" intent extra. Share
 * does nothing until initShareInfo has built the StudyShareView.
 */
package com.obvanix.app.account.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.fragment.VipStudyFragment;
import com.obvanix.app.account.view.StudyShareView;

/**
 * 学习中心
 */

public class VipStudyOrderActivity extends AppBaseActivity {
    private FragmentManager supportFragment;
    private FragmentTransaction transaction;
    /**
     * Stays null until initShareInfo runs. The share click checks for null, so an early tap is
     * ignored.
     */
    StudyShareView shareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_study);
        // Binding looks the three header views up in the inflated layout, so it must come after
        // setContentView.
        ButterKnife.bind(VipStudyOrderActivity.this);
        initVipView();
        supportFragment = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment it added earlier, so it is
        // looked up by tag first. Adding it every time would stack a second copy in R.id.content.
        VipStudyFragment tabFragment = (VipStudyFragment) supportFragment.findFragmentByTag("TAB101");
        transaction = supportFragment.beginTransaction();

        if (tabFragment == null) {
            // The extra is passed as it stands, so the fragment gets null when the intent carries
            // no "course_id".
            tabFragment = VipStudyFragment.newInstance(getIntent().getStringExtra("course_id"));
            transaction.add(R.id.content, tabFragment, "TAB101");
            // Unlike commit, this does not throw if the activity state was already saved. In that
            // case the add can be lost on restore.
            transaction.commitAllowingStateLoss();
        }

    }

    public void initShareInfo(long course_id, long caseid) {
        // Each call replaces the share view built by any earlier call.
        shareView = new StudyShareView(VipStudyOrderActivity.this, course_id, caseid, 1);
    }

    private void initVipView() {
        bShowHeadView(false);
    }

    @OnClick({R.id.vip_tv_head_left, R.id.vip_iv_head_right_wen, R.id.vip_iv_head_right_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vip_tv_head_left:
                finish();
                break;
            case R.id.vip_iv_head_right_wen:
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://m.vendor.example/html/vip-data-description.html");
                // The flag travels with the url in the same Bundle, so WebViewActivity gets both
                // through getExtras.
                bundle.putBoolean("isVip", true);
                Intent intent = new Intent(VipStudyOrderActivity.this, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.vip_iv_head_right_share:
                if (shareView != null)
                    shareView.openSharDialog();
                break;
        }
    }
}
