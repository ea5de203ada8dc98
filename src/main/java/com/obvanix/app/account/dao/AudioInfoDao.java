/*
 * Maps AudioInfo objects to and from the AUDIO_INFO table for greenDAO. createTable and dropTable
 * manage the schema, the two bindValues overloads write an entity's fourteen fields into a
 * statement, and the readEntity overloads build or refill an entity from a cursor row. Every
 * mapping depends on one fixed column order, the ordinal in Properties: the bind index is the
 * ordinal plus one, and the cursor column is offset plus the ordinal. The folder query is built
 * once, cached in a field, and copied per thread before its parameter is set.
 */
package com.obvanix.app.account.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvanix.app.account.database.AudioInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * greenDAO DAO for the AUDIO_INFO table, keyed by the audio's video id, with plain single-table reads and the
 * list of a FolderBean's audios.
 */
public class AudioInfoDao extends AbstractDao<AudioInfo, String>{
    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "AUDIO_INFO";
    /** Properties of entity AudioInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes videoId the primary key. These ordinals fix the
         * positions used by both bindValues and both readEntity methods, so reordering or
         * inserting a property means changing all four methods and the CREATE TABLE text together.
         */
        public final static Property VideoId = new Property(0, String.class, "videoId", true, "VIDEO_ID");
        public final static Property RoomId = new Property(1, String.class, "roomId", false, "ROOM_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Progress = new Property(3, int.class, "progress", false, "PROGRESS");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property VideoSize = new Property(5, float.class, "videoSize", false, "VIDEO_SIZE");
        /**
         * Holds the itemId of the FolderBean whose audio list includes this row; the folder query
         * filters on this column.
         */
        public final static Property FolderId = new Property(6, String.class, "folderId", false, "FOLDER_ID");
        public final static Property Duration = new Property(7, long.class, "duration", false, "DURATION");
        public final static Property Back_room_number = new Property(8, String.class, "back_room_number", false, "BACK_ROOM_NUMBER");
        public final static Property Back_vod_pwd = new Property(9, String.class, "back_vod_pwd", false, "BACK_VOD_PWD");
        public final static Property Teacher_name = new Property(10, String.class, "teacher_name", false, "TEACHER_NAME");
        /**
         * The folder query sorts on this column, newest first.
         */
        public final static Property DownTime = new Property(11, long.class, "downTime", false, "DOWN_TIME");
        public final static Property VideoType = new Property(12, String.class, "videoType", false, "VIDEO_TYPE");
        public final static Property LocalPath = new Property(13, String.class, "localPath", false, "LOCAL_PATH");
    }


    public AudioInfoDao(DaoConfig config) {
        super(config);
    }
    
    public AudioInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "AUDIO_INFO", so
        // running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives (progress, status, videoSize, duration, downTime) and
        // the two strings bound without a null check, videoId and title, are NOT NULL. The other
        // strings may be NULL, which matches the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_INFO\" (" + //
                "\"VIDEO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: videoId
                "\"ROOM_ID\" TEXT," + // 1: roomId
                "\"TITLE\" TEXT NOT NULL ," + // 2: title
                "\"PROGRESS\" INTEGER NOT NULL ," + // 3: progress
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"VIDEO_SIZE\" REAL NOT NULL ," + // 5: videoSize
                "\"FOLDER_ID\" TEXT," + // 6: folderId
                "\"DURATION\" INTEGER NOT NULL ," + // 7: duration
                "\"BACK_ROOM_NUMBER\" TEXT," + // 8: back_room_number
                "\"BACK_VOD_PWD\" TEXT," + // 9: back_vod_pwd
                "\"TEACHER_NAME\" TEXT," + // 10: teacher_name
                "\"DOWN_TIME\" INTEGER NOT NULL ," + // 11: downTime
                "\"VIDEO_TYPE\" TEXT," + // 12: videoType
                "\"LOCAL_PATH\" TEXT);"); // 13: localPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioInfo entity) {
        // Optional strings are bound only when non-null, and an index left unbound after
        // clearBindings is written as NULL. Clearing first therefore keeps a reused statement from
        // carrying an earlier entity's value into this one.
        stmt.clearBindings();
 
        // Bind indices are 1-based: ordinal 0 goes to index 1, and so on up to localPath, ordinal
        // 13, at index 14.
        stmt.bindString(1, entity.getVideoId());
 
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }
 
        // title is bound without a null check, so it must be set before an insert or update; the
        // column is also NOT NULL.
        stmt.bindString(3, entity.getTitle());
        stmt.bindLong(4, entity.getProgress());
        stmt.bindLong(5, entity.getStatus());
        // The float size is widened to a double for the REAL column and read back with getFloat.
        stmt.bindDouble(6, entity.getVideoSize());
 
        String folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindString(7, folderId);
        }
        stmt.bindLong(8, entity.getDuration());
 
        String back_room_number = entity.getBack_room_number();
        if (back_room_number != null) {
            stmt.bindString(9, back_room_number);
        }
 
        String back_vod_pwd = entity.getBack_vod_pwd();
        if (back_vod_pwd != null) {
            stmt.bindString(10, back_vod_pwd);
        }
 
        String teacher_name = entity.getTeacher_name();
        // getTeacher_name returns "" for a null name, so this branch always binds, and a null
        // teacher name is stored as an empty string rather than NULL.
        if (teacher_name != null) {
            stmt.bindString(11, teacher_name);
        }
        stmt.bindLong(12, entity.getDownTime());
 
        String videoType = entity.getVideoType();
        if (videoType != null) {
            stmt.bindString(13, videoType);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(14, localPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioInfo entity) {
        // Same mapping as the DatabaseStatement overload, for a plain Android SQLiteStatement; any
        // change to one overload must be made in the other.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getVideoId());
 
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(2, roomId);
        }
 
        stmt.bindString(3, entity.getTitle());
        stmt.bindLong(4, entity.getProgress());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindDouble(6, entity.getVideoSize());
 
        String folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindString(7, folderId);
        }
        stmt.bindLong(8, entity.getDuration());
 
        String back_room_number = entity.getBack_room_number();
        if (back_room_number != null) {
            stmt.bindString(9, back_room_number);
        }
 
        String back_vod_pwd = entity.getBack_vod_pwd();
        if (back_vod_pwd != null) {
            stmt.bindString(10, back_vod_pwd);
        }
 
        String teacher_name = entity.getTeacher_name();
        if (teacher_name != null) {
            stmt.bindString(11, teacher_name);
        }
        stmt.bindLong(12, entity.getDownTime());
 
        String videoType = entity.getVideoType();
        if (videoType != null) {
            stmt.bindString(13, videoType);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(14, localPath);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the TEXT primary key in the row's first column, at offset plus 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AudioInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. offset shifts every position when this entity's
        // columns start later in the cursor; for example, with offset 5, localPath is read from
        // column 18. Nullable strings check isNull first so that NULL columns become null fields,
        // while the NOT NULL numeric columns are read directly.
        AudioInfo entity = new AudioInfo( //
            cursor.getString(offset + 0), // videoId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roomId
            cursor.getString(offset + 2), // title
            cursor.getInt(offset + 3), // progress
            cursor.getInt(offset + 4), // status
            cursor.getFloat(offset + 5), // videoSize
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // folderId
            cursor.getLong(offset + 7), // duration
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // back_room_number
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // back_vod_pwd
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // teacher_name
            cursor.getLong(offset + 11), // downTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // videoType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // localPath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AudioInfo entity, int offset) {
        // Refills an existing entity in place, using the same column positions as the constructing
        // overload.
        entity.setVideoId(cursor.getString(offset + 0));
        entity.setRoomId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.getString(offset + 2));
        entity.setProgress(cursor.getInt(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setVideoSize(cursor.getFloat(offset + 5));
        entity.setFolderId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.getLong(offset + 7));
        entity.setBack_room_number(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBack_vod_pwd(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTeacher_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDownTime(cursor.getLong(offset + 11));
        entity.setVideoType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocalPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(AudioInfo entity, long rowId) {
        // The key is the caller-set videoId, so the SQLite rowId from the insert is not used.
        return entity.getVideoId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AudioInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getVideoId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AudioInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the to-many relationship of FolderBean. */
    public List<AudioInfo> _queryFolderBean_ListAudio(String folderId) {
        // Building under the DAO's lock means two threads arriving together create the shared
        // template at most once.
        synchronized (this) {
            if (folderBean_ListAudioQuery == null) {
                QueryBuilder<AudioInfo> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real folder id is placed in that
                // slot for each call further down.
                queryBuilder.where(Properties.FolderId.eq(null));
                // T is the alias that greenDAO's QueryBuilder gives the main table. DOWN_TIME DESC
                // lists the most recently downloaded audio first.
                queryBuilder.orderRaw("T.'DOWN_TIME' DESC");
                folderBean_ListAudioQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter
        // cannot change a query another thread is running from the same template.
        Query<AudioInfo> query = folderBean_ListAudioQuery.forCurrentThread();
        query.setParameter(0, folderId);
        // Returns every audio whose FOLDER_ID equals folderId, or an empty list when the folder
        // has none.
        return query.list();
    }
    /**
     * Cached template, null until the first folder lookup.
     */
    private Query<AudioInfo> folderBean_ListAudioQuery;

}
