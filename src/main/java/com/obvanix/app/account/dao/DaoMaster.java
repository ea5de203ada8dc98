/*
 * Ties together the 18 entity DAOs of one SQLite schema, version 21. Constructing a DaoMaster
 * registers every DAO class, which builds the per-DAO configurations that each newSession call
 * passes to a new DaoSession. createAllTables and dropAllTables run each DAO's own table
 * statement. OpenHelper creates all tables when the database file is first made, and DevOpenHelper
 * handles a version change by dropping and recreating them, which discards every stored row. An
 * added entity must appear in the create, drop and register lists here and in DaoSession.
 */
package com.obvanix.app.account.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 21): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the base class and the open helpers. When an installed database with a lower
     * stored version is opened, onUpgrade runs, and for DevOpenHelper that wipes every table.
     */
    public static final int SCHEMA_VERSION = 21;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call runs one table's CREATE statement. With ifNotExists false, a table that is
        // already present makes that call throw, and the tables after it in the list are not
        // created.
        AudioInfoDao.createTable(db, ifNotExists);
        CourseInfoDao.createTable(db, ifNotExists);
        CourseJoinChapterBeanDao.createTable(db, ifNotExists);
        CourseJoinItemBeanDao.createTable(db, ifNotExists);
        CourseNewInfoDao.createTable(db, ifNotExists);
        DownloadInfoDao.createTable(db, ifNotExists);
        DownloadVideoInfoDao.createTable(db, ifNotExists);
        DownloadWebPageDao.createTable(db, ifNotExists);
        FolderBeanDao.createTable(db, ifNotExists);
        LiveStudyRecordDao.createTable(db, ifNotExists);
        PdfInfoDao.createTable(db, ifNotExists);
        PPTWebPositionDao.createTable(db, ifNotExists);
        RecordingStudyRecordDao.createTable(db, ifNotExists);
        SearchHistroyDao.createTable(db, ifNotExists);
        StudyPositionDao.createTable(db, ifNotExists);
        StudyRecordDao.createTable(db, ifNotExists);
        VideoDownloadDao.createTable(db, ifNotExists);
        VideoInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // ifExists true lets this run on a database where some of these tables were never created,
        // such as one from an older schema.
        AudioInfoDao.dropTable(db, ifExists);
        CourseInfoDao.dropTable(db, ifExists);
        CourseJoinChapterBeanDao.dropTable(db, ifExists);
        CourseJoinItemBeanDao.dropTable(db, ifExists);
        CourseNewInfoDao.dropTable(db, ifExists);
        DownloadInfoDao.dropTable(db, ifExists);
        DownloadVideoInfoDao.dropTable(db, ifExists);
        DownloadWebPageDao.dropTable(db, ifExists);
        FolderBeanDao.dropTable(db, ifExists);
        LiveStudyRecordDao.dropTable(db, ifExists);
        PdfInfoDao.dropTable(db, ifExists);
        PPTWebPositionDao.dropTable(db, ifExists);
        RecordingStudyRecordDao.dropTable(db, ifExists);
        SearchHistroyDao.dropTable(db, ifExists);
        StudyPositionDao.dropTable(db, ifExists);
        StudyRecordDao.dropTable(db, ifExists);
        VideoDownloadDao.dropTable(db, ifExists);
        VideoInfoDao.dropTable(db, ifExists);
    }

    /**
    * WARNING: Drops all table on Upgrade! Use only during development.
    * Convenience method using a {@link DevOpenHelper}.
    */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, so onCreate or onUpgrade runs here, before the
        // session exists.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface, so both constructors share
        // one path.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig and stores it in daoConfigMap. DaoSession looks up
        // every DAO in that map by class, so a DAO left out here makes session construction fail.
        registerDaoClass(AudioInfoDao.class);
        registerDaoClass(CourseInfoDao.class);
        registerDaoClass(CourseJoinChapterBeanDao.class);
        registerDaoClass(CourseJoinItemBeanDao.class);
        registerDaoClass(CourseNewInfoDao.class);
        registerDaoClass(DownloadInfoDao.class);
        registerDaoClass(DownloadVideoInfoDao.class);
        registerDaoClass(DownloadWebPageDao.class);
        registerDaoClass(FolderBeanDao.class);
        registerDaoClass(LiveStudyRecordDao.class);
        registerDaoClass(PdfInfoDao.class);
        registerDaoClass(PPTWebPositionDao.class);
        registerDaoClass(RecordingStudyRecordDao.class);
        registerDaoClass(SearchHistroyDao.class);
        registerDaoClass(StudyPositionDao.class);
        registerDaoClass(StudyRecordDao.class);
        registerDaoClass(VideoDownloadDao.class);
        registerDaoClass(VideoInfoDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope means each session caches loaded entities by key, so loading the same key
        // twice returns the same object until the session is cleared.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Both constructors pin the database version to SCHEMA_VERSION, and that value decides
            // whether onCreate or onUpgrade runs.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a newly created database file.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // For example, opening a version 20 database logs "20 to 21", drops every table and
            // recreates them empty.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Recreating through onCreate keeps a single table list for both the create and the
            // upgrade paths.
            onCreate(db);
        }
    }

}
