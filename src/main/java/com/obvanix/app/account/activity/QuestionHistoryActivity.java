/*
 * Shows a subject's practice history on two swipeable pages, unfinished then finished, with a
 * SelectItemsView tab strip kept in step with the ViewPager in both directions. onCreate reads the
 * subject id and title from the intent, binds views, and then builds the pages in initData. The
 * unfinished-history fragment reports back through noFinish, and only the first report with false
 * moves the pager to the finished page.
 */
package com.obvanix.app.account.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.fragment.HistoryFinishFragment;
import com.obvanix.app.account.fragment.HistoryNoFinishFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

public class QuestionHistoryActivity extends AppBaseActivity implements HistoryNoFinishFragment.FinishListener {


    @BindView(R.id.tab_layout_history)
    SelectItemsView mSelectItemView;
    @BindView(R.id.view_pager_history)
    ViewPager mViewPager;
    private List<AppBaseFragment> listFragments;

    /**
     * Lets only the first noFinish callback change the page; later reports are ignored.
     */
    private boolean firstSet = true;

    String subJectId;

    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        // Must come before initData, which uses both bound fields.
        ButterKnife.bind(this);
        // Either extra may be missing; a null id is passed to both fragments as it is.
        subJectId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("name");
        // A null or empty name falls back to the fixed default title.
        setTitle(TextUtils.isEmpty(title)?"做题历史":title);
        mIvBack.setImageResource(R.drawable.head_back_green);
        initData();
    }

    private void initData() {
        listFragments = new ArrayList<>();
        HistoryNoFinishFragment noFinish = HistoryNoFinishFragment.newInstance(subJectId);
        HistoryFinishFragment finish = HistoryFinishFragment.newInstance(subJectId);
        listFragments.add(noFinish);
        listFragments.add(finish);
        // With a limit of 2, both pages stay alive on either side of the current one, so switching
        // tabs never rebuilds a fragment.
        mViewPager.setOffscreenPageLimit(listFragments.size());

        mSelectItemView.setLineBg(R.drawable.que_qiehuan);
        // Label order must match listFragments: index 0 is the unfinished page, index 1 the
        // finished page.
        mSelectItemView.setItems(new String[]{"未完成", "已完成"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                super.onSelectItems(position);
                // Tapping a tab moves the pager; onPageSelected below moves the tab highlight when
                // the user swipes instead.
                mViewPager.setCurrentItem(position);
            }
        }, mViewPager, BaseUtil.getScreenWidth(mActivity), 14, R.drawable.selector_blue_color_select_item, true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mSelectItemView.changeSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With this behaviour only the visible fragment is resumed; the other is held at STARTED.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int i) {
                // Returns the same prebuilt instances, so the adapter never creates fragments
                // itself.
                return listFragments.get(i);
            }

            @Override
            public int getCount() {
                return listFragments.size();
            }
        });
    }

    @Override
    public void noFinish(boolean bool) {
        // The first call clears firstSet whatever its value: if it reports true, the pager stays
        // on page 0 and a later false never switches it.
        if(mViewPager!=null&&firstSet){
            firstSet=false;
            if(!bool)
                mViewPager.setCurrentItem(1);
        }
    }
}
