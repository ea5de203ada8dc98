/*
 * Builds an endlessly looping, auto-scrolling image banner. The ViewPager adapter reports 1000
 * pages when there are two or more ads, maps each position to an ad by modulo, and starts at page
 * 500 so the user can swipe in both directions. A Handler runnable posted in onStart moves forward
 * one page every 4000 ms unless the user is dragging, and onStop removes it. Indicator dots in
 * linearLayout1 are rebuilt with the data and re-highlighted in onPageSelected. Data arrives
 * through notifyDataSetChanged, which rebuilds at once if the view exists; otherwise
 * onActivityCreated builds from the stored list.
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

import java.util.ArrayList;

public class BannerFragment extends Fragment {

    /**
     * The no-argument Handler uses the Looper of the thread that creates the fragment; the
     * auto-scroll runnables run there.
     */
    private Handler mHandler = new Handler();

    private static final long AUTO_SCROOL = 4000;

    /**
     * Virtual page count used when there are two or more ads. With the start at 500 and 3 ads,
     * page 500 shows ad 500 % 3 = 2.
     */
    private static final int BANNER_COUNT = 1000;

    /**
     * True while the pager reports the dragging scroll state; while it is set, auto-advance is
     * paused.
     */
    private boolean mIsDragging;

    public int type;

    private ViewPager mViewPager;

    private LinearLayout linearLayout1;

    /**
     * Indicator dots in the same order as adBeanArrayList; the list is empty when there are fewer
     * than two ads.
     */
    private ArrayList<ImageView> ListImageView = new ArrayList<ImageView>();

    private ArrayList<AdBean> adBeanArrayList;

    private Runnable mRun;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banner, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager1);
        mViewPager.setOnPageChangeListener(new PageChangeListenerImpl());
        linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers data that arrived before the view existed, when notifyDataSetChanged could not
        // build the pager.
        if (adBeanArrayList != null && adBeanArrayList.size() > 0) {
            mViewPager.removeAllViews();
            initImgItdi();
            initViewPager();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart creates and posts a new runnable and replaces mRun; onStop removes only the
        // current one.
        autoScrollBanner();
    }

    @Override
    public void onStop() {
        super.onStop();
        mHandler.removeCallbacks(mRun);
    }

    private void autoScrollBanner() {
        mRun = new Runnable() {

            @Override
            public void run() {
                // 手不拖动的时候自动滚~
                if (!mIsDragging) {
                    int currentItem = mViewPager.getCurrentItem();
                    // The page moves only when data exists, but the runnable reposts itself every
                    // 4000 ms regardless until onStop removes it.
                    if (adBeanArrayList != null && adBeanArrayList.size() != 0) {
                        // With a single ad getCount is 1, so ViewPager clamps the requested item
                        // back to 0.
                        mViewPager.setCurrentItem(++currentItem);
                    }
                }
                mHandler.postDelayed(this, AUTO_SCROOL);
            }
        };
        mHandler.postDelayed(mRun, AUTO_SCROOL);
    }

    // 监听滚动的时候获取当前图片的位置
    private class PageChangeListenerImpl implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // Scroll state 1 is ViewPager.SCROLL_STATE_DRAGGING; the settling and idle states
            // clear the flag.
            mIsDragging = 1 == arg0;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Highlights the dot at position modulo ad count; for example, position 503 with 3 ads
            // lights dot 2 and dims the others.
            for (int i = 0; adBeanArrayList != null && i < adBeanArrayList.size(); i++) {
                ImageView img = ListImageView.get(i);
                if (arg0 % adBeanArrayList.size() == i) {
                    img.setImageResource(R.drawable.white_round1_bg);
                } else {
                    img.setImageResource(R.drawable.white_30f_round1_bg);
                }
            }
        }
    }

    class BannerAdapter extends FragmentStatePagerAdapter {

        public BannerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            // Folding the position by modulo makes the 1000 virtual pages cycle through the real
            // ads; the folded index is also passed to ImageFragment together with type.
            return ImageFragment.newInstance(adBeanArrayList.get(arg0 % adBeanArrayList.size()), arg0 % adBeanArrayList.size(), type);
        }

        @Override
        public int getCount() {
            // Two or more ads give 1000 virtual pages, one ad gives 1 page, and a null or empty
            // list gives 0.
            return (adBeanArrayList != null && adBeanArrayList.size() != 0 && adBeanArrayList.size() != 1) ? BANNER_COUNT : (adBeanArrayList != null ? adBeanArrayList.size() : 0);
        }

    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        // The child fragment manager makes the page fragments children of this fragment.
        FragmentManager childFm = getChildFragmentManager();
        BannerAdapter adapter = new BannerAdapter(childFm);
        mViewPager.setAdapter(adapter);
        // Starting in the middle of the 1000 virtual pages leaves about 500 swipes available in
        // each direction.
        mViewPager.setCurrentItem(500); //设置Viewpager的起始页
    }

    /**
     * 加入点图片
     */
    private void initImgItdi() {
        // Dots are rebuilt from scratch each time, and they are created only when there are two or
        // more ads, which is exactly when the pager loops.
        ListImageView.clear();
        linearLayout1.removeAllViews();//小圆点

        for (int i = 0; adBeanArrayList != null && adBeanArrayList.size() > 1 && i < adBeanArrayList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            //设置图片点点的背景
            if (i == 0) {
                // The first dot starts highlighted.
                imageView.setImageResource(R.drawable.white_round1_bg);
            } else {
                imageView.setImageResource(R.drawable.white_30f_round1_bg);
            }
            //将点点加入到ViewGroup中
            ListImageView.add(imageView);
            //为小圆点左右添加间距
            imageView.setPadding(5, 0, 5, 0);
            linearLayout1.addView(imageView);
        }
    }

    /**
     * Stores the list and, if the view exists, rebuilds the dots and the pager; otherwise
     * onActivityCreated builds them later.
     */
    public void notifyDataSetChanged(ArrayList<AdBean> adBeanArrayList) {
        this.adBeanArrayList = adBeanArrayList;
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            initImgItdi();
            initViewPager();
        }
    }

    /**
     * Like the single-argument overload, but it also sets type before the pager is rebuilt, so
     * every new ImageFragment receives the new value through getItem.
     */
    public void notifyDataSetChanged(ArrayList<AdBean> adBeanArrayList, int type) {
        this.adBeanArrayList = adBeanArrayList;
        this.type = type;
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            initImgItdi();
            initViewPager();
        }
    }
}
