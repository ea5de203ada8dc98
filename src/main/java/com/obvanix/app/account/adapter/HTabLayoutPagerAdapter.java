/*
 * Supplies a ViewPager with fragments from a list, plus optional tab titles and custom tab views.
 * With isChange true, which is the default, getItemPosition returns POSITION_NONE, so each
 * notifyDataSetChanged, including the one in setFragmentList, makes the pager drop and recreate
 * its pages. With false, existing pages are kept.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obvanix.app.account.R;

import java.util.ArrayList;

public class HTabLayoutPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragmentList;
    /**
     * Set only by the four-argument constructor, and getTabView inflates with it, so custom tab
     * views need that constructor.
     */
    private Context mContext;
    private ArrayList<String> listItems;
    private boolean isChange = true;//viewpager切换的时候页面是否刷新

    public HTabLayoutPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public HTabLayoutPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList, boolean isChange) {
        super(fm);
        this.fragmentList = fragmentList;
        this.isChange = isChange;
        notifyDataSetChanged();
    }

    public HTabLayoutPagerAdapter(
            Context applicationContext, FragmentManager fm, ArrayList<Fragment> fragmentList, boolean isChange) {
        super(fm);
        this.mContext = applicationContext;
        this.fragmentList = fragmentList;
        this.isChange = isChange;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so a null list is never indexed here.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (isChange) {
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }

    public void setListItems(ArrayList<String> listItems) {
        this.listItems = listItems;
    }

    public void setFragmentList(ArrayList<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the title list get an empty title rather than an exception; for example,
        // three fragments with two titles show "" at position 2.
        return listItems != null && position < listItems.size() ? listItems.get(position) : "";
    }

    public View getTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tab_title);
        // Unlike getPageTitle, this needs setListItems called first with a title for every
        // requested position.
        textView.setText(listItems.get(position));
        return view;
    }
}
