/*
 * Maps CourseInfo objects to rows of COURSE_INFO, a three-column table keyed by a text id, and
 * back. createTable and dropTable manage the table itself. The two bindValues methods write an
 * entity into a prepared statement, and readKey and the two readEntity methods turn a cursor row
 * back into a key or an entity. The key always comes from the entity, never from SQLite's row id,
 * so each entity needs its Id set before it is stored.
 */
package com.obvanix.app.account.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvanix.app.account.database.CourseInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COURSE_INFO": the older course table, kept so the schema keeps every table it had.
*/
public class CourseInfoDao extends AbstractDao<CourseInfo, String> {

    public static final String TABLENAME = "COURSE_INFO";

    /**
     * Properties of entity CourseInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column read at offset plus ordinal and, plus one, the statement
         * index it binds to, so CourseName at ordinal 2 binds at index 3.
         */
        public final static Property Id = new Property(0, String.class, "Id", true, "ID");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property CourseName = new Property(2, String.class, "courseName", false, "COURSE_NAME");
    }

    public CourseInfoDao(DaoConfig config) {
        super(config);
    }

    public CourseInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID is NOT NULL, so a course id or course name may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_INFO\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: Id
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"COURSE_NAME\" TEXT);"); // 2: courseName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseInfo entity) {
        // Each bind starts from an empty statement, so a null course id or name that is skipped
        // below goes in as NULL instead of a value left from an earlier row.
        stmt.clearBindings();
        // Bound without a null check, so the entity must have an Id; the column rejects NULL.
        stmt.bindString(1, entity.getId());
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(3, courseName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseInfo entity) {
        // Keeps the same indexes and null checks as the DatabaseStatement version so that both
        // write the same row.
        stmt.clearBindings();
        stmt.bindString(1, entity.getId());
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(3, courseName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Takes the text id from the first of this entity's columns. For a row stored through this
        // DAO it is not null, since ID is NOT NULL.
        return cursor.getString(offset + 0);
    }

    @Override
    public CourseInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first, so SQL NULL becomes Java null. With
        // offset 0 the course name comes from column 2, and with offset 3 from column 5.
        CourseInfo entity = new CourseInfo(
            cursor.getString(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // courseName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CourseInfo entity, int offset) {
        // Overwrites every field of an existing instance with the row's values, its Id included.
        entity.setId(cursor.getString(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(CourseInfo entity, long rowId) {
        // Returns the id the entity already holds and ignores the row id, so an entity inserted
        // with Id "c1" keeps "c1" as its key.
        return entity.getId();
    }

    @Override
    public String getKey(CourseInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CourseInfo entity) {
        // Throws on every call, whether or not the Id is set.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
