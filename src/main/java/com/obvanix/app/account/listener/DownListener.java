/*
 * Callback contract for pausing a course download by its course id and for adding a new download
 * from its info.
 */
package com.obvanix.app.account.listener;

import com.obvanix.app.account.bean.CourseDownloadInfo;

public interface DownListener {
    public void pauseDownloader(String course_id);
    public void addDownloader(CourseDownloadInfo courseInfo);
}
