/*
 * Maps VideoDownload objects to rows of the VIDEO_DOWNLOAD table through greenDAO, keyed by the
 * text ITEM_ID column. The column order in Properties, createTable, both bindValues overloads and
 * both readEntity methods must agree, because binding uses positions 1 to 12 and reading uses
 * cursor offsets 0 to 11 from a starting offset. Besides plain row mapping, it lists the downloads
 * of one course through a join on CourseJoinItemBean. It also builds a "deep" SELECT that
 * left-joins three related tables, so one cursor row fills a VideoDownload together with its
 * attached objects. The session kept at construction is what lets attached entities and the deep
 * loaders reach the other DAOs.
 */
package com.obvanix.app.account.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvanix.app.account.database.CourseJoinItemBean;
import com.obvanix.app.account.database.DownloadInfo;
import com.obvanix.app.account.database.DownloadVideoInfo;
import com.obvanix.app.account.database.VideoDownload;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class VideoDownloadDao extends AbstractDao<VideoDownload, String>{
    /**
     * Same table name that createTable, dropTable and the FROM clause in getSelectDeep write out
     * literally, so a rename must touch all of them.
     */
    public static final String TABLENAME = "VIDEO_DOWNLOAD";
    /** Properties of entity VideoDownload.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ItemId = new Property(0, String.class, "itemId", true, "ITEM_ID");
        public final static Property Downtype = new Property(1, String.class, "downtype", false, "DOWNTYPE");
        public final static Property ChapterId = new Property(2, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property VideoId = new Property(3, String.class, "videoId", false, "VIDEO_ID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Describle = new Property(5, String.class, "describle", false, "DESCRIBLE");
        /**
         * Stored in a REAL column: written with bindDouble, so widened from float, and read back
         * with getFloat.
         */
        public final static Property VideoSize = new Property(6, float.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property Progress = new Property(7, int.class, "progress", false, "PROGRESS");
        public final static Property DownUrl = new Property(8, String.class, "downUrl", false, "DOWN_URL");
        public final static Property Back_vod_pwd = new Property(9, String.class, "back_vod_pwd", false, "BACK_VOD_PWD");
        public final static Property Back_room_number = new Property(10, String.class, "back_room_number", false, "BACK_ROOM_NUMBER");
        public final static Property Teacher_name = new Property(11, String.class, "teacher_name", false, "TEACHER_NAME");
    }


    /**
     * Deep SELECT text, null until getSelectDeep first builds it and then reused for every deep
     * query.
     */
    private String selectDeep;
    /**
     * Stays null when the one-argument constructor is used, so attachEntity, getSelectDeep and
     * loadCurrentDeep need the DAO to be built with a session.
     */
    private DaoSession daoSession;

    public VideoDownloadDao(DaoConfig config) {
        super(config);
    }
    
    public VideoDownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement has no guard, and SQLite rejects it when the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns (ITEM_ID, DOWNTYPE, CHAPTER_ID, VIDEO_ID, VIDEO_SIZE, PROGRESS)
        // match the fields that readEntity reads without an isNull check.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_DOWNLOAD\" (" + //
                "\"ITEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: itemId
                "\"DOWNTYPE\" TEXT NOT NULL ," + // 1: downtype
                "\"CHAPTER_ID\" TEXT NOT NULL ," + // 2: chapterId
                "\"VIDEO_ID\" TEXT NOT NULL ," + // 3: videoId
                "\"TITLE\" TEXT," + // 4: title
                "\"DESCRIBLE\" TEXT," + // 5: describle
                "\"VIDEO_SIZE\" REAL NOT NULL ," + // 6: videoSize
                "\"PROGRESS\" INTEGER NOT NULL ," + // 7: progress
                "\"DOWN_URL\" TEXT," + // 8: downUrl
                "\"BACK_VOD_PWD\" TEXT," + // 9: back_vod_pwd
                "\"BACK_ROOM_NUMBER\" TEXT," + // 10: back_room_number
                "\"TEACHER_NAME\" TEXT);"); // 11: teacher_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_DOWNLOAD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoDownload entity) {
        // Clearing first resets every parameter to NULL, so a nullable field skipped below is
        // written as NULL instead of keeping the value bound for the previous entity on a reused
        // statement.
        stmt.clearBindings();
 
        // A null itemId leaves parameter 1 as NULL, which the NOT NULL primary key column then
        // refuses.
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(1, itemId);
        }
        // Bound with no null check, so these three getters must return non-null values, matching
        // their NOT NULL columns.
        stmt.bindString(2, entity.getDowntype());
        stmt.bindString(3, entity.getChapterId());
        stmt.bindString(4, entity.getVideoId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String describle = entity.getDescrible();
        if (describle != null) {
            stmt.bindString(6, describle);
        }
        // The float size is widened to double and the int progress to long, since those are the
        // only numeric bind types.
        stmt.bindDouble(7, entity.getVideoSize());
        stmt.bindLong(8, entity.getProgress());
 
        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(9, downUrl);
        }
 
        String back_vod_pwd = entity.getBack_vod_pwd();
        if (back_vod_pwd != null) {
            stmt.bindString(10, back_vod_pwd);
        }
 
        String back_room_number = entity.getBack_room_number();
        if (back_room_number != null) {
            stmt.bindString(11, back_room_number);
        }
 
        String teacher_name = entity.getTeacher_name();
        if (teacher_name != null) {
            stmt.bindString(12, teacher_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoDownload entity) {
        // Same bindings as the DatabaseStatement overload above, for the platform statement type;
        // a column change must be made in both overloads.
        stmt.clearBindings();
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(1, itemId);
        }
        stmt.bindString(2, entity.getDowntype());
        stmt.bindString(3, entity.getChapterId());
        stmt.bindString(4, entity.getVideoId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String describle = entity.getDescrible();
        if (describle != null) {
            stmt.bindString(6, describle);
        }
        stmt.bindDouble(7, entity.getVideoSize());
        stmt.bindLong(8, entity.getProgress());
 
        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(9, downUrl);
        }
 
        String back_vod_pwd = entity.getBack_vod_pwd();
        if (back_vod_pwd != null) {
            stmt.bindString(10, back_vod_pwd);
        }
 
        String back_room_number = entity.getBack_room_number();
        if (back_room_number != null) {
            stmt.bindString(11, back_room_number);
        }
 
        String teacher_name = entity.getTeacher_name();
        if (teacher_name != null) {
            stmt.bindString(12, teacher_name);
        }
    }

    @Override
    protected final void attachEntity(VideoDownload entity) {
        // The base class registers the entity first, and then it gets the session so that its
        // relation getters can load related objects later.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, which begins at offset; a
        // NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoDownload readEntity(Cursor cursor, int offset) {
        // Arguments follow the Properties order; nullable columns are checked with isNull, while
        // NOT NULL columns are read directly.
        VideoDownload entity = new VideoDownload( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // itemId
            cursor.getString(offset + 1), // downtype
            cursor.getString(offset + 2), // chapterId
            cursor.getString(offset + 3), // videoId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // describle
            cursor.getFloat(offset + 6), // videoSize
            cursor.getInt(offset + 7), // progress
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // downUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // back_vod_pwd
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // back_room_number
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // teacher_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoDownload entity, int offset) {
        // Refills an existing instance from the same offsets, overwriting every field, including
        // the key.
        entity.setItemId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDowntype(cursor.getString(offset + 1));
        entity.setChapterId(cursor.getString(offset + 2));
        entity.setVideoId(cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescrible(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoSize(cursor.getFloat(offset + 6));
        entity.setProgress(cursor.getInt(offset + 7));
        entity.setDownUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBack_vod_pwd(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBack_room_number(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTeacher_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(VideoDownload entity, long rowId) {
        // The key is the entity's own ITEM_ID text, so the SQLite rowId from the insert is
        // ignored.
        return entity.getItemId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(VideoDownload entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getItemId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoDownload entity) {
        // Unlike getKey, this dereferences entity, so it must not be null.
        return entity.getItemId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the to-many relationship of CourseNewInfo. */
    public List<VideoDownload> _queryCourseNewInfo_CourseInfoList(String cId) {
        // The query is built once per DAO under the lock, joining this table's primary key to
        // CourseJoinItemBean's WId column and filtering on its CId. forCurrentThread hands each
        // thread its own copy, so setParameter below affects only the caller. Parameter 0 is reset
        // on every call, so the cId used on the first build does not stick: a later call with "c2"
        // returns the rows linked to c2.
        synchronized (this) {
            if (courseNewInfo_CourseInfoListQuery == null) {
                QueryBuilder<VideoDownload> queryBuilder = queryBuilder();
                queryBuilder.join(CourseJoinItemBean.class, CourseJoinItemBeanDao.Properties.WId)
                    .where(CourseJoinItemBeanDao.Properties.CId.eq(cId));
                courseNewInfo_CourseInfoListQuery = queryBuilder.build();
            }
        }
        Query<VideoDownload> query = courseNewInfo_CourseInfoListQuery.forCurrentThread();
        query.setParameter(0, cId);
        return query.list();
    }
    /**
     * Cached join query, null until the first call; only its creation is guarded by
     * synchronized(this).
     */
    private Query<VideoDownload> courseNewInfo_CourseInfoListQuery;
    
    /** Builds the SELECT that also reads the joined related tables. */
    protected String getSelectDeep() {
        // Built lazily on the first call. The column list order T, T0, T1, T2 must match the order
        // in which loadCurrentDeep advances its offset.
        if (selectDeep == null) {

                StringBuilder builderDeep = new StringBuilder("SELECT ");
                // T is this table's own 12 columns, followed by each joined DAO's full column list
                // under its alias.
                SqlUtils.appendColumns(builderDeep, "T", getAllColumns());
                builderDeep.append(',');
                SqlUtils.appendColumns(builderDeep, "T0", daoSession.getDownloadWebPageDao().getAllColumns());
                builderDeep.append(',');
                SqlUtils.appendColumns(builderDeep, "T1", daoSession.getDownloadVideoInfoDao().getAllColumns());
                builderDeep.append(',');
                SqlUtils.appendColumns(builderDeep, "T2", daoSession.getDownloadInfoDao().getAllColumns());

                builderDeep.append(" FROM VIDEO_DOWNLOAD T");
                // Left joins keep a download row even when no related row matches, and the related
                // columns then come back NULL. Downloads are matched to the web page by DOWN_URL
                // and to both other tables by VIDEO_ID.
                builderDeep.append(" LEFT JOIN DOWNLOAD_WEB_PAGE T0 ON T.\"DOWN_URL\"=T0.\"DOWN_URL\"");
                builderDeep.append(" LEFT JOIN DOWNLOAD_VIDEO_INFO T1 ON T.\"VIDEO_ID\"=T1.\"VIDEO_ID\"");
                builderDeep.append(" LEFT JOIN DOWNLOAD_INFO T2 ON T.\"VIDEO_ID\"=T2.\"VIDEO_ID\"");
                // The trailing space lets loadDeep and queryDeep append their WHERE text directly.
                builderDeep.append(' ');
                selectDeep = builderDeep.toString();

        }
        return selectDeep;
    }
    
    protected VideoDownload loadCurrentDeep(Cursor cursor, boolean lock) {
        // loadCurrent reads this entity from offset 0, and lock tells it whether to take the
        // identity scope lock itself. The offset then moves past each block in turn: with this
        // table's 12 columns, the web page block starts at 12, and if that DAO has n columns, the
        // video info block starts at 12 + n.
        VideoDownload entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;


        // Whatever loadCurrentOther returns, even null, is stored here, whereas the two relations
        // below change the entity's field only when a non-null object was loaded.
        entity.setDownloadWebPage(loadCurrentOther(daoSession.getDownloadWebPageDao(), cursor, offset));
        offset += daoSession.getDownloadWebPageDao().getAllColumns().length;


        DownloadVideoInfo downloadVideoInfo = loadCurrentOther(daoSession.getDownloadVideoInfoDao(), cursor, offset);
        if (downloadVideoInfo != null) {
            // The loaded DownloadVideoInfo is stored through setDownloadAudioInfo.
            entity.setDownloadAudioInfo(downloadVideoInfo);
        }
        offset += daoSession.getDownloadVideoInfoDao().getAllColumns().length;


        DownloadInfo downloadInfo = loadCurrentOther(daoSession.getDownloadInfoDao(), cursor, offset);
        if (downloadInfo != null) {
            entity.setDownloadInfo(downloadInfo);
        }

        return entity;    
    }

    public VideoDownload loadDeep(Long key) {
        // assertSinglePk throws unless the entity has exactly one primary key column. A null key
        // returns null without any query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());

        builder.append("WHERE ");
        // Appends the primary key equality, T."ITEM_ID"=?, so the one selection argument fills it.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // The Long is passed as its decimal text to match the text key column, so 42L looks up
        // ITEM_ID '42'.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row gives an IllegalStateException with the
            // count. The finally block closes the cursor on every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because no outer identity-scope lock is held for this single read.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }    
    
    /** Reads all available rows from the given cursor and returns a list of new VideoDownload objects. */
    public List<VideoDownload> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the row count. When an identity scope exists, it is locked once
        // for the whole loop and given room for count entries, so each loadCurrentDeep call passes
        // lock false.
        int count = cursor.getCount();
        List<VideoDownload> list = new ArrayList<VideoDownload>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The unlock sits in finally so that a row failing to load does not leave the
                // scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * The cursor is closed even when loading throws, so callers must not use it afterwards.
     */
    protected List<VideoDownload> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<VideoDownload> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the deep SELECT, so it must begin with its own clause
        // keyword and use the T, T0, T1 and T2 aliases; for example, "WHERE T.\"CHAPTER_ID\"=?"
        // takes one selection argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }    
 
}
