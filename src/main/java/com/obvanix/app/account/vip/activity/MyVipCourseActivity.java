/*
 * Hosts a single MyVipFragment in the content container under the tag TAB101. onCreate sets dark
 * status-bar text, inflates the layout, binds views, and makes the back icon act as the back
 * button.
 */
package com.obvanix.app.account.vip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BetterActivity;
import com.obvanix.app.account.vip.fragment.MyVipFragment;
import com.gyf.immersionbar.ImmersionBar;

public class MyVipCourseActivity extends BetterActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_vip_course);
        // Must follow setContentView, so that iv_back can be found.
        ButterKnife.bind(this);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        initVipFragment();
    }

    private void initVipFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Checks the tag first, so a fragment restored after recreation is not added a second
        // time.
        MyVipFragment myVipFragment = (MyVipFragment) fragmentManager.findFragmentByTag("TAB101");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (myVipFragment == null) {
            ft.add(R.id.content, MyVipFragment.newInstance(0, ""), "TAB101");
            // Commits even if state has already been saved, at the cost that this addition may be
            // lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

}
