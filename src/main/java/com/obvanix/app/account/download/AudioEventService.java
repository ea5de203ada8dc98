/*
 * Manages audio downloads through one shared instance. Callers pass AudioEventMessage objects to
 * postAudioEventMessage, which starts or resumes, pauses, or deletes a download. The Downloader
 * callbacks then write status and progress into the AudioInfo records and post AudioEventMessage
 * codes on the EventBus. Each active download is a DownChapterInfo entry in a list matched by
 * videoId and guarded by the instance's monitor. An entry is added when a download starts and
 * removed on completion (status 400) or deletion, after which callbacks for that id are ignored.
 */
package com.obvanix.app.account.download;

import android.text.TextUtils;
import android.widget.Toast;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.database.AudioInfo;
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

public class AudioEventService implements DownloadListener {
    /**
     * Created eagerly when the class is first initialised, so the constructor's folder creation
     * and status reset run once per process.
     */
    private static final AudioEventService ourInstance = new AudioEventService();
    /**
     * 存音频文件夹路径
     */
    private File file;
    /**
     * 正在下载的任务列表
     */
    private List<DownChapterInfo> list;

    public static AudioEventService getInstance() {
        return ourInstance;
    }

    private AudioEventService() {
        File base_floder = FloderUtils.getBaseFloder();
        // Each download is written as one file named after its videoId under this folder.
        file = new File(base_floder, "/ObvaNix/ChapterAudio/");
        if (!file.exists()) {
            file.mkdirs();
        }
        list = new ArrayList<>();
        //将有未完全下载完成的视频修改为PAUSED状态,接下来不会自动下载,必须手动去点击下载
        List<AudioInfo> downingAudioInfos = BaseApplication.getInstance().getCommonUtils().getDowningAudioInfos();
        // Status 300 is the value handleStatus stores for a pause, so after this loop an
        // unfinished download looks paused. Because the list starts empty, restarting it through
        // addDownAudioInfo creates a new Downloader.
        int size = downingAudioInfos.size();
        for (int i = 0; i < size; i++) {
            downingAudioInfos.get(i).setStatus(300);
        }
        BaseApplication.getInstance().getCommonUtils().inOrUpdateAudioInfos(downingAudioInfos);
    }

    /**
     * Messages with no AudioInfo or with video type "BACK" are dropped. Otherwise 1297 starts or
     * resumes, 1298 pauses and 1299 deletes, and any other code does nothing.
     */
    public void postAudioEventMessage(AudioEventMessage message) {
        AudioInfo audioInfo = message.audioInfo;
        if (audioInfo == null || TextUtils.equals(audioInfo.getVideoType(), "BACK")) {
            return;
        }
        if (message.eventMsg == 1297) {
            addDownAudioInfo(audioInfo);
        } else if (message.eventMsg == 1298) {
            downPauseVideo(audioInfo);
        } else if (message.eventMsg == 1299) {
            deleteVideo(audioInfo.getVideoId(), audioInfo.localPath);
        }
    }

    /**
     * Cancels and forgets the active Downloader if there is one, then deletes the stored record
     * and file through the common utilities. It posts 1573 even when nothing was downloading.
     */
    private void deleteVideo(String videoId, String localPath) {
        Downloader downloader = getDownloader(videoId);
        if (downloader != null) {
            downloader.cancel();
            synchronized (this) {
                // Removal uses a probe entry that holds only the id and matches through
                // DownChapterInfo.equals.
                list.remove(new DownChapterInfo(videoId));
            }
        }
        BaseApplication.getInstance().getCommonUtils().deleteAudioInfo(videoId, localPath);
        //告知视频删除完成
        EventBus.getDefault().post(new AudioEventMessage(1573, videoId));
    }

    private void downPauseVideo(AudioInfo audioInfo) {
        if (audioInfo != null && audioInfo.getStatus() == 100) {
            audioInfo.setStatus(300);
            BaseApplication.getInstance().getCommonUtils().inOrUpdateAudioInfo(audioInfo);
            EventBus.getDefault().post(new AudioEventMessage(1574, audioInfo.getVideoId()));
        }
        Downloader downloader = getDownloader(audioInfo.getVideoId());
        if (downloader != null) {
            downloader.pause();
        }
    }

    /**
     * Synchronised so that checking the list and adding a new entry happen as one step, so two
     * requests for the same id cannot create two Downloaders here.
     */
    private synchronized void addDownAudioInfo(AudioInfo audioInfo) {
        String vid = audioInfo.getVideoId();
        if (vid == null || vid.isEmpty()) {
            ToastBetter.show("文件不存在,请联系班主任", Toast.LENGTH_SHORT);
        } else {
            // An id already in the list already has a Downloader, so that Downloader is resumed
            // instead of creating another. The status is set on the AudioInfo held in the entry,
            // not on the passed object.
            if (list.contains(new DownChapterInfo(vid))) {
                //更改下载状态可以通知
                AudioInfo audio = getAudioInfo(vid);
                audio.setStatus(100);
                BaseApplication.getInstance().getCommonUtils().inOrUpdateAudioInfo(audio);
                EventBus.getDefault().post(new AudioEventMessage(1570, audioInfo.getVideoId()));
                getDownloader(vid).resume();
            } else {
                audioInfo.setStatus(100);
                BaseApplication.getInstance().getCommonUtils().inOrUpdateAudioInfo(audioInfo);
                EventBus.getDefault().post(new AudioEventMessage(1570, audioInfo.getVideoId()));
                Downloader downloader;
                downloader = new Downloader(new File(file, audioInfo.getVideoId()), audioInfo.getVideoId(), "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", "");
                DownChapterInfo downChapterInfo = new DownChapterInfo(vid, audioInfo, downloader);
                // The entry is added before start so that getAudioInfo finds it when the first
                // callbacks arrive; callbacks for ids not in the list are ignored.
                list.add(downChapterInfo);
                downloader.setDownloadMode(MediaMode.AUDIO);
                downloader.setDownloadListener(AudioEventService.this);
                downloader.start();

            }
        }
    }

    /**
     * 根据VideoId获取正在下载的AudioInfo对象
     *
     * @param videoId 要查找的VideoId
     * @return 查找的AudioInfo对象, 可能为null
     */
    private synchronized AudioInfo getAudioInfo(String videoId) {
        // Scans the list twice, once in contains and once in indexOf, with a probe entry matched
        // by videoId. An unknown id gives null.
        if (list.contains(new DownChapterInfo(videoId))) {
            return list.get(list.indexOf(new DownChapterInfo(videoId))).audioInfo;
        }
        return null;
    }

    /**
     * 根据VideoId获取正在下载的Downloader对象
     *
     * @param videoId 要查找的VideoId
     * @return 查找的Downloader对象, 可能为null
     */
    private synchronized Downloader getDownloader(String videoId) {
        // Same lookup as getAudioInfo, but returns the entry's Downloader.
        if (list.contains(new DownChapterInfo(videoId))) {
            return list.get(list.indexOf(new DownChapterInfo(videoId))).downloader;
        }
        return null;
    }

    /**
     * 1.下载过程中会回调该函数
     *
     * @param l        已下载的大小
     * @param l1       总大小
     * @param videoId
     */
    @Override
    public void handleProcess(long l, long l1, String videoId) {
        KLog.d("chapterVideo", "正在下载 videoId=" + videoId + "    l=" + l + "    l1=" + l1);
        AudioInfo audioInfo;
        audioInfo = getAudioInfo(videoId);
        if (audioInfo != null) {
            // The percentage uses integer division: for example, l = 512 and l1 = 1024 give 50.
            // Only even values are stored and announced with 1571, so 51 is skipped, which cuts
            // database writes and events.
            int progress = (int) (l * 100 / l1);
            if (progress % 2 == 0) {
                audioInfo.setProgress(progress);
                audioInfo.setVideoSize(l1);
                BaseApplication.getInstance().getCommonUtils().inOrUpdateAudioInfo(audioInfo);
                EventBus.getDefault().post(new AudioEventMessage(1571, audioInfo.getVideoId()));
            }
        }
    }

    /**
     * 2.下载状态的回调
     *
     * @param videoId
     * @param status
     */
    @Override
    public void handleStatus(String videoId, int status) {
        AudioInfo audioInfo = getAudioInfo(videoId);
        if (audioInfo != null) {
            // Each reported status is copied into the record and announced: 200 with 1570, 300
            // with 1574 and 400 with 1572. Other values are ignored.
            switch (status) {
                case 200:
                    KLog.d("chapterVideo", "开始下载 videoId=" + videoId);
                    if (audioInfo != null) {
                        audioInfo.setStatus(200);
                        BaseApplication.getInstance().getCommonUtils().inOrUpdateAudioInfo(audioInfo);
                        EventBus.getDefault().post(new AudioEventMessage(1570, audioInfo.getVideoId()));
                    }
                    break;
                case 300:
                    KLog.d("chapterVideo", "暂停下载 videoId=" + videoId);
                    if (audioInfo != null) {
                        audioInfo.setStatus(300);
                        BaseApplication.getInstance().getCommonUtils().inOrUpdateAudioInfo(audioInfo);
                        EventBus.getDefault().post(new AudioEventMessage(1574, audioInfo.getVideoId()));
                    }
                    break;
                case 400:
                    KLog.d("chapterVideo", "下载完成 videoId=" + videoId);
                    if (audioInfo != null) {
                        audioInfo.setStatus(400);
                        BaseApplication.getInstance().getCommonUtils().inOrUpdateAudioInfo(audioInfo);
                        EventBus.getDefault().post(new AudioEventMessage(1572, audioInfo.getVideoId()));
                        // After completion the entry is dropped, so later lookups for this id
                        // return null and a new addDownAudioInfo call would create a fresh
                        // Downloader.
                        synchronized (this) {
                            list.remove(new DownChapterInfo(audioInfo.getVideoId()));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * 下载出异常时的回调
     *
     * @param e
     * @param errorCode
     */
    @Override
    public void handleException(HuodeException e, int errorCode) {
    }

    @Override
    public void getFormat(String videoId) {

    }



    @Override
    public void handleCancel(String videoId) {

    }

    /**
     * 正在下载的任务
     */
    public class DownChapterInfo {
        /**
         * Entries compare only by videoId, so a probe built with the one-argument constructor
         * finds the full entry in the list.
         */
        public String videoId;
        public AudioInfo audioInfo;
        public Downloader downloader;

        public DownChapterInfo(String videoId) {
            this.videoId = videoId;
        }

        public DownChapterInfo(String videoId, AudioInfo audioInfo,
                               Downloader downloader) {
            this.videoId = videoId;
            this.audioInfo = audioInfo;
            this.downloader = downloader;
        }

        /**
         * 要重写equals方法, 否则无法比较是否是同一个类
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DownChapterInfo videoInfo = (DownChapterInfo) o;
            return Objects.equals(videoId, videoInfo.videoId);
        }

        @Override
        public int hashCode() {
            // Hashes the same single field that equals compares, which keeps the two consistent.
            return Objects.hash(videoId);
        }
    }
}
