/*
 * Shows the "我的预约" list by hosting a single BackLiveFragment built from the subscribe-list URL
 * resource. A right-hand title button flips a little/big display flag held in BaseApplication,
 * swaps the button's icon to match, and tells the fragment to update its layout.
 */
package com.obvanix.app.account.activity.mine;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.fragment.BackLiveFragment;

/**
 * 我的预约
 *
 */
public class MyYuYueActivity extends AppBaseActivity {

    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    BackLiveFragment liveFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yu_yue);
        setTitle("我的预约");
        fragmentManager=getSupportFragmentManager();
        // A fragment already registered under "TAB101", such as one restored after the activity is
        // recreated, is reused; a new one is created only when none is found.
        liveFragment= (BackLiveFragment) fragmentManager.findFragmentByTag("TAB101");
        transaction=fragmentManager.beginTransaction();
        if(liveFragment==null){
            liveFragment=BackLiveFragment.newInstance(R.string.url_getsubscriblelist);
        }
        transaction.replace(R.id.content,liveFragment,"TAB101");
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the risk of that change being lost on restore.
        transaction.commitAllowingStateLoss();
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(BaseApplication.getInstance().getBLittleShow()
                ?R.drawable.little_live_icon:R.drawable.big_live_icon), null);//图标设置在应用于元素之前上下左右  1左2上3右4下
        // A final copy is needed so the anonymous click listener can capture the fragment.
        final BackLiveFragment finalLiveFragment = liveFragment;
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, so the icon and the fragment's layout both follow the
                // new value.
                BaseApplication.getInstance().setBLittleShow(! BaseApplication.getInstance().getBLittleShow());
                mTvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(BaseApplication.getInstance().getBLittleShow()
                        ?R.drawable.little_live_icon:R.drawable.big_live_icon), null);
                if(finalLiveFragment!=null)
                    finalLiveFragment.setInitBigSmal();
            }
        });

    }
}
