/*
 * A DownloadInfo record with two extra fields, a list-selection flag and mDataSource, built
 * through the parent's constructors.
 */
package com.obvanix.app.account.bean;

import com.obvanix.app.account.database.DownloadInfo;

public class CourseDownloadInfo extends DownloadInfo {
    /**
     * Selection flag for list editing; the default constructor leaves it at false.
     */
    public boolean bSelect;
    public String mDataSource;

    public CourseDownloadInfo( ) {
        super();
    }

    /**
     * Forwards every stored value to DownloadInfo and starts the record unselected.
     */
    public CourseDownloadInfo(String show_id, String title, String image, String describe, String live_id, String downType, int status, int source_type, int fileType, String data_source, String className, float progress, String subjectId, String customer_id, String courseName) {
        super(show_id, title, image, describe, live_id, downType, status, source_type, fileType, data_source, className, progress, subjectId, customer_id, courseName);
        this.bSelect = false;
    }

    /**
     * Same as the constructor above, but sets the starting selection. Note that bSelect comes
     * before courseName in the argument list.
     */
    public CourseDownloadInfo(String show_id, String title, String image, String describe, String live_id, String downType, int status, int source_type, int fileType, String data_source, String className, float progress, String subjectId, String customer_id, boolean bSelect, String courseName) {
        super(show_id, title, image, describe, live_id, downType, status, source_type, fileType, data_source, className, progress, subjectId, customer_id, courseName);
        this.bSelect = bSelect;
    }
}
