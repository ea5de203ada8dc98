/*
 * Records which stretches of a recorded video were watched and reports them. play() resets the
 * study record and resumes from a position saved in RecordManager. A 20-second timer, stop(),
 * seekTo() and release() each close the span from beginSec to currentPosition through
 * recordRange(). recordRange() extends or appends an interval and mirrors the record into shared
 * preferences. release() then stores the record in the database and starts an upload.
 */
package com.gensee.media;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LiveStudyBean;
import com.obvanix.app.account.database.LiveStudyRecord;
import com.obvanix.app.account.database.StudyPosition;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MD5;
import com.obvanix.app.account.util.MySharedPreferences;
import com.gensee.entity.DocInfo;
import com.google.gson.Gson;
import com.record.util.RecordManager;
import com.elranex.util.upLoadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*播放连续时长记录 ：
    1、开始播放视频，记录初始播放点，拖动影响开始点，记录结束点
    2、暂停，拖动，non-realse 退出在这里有处理
*/

public class BetterVodPlayer extends VODPlayer {

    private String room_id;
    private LiveStudyBean studyBean;
    private GenseePlayListener playListener;

    /**
     * Watched intervals as {startMs, endMs}; created by play(), so recordRange() needs play() to
     * have run first.
     */
    public List<int[]> progress;
    /**
     * Start in ms of the open span; -1 means none, and recordRange() ignores negative starts.
     */
    private long beginSec = -1;
    public int[] currentQujian;
    private Timer timer = new Timer();
    /**
     * Latest position in ms, set by onPosition callbacks and by seekTo().
     */
    private int currentPosition;
    /**
     * Duration in ms from onInit; 0 until then.
     */
    private int allTime;

    public interface GenseePlayListener {
        public void onInit(int ret, boolean hasVideo, int duration, List<DocInfo> docInfos);
        public void onVideoStart();
        public void onPosition(int arg1);
        public void onCompletion();
        public void onPlayStop();
        public void onSeek(int time);
    }

    /**
     * Closes and reopens the span every 20 s, so progress is saved during long viewing, not only
     * on stop or release.
     */
    public BetterVodPlayer() {
        Log("定时器启动啦～");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (BetterVodPlayer.this) {
                    long currentTime = currentPosition;
                    recordRange(beginSec, currentTime, "Temp");
                    beginSec = currentTime;
                }
            }
        }, 1000 * 20, 1000 * 20);
    }

    /**
     * If the position is within 1500 ms of allTime, the resume position saved is 0. Example:
     * allTime 60000, position 59000 gives 60500, which is not below 60000, so 0 is saved.
     */
    @Override
    public boolean stop() {//播放暂停时间点在RecordManager保存一下
        synchronized (this) {
            recordRange(beginSec,currentPosition,"onStop");
            beginSec = currentPosition;
        }
        RecordManager.getInstance().setStudyPosition((currentPosition+1500)<allTime?currentPosition:0,room_id);
        return super.stop();
    }

    /**
     * The listener is cleared first so no more callbacks reach the caller. The timer is cancelled
     * last so it stops firing after release.
     */
    @Override
    public boolean release() {
        playListener=null;
        synchronized (this) {
            recordRange(beginSec,currentPosition,"release");
            beginSec = currentPosition;
        }
        uploadChapterRecord();//检查是否有需要上传的记录
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        return super.release();
    }

    /**
     * Pauses and closes the span before jumping; beginSec -1 keeps the timer from recording while
     * the seek runs.
     */
    @Override
    public boolean seekTo(int milliSecond) {
        pause();
        synchronized (this) {
            recordRange(beginSec,currentPosition,"seekTo");
            currentPosition = milliSecond;
            beginSec = -1;
        }
        // A target within 1500 ms of the end counts as finishing: the position is saved as 0,
        // completion is reported and the player seeks to 0 without resuming. The allTime check
        // skips this before onInit. Example: allTime 60000, target 58600 gives 60100 >= 60000.
        if((milliSecond +1500>=allTime)&&allTime!=0){
            currentPosition = 0;
            RecordManager.getInstance().setStudyPosition(currentPosition,room_id);
            beginSec=-1;
            Log("已经拖动到结尾");
            if(playListener!=null){
                playListener.onCompletion();
            }
            return super.seekTo(0);
        }else {
            boolean flag = super.seekTo(milliSecond);
            resume();
            beginSec=milliSecond;
            Log("开始时间  beginSec = " + beginSec+"       "+ BaseUtil.millsecondsToStr(beginSec));
            return flag;
        }
    }


    /**
     * Starts a fresh record for this room and plays through an adapter that forwards each callback
     * to listener when it is not null.
     */
    public boolean play(String roomId, String vodId, GenseePlayListener listener, String extra, boolean mute){
        Log("初始化播放源");
        this.playListener =  listener;
        this.room_id=roomId;
        studyBean = new LiveStudyBean();
        progress = new ArrayList<>();
        studyBean.room_id = roomId;
        studyBean.enter_time = (System.currentTimeMillis() / 1000);
        studyBean.progress = new ArrayList<>();
        return super.play(vodId, new VodOnOLPlayListener() {
            @Override
            public void onInit(int ret, boolean hasVideo, int duration, List<DocInfo> docInfos) {
                // Callers always receive a list, never null.
                if(docInfos==null){
                    docInfos = new ArrayList<DocInfo>();
                }
                if (listener != null) {
                    listener.onInit(ret, hasVideo, duration, docInfos);
                }
                allTime = duration;
                //播放前寻找记录或拖动进度条
                StudyPosition position = RecordManager.getInstance().getStudyPosition(roomId);
                // Resumes from a saved position; otherwise the first span starts at 0.
                if(position!=null&&position.getPosition()>0){
                    BetterVodPlayer.super.seekTo(position.getPosition());
                    beginSec =  position.getPosition();
                }else {
                    beginSec=0;
                }
                Log("开始播放视频 初始位置 = " + beginSec);
            }

            @Override
            public void onVideoStart() {
                if (listener == null) {
                    return;
                }
                listener.onVideoStart();
            }

            @Override
            public void onPosition(int arg1) {
                if (listener != null) {
                    listener.onPosition(arg1);
                }
                currentPosition = arg1;
                // Near the end, the saved position is reset so the next play starts from 0.
                if((currentPosition+1500)>=allTime){
                    RecordManager.getInstance().setStudyPosition(0,roomId);
                    if(listener!=null){
                        listener.onCompletion();
                    }
                }
            }

            @Override
            public void onPlayStop() {
                if (listener == null) {
                    return;
                }
                listener.onPlayStop();
            }

            @Override
            public void onSeek(int time) {
                if (listener == null) {
                    return;
                }
                listener.onSeek(time);
            }

            @Override
            public void onLayoutSet(int arg0, int arg1) {
            }

        }, extra, mute);
    }

    /**
     * Returns when play() never ran or nothing was recorded. Otherwise it normalises the record
     * and wraps its JSON in a one-element array. It then stores that array under an MD5 key and
     * clears the preference mirror.
     */
    private void uploadChapterRecord(){
        //判定是否需要上报数据
        if(room_id==null||studyBean==null||studyBean.progress.isEmpty()){
            return;
        }
        studyBean = BaseUtil.parseChapterRecord(studyBean);
        Gson gson = new Gson();
        String gsonString = "[" + gson.toJson(studyBean) + "]";
        Log("上报数据 gsonString = " + gsonString+"     放入数据库    清空SharedPrefrence数据");
        // The current time in the hash keeps the keys distinct when identical JSON is stored
        // twice.
        LiveStudyRecord record = new LiveStudyRecord(MD5.GetMD5Code(gsonString + System.currentTimeMillis()), gsonString);
        BaseApplication.getInstance().getCommonUtils().insertLiveStudyRecord(record);
        MySharedPreferences.getInstance().clear("playRecordRoom");
        upLoadUtil.uploadLiveStudyRecord();
    }

    public void Log(String content) {
    }

    /**
     * Drops spans under one whole second. Example: 20000 to 20900 gives 0 s and is dropped. A span
     * of 20000 to 40000 joins an interval ending at 20000, or is appended.
     */
    public synchronized void recordRange(long beginSec, long endSec,String msg) {
        if(((endSec-beginSec)/1000<1)||(beginSec<0)){
            return;
        }
        int index = bContain(progress, beginSec);
        if (index == -1) {
            currentQujian = new int[]{(int) beginSec, (int) endSec};
            progress.add(currentQujian);
        } else {
            progress.get(index)[1] = (int) endSec;
        }
        Log("收集区间:"+ BaseUtil.millsecondsToStr(beginSec)+" - "+ BaseUtil.millsecondsToStr(endSec));
        studyBean.progress = progress;
        Log("整合数据:"+ new Gson().toJson(studyBean));
        MySharedPreferences.getInstance().putString("playRecordRoom",new Gson().toJson(studyBean));
    }

    // 查找结束点与给定开始点相接的区间
    private int bContain(List<int[]> proList, long beginSec) {
        // Exact equality: a gap of even 1 ms starts a new interval.
        for (int i = 0; i < proList.size(); i++) {
            if(proList.get(i)[1]==beginSec){
                return i;
            }
        }
        return -1;
    }
}
