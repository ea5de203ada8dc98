/*
 * Batches unsent learning-progress records and posts them to the server, with one method each for
 * chapter, recording and live study records. Each method lists the rows stored in the database,
 * parses each row's record text as a JSON array, and adds the single record left in a preference
 * entry by an abnormal exit. It sends the combined list as JSON in the "progress_data" field, with
 * "is_temp" set to "0". Stored rows and the preference entry are removed only in the success
 * callback, after which a ChapterEvent(1) is posted on the default EventBus.
 */
package com.elranex.util;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ChapterEvent;
import com.obvanix.app.account.bean.ChapterRecord;
import com.obvanix.app.account.bean.LiveStudyBean;
import com.obvanix.app.account.database.LiveStudyRecord;
import com.obvanix.app.account.database.RecordingStudyRecord;
import com.obvanix.app.account.database.StudyRecord;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MySharedPreferences;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static methods and no state of its own, so every call rereads the database and the
 * preferences and resends whatever is still stored.
 */
public class upLoadUtil {

    /**
     * Sends pending chapter progress to url_chapter_addlearnProgress, with "playRecordnormal" as
     * the preference key that holds the leftover record.
     */
    public static void uploadData() {
        // Locking on the class object makes this method and uploadRecordHisData run their
        // read-and-send steps one at a time; uploadLiveStudyRecord takes no lock.
        synchronized (upLoadUtil.class) {
            List<StudyRecord> recordsLocalData = BaseApplication.getInstance().getCommonUtils().listStudyRecord();

            //取出数据库中的存储的未上传的记录
            int length = recordsLocalData.size();
            //取出sp 中的不完整数据  取出记录，上传失败本地进行记录
            String chapterBeanError = MySharedPreferences.getInstance().getString("playRecordnormal", "");
            // Nothing is posted only when there are no rows and the preference entry is empty; a
            // stored entry alone is still sent. For example, 0 rows plus one stored entry gives a
            // batch of one record.
            if (length == 0 && chapterBeanError.isEmpty()) {
                return;
            }


            List<ChapterRecord> allUpData = new ArrayList<>();
            // Each row stores a JSON array, so the rows are flattened in row order: two rows
            // holding 3 and 2 records give a batch of 5.
            for (int i = 0; i < length; i++) {
                StudyRecord localData = recordsLocalData.get(i);
                List<ChapterRecord> temp = BaseApplication.gson.fromJson(localData.getRecord(), new TypeToken<List<ChapterRecord>>() {
                }.getType());
                allUpData.addAll(temp);
            }
            // The abnormal-exit record goes last, after every database record, and passes through
            // BaseUtil.parseChapterRecord before it joins the batch.
            if (!chapterBeanError.isEmpty()) {
                Log("存在非正常退出数据  = " + chapterBeanError);
                ChapterRecord chapterBean = BaseApplication.gson.fromJson(chapterBeanError, ChapterRecord.class);
                chapterBean = BaseUtil.parseChapterRecord(chapterBean);
                allUpData.add(chapterBean);
            }

            // The whole batch travels as one JSON string in a single form field, so one request
            // carries every stored row.
            final String upData = BaseApplication.gson.toJson(allUpData);
            Log("上报数据  = " + upData);
            HashMap<String, String> parames = new HashMap<>();
            parames.put("progress_data", upData);
            parames.put("is_temp", "0");

            // The listener asks for a logged-in request and a NetGsonBean<String> response type.
            // Only onSuccess is overridden, so on any other outcome the rows and the preference
            // entry stay in place for a later call.
            BetterHttpService.Companion.getInstance().postGetData(R.string.url_chapter_addlearnProgress, parames, new NetListener<String>() {
                @Override
                public void onSuccess(String body) {
                    super.onSuccess(body);
                    Log("数据库记录上传成功:" + upData + "     清空数据");
                    // 成功 删除已上传的记录
                    MySharedPreferences.getInstance().clear("playRecordnormal");
                    // Only the rows read for this request go; a row stored while it was pending
                    // stays for the next upload.
                    for (StudyRecord record : recordsLocalData) {
                        BaseApplication.getInstance().getCommonUtils().delete(record);
                    }
                    // The event is posted after the sent rows and the entry are cleared.
                    EventBus.getDefault().post(new ChapterEvent(1));
                }

                @Override
                public boolean needLogin() {
                    return true;
                }

                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<String>>() {
                    }.getType();
                }
            });
        }
    }

    /**
     * Follows the same flow as uploadData for recorded-lesson progress: rows come from
     * listRecordingStudyRecord, the leftover entry from "playRecordrecord", and the batch goes to
     * url_recording_addlearnProgress.
     */
    public static void uploadRecordHisData() {
        synchronized (upLoadUtil.class) {
            List<RecordingStudyRecord> recordsLocalData = BaseApplication.getInstance().getCommonUtils().listRecordingStudyRecord();

            //取出数据库中的存储的未上传的记录
            int length = recordsLocalData.size();
            //取出sp 中的不完整数据  取出记录，上传失败本地进行记录
            String recordBeanError = MySharedPreferences.getInstance().getString("playRecordrecord", "");
            if (length == 0 && recordBeanError.isEmpty()) {
                return;
            }


            List<ChapterRecord> allUpData = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                RecordingStudyRecord localData = recordsLocalData.get(i);
                List<ChapterRecord> temp = BaseApplication.gson.fromJson(localData.getRecord(), new TypeToken<List<ChapterRecord>>() {
                }.getType());
                allUpData.addAll(temp);
            }
            if (!recordBeanError.isEmpty()) {
                Log("存在非正常退出数据  = " + recordBeanError);
                ChapterRecord recordBean = BaseApplication.gson.fromJson(recordBeanError, ChapterRecord.class);
                recordBean = BaseUtil.parseChapterRecord(recordBean);
                allUpData.add(recordBean);
            }

            final String upData = BaseApplication.gson.toJson(allUpData);
            Log("上报数据  = " + upData);
            HashMap<String, String> parames = new HashMap<>();

            parames.put("progress_data", upData);
            parames.put("is_temp", "0");

            BetterHttpService.Companion.getInstance().postGetData(R.string.url_recording_addlearnProgress, parames, new NetListener<String>() {
                @Override
                public void onSuccess(String body) {
                    super.onSuccess(body);
                    Log("数据库记录上传成功:" + upData + "     清空数据");
                    // 成功 删除已上传的记录
                    MySharedPreferences.getInstance().clear("playRecordrecord");
                    // Only the rows captured before sending are deleted, and this happens after
                    // the preference entry is cleared.
                    for (RecordingStudyRecord record : recordsLocalData) {
                        BaseApplication.getInstance().getCommonUtils().delete(record);
                    }
                    EventBus.getDefault().post(new ChapterEvent(1));
                }

                @Override
                public boolean needLogin() {
                    return true;
                }

                @Override
                public Type needType() {
                    return new TypeToken<NetGsonBean<String>>() {
                    }.getType();
                }
            });
        }
    }


    /**
     * Live-room variant: rows come from getLiveStudyRecord and hold arrays of LiveStudyBean
     * instead of ChapterRecord, the leftover entry is "playRecordRoom", and the batch goes to
     * url_video_addlearnProgress. Unlike the other two methods, it runs without the class lock.
     */
    public static void uploadLiveStudyRecord() {
        List<LiveStudyRecord> recordsLocalData = BaseApplication.getInstance().getCommonUtils().getLiveStudyRecord();

        //取出数据库中的存储的未上传的记录
        //取出sp 中的不完整数据 取出记录，上传失败本地进行记录
        String recordLiveError = MySharedPreferences.getInstance().getString("playRecordRoom", "");
        if (recordsLocalData.size() == 0 && recordLiveError.isEmpty()) {
            return;
        }


        List<LiveStudyBean> allUpData = new ArrayList<>();
        for (LiveStudyRecord localData : recordsLocalData) {
            List<LiveStudyBean> temp = BaseApplication.gson.fromJson(localData.getRecord(), new TypeToken<List<LiveStudyBean>>() {
            }.getType());
            allUpData.addAll(temp);
        }
        if (!recordLiveError.isEmpty()) {
            Log("存在非正常退出数据  = " + recordLiveError);
            // The leftover entry holds one LiveStudyBean object, not an array, and the
            // parseChapterRecord overload used here takes and returns a LiveStudyBean.
            LiveStudyBean recordBean = BaseApplication.gson.fromJson(recordLiveError, LiveStudyBean.class);
            LiveStudyBean liveStudyBean = BaseUtil.parseChapterRecord(recordBean);
            allUpData.add(liveStudyBean);
        }


        final String upData = BaseApplication.gson.toJson(allUpData);
        Log("上报数据  = " + upData);

        HashMap<String, String> parames = new HashMap<>();


        parames.put("progress_data", upData);
        parames.put("is_temp", "0");

        BetterHttpService.Companion.getInstance().postGetData(R.string.url_video_addlearnProgress, parames, new NetListener<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log("数据库记录上传成功:" + upData + "     清空数据");
                // The sent rows are deleted before the preference entry here, the reverse of the
                // other two uploads. Both are cleared before the event.
                for (LiveStudyRecord record : recordsLocalData) {
                    BaseApplication.getInstance().getCommonUtils().delete(record);
                }
                MySharedPreferences.getInstance().clear("playRecordRoom");
                EventBus.getDefault().post(new ChapterEvent(1));
            }

            @Override
            public boolean needLogin() {
                return true;
            }

            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }
        });

    }

    /**
     * Log discards its argument, so the messages built above, including the full upload payload,
     * are not written anywhere.
     */
    public static void Log(String msg) {
    }
}
