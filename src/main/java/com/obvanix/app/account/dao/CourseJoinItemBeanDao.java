/*
 * Persists CourseJoinItemBean rows, each tying a course id (cId) to a wId, in
 * COURSE_JOIN_ITEM_BEAN under an auto-assigned Long row id. createTable and dropTable handle the
 * table. bindValues turns an entity into statement parameters, and readEntity and readKey turn a
 * cursor row back into an entity or a key. After an insert the new row id is set on the entity, so
 * the same object can then be updated or deleted by key.
 */
package com.obvanix.app.account.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvanix.app.account.database.CourseJoinItemBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COURSE_JOIN_ITEM_BEAN": the join rows between CourseNewInfo (CId) and VideoDownload (WId).
*/
public class CourseJoinItemBeanDao extends AbstractDao<CourseJoinItemBean, Long> {

    public static final String TABLENAME = "COURSE_JOIN_ITEM_BEAN";

    /**
     * Properties of entity CourseJoinItemBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id. cId and wId at ordinals 1 and 2 bind at indexes 2 and 3
         * and are read from offset plus 1 and offset plus 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CId = new Property(1, String.class, "cId", false, "C_ID");
        public final static Property WId = new Property(2, String.class, "wId", false, "W_ID");
    }

    public CourseJoinItemBeanDao(DaoConfig config) {
        super(config);
    }

    public CourseJoinItemBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an alias of SQLite's row id. AUTOINCREMENT makes new ids larger than any id ever
        // used in the table, so a deleted link's id does not come back.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_JOIN_ITEM_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"C_ID\" TEXT," + // 1: cId
                "\"W_ID\" TEXT);"); // 2: wId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_JOIN_ITEM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseJoinItemBean entity) {
        // Resets every index first, so that a null cId or wId skipped below is stored as NULL.
        stmt.clearBindings();
 
        // Leaving a null id unbound lets SQLite assign the id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cId = entity.getCId();
        if (cId != null) {
            stmt.bindString(2, cId);
        }
 
        String wId = entity.getWId();
        if (wId != null) {
            stmt.bindString(3, wId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseJoinItemBean entity) {
        // Mirrors the DatabaseStatement version above, index for index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cId = entity.getCId();
        if (cId != null) {
            stmt.bindString(2, cId);
        }
 
        String wId = entity.getWId();
        if (wId != null) {
            stmt.bindString(3, wId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Gives a null key only for a cursor column that is NULL; rows in this table always carry
        // a row id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CourseJoinItemBean readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, and each one is read through isNull because every column
        // allows NULL.
        CourseJoinItemBean entity = new CourseJoinItemBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // wId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CourseJoinItemBean entity, int offset) {
        // Fills an existing instance instead of creating one, replacing all three fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(CourseJoinItemBean entity, long rowId) {
        // Example: if the insert returns row id 12, the entity's id becomes 12 and 12 is the key
        // the base DAO records for it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CourseJoinItemBean entity) {
        // A null entity has no key, so null is returned instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CourseJoinItemBean entity) {
        // Reports whether an id is set. It throws NullPointerException when the entity itself is
        // null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
