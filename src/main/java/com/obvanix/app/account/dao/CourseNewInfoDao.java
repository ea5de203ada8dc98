/*
 * Maps CourseNewInfo objects to rows of the COURSE_NEW_INFO table, which has four TEXT columns
 * keyed by the string ID column. Writes go through the two bindValues overloads, which copy entity
 * fields into statement parameters 1 to 4. Reads go through readKey and readEntity, which take
 * cursor columns offset to offset+3 in the same order, so createTable, Properties and these
 * methods must all agree on column order. Each entity the base class attaches receives this DAO's
 * session reference. A single cached join query lists the rows linked to a given wId through
 * CourseJoinItemBean.
 */
package com.obvanix.app.account.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvanix.app.account.database.CourseJoinItemBean;
import com.obvanix.app.account.database.CourseNewInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
* DAO for table "COURSE_NEW_INFO".
*/
public class CourseNewInfoDao extends AbstractDao<CourseNewInfo, String> {

    public static final String TABLENAME = "COURSE_NEW_INFO";

    /**
     * Properties of entity CourseNewInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 match the cursor column positions used by readEntity, and the fourth
         * argument marks ID as the primary key. An ordinal that drifted from the createTable
         * column order would make reads land in the wrong fields.
         */
        public final static Property Id = new Property(0, String.class, "Id", true, "ID");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property CourseName = new Property(2, String.class, "courseName", false, "COURSE_NAME");
        public final static Property CourseType = new Property(3, String.class, "courseType", false, "COURSE_TYPE");
    }

    /**
     * Stays null when the single-argument constructor is used, in which case attachEntity hands
     * null to every entity.
     */
    private DaoSession daoSession;

    /**
     * Built on the first relationship lookup and reused by every later one; its creation is
     * guarded by synchronizing on this DAO.
     */
    private Query<CourseNewInfo> videoDownload_CourseInfoListQuery;

    public CourseNewInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CourseNewInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this against a database that already has the table makes
        // SQLite reject the statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_NEW_INFO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: Id
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"COURSE_NAME\" TEXT," + // 2: courseName
                "\"COURSE_TYPE\" TEXT);"); // 3: courseType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_NEW_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseNewInfo entity) {
        // Clearing first matters because the statement is reused between entities: a null field is
        // simply left unbound, so without the clear it would keep the previous entity's value
        // instead of becoming NULL. Parameter indexes are 1-based, one above the Property
        // ordinals.
        stmt.clearBindings();
 
        String Id = entity.getId();
        if (Id != null) {
            stmt.bindString(1, Id);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(3, courseName);
        }
 
        String courseType = entity.getCourseType();
        if (courseType != null) {
            stmt.bindString(4, courseType);
        }
    }

    /**
     * Does the same binding as the overload above, but for a raw Android SQLiteStatement; a change
     * to one overload must be mirrored in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseNewInfo entity) {
        stmt.clearBindings();
 
        String Id = entity.getId();
        if (Id != null) {
            stmt.bindString(1, Id);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(3, courseName);
        }
 
        String courseType = entity.getCourseType();
        if (courseType != null) {
            stmt.bindString(4, courseType);
        }
    }

    @Override
    protected final void attachEntity(CourseNewInfo entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, and stores this DAO's session
        // reference on it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the ID column, the first of this entity's columns counted from offset; a NULL
        // there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CourseNewInfo readEntity(Cursor cursor, int offset) {
        // offset lets the entity be read from a cursor whose columns for this table start later,
        // as in a join. With offset 5, for example, ID comes from column 5 and courseType from
        // column 8. Each NULL column becomes a null field.
        CourseNewInfo entity = new CourseNewInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // courseName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // courseType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CourseNewInfo entity, int offset) {
        // Refills an existing instance in place, using the same column order as the
        // constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourseType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CourseNewInfo entity, long rowId) {
        // The SQLite row id is ignored because the key is the string ID the entity already
        // carries. The ID column is NOT NULL, so an entity needs its Id set before insert.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CourseNewInfo entity) {
        // Unlike hasKey below, a null entity here yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CourseNewInfo entity) {
        // An entity without an Id counts as having no key; a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "videoDownload_CourseInfoList" to-many relationship of VideoDownload. */
    public List<CourseNewInfo> _queryVideoDownload_CourseInfoList(String wId) {
        // Only the creation of the shared query is locked. After that, each caller works on its
        // own thread-bound copy, so the lock is not held while the query runs.
        synchronized (this) {
            if (videoDownload_CourseInfoListQuery == null) {
                QueryBuilder<CourseNewInfo> queryBuilder = queryBuilder();
                // join with only a property links this entity's primary key, ID, to
                // CourseJoinItemBean's CId column, and the where condition then filters the joined
                // rows by their WId.
                queryBuilder.join(CourseJoinItemBean.class, CourseJoinItemBeanDao.Properties.CId)
                    .where(CourseJoinItemBeanDao.Properties.WId.eq(wId));
                videoDownload_CourseInfoListQuery = queryBuilder.build();
            }
        }
        Query<CourseNewInfo> query = videoDownload_CourseInfoListQuery.forCurrentThread();
        // The cached query still holds the wId it was first built with, so parameter 0 is
        // overwritten on every call. For example, if it was built with "w1", a later call with
        // "w2" lists the courses joined to "w2" rows. Because forCurrentThread returns a copy
        // bound to this thread, setting the parameter here does not disturb other threads.
        query.setParameter(0, wId);
        return query.list();
    }

}
