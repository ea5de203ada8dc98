/*
 * Hosts a VipStudyFragment under the tag "TAB101" below a header with back, help and share
 * buttons. onCreate reuses a restored fragment or creates one from the "course_id" and "vipname"
 * extras. studyFragment keeps the reference so the share button can forward to it. The first back
 * press on the device offers a survey dialog, remembered through a shared-preferences flag; later
 * back presses simply finish.
 */
package com.obvanix.app.account.vip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.base.BetterActivity;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.fragment.VipStudyFragment;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.UmengStatistic;
import com.gyf.immersionbar.ImmersionBar;

public class VipStudyOrderActivity extends BetterActivity {
    private VipStudyFragment studyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_vip_study);
        ButterKnife.bind(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        studyFragment = (VipStudyFragment) fragmentManager.findFragmentByTag("TAB101");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A restored fragment is already attached, so a transaction is committed only when a new
        // one is created; otherwise the transaction begun above is never committed.
        if (studyFragment == null) {
            studyFragment = VipStudyFragment.newInstance(getIntent().getStringExtra("course_id"), getIntent().getStringExtra("vipname"));
            fragmentTransaction.add(R.id.content, studyFragment, "TAB101");
            fragmentTransaction.commitAllowingStateLoss();
        }

        // Records a statistics event each time the activity is created, including after
        // recreation.
        UmengStatistic.onEventMap("pagedata_page");
    }

    @OnClick({R.id.vip_tv_head_left, R.id.vip_iv_head_right_wen,R.id.vip_iv_head_right_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vip_iv_head_right_share:
                // Sharing is forwarded to the fragment, and the click is counted as an event, only
                // when the fragment exists.
                if (studyFragment != null) {
                    UmengStatistic.onEventMap("classdata_share_btn");
                    studyFragment.share();
                }
                break;
            case R.id.vip_iv_head_right_wen:
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://m.app-host.example/support/detail/?id=80");
                bundle.putBoolean("article", true);
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.vip_tv_head_left:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onBackPressed() {

    // The survey dialog is offered only on the first exit
    if (MySharedPreferences.getInstance().getBoolean("vipStudyOrder", true)) {
        // Cleared before the dialog opens, so any later back press finishes at once, even if this
        // dialog is dismissed without a choice.
        MySharedPreferences.getInstance().putBoolean("vipStudyOrder", false);

        // The left button closes the screen. The right button opens the survey in WebViewActivity
        // without finishing, so the screen stays beneath it.
        new DialogCenter(VipStudyOrderActivity.this, 2, "您想看哪些数据？" +
                "现在参与问卷调查，即有机会获得高额钻石奖励～",
                new String[]{"残忍拒绝", "填写问卷"}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
                finish();
            }
            @Override
            public void onRightButton() {
                super.onRightButton();
                Intent llGuiIntent=new Intent(VipStudyOrderActivity.this,WebViewActivity.class);
                llGuiIntent.putExtra("url","https://wj.qq.com/s2/6166837/4fa3");
                startActivity(llGuiIntent);
            }
        });
        // Keeps the activity open while the dialog decides what happens next.
        return;
    }
        finish();
    }

}
