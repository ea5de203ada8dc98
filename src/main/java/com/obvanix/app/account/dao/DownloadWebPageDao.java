/*
 * Maps DownloadWebPage records to rows of DOWNLOAD_WEB_PAGE, one row per download URL, which
 * serves as the text primary key. Each row holds optional text (chapter id, title, tags,
 * thumbnail, file location, ppt type) and four numbers that always get a value: download time,
 * downloaded size, total size and download status. bindValues writes an entity into a statement at
 * column ordinal plus one, and readEntity reads a row back at offset plus ordinal. Because the key
 * is the URL the entity already holds, inserting does not change the entity, and the same URL
 * stored twice maps to one key.
 */
package com.obvanix.app.account.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvanix.app.account.database.DownloadWebPage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_WEB_PAGE": one saved lecture page or PDF per download URL (the key). VideoDownloadDao
 * joins it on DOWN_URL.
*/
public class DownloadWebPageDao extends AbstractDao<DownloadWebPage, String> {

    public static final String TABLENAME = "DOWNLOAD_WEB_PAGE";

    /**
     * Properties of entity DownloadWebPage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * DownUrl is the key at ordinal 0, so it binds at index 1 and is read from the first of
         * this entity's cursor columns.
         */
        public final static Property DownUrl = new Property(0, String.class, "downUrl", true, "DOWN_URL");
        public final static Property ChapterId = new Property(1, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Tags = new Property(3, String.class, "tags", false, "TAGS");
        public final static Property Thumbnail = new Property(4, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property File_location = new Property(5, String.class, "file_location", false, "FILE_LOCATION");
        /**
         * The four numeric properties at ordinals 6 to 9 are primitives, so they always hold a
         * number and map to NOT NULL columns.
         */
        public final static Property DownloadTime = new Property(6, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property DownSize = new Property(7, int.class, "downSize", false, "DOWN_SIZE");
        public final static Property AllSize = new Property(8, int.class, "allSize", false, "ALL_SIZE");
        /**
         * DownStatue at ordinal 9 binds at index 10 and is read with getInt from offset plus 9.
         */
        public final static Property DownStatue = new Property(9, int.class, "downStatue", false, "DOWN_STATUE");
        public final static Property PptType = new Property(10, String.class, "pptType", false, "PPT_TYPE");
    }

    public DownloadWebPageDao(DaoConfig config) {
        super(config);
    }

    public DownloadWebPageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only DOWN_URL among the text columns is NOT NULL. The four INTEGER columns are NOT NULL
        // as well, which matches their primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_WEB_PAGE\" (" +
                "\"DOWN_URL\" TEXT PRIMARY KEY NOT NULL ," + // 0: downUrl
                "\"CHAPTER_ID\" TEXT," + // 1: chapterId
                "\"TITLE\" TEXT," + // 2: title
                "\"TAGS\" TEXT," + // 3: tags
                "\"THUMBNAIL\" TEXT," + // 4: thumbnail
                "\"FILE_LOCATION\" TEXT," + // 5: file_location
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 6: downloadTime
                "\"DOWN_SIZE\" INTEGER NOT NULL ," + // 7: downSize
                "\"ALL_SIZE\" INTEGER NOT NULL ," + // 8: allSize
                "\"DOWN_STATUE\" INTEGER NOT NULL ," + // 9: downStatue
                "\"PPT_TYPE\" TEXT);"); // 10: pptType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_WEB_PAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadWebPage entity) {
        // The statement is cleared first, so every optional text field that is null and skipped
        // below is stored as NULL, not as a value bound for an earlier entity.
        stmt.clearBindings();
        // Bound without a null check, so an entity must carry a download URL before it is written;
        // DOWN_URL rejects NULL.
        stmt.bindString(1, entity.getDownUrl());
 
        // Each optional text field is bound only when it is non-null; the index is its ordinal
        // plus one, so chapterId at ordinal 1 goes to index 2.
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(2, chapterId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(4, tags);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(5, thumbnail);
        }
 
        String file_location = entity.getFile_location();
        if (file_location != null) {
            stmt.bindString(6, file_location);
        }
        // The time is a long and the three sizes and status are ints, all bound with bindLong and
        // never skipped, since primitives cannot be null.
        stmt.bindLong(7, entity.getDownloadTime());
        stmt.bindLong(8, entity.getDownSize());
        stmt.bindLong(9, entity.getAllSize());
        stmt.bindLong(10, entity.getDownStatue());
 
        // pptType is the last column, ordinal 10, so it binds at index 11.
        String pptType = entity.getPptType();
        if (pptType != null) {
            stmt.bindString(11, pptType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadWebPage entity) {
        // Keeps exactly the index order and null checks of the DatabaseStatement version above, so
        // both statement types write the same row.
        stmt.clearBindings();
        stmt.bindString(1, entity.getDownUrl());
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(2, chapterId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(4, tags);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(5, thumbnail);
        }
 
        String file_location = entity.getFile_location();
        if (file_location != null) {
            stmt.bindString(6, file_location);
        }
        stmt.bindLong(7, entity.getDownloadTime());
        stmt.bindLong(8, entity.getDownSize());
        stmt.bindLong(9, entity.getAllSize());
        stmt.bindLong(10, entity.getDownStatue());
 
        String pptType = entity.getPptType();
        if (pptType != null) {
            stmt.bindString(11, pptType);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The URL is read straight from the key column with no isNull check; DOWN_URL is NOT NULL
        // for stored rows.
        return cursor.getString(offset + 0);
    }

    @Override
    public DownloadWebPage readEntity(Cursor cursor, int offset) {
        // Text columns other than the key are read through isNull, so SQL NULL becomes Java null.
        // The numeric columns are read directly. With offset 2, downloadTime is read from column 8
        // and pptType from column 12.
        DownloadWebPage entity = new DownloadWebPage(
            cursor.getString(offset + 0), // downUrl
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapterId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tags
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thumbnail
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // file_location
            cursor.getLong(offset + 6), // downloadTime
            cursor.getInt(offset + 7), // downSize
            cursor.getInt(offset + 8), // allSize
            cursor.getInt(offset + 9), // downStatue
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // pptType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadWebPage entity, int offset) {
        // Refreshes an existing instance with the row's values, overwriting every field, its URL
        // included.
        entity.setDownUrl(cursor.getString(offset + 0));
        entity.setChapterId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTags(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumbnail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFile_location(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownloadTime(cursor.getLong(offset + 6));
        entity.setDownSize(cursor.getInt(offset + 7));
        entity.setAllSize(cursor.getInt(offset + 8));
        entity.setDownStatue(cursor.getInt(offset + 9));
        entity.setPptType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final String updateKeyAfterInsert(DownloadWebPage entity, long rowId) {
        // Returns the entity's own URL and ignores the row id SQLite assigned, so a page inserted
        // with URL "u" keeps "u" as its key.
        return entity.getDownUrl();
    }

    @Override
    public String getKey(DownloadWebPage entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getDownUrl();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadWebPage entity) {
        // Every call throws, so callers cannot use hasKey to check whether a URL is set.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
