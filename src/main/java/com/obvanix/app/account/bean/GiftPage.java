package com.obvanix.app.account.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the gift list into pages of PAGE_NUM gifts for the gift pager.
 */
public class GiftPage {
    /** Gifts per page; the portrait and landscape layouts set it. */
    public int PAGE_NUM = 8;

    private final List<ArrayList<Gift>> pageList = new ArrayList<>();

    /** Replaces the pages with the given gifts, PAGE_NUM to a page; the last page may be shorter. */
    public void setGiftAList(ArrayList<Gift> gifts) {
        pageList.clear();
        for (int i = 0; i < gifts.size(); i += PAGE_NUM) {
            pageList.add(new ArrayList<>(gifts.subList(i, Math.min(i + PAGE_NUM, gifts.size()))));
        }
    }

    public List<ArrayList<Gift>> getPageList() {
        return pageList;
    }
}
