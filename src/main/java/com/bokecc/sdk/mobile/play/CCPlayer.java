/*
 * Extends the media player to track which parts of a chapter's video were watched, and to save and
 * upload that record. Watched spans live in progress as millisecond [start, end] pairs, and
 * beginSec marks where the current span began. Each seek, stop, 20-second timer tick or tips query
 * closes the span up to the current position through recordRange, which joins it onto a span that
 * ends where it starts. Every change is mirrored to shared preferences. Switching to a new chapter
 * or releasing the player stores the collected record as a study record and starts its upload,
 * while resume positions are read and written through RecordManager.
 */
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ChapterRecord;
import com.obvanix.app.account.database.RecordingStudyRecord;
import com.obvanix.app.account.database.StudyPosition;
import com.obvanix.app.account.database.StudyRecord;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MD5;
import com.obvanix.app.account.util.MySharedPreferences;
import com.google.gson.Gson;
import com.record.util.RecordManager;
import com.elranex.util.upLoadUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class CCPlayer extends DWIjkMediaPlayer {
    //正在录播
    private boolean isRecording = false;
    //开始时间
    private long beginSec = -1;
    /**
     * Runs on a background thread; the task and recordRange both synchronize on this player, so
     * beginSec is read and advanced as one step.
     */
    private Timer timer = new Timer();
    private String currentChapterId;
    private ChapterRecord chapterRecord;
    /**
     * Watched spans in milliseconds; null until a source is set, and recordRange ignores calls
     * while it is null.
     */
    public List<int[]> progress;
    /**
     * Points at the span most recently added by recordRange, not at one that was only extended.
     */
    public int[] currentQujian;


    public CCPlayer() {
        Log("定时器启动啦～");
        // Every 20 seconds, starting 20 seconds after construction, the span since beginSec is
        // saved and a new one starts at the current position. When beginSec is -1, recordRange
        // skips the span, and this tick sets beginSec to the position so tracking resumes.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (CCPlayer.this) {
                    final long mil = getCurrentPosition();
                    recordRange(beginSec, mil, "Temp");
                    beginSec = mil;
                }
            }
        }, 20 * 1000, 20 * 1000);
    }

    /*
    * 设置播放信息
    * */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void setVideoPlayInfo(String chapterId, boolean isRecording, String course_id, String userId, String videoId, String playCode, Context context) {
        // A call for the chapter already loaded does nothing, not even re-setting the play info.
        // The old chapter's record is uploaded before currentChapterId and chapterRecord are
        // replaced, because uploadChapterRecord reads both.
        if (!Objects.equals(currentChapterId, chapterId)) {
            uploadChapterRecord();
            Log("初始化新的播放源");
            this.isRecording = isRecording;
            currentChapterId = chapterId;
            chapterRecord = new ChapterRecord();
            chapterRecord.enter_time = System.currentTimeMillis() / 1000;
            chapterRecord.progress = new ArrayList<>();
            progress = new ArrayList<>();
            // Recorded sessions are identified by record_id plus course_id, and ordinary chapters
            // by chapter_id alone.
            if (isRecording) {
                chapterRecord.record_id = currentChapterId;
                chapterRecord.course_id = course_id;
            } else {
                chapterRecord.chapter_id = currentChapterId;
            }
            setVideoPlayInfo(userId, videoId, playCode, "", context);
        }
    }

    public void startPlay() {
        StudyPosition studyPosition = RecordManager.getInstance().getStudyPosition(currentChapterId);
        // A missing or non-positive saved position starts playback at 0. Otherwise the player
        // seeks there first, so the first span begins at the resume point.
        if (studyPosition == null || studyPosition.getPosition() <= 0) {
            beginSec = 0;
        } else {
            beginSec = studyPosition.getPosition();
            super.seekTo(studyPosition.getPosition());
        }
        Log("开始播放视频 初始位置 = " + beginSec);
        super.start();
    }

    /*
     * 跳转播放
     * */
    @Override
    public void seekTo(long mil) throws IllegalStateException {
        // Playback is paused before the span is closed, so the position read next is the one being
        // left.
        if (isPlaying()) {
            pause();
        }
        synchronized (this) {
            final int endGetTime = (int) getCurrentPosition();
            recordRange(beginSec, endGetTime, "seekTo");
            // Seeking to or past the end counts as finishing: the resume position is reset to 0
            // and beginSec becomes -1, so no span is recorded until playback starts again. With a
            // duration of 600000, a seek to 600000 takes this branch, while a seek to 599000 plays
            // on from 599000.
            if (mil >= getDuration()) {
                RecordManager.getInstance().setStudyPosition(0, currentChapterId);
                beginSec = -1;
                Log("已经拖动到结尾");
                notifyOnCompletion();
            } else {
                super.seekTo(mil);
                super.start();
                beginSec = (int) mil;
                Log("开始时间  beginSec = " + beginSec + "       " + BaseUtil.millsecondsToStr(beginSec));
            }
        }
    }


    /*
    * 停止播放
    * */
    @Override
    public void stop() {
        super.stop();
        final long end = getCurrentPosition();
        // A position below zero or above 24 hours, no chapter, or a zero duration leaves the
        // stored resume position unchanged.
        if (end < 0 || currentChapterId == null || end > 1000 * 60 * 60 * 24
                || getDuration() == 0) {
            return;
        }
        recordRange(beginSec, end, "onStop");
        // The position is kept as a resume point only when it is more than one whole second from
        // the end. With a duration of 600000, stopping at 300000 gives 600 - 300 = 299 and saves
        // 300000; stopping at 599500 gives 600 - 599 = 1 and resets the position to 0. When the
        // duration is positive, a beginSec of -1 (set by seeking to the end) also resets it.
        if (Math.abs((getDuration() / 1000) - (end / 1000)) > 1 && (getDuration() <= 0 || beginSec != -1)) {
            RecordManager.getInstance().setStudyPosition((int) end, currentChapterId);
        } else {
            RecordManager.getInstance().setStudyPosition(0, currentChapterId);
        }
    }

    @Override
    public void release() {
        // The pending record is uploaded on release, and the timer is cancelled and cleared so
        // that a second release skips it.
        super.release();
        uploadChapterRecord();
        if(null != timer){
            timer.cancel();
            timer = null;
        }
    }

    private void uploadChapterRecord() {
        // Nothing is stored when no span was recorded.
        if (currentChapterId == null || chapterRecord == null || chapterRecord.progress.isEmpty()) {
            return;
        }
        chapterRecord = BaseUtil.parseChapterRecord(chapterRecord);
        // The parsed record is written as a one-element JSON array. Its database key is the MD5 of
        // that JSON plus the current time, so the same JSON stored at different milliseconds gets
        // different keys.
        String gsonString ="[" + new Gson().toJson(chapterRecord) + "]";
        Log("上报数据 gsonString = " + gsonString + "     放入数据库    清空SharedPrefrence数据");
        if (isRecording) {
            BaseApplication.getInstance().getCommonUtils().insertRecordingStudyHis(new RecordingStudyRecord(MD5.GetMD5Code(gsonString + System.currentTimeMillis()), gsonString));
            // Clears the same preference key that recordRange writes for this mode, since the
            // record now lives in the database.
            MySharedPreferences.getInstance().clear("playRecord" + "record");
            upLoadUtil.uploadRecordHisData();
        } else {
            BaseApplication.getInstance().getCommonUtils().insertStudyRecord(new StudyRecord(MD5.GetMD5Code(gsonString + System.currentTimeMillis()), gsonString));
            MySharedPreferences.getInstance().clear("playRecord" + "normal");
            upLoadUtil.uploadData();
        }

    }

    /*
    * 设置播放源
    * */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void setDataSource(String chapterId, boolean isRecording, String course_id, String url) throws IOException {
        // Same steps as setVideoPlayInfo, but loads a URL; a repeated chapter id leaves the
        // current source in place.
        if (!Objects.equals(currentChapterId, chapterId)) {
            uploadChapterRecord();
            Log("初始化新的播放源");
            this.isRecording = isRecording;
            currentChapterId = chapterId;
            chapterRecord = new ChapterRecord();
            chapterRecord.enter_time = System.currentTimeMillis() / 1000;
            chapterRecord.progress = new ArrayList<>();
            progress = new ArrayList<>();
            if (isRecording) {
                chapterRecord.record_id = currentChapterId;
                chapterRecord.course_id = course_id;
            } else {
                chapterRecord.chapter_id = currentChapterId;
            }
            setDataSource(url);
        }

    }

    /*
    *获取分段集合
    * */
    public String getCurrentSeeTips() {
        // Closes the span up to now and starts a new one here, so the returned list includes the
        // time watched so far.
        final long end = getCurrentPosition();
        recordRange(beginSec, end, "noSeeTips");
        beginSec = end;
        // Before any source is set, the result is the literal [[]].
        if (progress == null) {
            return "[[]]";
        }
        List<int[]> toTimeProgress = new ArrayList<>();
        for (int i = 0; i < progress.size(); i++) {
            // Millisecond spans become whole seconds, with the start rounded down and the end
            // rounded up: [1500, 20700] becomes [1, 21].
            toTimeProgress.add(new int[]{(int) Math.floor((float) progress.get(i)[0] / 1000), (int) Math.ceil((float) progress.get(i)[1] / 1000)});
        }
        String result = new Gson().toJson(toTimeProgress);
        Log("观看片段集合" + result);
        return result;
    }

    /*
    * 记录区间
    * */
    public synchronized void recordRange(long a, long b, String reason) {
        //小于一秒或起点为负时不记录
        if ((b - a) / 1000 < 1 || a < 0 || progress == null) {
            return;
        }
        // The guard above drops spans shorter than one whole second: 5000 to 5800 gives 800 / 1000
        // = 0. A span whose start equals an existing span's end extends that span: with [0, 5000]
        // stored, 5000 to 25000 makes it [0, 25000]. Any other span is added as a new entry.
        int cid = bContain(progress, a);
        if (cid == -1) {
            currentQujian = new int[]{(int) a, (int) b};
            progress.add(currentQujian);
        } else {
            progress.get(cid)[1] = (int) b;
        }
        Log("收集区间:" + BaseUtil.millsecondsToStr(a) + " - " + BaseUtil.millsecondsToStr(b));
        chapterRecord.progress = progress;
        Log("整合数据:" + new Gson().toJson(chapterRecord));
        // After each change the whole record is saved under playRecordrecord or playRecordnormal,
        // and uploadChapterRecord clears that key.
        MySharedPreferences.getInstance().putString("playRecord" + (isRecording ? "record" : "normal"), new Gson().toJson(chapterRecord));
    }

    /* 查找结束位置等于 b 的区间下标，没有则返回 -1
     */
    private int bContain(List<int[]> fragmentList, long b) {
        for (int i = 0; i < fragmentList.size(); i++) {
            // Only exact equality counts, so a span that starts one millisecond later stays
            // separate.
            if (fragmentList.get(i)[1] == b) {
                return i;
            }
        }
        return -1;
    }

    public void Log(String s) {
    }

}
