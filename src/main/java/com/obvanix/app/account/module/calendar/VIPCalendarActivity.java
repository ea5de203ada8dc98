/*
 * Hosts two calendar pages in a ViewPager under a two-item tab bar: first the live-lesson
 * calendar, then the past study-plan days for one subject. Tapping a tab moves the pager,
 * ObvaNixModel ties the pager back to the tabs, and the intent's "index" picks the opening page.
 */
package com.obvanix.app.account.module.calendar;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;

/**
 * The VIP calendar: the lives by day, and the study plan's past days ("index" 1; "histime" picks
 * the day, "subject_id" the subject).
 */
public class VIPCalendarActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pager);
        setTitle("VIP日历");
        SelectItemsView selectItems = (SelectItemsView) findViewById(R.id.select_items);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        selectItems.setItems(new String[]{"直播日历", "计划日历"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                viewPager.setCurrentItem(position);
            }
        }, viewPager, true);
        String subjectId = getIntent().getStringExtra("subject_id");
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new VIPCalendarFragment());
        // The subject comes from the intent's "subject_id" and falls back to the app-wide subject
        // when that extra is absent.
        fragments.add(VIPCalendarHisPlanFragment.newInstance(subjectId != null ? subjectId : BaseApplication.getInstance().getSubjectId()));
        ObvaNixModel.setViewPagerAdapter(this, viewPager, fragments, selectItems);
        int index = getIntent().getIntExtra("index", 0);
        // The pager and the tab bar are both set to index, so the opening page and its highlighted
        // tab agree; the default 0 opens the live calendar.
        viewPager.setCurrentItem(index);
        selectItems.changeSelected(index);
    }
}
