/*
 * Extends the player to record which stretches of a chapter or recording were watched, as
 * [startSec, endSec] pairs, and to post them to the server. Playback calls (start, seekTo, stop,
 * getCurrentSeeTips) and a one-minute Timer close the open stretch through add, which starts at
 * beginSec and ends at the current position. Switching to a different id through setDataSource or
 * setVideoPlayInfo first uploads the previous record, then resets all collected state. release
 * uploads once more and stops the timer. Watch positions are saved per chapter through
 * RecordManager so that start can resume.
 */
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.util.Log;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ChapterEvent;
import com.obvanix.app.account.bean.ChapterRecord;
import com.obvanix.app.account.database.RecordingStudyRecord;
import com.obvanix.app.account.database.StudyPosition;
import com.obvanix.app.account.database.StudyRecord;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MD5;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.record.util.RecordManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

public class CCMediaPlayer extends DWIjkMediaPlayer {
    private ChapterRecord chapterRecord;
    /**
     * Collected intervals as [startSec, endSec]; it holds the same array objects as progressTemp,
     * and it is what getCurrentSeeTips returns.
     */
    public List<int[]>                 progress;
    /**
     * Intervals sent in uploads; a periodic upload does not clear it, so each one carries every
     * interval since the chapter was set.
     */
    public  List<int[]>                 progressTemp;
    private String                     currentChapterId;
    private boolean isRecording = false ;
    public long currentCourseId = 0;
    /**
     * Period of the periodic temporary upload, 60,000 ms.
     */
    private long                       scheduleTime = 1 * 60 * 1000;
    /**
     * Position in milliseconds where the open interval begins; -1 means there is none, and add
     * then records nothing.
     */
    private long  beginSec = -1  ;
    @Override
    public void release() {
        super.release();
        // Sends the final non-temporary record before the timer is cancelled.
        upload();
        if(timer!=null){
            timer.cancel();
        }
    }

    private TimerTask  timerTask = new TimerTask() {
        @Override
        public void run() {
            uploadTemp();

        }
    };
    private Timer timer = new Timer();



    /**
     * Set on each chapter switch so that the next start fixes beginSec once.
     */
    private boolean firstStart;
    public CCMediaPlayer() {
        Log.e("statictis","临时数据收集器开始运作");
        // first run after one period, then every period
        timer.schedule(timerTask, scheduleTime, scheduleTime);
    }

    private synchronized void uploadTemp() {

        // Closes the open interval at the current position so the periodic upload includes time
        // watched since the last call.
        add(beginSec,getCurrentPosition(),"uploadTemp");
        if (progressTemp != null && progressTemp.size() > 0) {
            chapterRecord.progress = progressTemp;
            Gson gson = new Gson();

            String gsonString = gson.toJson(chapterRecord);
            Log.e("statictis","开始上报临时数据  gsonString = " + gsonString) ;
            List<ChapterRecord> chapterModelList = new ArrayList<>();
            chapterModelList.add(chapterRecord);
            uploadData(new Gson().toJson(chapterModelList) , true);
        }
    }

    /**
     * Non-temporary payloads are stored locally before posting. Only a successful post deletes the
     * stored record, and only the one it stored. Temporary payloads are never stored.
     */
    public synchronized  void uploadData(final String gsonString, final boolean isTemp) {
        // Hashing the payload together with the current time gives equal payloads distinct keys;
        // the same key deletes the stored row on success.
        final String key = MD5.GetMD5Code(gsonString+System.currentTimeMillis()  );
        if(!isTemp){
            if(isRecording){
                BaseApplication.getInstance().getCommonUtils().insertRecordingStudyHis(new RecordingStudyRecord(key , gsonString));
            }else {
                BaseApplication.getInstance().getCommonUtils().insertStudyRecord(new StudyRecord(key , gsonString));
            }
            Log.e("statictis", "放入数据库:" + gsonString);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("progress_data" , gsonString);
        // Server flag: "1" for periodic temporary uploads, "0" otherwise.
        map.put("is_temp" , isTemp?"1":"0");
        // isRecording picks the endpoint here, just as it picks which local table is written and
        // cleared.
        BetterHttpService.Companion.getInstance().postNeedLogined(isRecording ?R.string.url_recording_addlearnProgress :R.string.url_chapter_addlearnProgress, map, new NetListener<String>() {
            @Override
            public Type needType() {
                return  new TypeToken<NetGsonBean<String>>() {}.getType();
            }
            @Override
            public void onSuccess(String model) {
                if (isTemp) {
                    Log.e("statictis", "临时上报成功:" + gsonString);
                } else {
                    if(isRecording){
                        BaseApplication.getInstance().getCommonUtils().delete(new RecordingStudyRecord(key , gsonString));
                    }else {
                        BaseApplication.getInstance().getCommonUtils().delete(new StudyRecord(key , gsonString));
                    }
                    // Posted only after a non-temporary upload succeeds.
                    EventBus.getDefault().post(new ChapterEvent());
                    Log.e("statictis", "上报成功:" + gsonString + "   清空数据库");
                }
            }
           @Override
            public void onError(int code, @Nullable String message) {
                if (isTemp) {
                    Log.e("statictis", "临时上报失败:" + gsonString);
                } else {
                    Log.w("statictis", "上报失败:" + gsonString);
                }
            }
        });
    }


    private void upload() {
        // currentChapterId stays null until a source is set; progressTemp is created in the same
        // step.
        if (currentChapterId != null && progressTemp.size() > 0) {
            chapterRecord.progress = progressTemp;
            Gson gson = new Gson();

            String gsonString = gson.toJson(chapterRecord);
            Log.w("statictis","上报数据  gsonString = " + gsonString) ;
            List<ChapterRecord> chapterModelList = new ArrayList<>();
            chapterModelList.add(chapterRecord);
            uploadData(new Gson().toJson(chapterModelList) , false);
        }
    }

    public void start(boolean needSeek) throws IllegalStateException {

        Log.e("statictis","开始播放视频  needSeek = " + needSeek) ;
        // Read before any seek, so it is the starting point used when no saved position applies.
        int current = (int)getCurrentPosition();

        StudyPosition studyPosition = RecordManager.getInstance().getStudyPosition(currentChapterId);

        // Resumes from the saved position only when asked to and when that position is positive; a
        // saved 0 means start over.
        if (studyPosition != null && studyPosition.getPosition()>0 &&needSeek)	{

            super.seekTo(studyPosition.getPosition());

            // Only the first start after a chapter switch sets beginSec; later starts keep the
            // interval opened by seekTo.
            if(firstStart) {
                firstStart = false;
                beginSec = studyPosition.getPosition();
                Log.e("statictis" , "开始时间  beginSec = " + beginSec +"       " +   BaseUtil.millsecondsToStr(beginSec) ) ;
            }
        } else if(firstStart){
            firstStart = false;
            beginSec = current  ;
            Log.e("statictis" , "开始时间  beginSec = " + beginSec +"       " +   BaseUtil.millsecondsToStr(beginSec) ) ;

        }
        super.start();
    }
    public void setDataSource ( String id  , boolean isRecording , String couserId , String url) throws IOException {
        Log.e("statictis","设置 setDataSource = " + id) ;
        this.isRecording = isRecording ;
        // Calling again with the same id changes only isRecording; it resets neither the data nor
        // the source.
        if(!Objects.equals(currentChapterId,id )){
            synchronized (this) {
            firstStart = true ;
            // Runs before currentChapterId and chapterRecord are replaced, so it uploads the
            // previous chapter's intervals.
            upload();
            currentChapterId = id;
            chapterRecord = new ChapterRecord();
            if(isRecording){
                chapterRecord.course_id = couserId;
                chapterRecord.record_id = currentChapterId  ;
            }else {
                chapterRecord.chapter_id = currentChapterId  ;
            }
            // add never computes -1 seconds, so the first recorded interval always opens a new
            // entry.
            currentQujian    = new int[]{-1 , -1};
            progress = new ArrayList<>();
            progressTemp = new ArrayList<>();

            // Entry time in whole seconds since the epoch.
            chapterRecord.enter_time  = System.currentTimeMillis()/1000 ;
            chapterRecord.progress = new ArrayList<>() ;
            }
            setDataSource(url);

        }
    }
    /**
     * The interval being extended; the same array is the last element of both lists, so changing
     * it updates them too.
     */
    public int[]                       currentQujian;
    /**
     * Does the same reset as setDataSource, then passes live id, user id and key to the base
     * class's setVideoPlayInfo with an empty fourth argument.
     */
    public void setVideoPlayInfo ( String id  , boolean isRecording , String couserId ,String liveId, String userId, String key, Context context) {
        this.isRecording = isRecording ;
        if(!Objects.equals(currentChapterId,id )){
            synchronized (this) {
            firstStart = true ;
            upload();
            currentChapterId = id;
            chapterRecord = new ChapterRecord();
            currentQujian    = new int[]{-1 , -1};
            progress = new ArrayList<>();
            progressTemp = new ArrayList<>();
            if(isRecording){
                chapterRecord.record_id = currentChapterId  ;
                chapterRecord.course_id = couserId;

            }else {
                chapterRecord.chapter_id = currentChapterId  ;
            }
            chapterRecord.enter_time  = System.currentTimeMillis()/1000 ;
            chapterRecord.progress = new ArrayList<>() ;
            }

            setVideoPlayInfo(liveId  , userId ,  key ,"" , context) ;

        }
    }

    public String getCurrentSeeTips( ) {

        add(beginSec , getCurrentPosition(),"getCurrentTips");
        // Until a chapter is set the list is null and "[[]]" is returned.
        if(progress == null) return "[[]]" ;
        String json  = new Gson().toJson(progress) ;
        Log.e("statictis","观看片段集合" + json  ) ;
        return  json ;

    }

    @Override
    public void stop() {
        super.stop();
        long current = getCurrentPosition();

        // Skips bookkeeping for a negative position, no chapter, a position over one day
        // (86,400,000 ms) or a zero duration.
        if(current< 0 || currentChapterId == null || current>86400*1000 || getDuration() == 0){
            return;
        }
        add(beginSec , current,"onStop");

        // Compares whole seconds: a duration of 600500 and a position of 599800 give 600 - 599 =
        // 1, so the saved position resets to 0. It also resets when beginSec is -1, as after
        // seeking to the end.
        if (Math.abs(getDuration()/1000-current /1000 )<=1|| (getDuration()>0&&beginSec==-1)) {
            RecordManager.getInstance().setStudyPosition(0, currentChapterId);
        } else {
            RecordManager.getInstance().setStudyPosition((int)current, currentChapterId);
        }

    }


    @Override
    public void seekTo( long seekpos) throws IllegalStateException {
        // Pauses first so the position read next marks the end of the watched interval.
        if(isPlaying()) {
            pause();
        }
         int current  = (int) getCurrentPosition() ;

        add(beginSec ,  current, "seekTo");


        // Seeking to or past the end finishes playback instead: the saved position is cleared, no
        // interval stays open, and completion is notified.
        if (seekpos >= getDuration()) {
            RecordManager.getInstance().setStudyPosition(0,currentChapterId);
            beginSec = -1 ;
            Log.e("statictis" , "已经拖动到结尾");
            notifyOnCompletion();
        } else {
            super.seekTo(seekpos);
            super.start();
            // The new interval starts at the seek target.
            beginSec = (int) seekpos ;
            Log.e("statictis" , "开始时间  beginSec = " + beginSec +"       " +   BaseUtil.millsecondsToStr(beginSec) ) ;
        }

    }

    public synchronized  void add (long start , long end , String from){

        // Start rounds down and end rounds up: a start of 65300 and an end of 130200 give [65,
        // 131].
        int startSec =  (int) Math.floor((float)start / 1000);
        int endSec =(int)   Math.ceil((float)end / 1000);

        // Needs a span of more than one second and a start of at least 0; a beginSec of -1 fails
        // here.
        if(endSec -startSec >1 &&start>=0 ){

            // A call with the same start second as the open interval extends it: a later end of
            // 190000 turns [65, 131] into [65, 190] in both lists.
            if (currentQujian[0] != startSec  ) {

                currentQujian = new int[]{ startSec , endSec } ;
                progress.add(currentQujian ) ;
                progressTemp.add(currentQujian) ;
            } else {
                currentQujian[1] = endSec  ;
            }
            Log.e("statictis","收集区间:" + new Gson().toJson(progressTemp )  + "     " + BaseUtil.millsecondsToStr(start) + " - " + BaseUtil.millsecondsToStr(end));

        }

    }

}
