/*
 * Agreements and insurance policies share one two-tab pager. The tab strip drives the pager, and
 * ObvaNixModel.setViewPagerAdapter connects both fragments. The index extra picks the opening page
 * after the adapter is attached.
 */
package com.obvanix.app.account.activity.vip;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;

/**
 * My agreements and my insurance policies, one tab each; "index" 1 opens on the policies.
 */
public class ProtocolInsuraceActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pager);
        setTitle("协议与保单");
        SelectItemsView selectItems = (SelectItemsView) findViewById(R.id.select_items);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        selectItems.setItems(new String[]{"我的协议", "我的保单"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                viewPager.setCurrentItem(position);
            }
        }, viewPager, true);
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The order matches the titles: index 0 is agreements and index 1 is policies.
        fragments.add(new VipProtocalFragment());
        fragments.add(new VipInsuranceFragment());
        ObvaNixModel.setViewPagerAdapter(this, viewPager, fragments, selectItems);
        // index defaults to 0, the agreements. Setting both the pager and the tab strip keeps them
        // in step: index 1 opens the policies with the second tab highlighted.
        int index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index);
        selectItems.changeSelected(index);
    }
}
