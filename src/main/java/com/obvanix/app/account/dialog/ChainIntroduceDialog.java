/*
 * Full-screen dialog with two text pages in a ViewPager and a two-label tab bar kept in step both
 * ways: picking a tab sets the pager's page, and swiping to a page updates the selected tab. The
 * constructor does all the work and then shows the dialog. Binding runs first because the pager
 * and tab setup both use the bound views.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

public class ChainIntroduceDialog extends Dialog {

    @BindView(R.id.evaluate_selectItems)
    SelectItemsView mSelectItems;
    @BindView(R.id.evaluate_viewPager)
    ViewPager mViewPager;

    public ChainIntroduceDialog(Activity context) {
        super(context, R.style.upgrade_dialog);
        initView();
    }

    private void initViewPage() {
        MyPagerAdapter mPagerAdapter = new MyPagerAdapter(initListView());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page selection is the only event used, to move the tab highlight.
                mSelectItems.changeSelected(position);
            }
        });
    }

    private List<View> initListView() {
        List<View> listViews = new ArrayList<>();
        LayoutInflater mInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The page count of two must match the two labels in initSelectItem; changing one without
        // the other leaves a tab without a page, or a page without a tab.
        for (int i = 0; i < 2; i++) {
            // Inflated without a parent because the adapter attaches each page to the pager later.
            View view = mInflater.inflate(R.layout.dialog_chain_tv_view, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_content);
            // The shared tip texts are read once here, so later changes to them show only in a new
            // dialog.
            String content = i == 0 ? BaseApplication.block_tips1 : BaseApplication.block_tips2;
            textView.setText(content);
            listViews.add(view);
        }
        return listViews;
    }

    public void initSelectItem() {
        String[] items = {"小白秒懂", "专业说明"};
        mSelectItems.setItems(items, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                mViewPager.setCurrentItem(position);
            }
        }, mViewPager, BaseUtil.dip2px(260.0f), 14, R.color.selector_color_vip_tab, true);
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_chain_introduce_view);
        setCanceledOnTouchOutside(true);
        ButterKnife.bind(this);
        initViewPage();
        initSelectItem();
        show();
    }

    /**
     * Pages are inflated up front and reused. instantiateItem adds the stored view and returns it
     * as its key, so isViewFromObject is plain identity. destroyItem removes the view from the
     * container but keeps it in the list for the next visit.
     */
    class MyPagerAdapter extends PagerAdapter {

        private List<View> mList;

        public MyPagerAdapter(List<View> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mList.get(position));
        }

    }
}
