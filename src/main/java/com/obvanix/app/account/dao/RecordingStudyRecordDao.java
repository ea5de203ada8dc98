/*
 * Maps RecordingStudyRecord objects to the RECORDING_STUDY_RECORD table through greenDAO's
 * AbstractDao, one row per video id holding one text record. Both columns are NOT NULL, so binding
 * and reading need no null handling. The video id string is the key used for lookups, updates and
 * deletes. Column order is shared by the Properties ordinals, createTable, the 1-based bind
 * indices and the cursor offsets, and must change in all of them together.
 */
package com.obvanix.app.account.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvanix.app.account.database.RecordingStudyRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "RECORDING_STUDY_RECORD".
*/
public class RecordingStudyRecordDao extends AbstractDao<RecordingStudyRecord, String> {

    public static final String TABLENAME = "RECORDING_STUDY_RECORD";

    /**
     * Properties of entity RecordingStudyRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary-key property: saving again with the same video id targets the same row.
         */
        public final static Property Video_id = new Property(0, String.class, "video_id", true, "VIDEO_ID");
        public final static Property Record = new Property(1, String.class, "record", false, "RECORD");
    }


    public RecordingStudyRecordDao(DaoConfig config) {
        super(config);
    }
    
    public RecordingStudyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS lets this run against a database that already has the table without
        // failing.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORDING_STUDY_RECORD\" (" +
                "\"VIDEO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: video_id
                "\"RECORD\" TEXT NOT NULL );"); // 1: record
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORDING_STUDY_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordingStudyRecord entity) {
        // Clearing first removes values left from the statement's previous use; bind index 1 is
        // ordinal 0 and index 2 is ordinal 1.
        stmt.clearBindings();
 
        // Both columns are NOT NULL, so getVideo_id and getRecord must return non-null strings.
        stmt.bindString(1, entity.getVideo_id());
        stmt.bindString(2, entity.getRecord());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordingStudyRecord entity) {
        // Android SQLiteStatement variant; it must bind in the same order as the overload above.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getVideo_id());
        stmt.bindString(2, entity.getRecord());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, starting at offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecordingStudyRecord readEntity(Cursor cursor, int offset) {
        // No isNull checks are needed because both columns are declared NOT NULL.
        RecordingStudyRecord entity = new RecordingStudyRecord(
            cursor.getString(offset + 0), // video_id
            cursor.getString(offset + 1) // record
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecordingStudyRecord entity, int offset) {
        // Overwrites an existing instance's fields using the same mapping as the constructor
        // version.
        entity.setVideo_id(cursor.getString(offset + 0));
        entity.setRecord(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(RecordingStudyRecord entity, long rowId) {
        // The rowId is ignored because the key is the video id the caller already set.
        return entity.getVideo_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RecordingStudyRecord entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getVideo_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RecordingStudyRecord entity) {
        // Throws on every call; no result is ever returned.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
