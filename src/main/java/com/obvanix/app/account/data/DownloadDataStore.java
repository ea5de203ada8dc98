/*
 * Builds the folder list for one download type by grouping DataSet's CourseDownloadInfo entries on
 * their parent id. Each group gets an entry count and a summed size.
 */
package com.obvanix.app.account.data;

import com.obvanix.app.account.bean.CourseDownloadInfo;
import com.obvanix.app.account.bean.FloderVodDownEntity;
import com.obvanix.app.account.utils.DataSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The download folders: the downloads of one kind grouped by their course.
 */
public class DownloadDataStore {

    /** One folder per course with its name, file count and total size; "downback" ones are VIP. */
    public static List<FloderVodDownEntity> getFloderList(String type) {
        // Linked maps keep the folders in the order each parent first appears among the values.
        Map<String, FloderVodDownEntity> folders = new LinkedHashMap<>();
        Map<String, Integer> numbers = new LinkedHashMap<>();
        for (CourseDownloadInfo info : DataSet.getHashMap(type).values()) {
            // Entries with no parent all fall into one group under "-1".
            String parent = info.getParentId() == null ? "-1" : info.getParentId();
            FloderVodDownEntity folder = folders.get(parent);
            if (folder == null) {
                folder = new FloderVodDownEntity();
                folder.siteId = parent;
                // The folder name comes from the first entry of its group.
                folder.getVodSubject = info.getParentName();
                folder.isVip = "downback".equals(type);
                folders.put(parent, folder);
            }
            // For example, three entries under parent "7" give a count of 3, stored as "3" below.
            // Two sizes of 10 and 5 add up to 15.
            numbers.put(parent, (numbers.containsKey(parent) ? numbers.get(parent) : 0) + 1);
            folder.getnLength += info.getVideoSize();
        }
        for (Map.Entry<String, FloderVodDownEntity> e : folders.entrySet()) {
            e.getValue().number = String.valueOf(numbers.get(e.getKey()));
        }
        return new ArrayList<>(folders.values());
    }
}
