/*
 * Shows a subject's practice history as two swipeable tabs, unfinished and then finished, each a
 * fragment built from the subject id passed in the intent. onCreate reads the extras, sets the
 * title and then calls initData. initData builds the fragments, makes the tab strip and the
 * ViewPager follow each other in both directions, and sets the adapter last. The tab labels must
 * stay in the same order as listFragments, since one index selects both the tab and the page.
 */
package com.obvanix.app.account.question.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.question.fragment.HistoryFinishFragment;
import com.obvanix.app.account.question.fragment.HistoryNoFinishFragment;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

//做题历史--二级目录
public class QuestionHistoryActivity extends AppBaseActivity {


    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Pages for the pager, indexed by tab position; filled only in initData.
     */
    private List<AppBaseFragment> listFragments;
    String subJectId,title;
    @BindView(R.id.item_select)
    SelectItemsView mSelectItemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        // Binding must run before initData, which dereferences mViewPager and mSelectItemView.
        ButterKnife.bind(this);
        subJectId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("name");
        // Falls back to the fixed history title when the name extra is null or empty.
        setTitle(TextUtils.isEmpty(title)?"做题历史":title);
        mIvBack.setImageResource(R.drawable.head_back_green);
        initData();
    }

    private void initData() {
        listFragments=new ArrayList<>();
        HistoryNoFinishFragment  historyNoFinishFragment= HistoryNoFinishFragment.newInstance(subJectId);
        HistoryFinishFragment  historyFinishFragment= HistoryFinishFragment.newInstance(subJectId);
        listFragments.add(historyNoFinishFragment);
        listFragments.add(historyFinishFragment);
        // With only two pages, a limit of 2 keeps both fragments alive while the other one is
        // shown.
        mViewPager.setOffscreenPageLimit(2);
        mSelectItemView.setLineBg(R.drawable.que_qiehuan);
        mSelectItemView.setItems(new String[]{"未完成","已完成"}, new ItemListener() {
            @Override
            public void onSelectItems(int pos) {
                super.onSelectItems(pos);
                mViewPager.setCurrentItem(pos);
            }
        },mViewPager, BaseUtil.getScreenWidth(),14,R.drawable.selector_blue_color_select_item,true);
        // Moves the tab highlight when the user swipes; the ItemListener above handles the reverse
        // direction, tab tap to page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                mSelectItemView.changeSelected(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // getItem hands back the prebuilt instances from listFragments by position, and the count
        // follows that list's size.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return listFragments.get(position);
            }

            @Override
            public int getCount() {
                return listFragments.size();
            }
        });
    }

}
