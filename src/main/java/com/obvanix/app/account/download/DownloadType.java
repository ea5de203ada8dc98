/*
 * String tags passed to the will-download fragments: the FOLDER values name the course kind, and
 * the CONTENT values name a media kind.
 */
package com.obvanix.app.account.download;

public class DownloadType {
    public final static String     FOLDER_BACK="BACK";//回看
    public final static String   FOLDER_RECORD="RECORD";//录播
    public final static String     FOLDER_CHAPTER="CHAPTER";//章节课
    public final static String     CONTENT_VIDEO="VIDEO";//视频
    public final static String     CONTENT_PDF="PDF";//讲义
    public final static String     CONTENT_AUDIO="AUDIO";//音频

}
