/*
 * Feeds a ViewPager a fixed list of fragments, with optional titles from setListItems. The
 * isChange flag, set at construction, decides whether a data-set change makes the pager rebuild
 * every page or keep the pages it has.
 */
package com.obvanix.app.account.module.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class MyMockExamAdapter(fm: FragmentManager?, private var fragmentList: ArrayList<Fragment>,isChange:Boolean) : FragmentStatePagerAdapter(fm!!) {

    private var listItems: ArrayList<String>? = null
    private var isChange:Boolean = true

    init {
        this.isChange = isChange
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    fun setListItems(listItems:ArrayList<String>){
        this.listItems = listItems
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return if (isChange) {
            POSITION_NONE
        } else POSITION_UNCHANGED
    }

    /**
     * An empty title is returned when no titles were set or the position is past their end, e.g.
     * position 4 with 3 titles.
     */
    override fun getPageTitle(position: Int): CharSequence {
        if (listItems != null){
            if (position < listItems!!.size){
                return listItems!![position]
            }
        }
        return ""
    }
}
