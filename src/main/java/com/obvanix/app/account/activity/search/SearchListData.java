/*
 * Filters a list in memory. For each index, startSearch asks the SearchInterface for that item's
 * key strings, keeps the items where any key contains the search text, and returns the matches and
 * the text through searchResultList.
 */
package com.obvanix.app.account.activity.search;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化本地列表数据，搜索本地列表内容
 */
public class SearchListData {
    List listData;
    SearchInterface searchInterface;

    public SearchListData(List listData, SearchInterface searchInterface) {
        this.listData = listData;
        this.searchInterface = searchInterface;
    }

    public interface SearchInterface {
        String[] searchItemKeys(int location);

        void searchResultList(List list, String key);
    }

    public void startSearch(String key) {
        List list = new ArrayList<>();
        // A null or empty key skips the scan, so the callback gets an empty list rather than every
        // item. Matching is a case-sensitive substring test: for example, "ab" matches "xaby" but
        // not "AB".
        if (!TextUtils.isEmpty(key)) {
            for (int i = 0; i < listData.size(); i++) {
                String[] strings = searchInterface.searchItemKeys(i);
                boolean contains = false;
                for (String item : strings) {
                    if (item.contains(key)) {
                        contains = true;
                    }
                }
                if (contains) {
                    list.add(listData.get(i));
                }
            }
        }

        searchInterface.searchResultList(list,key);
    }


}
