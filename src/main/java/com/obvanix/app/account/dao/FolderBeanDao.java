/*
 * Maps FolderBean objects to rows of a four-column SQLite table through greenDAO's AbstractDao,
 * with the text itemId as primary key. Writes go through bindValues, which fills parameters 1 to
 * 4. Reads go through readKey and the two readEntity methods, which take columns from a cursor
 * starting at a given offset. Each entity greenDAO attaches receives the DaoSession passed to the
 * two-argument constructor. Column order must stay the same in Properties, createTable, both
 * bindValues and both readEntity methods.
 */
package com.obvanix.app.account.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvanix.app.account.database.FolderBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FOLDER_BEAN": one download folder per content type ("PDF", "VIDEO", "AUDIO") and course,
 * keyed by its item id. Loaded folders get this session so their file lists can be queried.
*/
public class FolderBeanDao extends AbstractDao<FolderBean, String> {

    /**
     * The same name is spelled out again in createTable and dropTable, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "FOLDER_BEAN";

    /**
     * Properties of entity FolderBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 match three things: the column order in createTable, the bind indices
         * minus one, and the cursor offsets in readEntity. itemId is the only property flagged as
         * primary key.
         */
        public final static Property ItemId = new Property(0, String.class, "itemId", true, "ITEM_ID");
        public final static Property ContentType = new Property(1, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property FolderName = new Property(2, String.class, "folderName", false, "FOLDER_NAME");
        public final static Property IsVip = new Property(3, boolean.class, "isVip", false, "IS_VIP");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands null to
     * each entity.
     */
    private DaoSession daoSession;

    public FolderBeanDao(DaoConfig config) {
        super(config);
    }

    public FolderBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "FOLDER_BEAN"
        // (...), so running it on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FOLDER_BEAN\" (" +
                "\"ITEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: itemId
                "\"CONTENT_TYPE\" TEXT," + // 1: contentType
                "\"FOLDER_NAME\" TEXT," + // 2: folderName
                "\"IS_VIP\" INTEGER NOT NULL );"); // 3: isVip
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLDER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FolderBean entity) {
        // Clearing first makes any parameter skipped below bind as NULL, instead of keeping the
        // value bound for the previous entity.
        stmt.clearBindings();
        // itemId is bound without a null check, but the column is a NOT NULL primary key, so an
        // entity without an id cannot be stored.
        stmt.bindString(1, entity.getItemId());
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(2, contentType);
        }
 
        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(3, folderName);
        }
        // The boolean is stored as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(4, entity.getIsVip() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FolderBean entity) {
        // Uses the same binding order as the DatabaseStatement overload, so the two must change
        // together.
        stmt.clearBindings();
        stmt.bindString(1, entity.getItemId());
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(2, contentType);
        }
 
        String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(3, folderName);
        }
        stmt.bindLong(4, entity.getIsVip() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    @Override
    public FolderBean readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so the same code works when FOLDER_BEAN
        // columns start partway through a joined row. The nullable text columns are checked with
        // isNull first.
        FolderBean entity = new FolderBean(
            cursor.getString(offset + 0), // itemId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contentType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // folderName
            cursor.getShort(offset + 3) != 0 // isVip
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FolderBean entity, int offset) {
        entity.setItemId(cursor.getString(offset + 0));
        entity.setContentType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFolderName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsVip(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(FolderBean entity, long rowId) {
        // The key is the text itemId, not SQLite's rowId, so the row id from the insert is
        // ignored.
        return entity.getItemId();
    }

    @Override
    public String getKey(FolderBean entity) {
        if(entity != null) {
            return entity.getItemId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FolderBean entity) {
        // Throws on every call, for any entity, including null.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(FolderBean entity) {
        super.attachEntity(entity);
        // The entity needs the session to resolve its to-many lists.
        entity.__setDaoSession(daoSession);
    }

}
