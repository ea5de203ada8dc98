/*
 * Serves a caller-supplied list of fragments to a FragmentPagerAdapter by position. Each element
 * is cast to Fragment, so the list must hold only fragments, or getItem throws ClassCastException.
 */
package com.obvanix.app.account.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TopNoticePagerAdapter(internal val fragment: SyFragment, private val listFragments: ArrayList<*>, fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {

    override fun getItem(position: Int): Fragment {
        return listFragments[position] as Fragment
    }

    override fun getCount(): Int {
        return listFragments.size
    }

}
