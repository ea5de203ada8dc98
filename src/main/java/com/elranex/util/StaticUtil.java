/*
 * Records which parts of a replay were watched and saves them as a study record. initData sets the
 * play id, type and entry time; setBeginSec and setEndSec bound one span in milliseconds, and a
 * valid end calls pauseElranex, which only for TYPE_RETRY appends [startSec, endSec] to the record
 * for the current room. uploadProgress turns all gathered records into one JSON string, stores it
 * as a LiveStudyRecord and empties the list.
 */
package com.elranex.util;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LiveStudyBean;
import com.obvanix.app.account.database.LiveStudyRecord;
import com.obvanix.app.account.util.MD5;

import java.util.ArrayList;
import java.util.List;

public class StaticUtil {

    /**
     * -1 means no span is open; pauseElranex resets it after recording, so one begin yields at
     * most one span.
     */
    private long beginSec = -1;
    private long endSec;
    private long enterSec;

    public static final int TYPE_CHAPTER = 0x0111;//章节课
    public static final int TYPE_RECORDING = 0x0222;//录播课

    public static final int TYPE_RETRY = 0x0333;//回放

    private String currentPlayId;
    private int currentPlayType;

    //腾讯云观看记录，每条记录包含多段观看进度
    private List<LiveStudyBean> listTencentRecords = new ArrayList<>();
    private LiveStudyBean mCurTencentRecord;

    public void setBeginSec(int sec) {
        beginSec = sec;
    }

    public void setEndSec(long sec) {
        // 24 * 60 * 60 * 1000 is 86,400,000, one day in milliseconds; an end outside (0,
        // 86,400,000] or an end with no begin set is ignored.
        if (sec > 0 && sec <= 24 * 60 * 60 * 1000 && beginSec >= 0) {
            this.endSec = sec;
            pauseElranex();
        }
    }

    public void initData(int type, String id, String curPlay) {
        enterSec = System.currentTimeMillis();
        currentPlayId = id;
        currentPlayType = type;
    }

    private String getType(int type) {
        if (type == TYPE_CHAPTER) {
            return "章节课";
        } else if (type == TYPE_RECORDING) {
            return "录播课";
        } else if (type == TYPE_RETRY) {
            return "回放";
        }
        return "";
    }


    /**
     * 暂停观看
     */
    public void pauseElranex() {
        if (currentPlayId == null || beginSec == -1 || beginSec >= endSec) return;
        // Milliseconds become whole seconds with the end pushed up by one: begin 12,300 and end
        // 45,800 give [12, 46].
        int _start = (int) (beginSec / 1000);
        int _end = (int) (endSec / 1000 + 1);
        beginSec = -1;
        if (currentPlayType == TYPE_RETRY) {
            // Spans stay in one record while the play id matches its room_id; another id starts a
            // new record with its own enter_time.
            if (mCurTencentRecord == null || mCurTencentRecord.room_id == null || !mCurTencentRecord.room_id.equals(currentPlayId)) {
                mCurTencentRecord = new LiveStudyBean();
                mCurTencentRecord.progress = new ArrayList<>();
                mCurTencentRecord.enter_time = enterSec / 1000;
                mCurTencentRecord.room_id = currentPlayId + "";
                mCurTencentRecord.progress.add(new int[]{_start, _end});
                listTencentRecords.add(mCurTencentRecord);
            } else {
                mCurTencentRecord.progress.add(new int[]{_start, _end});
            }
        }

    }

    /**
     * 上传观看记录
     */
    public void uploadProgress() {
        if (listTencentRecords == null || listTencentRecords.size() == 0) {
            return;
        }
        String temp = BaseApplication.gson.toJson(listTencentRecords);
        // The key is the MD5 of the JSON plus the current time, so identical JSON saved at
        // different times gets different keys.
        BaseApplication.getInstance().getCommonUtils().insertLiveStudyRecord(new LiveStudyRecord(MD5.GetMD5Code(temp + System.currentTimeMillis()), temp));
        // Both the list and the current record are reset, so spans after an upload go into fresh
        // records.
        listTencentRecords.clear();
        mCurTencentRecord = null;
        upLoadUtil.uploadLiveStudyRecord();
    }

}
