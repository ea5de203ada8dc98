/*
 * Maps DownloadVideoInfo objects to rows of the SQLite table DOWNLOAD_VIDEO_INFO through
 * greenDAO's AbstractDao, keyed by the text column VIDEO_ID, which comes first in the row.
 * createTable and dropTable manage the schema. The Properties ordinals, the column order in
 * createTable, the bind indices in bindValues and the cursor offsets in readEntity and readKey
 * follow one sequence of 13 columns and must change together. Entities go into statements through
 * bindValues and come back from cursors through readEntity, and the key is always taken from the
 * entity rather than from the database.
 */
package com.obvanix.app.account.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvanix.app.account.database.DownloadVideoInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DOWNLOAD_VIDEO_INFO".
*/
public class DownloadVideoInfoDao extends AbstractDao<DownloadVideoInfo, String> {

    /**
     * Table name also spelled out literally in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "DOWNLOAD_VIDEO_INFO";

    /**
     * Properties of entity DownloadVideoInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key is ordinal 0, so readKey reads offset+0 and bindValues binds it at index
         * 1.
         */
        public final static Property VideoId = new Property(0, String.class, "videoId", true, "VIDEO_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Definition = new Property(3, int.class, "definition", false, "DEFINITION");
        public final static Property LocalPath = new Property(4, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Describle = new Property(5, String.class, "describle", false, "DESCRIBLE");
        public final static Property DownType = new Property(6, String.class, "downType", false, "DOWN_TYPE");
        public final static Property DownloadTime = new Property(7, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property DownSize = new Property(8, long.class, "downSize", false, "DOWN_SIZE");
        public final static Property AllSize = new Property(9, long.class, "allSize", false, "ALL_SIZE");
        public final static Property DownStatue = new Property(10, int.class, "downStatue", false, "DOWN_STATUE");
        /**
         * The only numeric column declared as a boxed Integer, which makes PROGRESS the one
         * nullable INTEGER column in this table.
         */
        public final static Property Progress = new Property(11, Integer.class, "progress", false, "PROGRESS");
        public final static Property Teacher_name = new Property(12, String.class, "teacher_name", false, "TEACHER_NAME");
    }


    /**
     * Builds the DAO from the table configuration alone.
     */
    public DownloadVideoInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also links the DAO to its owning DaoSession.
     */
    public DownloadVideoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as is; otherwise creating it again
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DOWNLOAD_TIME, DOWN_SIZE and ALL_SIZE hold Java longs in SQLite INTEGER columns, which
        // store 64-bit values, so no range is lost.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_VIDEO_INFO\" (" +
                "\"VIDEO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: videoId
                "\"USER_ID\" TEXT NOT NULL ," + // 1: userId
                "\"TITLE\" TEXT," + // 2: title
                "\"DEFINITION\" INTEGER NOT NULL ," + // 3: definition
                "\"LOCAL_PATH\" TEXT," + // 4: localPath
                "\"DESCRIBLE\" TEXT," + // 5: describle
                "\"DOWN_TYPE\" TEXT," + // 6: downType
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 7: downloadTime
                "\"DOWN_SIZE\" INTEGER NOT NULL ," + // 8: downSize
                "\"ALL_SIZE\" INTEGER NOT NULL ," + // 9: allSize
                "\"DOWN_STATUE\" INTEGER NOT NULL ," + // 10: downStatue
                "\"PROGRESS\" INTEGER," + // 11: progress
                "\"TEACHER_NAME\" TEXT);"); // 12: teacher_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_VIDEO_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadVideoInfo entity) {
        // Clears bindings left over from a previous entity so that skipped nullable fields bind as
        // NULL.
        stmt.clearBindings();
 
        // videoId and userId are bound without null checks because both columns are NOT NULL; a
        // null from either getter makes bindString throw.
        stmt.bindString(1, entity.getVideoId());
        stmt.bindString(2, entity.getUserId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        // definition is a primitive int, so it always has a value and is bound without a check.
        stmt.bindLong(4, entity.getDefinition());
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(5, localPath);
        }
 
        String describle = entity.getDescrible();
        if (describle != null) {
            stmt.bindString(6, describle);
        }
 
        String downType = entity.getDownType();
        if (downType != null) {
            stmt.bindString(7, downType);
        }
        stmt.bindLong(8, entity.getDownloadTime());
        stmt.bindLong(9, entity.getDownSize());
        stmt.bindLong(10, entity.getAllSize());
        stmt.bindLong(11, entity.getDownStatue());
 
        // The Integer is auto-unboxed into bindLong only after the null check; without that check,
        // a null progress would throw NullPointerException during unboxing.
        Integer progress = entity.getProgress();
        if (progress != null) {
            stmt.bindLong(12, progress);
        }
 
        String teacher_name = entity.getTeacher_name();
        if (teacher_name != null) {
            stmt.bindString(13, teacher_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadVideoInfo entity) {
        stmt.clearBindings();
 
        // Same bindings as the DatabaseStatement overload above, for the raw SQLiteStatement path;
        // keep the two identical.
        stmt.bindString(1, entity.getVideoId());
        stmt.bindString(2, entity.getUserId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getDefinition());
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(5, localPath);
        }
 
        String describle = entity.getDescrible();
        if (describle != null) {
            stmt.bindString(6, describle);
        }
 
        String downType = entity.getDownType();
        if (downType != null) {
            stmt.bindString(7, downType);
        }
        stmt.bindLong(8, entity.getDownloadTime());
        stmt.bindLong(9, entity.getDownSize());
        stmt.bindLong(10, entity.getAllSize());
        stmt.bindLong(11, entity.getDownStatue());
 
        Integer progress = entity.getProgress();
        if (progress != null) {
            stmt.bindLong(12, progress);
        }
 
        String teacher_name = entity.getTeacher_name();
        if (teacher_name != null) {
            stmt.bindString(13, teacher_name);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so it is read at offset itself. For
        // example, offset 5 reads index 5.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownloadVideoInfo readEntity(Cursor cursor, int offset) {
        // Arguments are given in column order to the all-fields constructor. For the progress
        // column, the ternary boxes getInt into an Integer so that SQL NULL stays Java null
        // instead of becoming 0.
        DownloadVideoInfo entity = new DownloadVideoInfo(
            cursor.getString(offset + 0), // videoId
            cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getInt(offset + 3), // definition
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // localPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // describle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // downType
            cursor.getLong(offset + 7), // downloadTime
            cursor.getLong(offset + 8), // downSize
            cursor.getLong(offset + 9), // allSize
            cursor.getInt(offset + 10), // downStatue
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // progress
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // teacher_name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadVideoInfo entity, int offset) {
        // Refreshes an existing instance from the row using the same offsets and null handling as
        // the constructor form.
        entity.setVideoId(cursor.getString(offset + 0));
        entity.setUserId(cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDefinition(cursor.getInt(offset + 3));
        entity.setLocalPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescrible(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownloadTime(cursor.getLong(offset + 7));
        entity.setDownSize(cursor.getLong(offset + 8));
        entity.setAllSize(cursor.getLong(offset + 9));
        entity.setDownStatue(cursor.getInt(offset + 10));
        // getInt would return 0 for NULL, so isNull is checked first to keep "no progress"
        // distinct from zero progress.
        entity.setProgress(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setTeacher_name(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DownloadVideoInfo entity, long rowId) {
        // rowId is ignored; the key is the videoId the entity already carries.
        return entity.getVideoId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DownloadVideoInfo entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getVideoId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DownloadVideoInfo entity) {
        // Always throws, so no caller may use hasKey with this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Enables greenDAO to refresh an existing instance in place through readEntity.
        return true;
    }
    
}
