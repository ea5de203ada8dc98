/*
 * Maps PPTWebPosition objects to a two-column SQLite table through greenDAO's AbstractDao. Each
 * row holds a URL and an integer position. bindValues writes url and position as parameters 1 and
 * 2, and readEntity reads them back at the cursor offset. Because the URL is the primary key, each
 * URL can have only one row.
 */
package com.obvanix.app.account.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvanix.app.account.database.PPTWebPosition;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PPTWEB_POSITION": the last scroll offset or page of a lecture, keyed by its URL.
*/
public class PPTWebPositionDao extends AbstractDao<PPTWebPosition, String> {

    public static final String TABLENAME = "PPTWEB_POSITION";

    /**
     * Properties of entity PPTWebPosition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Url = new Property(0, String.class, "url", true, "URL");
        /**
         * Position is a primitive int mapped to an INTEGER NOT NULL column, so no row holds NULL
         * here.
         */
        public final static Property Position = new Property(1, int.class, "position", false, "POSITION");
    }

    public PPTWebPositionDao(DaoConfig config) {
        super(config);
    }

    public PPTWebPositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // URL is the TEXT primary key, giving one row per URL, and POSITION is NOT NULL to match
        // the primitive int.
        db.execSQL("CREATE TABLE " + constraint + "\"PPTWEB_POSITION\" (" +
                "\"URL\" TEXT PRIMARY KEY NOT NULL ," + // 0: url
                "\"POSITION\" INTEGER NOT NULL );"); // 1: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PPTWEB_POSITION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PPTWebPosition entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getUrl());
        // The int widens to long for binding, and readEntity reads it back with getInt. Since only
        // ints are written, values stay within int range both ways.
        stmt.bindLong(2, entity.getPosition());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PPTWebPosition entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getUrl());
        // Keep this order identical to the DatabaseStatement overload above.
        stmt.bindLong(2, entity.getPosition());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    @Override
    public PPTWebPosition readEntity(Cursor cursor, int offset) {
        // Neither column is null-checked, because URL is the primary key and POSITION is NOT NULL.
        PPTWebPosition entity = new PPTWebPosition(
            cursor.getString(offset + 0), // url
            cursor.getInt(offset + 1) // position
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PPTWebPosition entity, int offset) {
        entity.setUrl(cursor.getString(offset + 0));
        entity.setPosition(cursor.getInt(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(PPTWebPosition entity, long rowId) {
        // The URL string is the key, so the rowId from the insert is not used.
        return entity.getUrl();
    }

    @Override
    public String getKey(PPTWebPosition entity) {
        if(entity != null) {
            return entity.getUrl();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PPTWebPosition entity) {
        // Throws on every call, for any entity, including null.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
