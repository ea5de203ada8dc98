package com.obvanix.app.account.db;

import com.obvanix.app.account.bean.CourseDownloadInfo;
import com.obvanix.app.account.utils.DataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The download manager's view of the downloads of one kind (DataSet): one course's list, removal,
 * and saving on close.
 */
public class DownloadDao {

    /** The downloads of type that belong to the course parentId (all of them for a null id). */
    public static List<CourseDownloadInfo> queryList(String type, String parentId) {
        List<CourseDownloadInfo> list = new ArrayList<>();
        for (CourseDownloadInfo info : DataSet.getHashMap(type).values()) {
            if (parentId == null || parentId.equals(info.getParentId())) {
                list.add(info);
            }
        }
        return list;
    }

    /** Removes the download; false when there was none. */
    public static boolean delete(String type, String videoId) {
        if (!DataSet.hasDownloadInfo(type, videoId)) {
            return false;
        }
        DataSet.removeDownloadInfo(type, videoId);
        return true;
    }

    /** Writes the downloads back to the database. */
    public static void close() {
        DataSet.saveData();
    }
}
