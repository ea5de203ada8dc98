/*
 * Stores one integer position per video id in the STUDY_POSITION table through greenDAO's
 * AbstractDao. The video id string is the primary key, so writing a new position for the same id
 * targets the existing row. Both columns are NOT NULL, so no null handling is done when binding or
 * reading. The column order in Properties, createTable, the bind indices and the cursor offsets
 * must stay the same.
 */
package com.obvanix.app.account.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvanix.app.account.database.StudyPosition;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "STUDY_POSITION".
*/
public class StudyPositionDao extends AbstractDao<StudyPosition, String> {

    public static final String TABLENAME = "STUDY_POSITION";

    /**
     * Properties of entity StudyPosition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary-key property: one row per video id.
         */
        public final static Property Video_id = new Property(0, String.class, "video_id", true, "VIDEO_ID");
        /**
         * A primitive int stored in an INTEGER column; it is widened to long when bound and read
         * back with getInt.
         */
        public final static Property Position = new Property(1, int.class, "position", false, "POSITION");
    }


    public StudyPositionDao(DaoConfig config) {
        super(config);
    }
    
    public StudyPositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS lets this run on a database that already has the table without failing.
        db.execSQL("CREATE TABLE " + constraint + "\"STUDY_POSITION\" (" +
                "\"VIDEO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: video_id
                "\"POSITION\" INTEGER NOT NULL );"); // 1: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STUDY_POSITION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StudyPosition entity) {
        // Clearing first removes values left from the statement's previous use; bind index n+1
        // matches property ordinal n.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getVideo_id());
        // An int position is widened to long for bindLong and cannot be null, matching the NOT
        // NULL column.
        stmt.bindLong(2, entity.getPosition());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StudyPosition entity) {
        // Android SQLiteStatement variant; it must bind in the same order as the overload above.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getVideo_id());
        stmt.bindLong(2, entity.getPosition());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, starting at offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StudyPosition readEntity(Cursor cursor, int offset) {
        // Both columns are NOT NULL, so the values are read without isNull checks.
        StudyPosition entity = new StudyPosition(
            cursor.getString(offset + 0), // video_id
            cursor.getInt(offset + 1) // position
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StudyPosition entity, int offset) {
        // Overwrites an existing instance's fields with the same mapping as the constructor
        // version.
        entity.setVideo_id(cursor.getString(offset + 0));
        entity.setPosition(cursor.getInt(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(StudyPosition entity, long rowId) {
        // The rowId is ignored because the key is the video id the caller already set.
        return entity.getVideo_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(StudyPosition entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getVideo_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(StudyPosition entity) {
        // Throws on every call; no result is ever returned.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
