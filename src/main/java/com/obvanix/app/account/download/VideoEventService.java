/*
 * Runs video downloads as one shared instance: requests come in through postEventMessage and are
 * kept in an in-memory list. VodSite then resolves each request into a playback object, and
 * VodDownLoader downloads it, reporting back to this same object through its onDL callbacks. Each
 * callback finds the stored VideoInfo by its id, updates its status, size, progress or local path,
 * saves it through the common utils and posts a VideoEventMessage on EventBus so screens can
 * refresh. The list is the shared state across these stages. Callbacks for ids not in the list
 * change nothing. Before any request is handled, construction sets every record from
 * getDowningVideoInfos to status 300.
 */
package com.obvanix.app.account.download;

import android.text.TextUtils;
import android.widget.Toast;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.database.VideoInfo;
import com.obvanix.app.account.util.FloderUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.gensee.common.ServiceType;
import com.gensee.download.VodDownLoader;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class VideoEventService implements VodDownLoader.OnDownloadListener {

    /**
     * Requested downloads, matched by videoId alone through DownVideoInfo.equals, so lookups and
     * removals build a key-only DownVideoInfo.
     */
    private List<DownVideoInfo> list;
    private VodDownLoader vodDownloader;
    private VodSite vodSite;
    /**
     * Created eagerly when the class is first used, so the folder setup and record reset run once,
     * and BaseApplication must already exist at that point.
     */
    private static final VideoEventService ourInstance = new VideoEventService();

    public static VideoEventService getInstance() {
        return ourInstance;
    }
    private VideoEventService() {
        File base = FloderUtils.getBaseFloder();
        // The leading slash is kept under base because the two-argument File constructor joins the
        // child onto the parent; mkdirs also creates any missing parent folders.
        File gensee = new File(base,"/ObvaNix/gensee/");
        if(!gensee.exists()){
            gensee.mkdirs();
        }
        vodSite = new VodSite(BaseApplication.getInstance());
        // This object is passed as the listener, so every onDL callback below arrives here for all
        // downloads.
        vodDownloader = VodDownLoader.instance(BaseApplication.getInstance(), this, gensee.getAbsolutePath());
        vodDownloader.setAutoDownloadNext(true);
        list = new ArrayList<>();
        // 未完成的下载在启动时统一置为暂停
        List<VideoInfo> videoInfos = BaseApplication.getInstance().getCommonUtils().getDowningVideoInfos();
        // The list is still empty here, so no callback can match these records until they are
        // requested again; all changes are saved in one batch afterwards.
        int size = videoInfos.size();
        for (int i = 0; i < size; i++) {
            videoInfos.get(i).setStatus(300);
        }
        BaseApplication.getInstance().getCommonUtils().inOrUpdateVideoInfos(videoInfos);

    }


    /**
     * Code 785 adds, 786 pauses and 787 deletes; any other code is ignored. Delete reads the id
     * from videoInfo, so it needs a non-null record, while pause checks for null itself.
     */
    public void postEventMessage(VideoEventMessage eventMessage) {
        VideoInfo videoInfo = eventMessage.videoInfo;
        if (eventMessage.eventMsg == 785) {
            addDownVideoInfo(videoInfo);
        }
        else if (eventMessage.eventMsg == 786) {
            downPauseVideo(videoInfo);
        } else if (eventMessage.eventMsg == 787) {
            deleteVideo(videoInfo.getVideoId());
        }
    }

    private void deleteVideo(String videoId) {
        // Removed from the list first, so callbacks that arrive after this for the same id find no
        // record and save nothing.
        list.remove(new DownVideoInfo(videoId));
        if(vodDownloader != null){
            vodDownloader.delete(videoId);
        }
        BaseApplication.getInstance().getCommonUtils().deleteVideoInfo(videoId);
        // Code 1061 carries only the id, since the record has just been deleted.
        EventBus.getDefault().post(new VideoEventMessage(1061, videoId));
    }


    /**
     * 暂停下载
     * @param videoInfo
     */
    private void downPauseVideo(VideoInfo videoInfo) {
        // Only a record at status 100, the value onVodDetail sets, is marked 300 and announced
        // here; the stop call below goes out for any non-null record, and onDLStop then updates
        // one that was already downloading.
        if(videoInfo != null && videoInfo.getStatus() == 100) {
            videoInfo.setStatus(300);
            BaseApplication.getInstance().getCommonUtils().inOrUpdateVideoInfo(videoInfo);
            EventBus.getDefault().post(new VideoEventMessage(1062,videoInfo.getVideoId()));
        }
        if(vodDownloader != null&&videoInfo != null) {
            vodDownloader.stop(videoInfo.getVideoId());
        }
    }

    /**
     * 添加下载
     *
     * @param videoInfo
     */
    private void addDownVideoInfo(VideoInfo videoInfo) {
        //保存到队列
        final String videoId = videoInfo.getVideoId();
        // An id that is null or empty shows a toast and queues nothing.
        if (videoId == null || videoId.isEmpty()) {
            ToastBetter.show("文件不存在,请联系班主任", Toast.LENGTH_SHORT);
            return;
        }
        DownVideoInfo downVideoInfo = new DownVideoInfo(videoId,videoInfo);
        // If the id is already queued, the first stored VideoInfo stays and this one is not kept,
        // but the lookup below still runs.
        if(!list.contains(downVideoInfo)) {
            list.add(downVideoInfo);
        }
        KLog.d("genseeVideo", "加入下载队列并刷新");
        // The result arrives later through the listener set just after; each call installs a new
        // listener on the shared vodSite in place of the previous one.
        vodSite.getVodObject(getInitParams(videoInfo.getBack_room_number(), videoInfo.getBack_vod_pwd(), videoId));
        vodSite.setVodListener(new VodSite.OnVodListener() {// 设置回放点播的侦听器
            @Override
            public void onVodObject(String vodId) {
                vodSite.getVodDetail(vodId);// 获取回放点播的详细信息
            }

            @Override
            public void onVodDetail(VodObject vodInfo) {
                // The download starts for the returned vod id in any case, but the record is
                // updated only when that id equals a queued videoId.
                vodDownloader.download(vodInfo.getVodId());
                KLog.d("genseeVideo", "初始化完成");
                VideoInfo videoInfo = getVideoInfo(vodInfo.getVodId());
                if(videoInfo != null){
                    // Saves the storage size reported by the detail and posts 1058, the same code
                    // onDLStart posts.
                    videoInfo.setVideoSize(vodInfo.getStorage());
                    videoInfo.setStatus(100);
                    BaseApplication.getInstance().getCommonUtils().inOrUpdateVideoInfo(videoInfo);
                    EventBus.getDefault().post(new VideoEventMessage(1058, videoInfo.getVideoId()));
                }
            }

            @Override
            public void onVodErr(int errorCode) {

            }

            @Override
            public void onChatHistory(String vodId, List<ChatMsg> chatMsgs, int pageIndex,
                                      boolean more) {

            }

            @Override
            public void onQaHistory(String vodId, List<QAMsg> qaMsgs, int pageIndex,
                                    boolean more) {

            }
        });

    }

    /**
     * Both contains and indexOf compare by id only; returns the first match's VideoInfo, or null
     * for an id never queued or already finished or deleted.
     */
    private synchronized VideoInfo getVideoInfo(String vodId) {
        if (list.contains(new DownVideoInfo(vodId))) {
            return list.get(list.indexOf(new DownVideoInfo(vodId))).videoInfo;
        }
        return null;
    }

    /**
     * Domain, login account, password and nickname are fixed strings; only the room number, vod
     * password and id change per call.
     */
    protected InitParam getInitParams(String room_number,String room_vod_pwd,String video_id) {
        KLog.d("genseeVideo", "InitParam  backroom_number=" + room_number + "    video_id=" + video_id);
        final InitParam tmpParam = new InitParam();

        tmpParam.setDomain("webcast.example");// 输入webcast域名
        tmpParam.setNumber(room_number);// 输入课堂编号或回放编号
        tmpParam.setLoginAccount("account");// 输入直播的账号,只在直播时用到
        tmpParam.setLoginPwd("pwd");// 输入直播的密码,只在直播点播时用到

        tmpParam.setVodPwd(room_vod_pwd);// 点播时的密码
        tmpParam.setNickName("nickname");// 用户昵称,不能为空
        tmpParam.setDownload(true); // 表明可以下载

        // TextUtils.isEmpty is also true for null; ids coming from addDownVideoInfo are never
        // empty, so for them the live id is always set.
        if (! TextUtils.isEmpty(video_id)) {
            tmpParam.setLiveId(video_id);
        }

        tmpParam.setServiceType(ServiceType.WEBCAST);
        return tmpParam;
    }

    @Override
    public void onDLPrepare(String vodId) {

    }

    @Override
    public void onDLStart(String vodId) {
        KLog.d("genseeVideo", "开始下载");
        VideoInfo videoInfo = getVideoInfo(vodId);
        if(videoInfo != null){
            videoInfo.setStatus(200);
            BaseApplication.getInstance().getCommonUtils().inOrUpdateVideoInfo(videoInfo);
            EventBus.getDefault().post(new VideoEventMessage(1058, videoInfo.getVideoId()));
        }
    }

    @Override
    public void onDLPosition(String vodId, int position) {
        KLog.d("genseeVideo", "正在下载 position = " + position);
        VideoInfo videoInfo = getVideoInfo(vodId);
        if(videoInfo != null){
            videoInfo.setProgress(position);
            BaseApplication.getInstance().getCommonUtils().inOrUpdateVideoInfo(videoInfo);
            EventBus.getDefault().post(new VideoEventMessage(1059, videoInfo.getVideoId()));
        }
    }

    @Override
    public void onDLStop(String vodId) {
        KLog.d("genseeVideo", "暂停下载");
        VideoInfo videoInfo = getVideoInfo(vodId);
        if(videoInfo != null){
            videoInfo.setStatus(300);
            BaseApplication.getInstance().getCommonUtils().inOrUpdateVideoInfo(videoInfo);
            EventBus.getDefault().post(new VideoEventMessage(1062,videoInfo.getVideoId()));
        }
    }

    @Override
    public void onDLError(String vodId, int errorCode) {
        KLog.d("genseeVideo", "下载错误");
        VideoInfo videoInfo = getVideoInfo(vodId);
        if(videoInfo != null){
            videoInfo.setStatus(300);
            BaseApplication.getInstance().getCommonUtils().inOrUpdateVideoInfo(videoInfo);
            EventBus.getDefault().post(new VideoEventMessage(1062,videoInfo.getVideoId()));
        }
    }

    @Override
    public void onDLFinish(String vodId, String path) {
        KLog.d("genseeVideo", "下载完成");
        VideoInfo videoInfo = getVideoInfo(vodId);
        if(videoInfo != null){
            videoInfo.setStatus(400);
            videoInfo.setLocalPath(path);
            BaseApplication.getInstance().getCommonUtils().inOrUpdateVideoInfo(videoInfo);
            EventBus.getDefault().post(new VideoEventMessage(1060, videoInfo.getVideoId()));
            // Removed only after saving and posting, so any later callback for this id is ignored.
            list.remove(new DownVideoInfo(videoInfo.getVideoId()));
        }
    }

    /**
     * Only videoId defines identity; videoInfo is null in the key-only instances used for lookup
     * and removal.
     */
    public class DownVideoInfo {
        public String videoId;
        public VideoInfo videoInfo;

        public DownVideoInfo(String videoId) {
            this.videoId = videoId;
        }

        public DownVideoInfo(String videoId, VideoInfo videoInfo) {
            this.videoId = videoId;
            this.videoInfo = videoInfo;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DownVideoInfo that = (DownVideoInfo) o;
            return Objects.equals(videoId, that.videoId);
        }

        @Override
        public int hashCode() {

            // Hashes the same single field that equals compares, so both stay consistent.
            return Objects.hash(videoId);
        }
    }
}
