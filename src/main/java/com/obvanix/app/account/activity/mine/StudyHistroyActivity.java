/*
 * Builds the study-history pager on the shared select-pager layout. The tab strip moves the pager
 * on click. ObvaNixModel.setViewPagerAdapter connects the four history fragments to both the pager
 * and the tab strip.
 */
package com.obvanix.app.account.activity.mine;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.fragment.StudyEBookFragment;
import com.obvanix.app.account.fragment.StudyLectureFragment;
import com.obvanix.app.account.fragment.StudyPaperFragment;
import com.obvanix.app.account.fragment.StudyVideoFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;

/**
 * Study history, one tab each: videos watched, lectures and e-books read, papers answered.
 */
public class StudyHistroyActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pager);
        setTitle("学习记录");
        SelectItemsView selectItems = (SelectItemsView) findViewById(R.id.select_items);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // There are four titles, so four pages must follow. A tab index with no matching fragment
        // would point at a page that does not exist.
        selectItems.setItems(new String[]{"视频", "讲义", "电子书", "试卷"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                viewPager.setCurrentItem(position);
            }
        }, viewPager, true);
        // Each fragment's position must equal its tab's position: video, lecture, e-book, paper.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new StudyVideoFragment());
        fragments.add(new StudyLectureFragment());
        fragments.add(new StudyEBookFragment());
        fragments.add(new StudyPaperFragment());
        ObvaNixModel.setViewPagerAdapter(this, viewPager, fragments, selectItems);
    }
}
