/*
 * Shows a horizontally paged ad banner with a row of dot indicators, and advances it
 * automatically. notifyDataSetChanged stores the ad list and, if the pager view already exists,
 * rebuilds the dots and the adapter. onActivityCreated does the same rebuild for a list that
 * arrived before the views existed. With two or more ads the adapter reports BANNER_COUNT pages,
 * starts in the middle and maps each page to an ad by modulo, so paging appears endless in both
 * directions. A handler runnable started in onStart advances one page every AUTO_SCROOL
 * milliseconds unless the user is dragging, and onStop removes it.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.AdBean;
import com.obvanix.app.account.util.BaseUtil;

import java.util.ArrayList;

public class SyBannerFragment extends Fragment {
    private ViewPager mViewPager;//页卡内容
    private LinearLayout linearLayout1;
    private Handler mHandler = new Handler();

    /**
     * Number of pages reported for a looping banner; starting at 500 leaves about 500 pages of
     * swiping in each direction.
     */
    private static final int BANNER_COUNT = 1000;
    private Runnable mRun;
    /**
     * Delay in milliseconds between automatic page advances, and before the first one.
     */
    private static final long AUTO_SCROOL = 4000;
    /**
     * True while the user's finger is dragging the pager, so the automatic step skips that tick.
     */
    private boolean mIsDragging;

    private ArrayList<AdBean> adBeanArrayList;
    private ArrayList<ImageView> ListImageView = new ArrayList<ImageView>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sybanner, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager1);
        mViewPager.setPageMargin(BaseUtil.dip2px(7));
        mViewPager.setOnPageChangeListener(new PageChangeListenerImpl());
        linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a list set through notifyDataSetChanged before onCreateView, when mViewPager was
        // still null and the rebuild was skipped.
        if (adBeanArrayList != null && adBeanArrayList.size() > 0) {
            mViewPager.removeAllViews();
            initImgItdi();
            initViewPager();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        autoScrollBanner();
    }

    @Override
    public void onStop() {
        super.onStop();
        mHandler.removeCallbacks(mRun);
    }

    private void autoScrollBanner() {
        // Each onStart creates a new runnable and replaces mRun, and onStop removes that same
        // instance, so only one cycle is pending after a stop/start pair.
        mRun = new Runnable() {
            public void run() {
                if (!mIsDragging) {
                    int cur = mViewPager.getCurrentItem();
                    if (adBeanArrayList != null && adBeanArrayList.size() != 0) {
                        mViewPager.setCurrentItem(++cur);
                    }
                }
                // The runnable reposts itself even when it skipped the step or the list is empty,
                // so the cycle keeps running until onStop removes it.
                mHandler.postDelayed(this, AUTO_SCROOL);
            }
        };
        mHandler.postDelayed(mRun, AUTO_SCROOL);

    }

    /**
     * 初始化Viewpager页面
     */
    private void initViewPager() {
        FragmentManager mFragmentManager = getChildFragmentManager();
        BannerAdapter adapter = new BannerAdapter(mFragmentManager);
        mViewPager.setAdapter(adapter);
        // The shown ad is 500 modulo the list size; for example, with 4 ads 500 % 4 = 0, so the
        // first ad appears first.
        mViewPager.setCurrentItem(BANNER_COUNT / 2);
    }

    private void initImgItdi() {
        ListImageView.clear();
        linearLayout1.removeAllViews();
        // Dots are created only when there are at least two ads; with one ad the indicator row
        // stays empty.
        for (int i = 0; adBeanArrayList != null && adBeanArrayList.size() > 1 && i < adBeanArrayList.size(); i++) {
            ImageView img = new ImageView(getActivity());
            if (i == 0) {
                img.setImageResource(R.drawable.white_round1_bg);
            } else {
                img.setImageResource(R.drawable.white_30f_round1_bg);
            }
            ListImageView.add(img);
            // Padding values are raw pixels, not dp.
            img.setPadding(5, 0, 5, 0);
            linearLayout1.addView(img);
        }

    }

    public void notifyDataSetChanged(ArrayList<AdBean> list) {
        adBeanArrayList = list;
        if (mViewPager != null) {
            // Old pager children are removed before a new adapter and dot row are built from the
            // new list.
            mViewPager.removeAllViews();
            initImgItdi();
            initViewPager();
        }
    }

    /**
     * 为Viewpager定义的监听器
     */

    private class PageChangeListenerImpl implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {
            // A state of 1 is ViewPager's dragging state; settling and idle both clear the flag,
            // so auto-scroll resumes after the finger lifts.
            mIsDragging = arg0 == 1;
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int position) {
            for (int i = 0; adBeanArrayList != null && i < adBeanArrayList.size(); i++) {
                ImageView img = ListImageView.get(i);
                // Picks the dot for the current page by modulo; with 3 ads, page 502 highlights
                // dot 502 % 3 = 2.
                if (position % adBeanArrayList.size() == i) {
                    img.setImageResource(R.drawable.white_round1_bg);
                } else {
                    img.setImageResource(R.drawable.white_30f_round1_bg);
                }
            }
        }
    }

    /**
     * Viewpager适配器
     */
    class BannerAdapter extends FragmentStatePagerAdapter {

        public BannerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The same modulo index picks the ad and is passed on as its position, for use in the
            // click statistics.
            return SyImageFragment.newInstance(adBeanArrayList.get(position % adBeanArrayList.size()), position % adBeanArrayList.size());
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, 1 for a single ad (no looping), and BANNER_COUNT
            // for two or more ads.
            return adBeanArrayList != null && adBeanArrayList.size() != 0 && adBeanArrayList.size() != 1 ? BANNER_COUNT : (adBeanArrayList != null ? adBeanArrayList.size() : 0);
        }
    }
}
