/*
 * Runs audio downloads through the SDK Downloader. Work is driven by DownEvent messages from the
 * EventBus and by each Downloader's status and progress callbacks. Each download has a record kept
 * identically in the downchapter and downrecord tables of VideoDataSet, plus a live Downloader in
 * listAudioDownloaders keyed by video id. A new download starts only while getDownloadNumber
 * reports fewer than three; otherwise the item is stored with status 100. When a download
 * finishes, pauses or is cancelled, the next item from getNextDownloadInfo is started. Changes end
 * with refresh, which posts event 3 for both tables.
 */
package com.obvanix.app.account.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.obvanix.app.account.database.DownloadVideoInfo;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.util.MediaUtil;
import com.obvanix.app.account.utils.VideoDataSet;
import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.download.OnProcessDefinitionListener;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.play.MediaMode;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音频下载的服务
 */
public class DownloadAudioService extends Service implements DownloadListener, OnProcessDefinitionListener {

    /**
     * An entry lets download resume an existing Downloader instead of creating one, and an empty
     * map lets a downclose event stop the service.
     */
    private HashMap<String, Downloader> listAudioDownloaders;//所有的任务操作集合
    /**
     * Written to a record when its download is launched. The statuses 200, 300 and 400 arrive
     * through handleStatus, and 100 marks an item held back by the limit.
     */
    private static final int START = 500;//开始的标志

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        listAudioDownloaders = new HashMap<>();
        // Needed for onEventMainThread to receive DownEvents; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Writes the new status to the downchapter record and copies the record to downrecord. A
     * finished record whose total size is still zero takes both sizes from the local file's
     * length, so it shows as complete.
     */
    private void updateStatus(String videoId, int downStatue) {
        DownloadVideoInfo videoInfo = VideoDataSet.getDownloadInfo("downchapter", videoId);
        if (videoInfo == null)
            return;
        videoInfo.setDownStatue(downStatue);
        if (videoInfo.downStatue == 400) {
            if (videoInfo.getAllSize() < 0.0001) {
                File file = new File(videoInfo.getLocalPath());
                if (file.exists() && file.isFile()) {
                    videoInfo.setAllSize(file.length());
                    videoInfo.setDownSize(file.length());
                }
            }
        }
        VideoDataSet.updateDownloadInfo("downchapter", videoInfo);
        VideoDataSet.updateDownloadInfo("downrecord", videoInfo);
        refresh();
    }
    public void refresh() {
        EventBus.getDefault().post(new DownEvent("downchapter", "", 3, true));
        EventBus.getDefault().post(new DownEvent("downrecord", "", 3, true));
    }
    /**
     * 更新下载进度
     *
     * @param videoId
     * @param downSize
     */
    private void updateProgress(String videoId, int downSize) {
        DownloadVideoInfo videoInfo = VideoDataSet.getDownloadInfo("downchapter", videoId);
        // downSize is a percentage here, and the stored byte count is turned into a percentage to
        // compare. Example: allSize 2000 with stored downSize 500 is 25%; a new value of 30 stores
        // 600 bytes and posts event 4. Expects a non-null record with nonzero allSize, as
        // handleProcess supplies.
        if (((long) downSize) != videoInfo.downSize * 100 / videoInfo.allSize) {
            videoInfo.downSize = ((long) downSize) * videoInfo.allSize / 100;
            VideoDataSet.updateDownloadInfo("downchapter", videoInfo);
            VideoDataSet.updateDownloadInfo("downrecord", videoInfo);
            EventBus.getDefault().post(new DownEvent("downchapter", videoInfo.videoId, 4, true));
            EventBus.getDefault().post(new DownEvent("downrecord", videoInfo.videoId, 4, true));
        }
    }

    @Override
    public void handleProcess(long downsize, long allsize, String videoid) {

        DownloadVideoInfo videoInfo = VideoDataSet.getDownloadInfo("downchapter", videoid);
        if (videoInfo == null)
            return;
        // A record saved before its size was known takes it from the first progress callback.
        if (videoInfo.getAllSize() < 0.00001) {
            videoInfo.allSize = allsize;
            VideoDataSet.updateDownloadInfo("downchapter", videoInfo);
            VideoDataSet.updateDownloadInfo("downrecord", videoInfo);
            EventBus.getDefault().post(new DownEvent("downchapter", videoid, 4, true));
            EventBus.getDefault().post(new DownEvent("downrecord", videoid, 4, true));
        }
        // Example: 450 of 1500 bytes gives 30.
        int allprogress = (int) (downsize * 100 / allsize);
        updateProgress(videoid, allprogress);
        // A record marked paused makes each progress callback that still arrives pause its
        // Downloader again.
        if (videoInfo.downStatue == 300) {
            if (listAudioDownloaders.containsKey(videoid)) {
                listAudioDownloaders.get(videoid).pause();
            }
        }
    }


    @Override
    public void onProcessException(DreamwinException e) {

    }

    @Override
    public void handleStatus(String videoid, int status) {
        switch (status) {
            case 200:
                handlerDownload(videoid);
                break;
            // A pause frees a slot, so the next queued item is started.
            case 300:
                handlePause();
                break;
            case 400:
                handleFinish(videoid);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleException(DreamwinException exception, int errorStatus) {

    }

    @Override
    public void handleCancel(String videoid) {
        // Frees the slot and starts the next queued item; a null next item only triggers refresh.
        listAudioDownloaders.remove(videoid);
        download(VideoDataSet.getNextDownloadInfo("downchapter"));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownEvent event) {//处理所有的事件的行为
        if (event.isAudio) {
            // Stops the service only when no Downloader remains; the event codes below are still
            // checked.
            if (TextUtils.equals(event.type, "downclose")) {//处理UI关闭时的操作，如果所有的任务都完成则关闭服务
                if (listAudioDownloaders.size() == 0) {
                    stopSelf();
                }
            }
            if (event.event == 2) {//真正删除操作
                cancelDownloader(event.videoId);
            } else if (event.event == 1) {//暂停下载操作
                pauseDownloader(event.videoId);
            } else if (event.event == 0) {//开始下载
                if (event.downloadVideoList != null) {//批量下载的时候
                    addDownloader(event.downloadVideoList);
                } else {//单个下载的时候
                    download(event.downloadVideo);
                }
            }
        }
    }

    /**
     * 真正取消数据库删除的时候调用listAudioDownloaders
     *
     * @param videoId
     */
    private void cancelDownloader(String videoId) {
        //清除数据库
        VideoDataSet.removeDownloadInfo("downchapter", videoId);
        VideoDataSet.removeDownloadInfo("downrecord", videoId);
        if (listAudioDownloaders.containsKey(videoId)) {
            listAudioDownloaders.get(videoId).cancel();
        }
        // 清除本地文件
        File file = MediaUtil.createFile("downchapteraudio", videoId);
        // Same path the Downloader wrote to, so the partial or finished file is deleted.
        if (file != null)
            file.delete();
        refresh();
    }

    /**
     * 批量添加下载操作
     *
     * @param downloadVideoList
     */
    public void addDownloader(List<DownloadVideoInfo> downloadVideoList) {
        for (DownloadVideoInfo downloadVideo : downloadVideoList) {
            // Each item is checked on its own, so one list can be split between started items and
            // items held with status 100. Unlike download, this sets no
            // OnProcessDefinitionListener and never resumes an existing Downloader.
            if (getDownloadNumber("downchapter") < 3) {
                downloadVideo.downStatue = START;
                Downloader videoDownloader = new Downloader(MediaUtil.createFile("downchapteraudio", downloadVideo.getVideoId()), downloadVideo.getVideoId(), "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", "");
                videoDownloader.setDownloadMode(MediaMode.AUDIO);
                videoDownloader.setDownloadListener(this);
                videoDownloader.start();
                listAudioDownloaders.put(downloadVideo.getVideoId(), videoDownloader);
            } else {
                downloadVideo.downStatue = 100;
            }
            VideoDataSet.addDownloadInfo("downchapter", downloadVideo);
            VideoDataSet.addDownloadInfo("downrecord", downloadVideo);
        }
        refresh();
    }


    /**
     * 根据videoid暂停下载
     *
     * @param videoId
     */
    public void pauseDownloader(String videoId) {
        updateStatus(videoId, 300);
        if (listAudioDownloaders.containsKey(videoId)) {
            listAudioDownloaders.get(videoId).pause();
        }
        refresh();
    }

    /**
     * 处理开始下载
     *
     * @param videoId
     */
    private void handlerDownload(String videoId) {
        /**
         * 如果到这里看到停止的标志则不处理
         */
        DownloadVideoInfo videoInfo = VideoDataSet.getDownloadInfo("downchapter", videoId);
        // No record means it was deleted, so a late start is cancelled. A record marked 300 means
        // a pause came first, so the Downloader is paused again. Otherwise the record becomes 200.
        if (videoInfo == null && listAudioDownloaders.containsKey(videoId)) {
            listAudioDownloaders.get(videoId).cancel();
        } else {
            if (videoInfo != null && videoInfo.downStatue == 300 && listAudioDownloaders.containsKey(videoId)) {
                listAudioDownloaders.get(videoId).pause();
            } else {
                updateStatus(videoId, 200);
            }
        }
    }

    /**
     * 处理下载完成时候的任务
     *
     * @param videoId
     */
    private void handleFinish(String videoId) {
        // Removed first, so a later download of the same id builds a new Downloader instead of
        // resuming this one.
        listAudioDownloaders.remove(videoId);
        updateStatus(videoId, 400);
        download(VideoDataSet.getNextDownloadInfo("downchapter"));
        VideoDataSet.saveData();
    }

    /**
     * 实际下载的方法
     *
     * @param downloadVideo
     */
    private synchronized void download(DownloadVideoInfo downloadVideo) {
        // A null item means nothing is queued, so only refresh is posted.
        if (downloadVideo == null) {
            refresh();
            return;
        }
        if (getDownloadNumber("downchapter") < 3) {
            downloadVideo.downStatue = START;
            // An existing Downloader, such as one that was paused, is resumed rather than
            // replaced.
            if (listAudioDownloaders.containsKey(downloadVideo.getVideoId())) {
                listAudioDownloaders.get(downloadVideo.getVideoId()).resume();
            } else {
                Downloader videoDownloader = new Downloader(MediaUtil.createFile("downchapteraudio", downloadVideo.getVideoId()), downloadVideo.getVideoId(), "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", "");
                videoDownloader.setOnProcessDefinitionListener(this);
                videoDownloader.setDownloadMode(MediaMode.AUDIO);
                videoDownloader.setDownloadListener(this);
                videoDownloader.start();
                listAudioDownloaders.put(downloadVideo.getVideoId(), videoDownloader);
            }
        } else {
            downloadVideo.downStatue = 100;
        }
        // Records are added before updateStatus, which reads the downchapter record back and does
        // nothing if it is missing.
        VideoDataSet.addDownloadInfo("downchapter", downloadVideo);
        VideoDataSet.addDownloadInfo("downrecord", downloadVideo);
        updateStatus(downloadVideo.getVideoId(), downloadVideo.downStatue);
        refresh();
    }

    /**
     * 暂停后开始下载下一个任务
     */
    private void handlePause() {
        download(VideoDataSet.getNextDownloadInfo("downchapter"));
    }

    @Override
    public void onProcessDefinition(HashMap<Integer, String> hashMap) {
    }


    /**
     * Counts what VideoDataSet reports as downloading in the named table, not the entries in
     * listAudioDownloaders.
     */
    public int getDownloadNumber(String name) {
        return VideoDataSet.getDownloadingNumber(name);
    }
}
