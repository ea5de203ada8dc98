/*
 * Maps LiveStudyRecord objects to a two-column SQLite table through greenDAO's AbstractDao, with
 * the text id as primary key and record holding the text. bindValues writes id and record as
 * parameters 1 and 2, and readKey and readEntity read them back from a cursor at the given offset.
 * Unlike FolderBeanDao, it keeps no DaoSession and does not override attachEntity, so loaded
 * records are given no session.
 */
package com.obvanix.app.account.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvanix.app.account.database.LiveStudyRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LIVE_STUDY_RECORD": live and playback study records waiting for upload, keyed by a generated id.
 * The record is the JSON list that the upload sends.
*/
public class LiveStudyRecordDao extends AbstractDao<LiveStudyRecord, String> {

    public static final String TABLENAME = "LIVE_STUDY_RECORD";

    /**
     * Properties of entity LiveStudyRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Both properties map to NOT NULL columns, so every stored record needs both an id and a
         * record.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Record = new Property(1, String.class, "record", false, "RECORD");
    }

    public LiveStudyRecordDao(DaoConfig config) {
        super(config);
    }

    public LiveStudyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both columns are NOT NULL. With ifNotExists true, creation is skipped when the table
        // already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_STUDY_RECORD\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"RECORD\" TEXT NOT NULL );"); // 1: record
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_STUDY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveStudyRecord entity) {
        // There are no null checks here, because Android's statement bindString rejects a null
        // value. A null id or record therefore fails at bind time rather than reaching the NOT
        // NULL columns.
        stmt.clearBindings();
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getRecord());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveStudyRecord entity) {
        // Keep this binding order in step with the DatabaseStatement overload above.
        stmt.clearBindings();
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getRecord());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    @Override
    public LiveStudyRecord readEntity(Cursor cursor, int offset) {
        // Neither column is checked with isNull, since the table forbids NULL in both.
        LiveStudyRecord entity = new LiveStudyRecord(
            cursor.getString(offset + 0), // id
            cursor.getString(offset + 1) // record
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LiveStudyRecord entity, int offset) {
        entity.setId(cursor.getString(offset + 0));
        entity.setRecord(cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(LiveStudyRecord entity, long rowId) {
        // Returns the entity's own text id, because the SQLite rowId is not the key.
        return entity.getId();
    }

    @Override
    public String getKey(LiveStudyRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveStudyRecord entity) {
        // Throws on every call, for any entity, including null.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
