/*
 * Shows a single VIP course list, held by a VipFragment, with an optional banner above it naming a
 * book. onCreate first reads the intent in initVipView, which sets isVip, book_id and the banner
 * text, and then calls initFragment, which passes book_id on when it creates the fragment. That
 * order matters: running initFragment first would hand the fragment a null book_id. The fragment
 * lives under the tag "TAB0", so a copy that the FragmentManager restored is reused instead of
 * being added twice. alertVisable lets other code show or hide the banner afterwards.
 */
package com.obvanix.app.account.vip.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.fragment.VipFragment;

public class VipListActivity extends AppBaseActivity {
    private FragmentManager fragmentManager;
/**
 * Looked up by tag in initFragment, so after the activity is recreated it points at the restored
 * instance rather than a new one.
 */
VipFragment hotFragment;
TextView mTvTopTitle;
/**
 * book_id stays null when the intent has no "book_id" extra, and it goes to
 * VipFragment.newInstance unchanged.
 */
boolean isVip; String book_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        setTitle("VIP课");
        initVipView();
        initFragment();
    }

    private void initVipView() {
        isVip=getIntent().getBooleanExtra("isVip",false);
        String book_name = getIntent().getStringExtra("book_name");
         book_id=getIntent().getStringExtra("book_id");
        if (isVip){
            mIvBack.setImageResource(R.drawable.service_head_back_green);
        }
        // The banner is hidden by default. mTvTopTitle is assigned only when book_name is
        // non-empty, so without a name the field stays null and alertVisable cannot show the
        // banner.
        findViewById(R.id.vip_book_title).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(book_name)) {
            mTvTopTitle = findViewById(R.id.vip_book_title);
            mTvTopTitle.setText("购买以下任意VIP课,即可查看VIP资料《" + book_name + "》");
        }


    }

    /**
     * Does nothing when no book name was supplied, because mTvTopTitle is then null; otherwise
     * true makes the banner visible and false removes it from the layout.
     */
    public  void  alertVisable(boolean ishow){
        if (mTvTopTitle==null){
            return;
        }
        mTvTopTitle.setVisibility(ishow ? View.VISIBLE : View.GONE);

    }

    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // On a first start no "TAB0" fragment exists and nothing is hidden. After recreation the
        // restored fragment is hidden here and shown again by the else branch in the same
        // transaction.
        hideFragments(fragmentTransaction);
        hotFragment = (VipFragment) fragmentManager.findFragmentByTag("TAB0");
        if (hotFragment == null) {
            hotFragment = VipFragment.newInstance(false, book_id, false);
            fragmentTransaction.add(R.id.content, hotFragment, "TAB0");
        } else if (!hotFragment.isAdded()) {
            fragmentTransaction.add(R.id.content, hotFragment, "TAB0");
        } else {
            fragmentTransaction.show(hotFragment);
        }
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // the change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();

    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        hideFragments(fragmentTransaction, "TAB0");

    }

    private void hideFragments(FragmentTransaction fragmentTransaction, String itemTag) {
        Fragment fragment = fragmentManager.findFragmentByTag(itemTag);
        if (fragment != null) fragmentTransaction.hide(fragment);
    }

}
