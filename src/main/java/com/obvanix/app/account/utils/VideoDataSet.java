/*
 * Keeps DownloadVideoInfo records in two maps keyed by video id: one for downchapter and one for
 * every other type. init reloads both maps from the database, and saveData writes back the
 * downchapter map. The downStatue field drives the pending (100) and active (200, 500) queries.
 * Mutations lock on the application object, as in the other data sets.
 */
package com.obvanix.app.account.utils;

import android.text.TextUtils;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.database.DownloadVideoInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoDataSet {

    /**
     * Created eagerly, so the methods work before init; init then swaps in fresh empty maps before
     * loading.
     */
    private static ConcurrentHashMap<String, DownloadVideoInfo> downloadAudioMap = new ConcurrentHashMap<String, DownloadVideoInfo>();
    private static ConcurrentHashMap<String, DownloadVideoInfo> downloadRecordAudioMap = new ConcurrentHashMap<String, DownloadVideoInfo>();

    public static void init() {
        downloadAudioMap = new ConcurrentHashMap<String, DownloadVideoInfo>();
        downloadRecordAudioMap = new ConcurrentHashMap<String, DownloadVideoInfo>();
        iniDb();
    }

    private static void iniDb(){
        List<DownloadVideoInfo> downloadInfos = BaseApplication.getInstance().getCommonUtils().iniDownloadVideoInfos();
        for(DownloadVideoInfo download:downloadInfos){
            // Each loaded row goes into both maps as the same object, so both maps hold every row.
            getVideoHashMap("downrecord").put(download.getVideoId(), download);
            getVideoHashMap("downchapter").put(download.getVideoId(), download);
        }
    }
    /**
     * A two-way choice: anything other than an exact downchapter, null included, selects the
     * record map.
     */
    public static ConcurrentHashMap<String, DownloadVideoInfo> getVideoHashMap(String DownType){
        ConcurrentHashMap<String, DownloadVideoInfo> type;
        if(TextUtils.equals(DownType,"downchapter")){
            type = downloadAudioMap;
        }else{
            type = downloadRecordAudioMap;
        }
        return type;
    }

    /**
     * Deletes the whole table and then inserts the downchapter map. iniDb put every row in both
     * maps, so that map holds everything loaded.
     */
    public static synchronized void saveData(){
        BaseApplication.getInstance().getCommonUtils().deleteDownloadAudioAll();
        BaseApplication.getInstance().getCommonUtils().insertMultDownloadVideoInfo(downloadAudioMap.values());
    }

    public static int getDownloadingNumber(String DownType) {
        int count = 0;
        // Locks on the class, the same monitor as the synchronized saveData but not the
        // application object the mutators use.
        synchronized (VideoDataSet.class) {
            for (Map.Entry<String, DownloadVideoInfo> entry : getVideoHashMap(DownType).entrySet()) {
                DownloadVideoInfo downloadAudioInfo = entry.getValue();
                if (downloadAudioInfo.downStatue == 200 || downloadAudioInfo.downStatue== 500) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * VideoId must be non-null, because ConcurrentHashMap rejects null keys in containsKey.
     */
    public static boolean hasDownloadInfo(String DownType, String VideoId) {
        if (getVideoHashMap(DownType) == null) {
            return false;
        }else{
            return  getVideoHashMap(DownType).containsKey(VideoId);
        }
    }

    public static DownloadVideoInfo getDownloadInfo(String DownType, String VideoId) {
        // A null id returns null before reaching get, which would throw on ConcurrentHashMap.
        if (getVideoHashMap(DownType) == null || VideoId == null) {
            return null;
        }else{
            return getVideoHashMap(DownType).get(VideoId);
        }
    }
    public static void addDownloadInfo(String DownType, DownloadVideoInfo downloadVideoInfo) {
        synchronized (BaseApplication.getInstance()) {
                // A duplicate video id keeps the existing record.
                if (getVideoHashMap(DownType).containsKey(downloadVideoInfo.getVideoId())) {
                    return;
                }
                getVideoHashMap(DownType).put(downloadVideoInfo.getVideoId(), downloadVideoInfo);
        }
    }
    /**
     * 移除下载信息
     * @param videoId
     */
    public static void removeDownloadInfo(String DownType, String videoId) {
        synchronized (BaseApplication.getInstance()) {
                getVideoHashMap(DownType).remove(videoId);
        }
    }
    /**
     * 更新下载信息
     * @param downloadVideoInfo
     */
    public static void updateDownloadInfo(String DownType, DownloadVideoInfo downloadVideoInfo) {
        synchronized (BaseApplication.getInstance()) {
                getVideoHashMap(DownType).put(downloadVideoInfo.getVideoId(), downloadVideoInfo);
        }
    }
    public static DownloadVideoInfo getNextDownloadInfo(String DownType) {
        // Returns the first entry with downStatue 100 in iteration order, or null when there is
        // none.
        for(Map.Entry<String, DownloadVideoInfo> entry : getVideoHashMap(DownType).entrySet()){
            DownloadVideoInfo downloadAudioInfo = entry.getValue();
            if (downloadAudioInfo.downStatue == 100) {
                return downloadAudioInfo;
            }
        }
        return null;
    }


}
