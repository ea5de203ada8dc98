/*
 * Runs chapter video downloads through one shared listener instance. Requests arrive through
 * postEventMessage, which starts or resumes, pauses or deletes a download, and the downloader
 * calls back into the progress and status handlers. Each active download is an entry in an
 * in-memory list holding its id, VideoInfo and Downloader; entries are matched by id alone and
 * guarded by this object's lock. Every state change is saved through the application's common
 * utilities and then posted on the default EventBus with the video id.
 */
package com.obvanix.app.account.download;

import android.widget.Toast;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.database.VideoInfo;
import com.obvanix.app.account.util.FloderUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.exception.HuodeException;
import com.bokecc.sdk.mobile.play.MediaMode;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class ChapterEventService implements DownloadListener {
    private File file;
    private List<DownChapterInfo> list;

    public static ChapterEventService getInstance() {
        return ourInstance;
    }

    /**
     * Created eagerly when the class loads, so the folder setup and status reset in the
     * constructor run once.
     */
    private static final ChapterEventService ourInstance = new ChapterEventService();

    private ChapterEventService() {
        File baseFloder = FloderUtils.getBaseFloder();
        file = new File(baseFloder, "/ObvaNix/Chapter/");
        if (!file.exists()) {
            file.mkdirs();
        }
        list = new ArrayList<>();
        // Downloads interrupted by a previous run are marked as paused
        List<VideoInfo> downingVideoInfos = BaseApplication.getInstance().getCommonUtils().getDowningVideoInfos();
        // The in-memory list starts empty, so no Downloader exists for these records; a later add
        // request for one of them starts a fresh download.
        int size = downingVideoInfos.size();
        for (int i = 0; i < size; i++) {
            downingVideoInfos.get(i).setStatus(300);
        }
        BaseApplication.getInstance().getCommonUtils().inOrUpdateVideoInfos(downingVideoInfos);
    }

    public void postEventMessage(VideoEventMessage message) {
        VideoInfo videoInfo = message.videoInfo;
        // Codes 785, 786 and 787 select add-or-resume, pause and delete; any other code is
        // ignored.
        if (message.eventMsg == 785) {
            addDownVideoInfo(videoInfo);
        } else if (message.eventMsg == 786) {
            downPauseVideo(videoInfo);
        } else if (message.eventMsg == 787) {
            deleteVideo(videoInfo.getVideoId(), videoInfo.localPath);
        }
    }

    private void deleteVideo(String videoId, String localPath) {
        // The Downloader is cancelled and its entry dropped only if the id is tracked, but
        // deleteChapterInfo is called and 1061 is posted either way.
        Downloader downloader = getDownloader(videoId);
        if (downloader != null) {
            downloader.cancel();
            synchronized (this) {
                list.remove(new DownChapterInfo(videoId));
            }
        }
        BaseApplication.getInstance().getCommonUtils().deleteChapterInfo(videoId, localPath);
        EventBus.getDefault().post(new VideoEventMessage(1061, videoId));
    }

    private void downPauseVideo(VideoInfo videoInfo) {
        // Only a record still at 100, the status set when a download is queued, is moved to 300
        // and announced; pause reaches any tracked Downloader whatever its status.
        if (videoInfo != null && videoInfo.getStatus() == 100) {
            videoInfo.setStatus(300);
            BaseApplication.getInstance().getCommonUtils().inOrUpdateVideoInfo(videoInfo);
            //通知 UI 下载暂停
            EventBus.getDefault().post(new VideoEventMessage(1062, videoInfo.getVideoId()));
        }
        Downloader downloader = videoInfo == null ? null : getDownloader(videoInfo.getVideoId());
        if (downloader != null) {
            downloader.pause();
        }
    }

    /**
     * Synchronized with the lookups, so the contains check and the add below cannot interleave
     * with another request for the same id.
     */
    private synchronized void addDownVideoInfo(VideoInfo videoInfo) {
        String videoId = videoInfo.getVideoId();
        if (videoId == null || videoId.isEmpty()) {
            ToastBetter.show("文件不存在,请联系班主任", Toast.LENGTH_SHORT);
            return;
        }
        // A tracked id is resumed rather than restarted, and the stored VideoInfo is updated
        // instead of the one passed in, because the callbacks read the stored one.
        if (list.contains(new DownChapterInfo(videoId))) {
            KLog.d("chapterVideo", "恢复下载 videoId=");
            VideoInfo downVideoInfo = getVideoInfo(videoId);
            downVideoInfo.setStatus(100);
            BaseApplication.getInstance().getCommonUtils().inOrUpdateVideoInfo(downVideoInfo);
            EventBus.getDefault().post(new VideoEventMessage(1058, videoInfo.getVideoId()));
            Downloader downloader = getDownloader(videoId);
            downloader.resume();
            return;
        }
        KLog.d("chapterVideo", "加入下载 videoId=" + videoId);
        videoInfo.setStatus(100);
        BaseApplication.getInstance().getCommonUtils().inOrUpdateVideoInfo(videoInfo);
        //通知 UI 下载开始
        EventBus.getDefault().post(new VideoEventMessage(1058, videoInfo.getVideoId()));
        // The entry is added and the listener set before start, so the first callbacks can already
        // find this VideoInfo by id instead of returning early.
        Downloader downloader = new Downloader(new File(file, videoInfo.getVideoId()), videoInfo.getVideoId(), "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", "");
        list.add(new DownChapterInfo(videoId, videoInfo, downloader));
        downloader.setDownloadMode(MediaMode.VIDEO);
        downloader.setDownloadListener(this);
        downloader.start();
    }

    /**
     * Builds a key-only entry that matches by video id through DownChapterInfo.equals, and returns
     * null for an untracked id.
     */
    private synchronized VideoInfo getVideoInfo(String videoId) {
        if (list.contains(new DownChapterInfo(videoId))) {
            return list.get(list.indexOf(new DownChapterInfo(videoId))).videoInfo;
        }
        return null;
    }

    private synchronized Downloader getDownloader(String videoId) {
        if (list.contains(new DownChapterInfo(videoId))) {
            return list.get(list.indexOf(new DownChapterInfo(videoId))).downloader;
        }
        return null;
    }

    @Override
    public void getFormat(String s) {

    }

    @Override
    public void handleProcess(long l, long l1, String videoId) {
        KLog.d("chapterVideo", "正在下载 videoId=" + videoId + "    l=" + l + "    l1=" + l1);
        VideoInfo videoInfo = getVideoInfo(videoId);
        if (videoInfo == null) {
            return;
        }
        // Example: l=523, l1=1024 gives 52300/1024=51, which is odd, so nothing is saved; l=512
        // gives 50, so progress, total size and a 1059 event are stored and posted.
        int progress = (int) (l * 100 / l1);
        if (progress % 2 == 0) {
            videoInfo.setProgress(progress);
            videoInfo.setVideoSize(l1);
            BaseApplication.getInstance().getCommonUtils().inOrUpdateVideoInfo(videoInfo);
            //通知 UI 下载进度变化
            EventBus.getDefault().post(new VideoEventMessage(1059, videoInfo.getVideoId()));
        }
    }

    @Override
    public void handleCancel(String s) {
    }

    @Override
    public void handleStatus(String videoId, int i) {
        // Callbacks for an id no longer in the list, such as after completion or deletion, are
        // ignored.
        VideoInfo videoInfo = getVideoInfo(videoId);
        if (videoInfo == null) {
            return;
        }
        switch (i) {
            case 200:
                KLog.d("chapterVideo", "开始下载 videoId=" + videoId);
                if (videoInfo != null) {
                    videoInfo.setStatus(200);
                    BaseApplication.getInstance().getCommonUtils().inOrUpdateVideoInfo(videoInfo);
                    //通知 UI 下载开始
                    EventBus.getDefault().post(new VideoEventMessage(1058, videoInfo.getVideoId()));
                }
                break;
            case 400:
                KLog.d("chapterVideo", "下载完成 videoId=" + videoId);
                if (videoInfo != null) {
                    videoInfo.setStatus(400);
                    BaseApplication.getInstance().getCommonUtils().inOrUpdateVideoInfo(videoInfo);
                    //通知 UI 下载完成
                    EventBus.getDefault().post(new VideoEventMessage(1060, videoInfo.getVideoId()));
                    synchronized (this) {
                        // Dropping the entry means a later add for this id starts a new Downloader
                        // instead of resuming.
                        list.remove(new DownChapterInfo(videoInfo.getVideoId()));
                    }
                }
                break;
            case 300:
                KLog.d("chapterVideo", "暂停下载 videoId=" + videoId);
                if (videoInfo != null) {
                    videoInfo.setStatus(300);
                    BaseApplication.getInstance().getCommonUtils().inOrUpdateVideoInfo(videoInfo);
                    //通知 UI 下载暂停
                    EventBus.getDefault().post(new VideoEventMessage(1062, videoInfo.getVideoId()));
                }
                break;
        }
    }

    @Override
    public void handleException(HuodeException e, int i) {
    }

    public class DownChapterInfo {
        public String videoId;
        public VideoInfo videoInfo;
        public Downloader downloader;

        public DownChapterInfo(String videoId) {
            this.videoId = videoId;
        }

        public DownChapterInfo(String videoId, VideoInfo videoInfo, Downloader downloader) {
            this.videoId = videoId;
            this.videoInfo = videoInfo;
            this.downloader = downloader;
        }

        /**
         * Equality and hash use only videoId, so a key built with the one-argument constructor
         * finds, indexes and removes the full entry.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DownChapterInfo that = (DownChapterInfo) o;
            return Objects.equals(videoId, that.videoId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(videoId);
        }
    }
}
