/*
 * Hosts the search result tabs: a ViewPager of five child fragments with a SelectItemsView tab
 * strip kept in step with it. Tapping a tab moves the pager, and a page change moves the tab
 * highlight. search passes one keyword to every child: it starts a request in the children already
 * added and stores the keyword in the rest. The adapter also re-points the child fields whenever
 * the pager instantiates a page, so search reaches the instances the pager actually shows.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends AppBaseFragment {

 private SelectItemsView mSelectItemView;
    private ViewPager mViewPager;
    /**
     * Pages in display order. The indexes here, the tab labels and the switch in instantiateItem
     * must all agree.
     */
    private List<Fragment> listFragments;
    private SearchLiveInfoFragment mainFragment1;
    private SearchUsersFragment mainFragment2;
    private SearchVipFragment mainFragment3;
    private ChapterFragment mainFragmnet4;
    private BackLiveFragment mainFragment5;
    public MyResultAdapter myResultAdapter;
    /**
     * Index of the first page to show, read from the arguments. It stays 0 when no arguments are
     * set.
     */
    private int bVipSearch;

    /**
     * Creates the fragment with the page to open first. For example, 2 opens the third tab, the
     * VIP list.
     */
    public static SearchResultFragment newInstance(int bVipSearch) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putInt("bVipSearch", bVipSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bVipSearch = getArguments().getInt("bVipSearch");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_result,null);
        mSelectItemView = (SelectItemsView) rootView.findViewById(R.id.siv_change_item);
        mViewPager = (ViewPager) rootView.findViewById(R.id.vp_course);
        listFragments = new ArrayList<>();
        // New children are made on each view creation, and instantiateItem may later replace them
        // with instances the child FragmentManager already holds.
        mainFragment1 = new SearchLiveInfoFragment();
        mainFragment2 = new SearchUsersFragment();
        mainFragment3 = new SearchVipFragment();
        mainFragment5 = BackLiveFragment.newInstance(R.string.url_getvideolist);
        mainFragmnet4=ChapterFragment.newInstance(true);

        // The order of adding sets the page index: live 0, chapter 1, VIP 2, playback 3, users 4,
        // matching the labels below.
        listFragments.add(mainFragment1);
        listFragments.add(mainFragmnet4);
        listFragments.add(mainFragment3);
        listFragments.add(mainFragment5);
        listFragments.add(mainFragment2);
        // The child manager is used so the pages belong to this fragment rather than to the
        // activity.
        myResultAdapter = new MyResultAdapter(getChildFragmentManager());
        mViewPager.setAdapter(myResultAdapter);
        mSelectItemView.setItems(new String[]{"直播课","章节课","VIP课","回看","用户"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                super.onSelectItems(position);
                mViewPager.setCurrentItem(position);
            }
        },mViewPager);
        // With five pages, a limit of 4 keeps every page alive from any other. From page 0, for
        // example, pages 1 to 4 all fall within the limit, so none is torn down when switching.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mSelectItemView.changeSelected(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Opens at the page from the arguments. ViewPager clamps a value outside 0 to 4 to the
        // nearest valid page.
        mViewPager.setCurrentItem(bVipSearch);

        return rootView;
    }


    /**
     * Each child gets the same treatment: search if it is added, setData if not. Before
     * onCreateView has run, every field is null and nothing happens.
     */
    public void search(String preEdStr){
        if(mainFragment1 != null){
            if(mainFragment1.isAdded()) {
                mainFragment1.search(preEdStr);
            }else {
                mainFragment1.setData(preEdStr);
            }
        }
        if(mainFragmnet4!=null){
            if(mainFragmnet4.isAdded()) {
                mainFragmnet4.search(preEdStr);
            }else {
                mainFragmnet4.setData(preEdStr);
            }
        }
        if(mainFragment2!=null){
            if(mainFragment2.isAdded()) {
                mainFragment2.search(preEdStr);
            }else {
                mainFragment2.setData(preEdStr);
            }
        }
        if(mainFragment3!=null){
            if(mainFragment3.isAdded()) {
                mainFragment3.search(preEdStr);
            }else {
                mainFragment3.setData(preEdStr);
            }
        }
        if(mainFragment5!=null){
            if(mainFragment5.isAdded()) {
                mainFragment5.search(preEdStr);
            }else {
                mainFragment5.setData(preEdStr);
            }
        }
    }
    public class MyResultAdapter extends FragmentPagerAdapter {
        public MyResultAdapter(FragmentManager fm) {
            // Only the visible page moves to the resumed state; the others stay started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return listFragments.get(position);
        }

        @Override
        public int getCount() {
            return listFragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The manager may hand back a page kept from an earlier view, so the fields follow it.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Keeps the list in step with the returned instance, so getItem and search refer to
            // the same objects.
            listFragments.set(position, fragment);
            // The casts depend on the page order fixed in onCreateView, so reordering the pages
            // means changing this switch as well.
            switch (position) {
                case 0:
                    mainFragment1 = (SearchLiveInfoFragment) fragment;
                    break;
                case 1:
                    mainFragmnet4 = (ChapterFragment) fragment;
                    break;
                case 2:
                    mainFragment3 = (SearchVipFragment) fragment;
                    break;
                case 3:
                    mainFragment5 = (BackLiveFragment) fragment;
                    break;
                case 4:
                    mainFragment2 = (SearchUsersFragment) fragment;
                    break;
            }
            return fragment;
        }
    }
}
