/*
 * Shows a single MyVipFragment inside the shared fragment layout and sets the screen title.
 * onCreate sets the title first, then adds the fragment under tag TAB101, but only when the
 * fragment manager does not already hold one.
 */
package com.obvanix.app.account.activity.vip;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.fragment.MyVipFragment;

public class MyVipCourseActivity extends AppBaseActivity {
    private FragmentManager supportFragment;
    private FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        ButterKnife.bind(this);
        initVipView();
        initVipFragment();
    }

    /**
     * Looking up by tag first keeps a restored fragment from being added twice.
     * commitAllowingStateLoss lets the add go through even after state was saved.
     */
    private void initVipFragment() {
        supportFragment = getSupportFragmentManager();
        MyVipFragment vipFragment = (MyVipFragment) supportFragment.findFragmentByTag("TAB101");
        transaction = supportFragment.beginTransaction();
        if (vipFragment == null) {
            vipFragment = new MyVipFragment();
            transaction.add(R.id.content, vipFragment, "TAB101");
            transaction.commitAllowingStateLoss();
        }
    }

    private void initVipView() {
        setTitle("我的VIP课");
    }
}
