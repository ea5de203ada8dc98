// Stand-in for com.record.util.RecordManager (a record module no registry serves): keeps resume positions in the app's database.
package com.record.util;

import com.obvanix.app.account.dao.DaoSession;
import com.obvanix.app.account.database.PPTWebPosition;
import com.obvanix.app.account.database.StudyPosition;
import com.obvanix.app.account.manage.DaoManager;

/**
 * Where each video (by its id) and each lecture (by its URL) was left: a play position, or a page
 * or scroll offset. They live in the app's greenDAO tables STUDY_POSITION and PPTWEB_POSITION
 * (the session DaoManager opened at start), so they outlast the process; a get before any set
 * is null, and a set replaces the earlier value.
 */
public class RecordManager {

    private static final RecordManager INSTANCE = new RecordManager();

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    private DaoSession session() {
        return DaoManager.getInstance().getDaoSession();
    }

    public StudyPosition getStudyPosition(String videoId) {
        return session().getStudyPositionDao().load(videoId);
    }

    public void setStudyPosition(int position, String videoId) {
        if (videoId != null) {
            session().getStudyPositionDao().insertOrReplace(new StudyPosition(videoId, position));
        }
    }

    public PPTWebPosition getPPTWebPosition(String url) {
        return session().getPPTWebPositionDao().load(url);
    }

    public void setPPTWebPosition(int position, String url) {
        if (url != null) {
            session().getPPTWebPositionDao().insertOrReplace(new PPTWebPosition(url, position));
        }
    }
}
