/*
 * Lists VIP courses by hosting one VipFragment, with an optional banner naming a book. onCreate
 * reads the intent extras isVip, book_name and book_id and shows the banner when a name is
 * present. It then adds or shows the fragment under tag TAB0, passing book_id to it. alertVisable
 * lets other code toggle the banner later.
 */
package com.obvanix.app.account.activity.vip;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.fragment.VipFragment;

public class VipListActivity extends AppBaseActivity {
    VipFragment hotFragment;
    TextView mTvTopTitle;
    private FragmentManager fragmentManager;
    /**
     * Comes from the isVip extra and defaults to false; here it only switches the back icon.
     */
    boolean isVip;
    String book_id;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        setTitle("VIP课");
        initVipView();
        initFragment();
    }

    private void initVipView() {
        isVip = getIntent().getBooleanExtra("isVip", false);
        String book_name = getIntent().getStringExtra("book_name");
        book_id = getIntent().getStringExtra("book_id");
        if (isVip) {
            mIvBack.setImageResource(R.drawable.service_head_back_green);
        }
        if (!TextUtils.isEmpty(book_name)) {
            // mTvTopTitle is looked up only when a book name exists, so otherwise it stays null
            // and alertVisable does nothing.
            mTvTopTitle = (TextView) findViewById(R.id.vip_book_title);
            mTvTopTitle.setVisibility(View.VISIBLE);
            mTvTopTitle.setText("购买以下任意VIP课,即可查看VIP资料《" + book_name + "》");
        }
    }

    /**
     * Shows the banner for true and removes it from the layout for false; does nothing when no
     * book name was given.
     */
    public void alertVisable(boolean isVip) {
        if (mTvTopTitle == null) {
            return;
        }
        mTvTopTitle.setVisibility(isVip ? View.VISIBLE : View.GONE);
    }

    /**
     * Three cases follow. With no fragment under the tag, a new one is made with false and
     * book_id. A fragment that is found but not added is added again. An added one is shown after
     * the hide above, so it ends up visible.
     */
    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        String tag = "TAB0";
        hotFragment = (VipFragment) fragmentManager.findFragmentByTag(tag);
        if (hotFragment == null) {
            hotFragment = new VipFragment(false, book_id);
            transaction.add(R.id.content, hotFragment, tag);
        } else if (!hotFragment.isAdded()) {
            transaction.add(R.id.content, hotFragment, tag);
        } else {
            transaction.show(hotFragment);
        }
        transaction.commitAllowingStateLoss();

    }

    private void hideFragments(FragmentTransaction transaction) {
        hideFragments(transaction, "TAB0");
    }

    private void hideFragments(FragmentTransaction transaction, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }
}
