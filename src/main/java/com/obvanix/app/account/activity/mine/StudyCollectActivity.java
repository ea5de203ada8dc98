/*
 * Builds the favourites pager on the shared select-pager layout. The tab strip sends clicks to the
 * pager. ObvaNixModel.setViewPagerAdapter joins the five fragments to the pager and the tabs, so
 * the pager position and the tab index refer to the same page.
 */
package com.obvanix.app.account.activity.mine;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.fragment.CollectBookOrLearnFragment;
import com.obvanix.app.account.fragment.CollectPaperFragment;
import com.obvanix.app.account.fragment.CollectVideoFragment;
import com.obvanix.app.account.fragment.CollectVipFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;

/**
 * My favourites, one tab each: videos, lectures, e-books, questions and VIP courses.
 */
public class StudyCollectActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pager);
        setTitle("我的收藏");
        SelectItemsView selectItems = (SelectItemsView) findViewById(R.id.select_items);
        // The pager is declared final because the anonymous ItemListener below captures it.
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The tab order is the page order below.
        selectItems.setItems(new String[]{"视频", "讲义", "电子书", "试题", "VIP课"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                viewPager.setCurrentItem(position);
            }
        }, viewPager, true);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new CollectVideoFragment());
        // One fragment class serves two tabs, told apart by its argument. getInstance(1) fills the
        // second tab (讲义) and getInstance(0) fills the third (电子书), so swapping the two lines
        // swaps the tab contents.
        fragments.add(CollectBookOrLearnFragment.getInstance(1));
        fragments.add(CollectBookOrLearnFragment.getInstance(0));
        fragments.add(new CollectPaperFragment());
        fragments.add(new CollectVipFragment());
        ObvaNixModel.setViewPagerAdapter(this, viewPager, fragments, selectItems);
    }
}
