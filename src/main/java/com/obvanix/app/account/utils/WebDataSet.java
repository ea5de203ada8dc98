/*
 * Caches downloaded web page records keyed by download URL, and copies their saved details onto
 * list beans. Removals and updates lock on the application object; updatListInfo reads the map
 * without that lock.
 */
package com.obvanix.app.account.utils;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.DownloadWebPageBean;
import com.obvanix.app.account.database.DownloadWebPage;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class WebDataSet {

    private static ConcurrentHashMap<String, DownloadWebPage> downloadWebMap = new ConcurrentHashMap<String, DownloadWebPage>();

    public static void removeDownloadInfo(String Url) {
        synchronized (BaseApplication.getInstance()) {
            downloadWebMap.remove(Url);
        }
    }
    public static void updateDownloadInfo(DownloadWebPage downloadWebPage) {
        synchronized (BaseApplication.getInstance()) {
                // Keyed by the download URL, so a repeat URL replaces the earlier record and a
                // null URL throws, because ConcurrentHashMap rejects null keys.
                downloadWebMap.put(downloadWebPage.getDownUrl(), downloadWebPage);
        }
    }
    public static void updatListInfo(List<DownloadWebPageBean> list){
        if(list == null){
            return;
        }
        for (DownloadWebPageBean downloadWebPageBean : list){
            // Beans with no cached record are left unchanged. A matched bean gets eight fields
            // overwritten, changing the caller's list items in place.
            DownloadWebPage downloadWebPage = downloadWebMap.get(downloadWebPageBean.getDownUrl());
            if(downloadWebPage != null){
                downloadWebPageBean.tags = downloadWebPage.tags;
                downloadWebPageBean.thumbnail = downloadWebPage.thumbnail;
                downloadWebPageBean.downloadTime = downloadWebPage.downloadTime;
                downloadWebPageBean.downSize = downloadWebPage.downSize;
                downloadWebPageBean.allSize = downloadWebPage.allSize;
                downloadWebPageBean.downStatue = downloadWebPage.downStatue;
                downloadWebPageBean.pptType = downloadWebPage.pptType;
                downloadWebPageBean.file_location = downloadWebPage.file_location;
            }
        }
    }
}
