/*
 * Downloads chapter and recorded-lesson videos through the BokeCC Downloader, driven by DownEvent
 * and DownloadEvent delivered on the main thread. Each running or paused video has a Downloader in
 * mDownloaders, while its status and progress live on the CourseDownloadInfo record in DataSet.
 * The Downloader's callbacks (handleStatus, handleProcess, handleCancel) update that record and
 * post list refreshes (3) or progress (4) to the screens of both types. Whenever a download
 * finishes, pauses or is cancelled, startNext lets a queued record take the free slot. DataSet
 * must be loaded through ensureDataSet before any of this runs.
 */
package com.obvanix.app.account.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.play.MediaMode;
import com.obvanix.app.account.bean.CourseDownloadInfo;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.event.DownloadEvent;
import com.obvanix.app.account.util.MediaUtil;
import com.obvanix.app.account.utils.DataSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Downloads chapter and recorded-lesson videos (BokeCC) for the download screens. Requests come as
 * DownEvent / DownloadEvent: 0 start, 1 pause, 2 delete; up to three run at once and the rest wait
 * (status 100). Changes go back as events 3 (list) and 4 (progress). Status: 500 starting,
 * 200 running, 300 paused, 400 done.
 */
public class DownloadNewService extends Service implements DownloadListener {

    /**
     * Status given to a download as soon as it is started, before the downloader reports it
     * running (200).
     */
    static final int START = 500;
    private static final int MAX_RUNNING = 3;
    /**
     * Static and shared with DownloadVipService, so DataSet.init runs once per process whichever
     * service is created first.
     */
    private static boolean sDataSetReady;

    /**
     * Keyed by video id. An entry is added on the first start and dropped on finish, cancel or
     * delete. A paused download keeps its entry, so a later start resumes it rather than making a
     * new file.
     */
    private final HashMap<String, Downloader> mDownloaders = new HashMap<>();

    /** The downloads are read from the database once, by whichever download service starts first. */
    static synchronized void ensureDataSet() {
        if (!sDataSetReady) {
            DataSet.init();
            sDataSetReady = true;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before registering, so an event delivered right after registration already finds
        // the records loaded.
        ensureDataSet();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Each held downloader is paused and the records are then saved, so statuses and progress
        // survive the service.
        for (Downloader downloader : mDownloaders.values()) {
            downloader.pause();
        }
        DataSet.saveData();
    }

    private static boolean isMine(String type) {
        return "downchapter".equals(type) || "downrecord".equals(type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownEvent event) {
        if (event.isAudio) return;
        if ("downclose".equals(event.type)) {
            // The service stops only when it holds no downloader; even a paused one keeps it
            // alive.
            if (mDownloaders.isEmpty()) stopSelf();
            return;
        }
        // Both download services get every event; this drops other types, such as "downback",
        // which DownloadVipService handles.
        if (!isMine(event.type)) return;
        if (event.event == 0) {
            // When an event carries both a list and a single record, only the list is started.
            if (event.downloadInfoList != null) {
                start(event.downloadInfoList);
            } else if (event.downloadInfo != null) {
                start(event.downloadInfo);
            }
        } else if (event.event == 1) {
            pause(event.videoId);
        } else if (event.event == 2) {
            remove(event.videoId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        if (!isMine(event.type)) return;
        if (event.action == 0 && event.downloadInfo != null) {
            start(event.downloadInfo);
        } else if (event.action == 1) {
            pause(event.videoId);
        } else if (event.action == 2) {
            remove(event.videoId);
        }
    }

    private void start(List<CourseDownloadInfo> infos) {
        for (CourseDownloadInfo info : infos) {
            start(info);
        }
    }

    /** Runs the download now when fewer than three run, else queues it (status 100). */
    private void start(CourseDownloadInfo info) {
        String videoId = info.getVideoId();
        // The running count is read from the "downchapter" list only. Example: with three counted
        // as downloading, a fourth start gets status 100 and no downloader; startNext picks it up
        // later.
        if (DataSet.getDownloadingNumber("downchapter") < MAX_RUNNING) {
            info.setStatus(START);
            Downloader downloader = mDownloaders.get(videoId);
            if (downloader != null) {
                downloader.resume();
            } else {
                File file = MediaUtil.createFile(info.getDowntype(), videoId);
                // The path is kept on the record so remove can delete the file later.
                if (file != null) info.setFilepath(file.getAbsolutePath());
                downloader = new Downloader(file, videoId, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", "");
                downloader.setDownloadMode(MediaMode.VIDEO);
                downloader.setDownloadListener(this);
                mDownloaders.put(videoId, downloader);
                downloader.start();
            }
        } else {
            info.setStatus(100);
        }
        // Added to both type lists so each screen shows the row; the refresh below tells them to
        // reload.
        DataSet.addDownloadInfo("downchapter", info);
        DataSet.addDownloadInfo("downrecord", info);
        refresh(videoId);
    }

    private void startNext() {
        CourseDownloadInfo next = DataSet.getNextDownloadInfo("downchapter");
        if (next != null) {
            start(next);
        } else {
            // With nothing queued, an empty video id still makes the screens reload their lists.
            refresh("");
        }
    }

    private void pause(String videoId) {
        // Status is set before pausing, so a Downloader that is still starting sees 300 in
        // handleStatus and gets paused there.
        setStatus(videoId, 300);
        Downloader downloader = mDownloaders.get(videoId);
        if (downloader != null) {
            downloader.pause();
        }
        refresh(videoId);
    }

    /** Stops the download and deletes its file; the screens remove the record themselves. */
    private void remove(String videoId) {
        // The record is read before it is removed, so its file path is still available for
        // deleting.
        CourseDownloadInfo info = DataSet.getDownloadInfo("downchapter", videoId);
        Downloader downloader = mDownloaders.remove(videoId);
        if (downloader != null) {
            downloader.cancel();
        }
        if (info != null && info.getFilepath() != null) {
            new File(info.getFilepath()).delete();
        }
        // Removed from both lists, mirroring the two adds in start.
        DataSet.removeDownloadInfo("downchapter", videoId);
        DataSet.removeDownloadInfo("downrecord", videoId);
        refresh(videoId);
    }

    private void setStatus(String videoId, int status) {
        CourseDownloadInfo info = DataSet.getDownloadInfo("downchapter", videoId);
        if (info != null) {
            info.setStatus(status);
        }
    }

    private void refresh(String videoId) {
        post(videoId, 3);
    }

    private void post(String videoId, int what) {
        for (String type : new String[]{"downchapter", "downrecord"}) {
            // Each change goes out four times: for both types and as both event classes, since
            // screens listen to one or the other.
            EventBus.getDefault().post(new DownEvent(type, videoId, what, false));
            EventBus.getDefault().post(new DownloadEvent(type, videoId, what, false));
        }
    }

    @Override
    public void handleProcess(long downSize, long allSize, String videoId) {
        CourseDownloadInfo info = DataSet.getDownloadInfo("downchapter", videoId);
        // A size of zero or less would divide by zero. Example: 52428800 of 104857600 bytes gives
        // 50; the product is computed in long, so large files do not overflow.
        if (info == null || allSize <= 0) return;
        info.setVideoSize(allSize);
        int percent = (int) (downSize * 100 / allSize);
        // Posting only when the whole percent changes caps progress events at about one hundred
        // per download.
        if (percent != info.getProgress()) {
            info.setProgress(percent);
            post(videoId, 4);
        }
    }

    @Override
    public void handleStatus(String videoId, int status) {
        if (status == 200) {
            CourseDownloadInfo info = DataSet.getDownloadInfo("downchapter", videoId);
            // paused or deleted while starting
            if (info == null) {
                // A missing record means the video was deleted while starting; remove cancels its
                // downloader and refreshes the screens.
                remove(videoId);
            } else if (info.getStatus() == 300 && mDownloaders.containsKey(videoId)) {
                mDownloaders.get(videoId).pause();
            } else {
                setStatus(videoId, 200);
                refresh(videoId);
            }
        } else if (status == 300) {
            // paused by the user, or stopped by a failure: the row shows it paused, and a queued one may run
            setStatus(videoId, 300);
            refresh(videoId);
            // The pause freed a slot, so a queued download may start.
            startNext();
        } else if (status == 400) {
            // A finished download releases its slot; saving right away keeps status 400 and
            // progress 100 even if the process ends.
            mDownloaders.remove(videoId);
            CourseDownloadInfo info = DataSet.getDownloadInfo("downchapter", videoId);
            if (info != null) {
                info.setStatus(400);
                info.setProgress(100);
            }
            DataSet.saveData();
            startNext();
        }
    }

    @Override
    public void handleException(DreamwinException exception, int errorStatus) {
    }

    @Override
    public void handleCancel(String videoId) {
        // The entry may already be gone after remove; either way the next queued download gets the
        // slot.
        mDownloaders.remove(videoId);
        startNext();
    }
}
