package com.obvanix.app.account.manage;

import android.content.Context;

import com.obvanix.app.account.dao.DaoMaster;
import com.obvanix.app.account.dao.DaoSession;

/**
 * Opens the app's greenDAO database once and hands out its master and the shared session.
 * initManager must run before the first getDaoMaster or getDaoSession.
 */
public class DaoManager {

    private static final String DB_NAME = "obvanix.db";
    private static final DaoManager INSTANCE = new DaoManager();

    private Context mContext;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context; calling it again changes nothing. */
    public void initManager(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
    }

    public synchronized DaoMaster getDaoMaster() {
        if (mDaoMaster == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, DB_NAME);
            mDaoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return mDaoMaster;
    }

    /** The one session that CommonUtils' plain queries share. */
    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            mDaoSession = getDaoMaster().newSession();
        }
        return mDaoSession;
    }
}
