/*
 * Downloads VIP class replays of type "downback" through one Gensee VodDownLoader. A start first
 * queues the record. If the vod id is not known yet, it is looked up through VodSite: getVodObject
 * leads to onVodObject, then getVodDetail to onVodDetail, which hands the vod id to the
 * downloader. The downloader's callbacks name only the vod id, so records are found with
 * getDownloadInfoByVodId, while status, progress and refreshes are posted under the video id.
 * DataSet is shared with DownloadNewService through its ensureDataSet.
 */
package com.obvanix.app.account.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gensee.common.ServiceType;
import com.gensee.download.VodDownLoader;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;
import com.obvanix.app.account.bean.CourseDownloadInfo;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.event.DownloadEvent;
import com.obvanix.app.account.util.FloderUtils;
import com.obvanix.app.account.utils.DataSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.List;

/**
 * Downloads VIP class replays ("downback", Gensee) for the download screens: the replay's room
 * number and password give its vod id, then the Gensee downloader fetches it. Requests and
 * reports use the same events and statuses as DownloadNewService.
 */
public class DownloadVipService extends Service implements VodDownLoader.OnDownloadListener {

    private static final String TYPE = "downback";

    /**
     * A single downloader serves every replay. setAutoDownloadNext(true) is set on it, and this
     * service has no queue step of its own.
     */
    private VodDownLoader mDownloader;
    private VodSite mVodSite;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Loads the download records unless DownloadNewService has already done so.
        DownloadNewService.ensureDataSet();
        // The folder is created before VodDownLoader.instance gets its path.
        File folder = new File(FloderUtils.getBaseFloder(), "ObvaNix/gensee0");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        mVodSite = new VodSite(this);
        mDownloader = VodDownLoader.instance(this, this, folder.getAbsolutePath());
        mDownloader.setAutoDownloadNext(true);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        DataSet.saveData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownEvent event) {
        if (event.isAudio || !TYPE.equals(event.type)) return;
        if (event.event == 0) {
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
        if (!TYPE.equals(event.type)) return;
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

    /** Queues the replay (status 100) and asks Gensee for its vod id; the download follows. */
    private void start(final CourseDownloadInfo info) {
        // Status 100 and a refresh come first, so the row shows as queued while the vod id is
        // still being looked up.
        info.setStatus(100);
        DataSet.addDownloadInfo(TYPE, info);
        refresh(info.getVideoId());
        // A vod id stored by an earlier lookup skips the VodSite round trip, for example when
        // starting again after a pause.
        if (info.getVodid() != null) {
            mDownloader.download(info.getVodid());
            return;
        }
        // Each start gets its own VodSite and listener, which captures this record, so lookups
        // running at the same time do not mix up their results.
        final VodSite site = new VodSite(this);
        site.setVodListener(new VodSite.OnVodListener() {
            @Override
            public void onVodObject(String vodId) {
                // The vod id is kept on the record so pause, remove and the download callbacks can
                // find it.
                info.setVodid(vodId);
                site.getVodDetail(vodId);
            }

            @Override
            public void onVodDetail(VodObject vod) {
                // The replay's size comes from the vod detail's storage value.
                info.setVideoSize(vod.getStorage());
                mDownloader.download(vod.getVodId());
            }

            @Override
            public void onVodErr(int errorCode) {
                // A failed lookup shows the row as paused (300), so the user can start it again.
                info.setStatus(300);
                refresh(info.getVideoId());
            }

            @Override
            public void onChatHistory(String vodId, List<ChatMsg> msgs, int pageIndex, boolean more) {
            }

            @Override
            public void onQaHistory(String vodId, List<QAMsg> msgs, int pageIndex, boolean more) {
            }
        });
        site.getVodObject(initParam(info));
    }

    /**
     * Takes the room number, vod password and video id from the record; the other values are
     * fixed.
     */
    private static InitParam initParam(CourseDownloadInfo info) {
        InitParam param = new InitParam();
        param.setDomain("webcast.example");
        param.setNumber(info.getBack_room_number());
        param.setLoginAccount("account");
        param.setLoginPwd("pwd");
        param.setVodPwd(info.getBack_vod_pwd());
        param.setNickName("nickname");
        param.setDownload(true);
        param.setLiveId(info.getVideoId());
        param.setServiceType(ServiceType.WEBCAST);
        return param;
    }

    private void pause(String videoId) {
        CourseDownloadInfo info = DataSet.getDownloadInfo(TYPE, videoId);
        // An unknown video id is ignored.
        if (info == null) return;
        info.setStatus(300);
        if (info.getVodid() != null) {
            mDownloader.stop(info.getVodid());
        }
        refresh(videoId);
    }

    private void remove(String videoId) {
        CourseDownloadInfo info = DataSet.getDownloadInfo(TYPE, videoId);
        // The downloader is asked to delete only when a vod id is known; the record is removed in
        // either case.
        if (info != null && info.getVodid() != null) {
            mDownloader.delete(info.getVodid());
        }
        DataSet.removeDownloadInfo(TYPE, videoId);
        refresh(videoId);
    }

    private void refresh(String videoId) {
        post(videoId, 3);
    }

    private void post(String videoId, int what) {
        EventBus.getDefault().post(new DownEvent(TYPE, videoId, what, false));
        EventBus.getDefault().post(new DownloadEvent(TYPE, videoId, what, false));
    }

    private void onVod(String vodId, int status) {
        // Callbacks for a vod id without a record are ignored.
        CourseDownloadInfo info = DataSet.getDownloadInfoByVodId(TYPE, vodId);
        if (info != null) {
            info.setStatus(status);
            refresh(info.getVideoId());
        }
    }

    @Override
    public void onDLPrepare(String vodId) {
    }

    @Override
    public void onDLStart(String vodId) {
        onVod(vodId, 200);
    }

    @Override
    public void onDLPosition(String vodId, int position) {
        // position is stored as the percent progress and posted as event 4 only when it changes.
        CourseDownloadInfo info = DataSet.getDownloadInfoByVodId(TYPE, vodId);
        if (info != null && info.getProgress() != position) {
            info.setProgress(position);
            post(info.getVideoId(), 4);
        }
    }

    @Override
    public void onDLStop(String vodId) {
        onVod(vodId, 300);
    }

    @Override
    public void onDLError(String vodId, int errorCode) {
        // A download error is shown the same way as a stop: paused (300), ready to start again.
        onVod(vodId, 300);
    }

    @Override
    public void onDLFinish(String vodId, String path) {
        CourseDownloadInfo info = DataSet.getDownloadInfoByVodId(TYPE, vodId);
        if (info != null) {
            // Path and progress are set before onVod posts the status 400 refresh, so the screens
            // see the finished record in full; saving follows at once.
            info.setFilepath(path);
            info.setProgress(100);
        }
        onVod(vodId, 400);
        DataSet.saveData();
    }
}
