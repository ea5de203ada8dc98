package com.obvanix.app.account.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments, one page each, in the list's order; pages stay in memory
 * once made.
 */
public class HomeVPLiveAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public HomeVPLiveAdapter(FragmentManager fm, List<Fragment> fragments) {
        // The pages learn that they are shown through setUserVisibleHint.
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
