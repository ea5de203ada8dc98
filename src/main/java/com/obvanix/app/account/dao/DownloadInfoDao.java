/*
 * Maps DownloadInfo objects to rows of the SQLite table DOWNLOAD_INFO through greenDAO's
 * AbstractDao, keyed by the text column VIDEO_ID instead of a SQLite row id. createTable and
 * dropTable manage the schema. The Properties ordinals, the column order in createTable, the bind
 * indices in bindValues and the cursor offsets in readEntity and readKey all follow one sequence
 * of 16 columns, so every column change must be made in all of them together. Writes go entity to
 * statement through bindValues, reads go cursor to entity through readEntity, and the key always
 * comes from the entity's own videoId.
 */
package com.obvanix.app.account.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvanix.app.account.database.DownloadInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DOWNLOAD_INFO".
*/
public class DownloadInfoDao extends AbstractDao<DownloadInfo, String> {

    /**
     * Table name used by the CREATE and DROP statements below, which spell it out literally, so
     * renaming it means editing those strings too.
     */
    public static final String TABLENAME = "DOWNLOAD_INFO";

    /**
     * Properties of entity DownloadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the column's ordinal, Java type, field name, primary-key flag and
         * SQL column name. The ordinal is the cursor offset used in readEntity, and ordinal plus
         * one is the bind index used in bindValues. For example, Downtype is ordinal 0, so it is
         * read at offset+0 and bound at index 1.
         */
        public final static Property Downtype = new Property(0, String.class, "downtype", false, "DOWNTYPE");
        public final static Property ChapterId = new Property(1, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property ParentId = new Property(2, String.class, "parentId", false, "PARENT_ID");
        public final static Property ParentName = new Property(3, String.class, "parentName", false, "PARENT_NAME");
        /**
         * The only Property flagged as primary key. It sits at ordinal 4, which is why readKey
         * reads offset+4 and bindValues binds it at index 5.
         */
        public final static Property VideoId = new Property(4, String.class, "videoId", true, "VIDEO_ID");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Progress = new Property(6, int.class, "progress", false, "PROGRESS");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Source_type = new Property(8, int.class, "source_type", false, "SOURCE_TYPE");
        public final static Property Vodid = new Property(9, String.class, "vodid", false, "VODID");
        public final static Property Filepath = new Property(10, String.class, "filepath", false, "FILEPATH");
        /**
         * Declared as a Java float but stored in a REAL column, so it is bound with bindDouble and
         * read back with getFloat.
         */
        public final static Property VideoSize = new Property(11, float.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property Back_room_number = new Property(12, String.class, "back_room_number", false, "BACK_ROOM_NUMBER");
        public final static Property Back_vod_pwd = new Property(13, String.class, "back_vod_pwd", false, "BACK_VOD_PWD");
        public final static Property RoomId = new Property(14, String.class, "roomId", false, "ROOM_ID");
        public final static Property Teacher_name = new Property(15, String.class, "teacher_name", false, "TEACHER_NAME");
    }


    /**
     * Builds the DAO from the table configuration alone, without a session.
     */
    public DownloadInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also links the DAO to the DaoSession that owns it.
     */
    public DownloadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the CREATE becomes a no-op when the table already exists; with
        // false, it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL columns here match the getters that bindValues binds without a null check and
        // that readEntity reads without isNull. If a column's nullability changes, update both of
        // those methods to match.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFO\" (" +
                "\"DOWNTYPE\" TEXT NOT NULL ," + // 0: downtype
                "\"CHAPTER_ID\" TEXT," + // 1: chapterId
                "\"PARENT_ID\" TEXT," + // 2: parentId
                "\"PARENT_NAME\" TEXT," + // 3: parentName
                "\"VIDEO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 4: videoId
                "\"TITLE\" TEXT NOT NULL ," + // 5: title
                "\"PROGRESS\" INTEGER NOT NULL ," + // 6: progress
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"SOURCE_TYPE\" INTEGER NOT NULL ," + // 8: source_type
                "\"VODID\" TEXT," + // 9: vodid
                "\"FILEPATH\" TEXT NOT NULL ," + // 10: filepath
                "\"VIDEO_SIZE\" REAL NOT NULL ," + // 11: videoSize
                "\"BACK_ROOM_NUMBER\" TEXT," + // 12: back_room_number
                "\"BACK_VOD_PWD\" TEXT," + // 13: back_vod_pwd
                "\"ROOM_ID\" TEXT," + // 14: roomId
                "\"TEACHER_NAME\" TEXT);"); // 15: teacher_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfo entity) {
        // Statements can be reused across entities, so old bindings are cleared first. A skipped
        // optional field then binds as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Bound without a null check because DOWNTYPE is NOT NULL; a null from getDowntype() makes
        // Android's bindString throw before any SQL runs.
        stmt.bindString(1, entity.getDowntype());
 
        // Nullable column: when the value is null, index 2 is left unbound, and after
        // clearBindings that means NULL.
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(2, chapterId);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(3, parentId);
        }
 
        String parentName = entity.getParentName();
        if (parentName != null) {
            stmt.bindString(4, parentName);
        }
        // Primary key, bound at index 5 (ordinal 4 + 1). It must be non-null because the key is
        // never generated by the database.
        stmt.bindString(5, entity.getVideoId());
        stmt.bindString(6, entity.getTitle());
        // progress, status and source_type are int fields widened to long for bindLong; all three
        // columns are NOT NULL.
        stmt.bindLong(7, entity.getProgress());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getSource_type());
 
        String vodid = entity.getVodid();
        if (vodid != null) {
            stmt.bindString(10, vodid);
        }
        stmt.bindString(11, entity.getFilepath());
        // The float size is widened to double for the REAL column; reading back with getFloat
        // narrows it again.
        stmt.bindDouble(12, entity.getVideoSize());
 
        String back_room_number = entity.getBack_room_number();
        if (back_room_number != null) {
            stmt.bindString(13, back_room_number);
        }
 
        String back_vod_pwd = entity.getBack_vod_pwd();
        if (back_vod_pwd != null) {
            stmt.bindString(14, back_vod_pwd);
        }
 
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(15, roomId);
        }
 
        String teacher_name = entity.getTeacher_name();
        if (teacher_name != null) {
            stmt.bindString(16, teacher_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfo entity) {
        // Same bindings as the DatabaseStatement overload above, for the raw Android
        // SQLiteStatement path. Any change to one overload must be copied to the other.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getDowntype());
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(2, chapterId);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(3, parentId);
        }
 
        String parentName = entity.getParentName();
        if (parentName != null) {
            stmt.bindString(4, parentName);
        }
        stmt.bindString(5, entity.getVideoId());
        stmt.bindString(6, entity.getTitle());
        stmt.bindLong(7, entity.getProgress());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getSource_type());
 
        String vodid = entity.getVodid();
        if (vodid != null) {
            stmt.bindString(10, vodid);
        }
        stmt.bindString(11, entity.getFilepath());
        stmt.bindDouble(12, entity.getVideoSize());
 
        String back_room_number = entity.getBack_room_number();
        if (back_room_number != null) {
            stmt.bindString(13, back_room_number);
        }
 
        String back_vod_pwd = entity.getBack_vod_pwd();
        if (back_vod_pwd != null) {
            stmt.bindString(14, back_vod_pwd);
        }
 
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(15, roomId);
        }
 
        String teacher_name = entity.getTeacher_name();
        if (teacher_name != null) {
            stmt.bindString(16, teacher_name);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column. The offset is where this entity's columns start in the row,
        // so with offset 0 the key is at index 4, and with offset 10 (after 10 columns of another
        // table) it is at index 14.
        return cursor.getString(offset + 4);
    }    

    /** @inheritdoc */
    @Override
    public DownloadInfo readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order to the entity's all-fields constructor. Nullable
        // columns are checked with isNull so SQL NULL becomes Java null instead of whatever
        // getString returns, and NOT NULL columns are read directly.
        DownloadInfo entity = new DownloadInfo(
            cursor.getString(offset + 0), // downtype
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapterId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parentName
            cursor.getString(offset + 4), // videoId
            cursor.getString(offset + 5), // title
            cursor.getInt(offset + 6), // progress
            cursor.getInt(offset + 7), // status
            cursor.getInt(offset + 8), // source_type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // vodid
            cursor.getString(offset + 10), // filepath
            cursor.getFloat(offset + 11), // videoSize
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // back_room_number
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // back_vod_pwd
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // roomId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // teacher_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadInfo entity, int offset) {
        // Fills an existing instance in place instead of allocating one, using the same offsets
        // and null handling as the constructor-based readEntity.
        entity.setDowntype(cursor.getString(offset + 0));
        entity.setChapterId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideoId(cursor.getString(offset + 4));
        entity.setTitle(cursor.getString(offset + 5));
        entity.setProgress(cursor.getInt(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setSource_type(cursor.getInt(offset + 8));
        entity.setVodid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFilepath(cursor.getString(offset + 10));
        entity.setVideoSize(cursor.getFloat(offset + 11));
        entity.setBack_room_number(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBack_vod_pwd(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRoomId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTeacher_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DownloadInfo entity, long rowId) {
        // rowId is ignored because the key is the entity's videoId, which the caller assigned
        // before the insert.
        return entity.getVideoId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DownloadInfo entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getVideoId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DownloadInfo entity) {
        // Always throws, so nothing may call hasKey on this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO refresh an existing entity in place, for example through the
        // three-argument readEntity.
        return true;
    }
    
}
