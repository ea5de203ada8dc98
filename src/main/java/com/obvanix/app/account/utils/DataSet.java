/*
 * Keeps in-memory download records in three maps keyed by video id: downchapter, downrecord, and a
 * third map for every other type. init loads the maps from the database and saveData writes them
 * back. Every lookup routes the type through the same three-way choice, where a type other than
 * downchapter or downrecord, null included, lands in the third map. init must run before the other
 * methods, because the maps start null. Status codes 100, 200 and 500 drive the next-item and
 * active-count queries.
 */
package com.obvanix.app.account.utils;

import android.text.TextUtils;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CourseDownloadInfo;
import com.obvanix.app.account.database.DownloadInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataSet {

    /**
     * These are null until init runs; init replaces all three maps and drops any earlier contents.
     */
    private static ConcurrentHashMap<String, CourseDownloadInfo> downloadCCInfoMap;
    private static ConcurrentHashMap<String, CourseDownloadInfo> downloadVIPInfoMap;
    private static ConcurrentHashMap<String, CourseDownloadInfo> downloadRecordInfoMap;


    public static void init() {
        downloadCCInfoMap = new ConcurrentHashMap<String, CourseDownloadInfo>();
        downloadVIPInfoMap = new ConcurrentHashMap<String, CourseDownloadInfo>();
        downloadRecordInfoMap = new ConcurrentHashMap<String, CourseDownloadInfo>();
        iniDb();
    }

    private static void iniDb(){
        List<DownloadInfo> downloadInfos = BaseApplication.getInstance().getCommonUtils().iniDownloadInfos();
        for(DownloadInfo download:downloadInfos){
            CourseDownloadInfo courseDownloadInfo = new CourseDownloadInfo(download.getDowntype(), download.getChapterId(), download.getParentId(), download.getParentName(), download.getVideoId(),
                    download.getTitle(), download.getProgress(), download.getStatus(), download.getSource_type(), download.getVodid(), download.getFilepath(), download.getVideoSize(), download.getBack_room_number(), download.getBack_vod_pwd(),false,download.getRoomId());
            // A non-downback row goes into both the downrecord and downchapter maps as the same
            // object, so a change made through one map shows in the other. A null download type
            // throws here.
            if(!download.getDowntype().equals("downback")) {
                getHashMap("downrecord").put(download.getVideoId(), courseDownloadInfo);
                getHashMap("downchapter").put(download.getVideoId(),courseDownloadInfo);
            }else{
                getHashMap("downback").put(download.getVideoId(),courseDownloadInfo);
            }
        }
    }

    /**
     * Deletes every row, then inserts the downchapter and third-map entries. The downrecord map is
     * not written, but the non-downback items loaded by iniDb also sit in the downchapter map.
     */
    public static synchronized void saveData(){
        BaseApplication.getInstance().getCommonUtils().deleteDownloadInfoAll();
        BaseApplication.getInstance().getCommonUtils().insertMultDownloadInfo(downloadCCInfoMap.values());
        BaseApplication.getInstance().getCommonUtils().insertMultDownloadInfo(downloadVIPInfoMap.values());
    }

    public static int getDownloadingNumber(String type) {
        int count = 0;
        for (Map.Entry<String, CourseDownloadInfo> entry : getHashMap(type).entrySet()) {
            CourseDownloadInfo downloadInfo = entry.getValue();
            // Counts entries whose status is 200 or 500, e.g. statuses 100, 200, 500 give 2.
            if (downloadInfo.getStatus() == 200 || downloadInfo.getStatus() == 500) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only an exact match on downchapter or downrecord selects those maps; "downback" and a
     * misspelt type both return the third map.
     */
    public static ConcurrentHashMap<String, CourseDownloadInfo> getHashMap(String DownType){
        ConcurrentHashMap<String, CourseDownloadInfo> type;
        if(TextUtils.equals(DownType,"downchapter")){
            type = downloadCCInfoMap;
        }else{
            if(TextUtils.equals(DownType,"downrecord")){
                type = downloadRecordInfoMap;
            }else{
                type = downloadVIPInfoMap;
            }
        }
        return type;
    }

    public static boolean hasDownloadInfo(String DownType, String videoId) {
        if(TextUtils.equals(DownType,"downchapter")){
            return downloadCCInfoMap.containsKey(videoId);
        }else{
            if(TextUtils.equals(DownType,"downrecord")){
                return downloadRecordInfoMap.containsKey(videoId);
            }else{
                return downloadVIPInfoMap.containsKey(videoId);
            }
        }
    }

    public static CourseDownloadInfo getDownloadInfo(String DownType, String videoId) {
        CourseDownloadInfo downloadInfo;
        if(TextUtils.equals(DownType,"downchapter")){
            downloadInfo = downloadCCInfoMap.get(videoId);
        }else{
            if(TextUtils.equals(DownType,"downrecord")){
                   downloadInfo = downloadRecordInfoMap.get(videoId);
            }else{
                downloadInfo = downloadVIPInfoMap.get(videoId);
            }
        }
        return  downloadInfo;
    }

    public static void addDownloadInfo(String DownType, CourseDownloadInfo downloadInfo) {
        // Locks on the application object, the same monitor used by remove and update here and in
        // the other data sets. This makes the check and the put one step against them, and a
        // duplicate video id keeps the first record.
        synchronized (BaseApplication.getInstance()) {
                if (getHashMap(DownType).containsKey(downloadInfo.getVideoId())) {
                    return;
                }
                getHashMap(DownType).put(downloadInfo.getVideoId(), downloadInfo);
        }
    }
    /**
     * 移除下载信息
     * @param videoId
     */
    public static void removeDownloadInfo(String DownType, String videoId) {
        synchronized (BaseApplication.getInstance()) {
            getHashMap(DownType).remove(videoId);
        }
    }
    /**
     * 更新下载信息
     * @param downloadInfo
     */
    public static void updateDownloadInfo(String DownType, CourseDownloadInfo downloadInfo) {
        // Unlike add, this overwrites any record with the same video id.
        synchronized (BaseApplication.getInstance()) {
                    getHashMap(DownType).put(downloadInfo.getVideoId(), downloadInfo);
        }
    }

    public static CourseDownloadInfo getNextDownloadInfo(String DownType) {
        // Returns the first status-100 entry in the map's iteration order, which is not insertion
        // order, or null when there is none.
        for(Map.Entry<String, CourseDownloadInfo> entry : getHashMap(DownType).entrySet()){
            CourseDownloadInfo downloadInfo = entry.getValue();
            if (downloadInfo.getStatus() == 100) {
                return downloadInfo;
            }
        }
        return null;
    }
    /**
     * A linear scan with null-tolerant equality, so a null vodId matches an entry whose vodid is
     * null.
     */
    public static CourseDownloadInfo getDownloadInfoByVodId(String DownType, String vodId) {
        for(Map.Entry<String, CourseDownloadInfo> entry : getHashMap(DownType).entrySet()){
            CourseDownloadInfo downloadInfo = entry.getValue();
            if (TextUtils.equals(vodId,downloadInfo.getVodid())) {
                return downloadInfo;
            }
        }
        return null;
    }



}
