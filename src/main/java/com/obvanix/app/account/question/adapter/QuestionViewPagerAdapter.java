/*
 * Supplies fragments and tab titles to a ViewPager. Pages come from fragmentList, and titles from
 * listItems, which is set separately. When isChange is true (the default), getItemPosition returns
 * POSITION_NONE, so every notifyDataSetChanged, including the one in setFragmentList, rebuilds all
 * pages instead of reusing them.
 */
package com.obvanix.app.account.question.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obvanix.app.account.R;

import java.util.ArrayList;

public class QuestionViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> listItems;
    /**
     * True makes every data change recreate all pages; false keeps the base class's position
     * handling.
     */
    private boolean isChange = true;
    /**
     * Set only by the first constructor, and needed by getTabView.
     */
    private Context mContext;

    public QuestionViewPagerAdapter(Context context,FragmentManager fm, ArrayList<Fragment> list, boolean isChange) {
        super(fm);
        mContext=context;
        fragmentList = list;
        this.isChange = isChange;
        this.notifyDataSetChanged();
    }

    /**
     * Leaves fragmentList null, so setFragmentList must be called before the pager asks for the
     * count or items.
     */
    public QuestionViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public QuestionViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> list, boolean isChange) {
        super(fm);
        fragmentList = list;
        this.isChange = isChange;
        this.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        return fragmentList.get(i);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        if (isChange) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    public void setListItems(ArrayList<String> list) {
        listItems = list;
    }

    public void setFragmentList(ArrayList<Fragment> list) {
        fragmentList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions beyond the title list, or a title list that was never set, yield an empty
        // title instead of an exception.
        if (listItems != null && position < listItems.size())
            return listItems.get(position);
        return "";
    }

    public View getTabView(int position){
        // Unlike getPageTitle, this has no bounds check, so listItems must be set and cover the
        // given position.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tab_layout,null);
        TextView title = (TextView) view.findViewById(R.id.tv_tab_title);
        title.setText(listItems.get(position));
        return view;
    }

}
