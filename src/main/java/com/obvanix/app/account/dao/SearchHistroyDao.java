/*
 * Stores SearchHistroy objects in the SEARCH_HISTROY table, whose only column, RECORD, is also its
 * primary key. Because the text itself is the key, each distinct string is stored at most once,
 * and a row is found, read and deleted by that string. Every mapping method uses that one column:
 * ordinal 0, bind index 1 and cursor column offset+0.
 */
package com.obvanix.app.account.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvanix.app.account.database.SearchHistroy;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_HISTROY".
*/
public class SearchHistroyDao extends AbstractDao<SearchHistroy, String> {

    public static final String TABLENAME = "SEARCH_HISTROY";

    /**
     * Properties of entity SearchHistroy.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The single property is both the key and the entire content of the entity.
         */
        public final static Property Record = new Property(0, String.class, "record", true, "RECORD");
    }


    public SearchHistroyDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistroyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRIMARY KEY NOT NULL means inserting the same string twice conflicts in SQLite, and a
        // null record is rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTROY\" (" +
                "\"RECORD\" TEXT PRIMARY KEY NOT NULL );"); // 0: record
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTROY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistroy entity) {
        // Clears bindings left from the reused statement's previous row before binding the single
        // value.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getRecord());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistroy entity) {
        stmt.clearBindings();
 
        // Same single binding for Android's SQLiteStatement, kept in step with the overload above.
        stmt.bindString(1, entity.getRecord());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Key and content share one column, so readKey and readEntity read the same value.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchHistroy readEntity(Cursor cursor, int offset) {
        // One column is read; it is NOT NULL, so no isNull check is needed.
        SearchHistroy entity = new SearchHistroy(
            cursor.getString(offset + 0) // record
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchHistroy entity, int offset) {
        entity.setRecord(cursor.getString(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SearchHistroy entity, long rowId) {
        // The rowId is ignored because the record string itself is the key.
        return entity.getRecord();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SearchHistroy entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getRecord();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SearchHistroy entity) {
        // Throws on every call; no result is ever returned.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
