/*
 * Maps PdfInfo objects to rows of the PDF_INFO table through greenDAO's AbstractDao, keyed by the
 * download URL string rather than a numeric row id. The Properties ordinals, the CREATE TABLE
 * column order, the 1-based bind indices in bindValues and the cursor offsets in readEntity all
 * follow one order: ordinal n is bind index n+1 and cursor column offset+n. Adding or moving a
 * column therefore means changing all four places together. Nullable text columns are bound only
 * when non-null and are read back through isNull checks. A lazily built, cached query lists one
 * folder's PDFs, newest download time first.
 */
package com.obvanix.app.account.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvanix.app.account.database.PdfInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "PDF_INFO".
*/
public class PdfInfoDao extends AbstractDao<PdfInfo, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PDF_INFO";

    /**
     * Properties of entity PdfInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only property flagged as primary key, so two PdfInfo objects with the same
         * download URL map to the same row.
         */
        public final static Property DownUrl = new Property(0, String.class, "downUrl", true, "DOWN_URL");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property DownSize = new Property(2, int.class, "downSize", false, "DOWN_SIZE");
        public final static Property AllSize = new Property(3, int.class, "allSize", false, "ALL_SIZE");
        public final static Property DownStatue = new Property(4, int.class, "downStatue", false, "DOWN_STATUE");
        public final static Property Teacher_name = new Property(5, String.class, "teacher_name", false, "TEACHER_NAME");
        public final static Property FolderId = new Property(6, String.class, "folderId", false, "FOLDER_ID");
        /**
         * Stored as INTEGER and used as the sort column of the folder query below.
         */
        public final static Property DownTime = new Property(7, long.class, "downTime", false, "DOWN_TIME");
        public final static Property PdfType = new Property(8, String.class, "pdfType", false, "PDF_TYPE");
    }

    /**
     * Cached query template for the folder lookup, created on the first call under the DAO's lock
     * and reused on every later call.
     */
    private Query<PdfInfo> folderBean_ListPdfQuery;

    public PdfInfoDao(DaoConfig config) {
        super(config);
    }
    
    public PdfInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS the statement succeeds on a database that already has the table; with
        // false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PDF_INFO\" (" +
                "\"DOWN_URL\" TEXT PRIMARY KEY NOT NULL ," + // 0: downUrl
                "\"TITLE\" TEXT NOT NULL ," + // 1: title
                "\"DOWN_SIZE\" INTEGER NOT NULL ," + // 2: downSize
                "\"ALL_SIZE\" INTEGER NOT NULL ," + // 3: allSize
                "\"DOWN_STATUE\" INTEGER NOT NULL ," + // 4: downStatue
                "\"TEACHER_NAME\" TEXT," + // 5: teacher_name
                "\"FOLDER_ID\" TEXT," + // 6: folderId
                "\"DOWN_TIME\" INTEGER NOT NULL ," + // 7: downTime
                "\"PDF_TYPE\" TEXT);"); // 8: pdfType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PDF_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PdfInfo entity) {
        // Statements are reused between rows, so clearing first makes any column skipped below
        // (null teacher name, folder id or type) bind as NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // Columns 1 to 5 are declared NOT NULL, so these getters must return non-null values; the
        // int sizes and status are widened to long for bindLong.
        stmt.bindString(1, entity.getDownUrl());
        stmt.bindString(2, entity.getTitle());
        stmt.bindLong(3, entity.getDownSize());
        stmt.bindLong(4, entity.getAllSize());
        stmt.bindLong(5, entity.getDownStatue());
 
        String teacher_name = entity.getTeacher_name();
        if (teacher_name != null) {
            stmt.bindString(6, teacher_name);
        }
 
        String folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindString(7, folderId);
        }
        // Bound without a null check because downTime is a primitive long and its column is NOT
        // NULL.
        stmt.bindLong(8, entity.getDownTime());
 
        String pdfType = entity.getPdfType();
        if (pdfType != null) {
            stmt.bindString(9, pdfType);
        }
    }

    /**
     * Same binding for Android's own SQLiteStatement; its column order must stay identical to the
     * DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PdfInfo entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getDownUrl());
        stmt.bindString(2, entity.getTitle());
        stmt.bindLong(3, entity.getDownSize());
        stmt.bindLong(4, entity.getAllSize());
        stmt.bindLong(5, entity.getDownStatue());
 
        String teacher_name = entity.getTeacher_name();
        if (teacher_name != null) {
            stmt.bindString(6, teacher_name);
        }
 
        String folderId = entity.getFolderId();
        if (folderId != null) {
            stmt.bindString(7, folderId);
        }
        stmt.bindLong(8, entity.getDownTime());
 
        String pdfType = entity.getPdfType();
        if (pdfType != null) {
            stmt.bindString(9, pdfType);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, and offset lets that block start
        // later in a joined row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PdfInfo readEntity(Cursor cursor, int offset) {
        // Only columns 5, 6 and 8 may be NULL, so only they go through isNull and become Java
        // null; the NOT NULL columns are read directly.
        PdfInfo entity = new PdfInfo(
            cursor.getString(offset + 0), // downUrl
            cursor.getString(offset + 1), // title
            cursor.getInt(offset + 2), // downSize
            cursor.getInt(offset + 3), // allSize
            cursor.getInt(offset + 4), // downStatue
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // teacher_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // folderId
            cursor.getLong(offset + 7), // downTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // pdfType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PdfInfo entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructor
        // version above, which fits isEntityUpdateable returning true.
        entity.setDownUrl(cursor.getString(offset + 0));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setDownSize(cursor.getInt(offset + 2));
        entity.setAllSize(cursor.getInt(offset + 3));
        entity.setDownStatue(cursor.getInt(offset + 4));
        entity.setTeacher_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFolderId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownTime(cursor.getLong(offset + 7));
        entity.setPdfType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(PdfInfo entity, long rowId) {
        // The key is the caller-set URL, so the SQLite rowId from the insert is ignored and the
        // entity's own URL is returned unchanged.
        return entity.getDownUrl();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PdfInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getDownUrl();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PdfInfo entity) {
        // Every call throws; there is no path that returns a value.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the to-many relationship of FolderBean to its PDFs. */
    public List<PdfInfo> _queryFolderBean_ListPdf(String folderId) {
        // Locking on the DAO means two threads making the first call at the same time still build
        // and store only one query.
        synchronized (this) {
            if (folderBean_ListPdfQuery == null) {
                QueryBuilder<PdfInfo> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real folder id is set into that
                // slot on each call below.
                queryBuilder.where(Properties.FolderId.eq(null));
                // T is the alias the query builder gives this table; DESC puts larger times first,
                // so rows with DOWN_TIME 300 and 120 come back as 300 then 120.
                queryBuilder.orderRaw("T.'DOWN_TIME' DESC");
                folderBean_ListPdfQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // disturb another thread using the shared template.
        Query<PdfInfo> query = folderBean_ListPdfQuery.forCurrentThread();
        query.setParameter(0, folderId);
        // A null folderId matches no rows, not even rows whose FOLDER_ID is NULL, because SQL
        // equality with NULL is never true; no match yields an empty list.
        return query.list();
    }

}
