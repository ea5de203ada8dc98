/*
 * Shows a two-page pager for one plan: the textbook list and the express (shipping) tracking, both
 * built from the same plan_id extra. Clicking a tab moves the pager through the ItemListener.
 * ObvaNixModel.setViewPagerAdapter ties the fragment list to the pager and the tab strip.
 */
package com.obvanix.app.account.activity.mine;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.fragment.ExpressFragment;
import com.obvanix.app.account.fragment.TextBookFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;

/**
 * One textbook package of a post plan ("plan_id"): the books in it and where the parcel is.
 */
public class PackageDetailActivity extends AppBaseActivity {

    @BindView(R.id.package_detail_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.package_detail_selectitems)
    SelectItemsView mSelectItemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_detail);
        ButterKnife.bind(this);
        setTitle("包裹详情");
        // getStringExtra returns null when the extra is missing, and in that case both fragments
        // receive null.
        String planId = getIntent().getStringExtra("plan_id");
        mSelectItemView.setItems(new String[]{"教材清单", "物流信息"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                mViewPager.setCurrentItem(position);
            }
        }, mViewPager, true);
        // The fragment order must match the tab titles: index 0 is the textbook list and index 1
        // is the express page.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(TextBookFragment.newInstance(planId));
        fragments.add(ExpressFragment.newInstance(planId));
        ObvaNixModel.setViewPagerAdapter(this, mViewPager, fragments, mSelectItemView);
    }
}
