/*
 * Holds one working set of the 18 DAOs over a shared database, each DAO with its own identity
 * scope. The constructor copies each DAO configuration from the map that DaoMaster built, gives
 * each copy an identity scope of the requested type, and builds each DAO on that copy with this
 * session. It then registers each DAO under its entity class, so the base class can route
 * entity-level calls. Each config is kept in a field so that clear can empty all identity scopes
 * at once. The getters return the DAOs created in the constructor and create nothing themselves.
 */
package com.obvanix.app.account.dao;

import com.obvanix.app.account.database.AudioInfo;
import com.obvanix.app.account.database.CourseInfo;
import com.obvanix.app.account.database.CourseJoinChapterBean;
import com.obvanix.app.account.database.CourseJoinItemBean;
import com.obvanix.app.account.database.CourseNewInfo;
import com.obvanix.app.account.database.DownloadInfo;
import com.obvanix.app.account.database.DownloadVideoInfo;
import com.obvanix.app.account.database.DownloadWebPage;
import com.obvanix.app.account.database.FolderBean;
import com.obvanix.app.account.database.LiveStudyRecord;
import com.obvanix.app.account.database.PPTWebPosition;
import com.obvanix.app.account.database.PdfInfo;
import com.obvanix.app.account.database.RecordingStudyRecord;
import com.obvanix.app.account.database.SearchHistroy;
import com.obvanix.app.account.database.StudyPosition;
import com.obvanix.app.account.database.StudyRecord;
import com.obvanix.app.account.database.VideoDownload;
import com.obvanix.app.account.database.VideoInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Built by DaoMaster.newSession, which passes the map filled by DaoMaster's constructor. That map
 * needs an entry for each DAO class read below, or the lookup returns null and the clone call
 * throws.
 */
public class DaoSession extends AbstractDaoSession {

     /**
      * Session-owned copies of the master configurations. Each carries the identity scope that its
      * DAO uses and that clear empties.
      */
     private final DaoConfig audioInfoDaoConfig;
     private final DaoConfig courseInfoDaoConfig;
     private final DaoConfig courseJoinChapterBeanDaoConfig;
     private final DaoConfig courseJoinItemBeanDaoConfig;
     private final DaoConfig courseNewInfoDaoConfig;
     private final DaoConfig downloadInfoDaoConfig;
     private final DaoConfig downloadVideoInfoDaoConfig;
     private final DaoConfig downloadWebPageDaoConfig;
     private final DaoConfig folderBeanDaoConfig;
     private final DaoConfig liveStudyRecordDaoConfig;
     private final DaoConfig pdfInfoDaoConfig;
     private final DaoConfig pPTWebPositionDaoConfig;
     private final DaoConfig recordingStudyRecordDaoConfig;
     private final DaoConfig searchHistroyDaoConfig;
     private final DaoConfig studyPositionDaoConfig;
     private final DaoConfig studyRecordDaoConfig;
     private final DaoConfig videoDownloadDaoConfig;
     private final DaoConfig videoInfoDaoConfig;

     /**
      * Each DAO is created once per session and held in a final field, so every getter call on one
      * session returns the same DAO instance.
      */
     private final AudioInfoDao audioInfoDao;
     private final CourseInfoDao courseInfoDao;
     private final CourseJoinChapterBeanDao courseJoinChapterBeanDao;
     private final CourseJoinItemBeanDao courseJoinItemBeanDao;
     private final CourseNewInfoDao courseNewInfoDao;
     private final DownloadInfoDao downloadInfoDao;
     private final DownloadVideoInfoDao downloadVideoInfoDao;
     private final DownloadWebPageDao downloadWebPageDao;
     private final FolderBeanDao folderBeanDao;
     private final LiveStudyRecordDao liveStudyRecordDao;
     private final PdfInfoDao pdfInfoDao;
     private final PPTWebPositionDao pPTWebPositionDao;
     private final RecordingStudyRecordDao recordingStudyRecordDao;
     private final SearchHistroyDao searchHistroyDao;
     private final StudyPositionDao studyPositionDao;
     private final StudyRecordDao studyRecordDao;
     private final VideoDownloadDao videoDownloadDao;
     private final VideoInfoDao videoInfoDao;

    /**
     * The map is only read here, never modified, so several sessions can be built from one
     * DaoMaster. type decides how every DAO caches entities: Session caches them by key, while
     * None keeps no cache.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so the identity scope set up on the next line
        // belongs to this session alone and is not shared with other sessions or with the master
        // map.
        audioInfoDaoConfig = daoConfigMap.get(AudioInfoDao.class).clone();
        // This must run before the DAO is constructed below, because the DAO picks up its identity
        // scope from the config when it is created.
        audioInfoDaoConfig.initIdentityScope(type);

        courseInfoDaoConfig = daoConfigMap.get(CourseInfoDao.class).clone();
        courseInfoDaoConfig.initIdentityScope(type);

        courseJoinChapterBeanDaoConfig = daoConfigMap.get(CourseJoinChapterBeanDao.class).clone();
        courseJoinChapterBeanDaoConfig.initIdentityScope(type);

        courseJoinItemBeanDaoConfig = daoConfigMap.get(CourseJoinItemBeanDao.class).clone();
        courseJoinItemBeanDaoConfig.initIdentityScope(type);

        courseNewInfoDaoConfig = daoConfigMap.get(CourseNewInfoDao.class).clone();
        courseNewInfoDaoConfig.initIdentityScope(type);

        downloadInfoDaoConfig = daoConfigMap.get(DownloadInfoDao.class).clone();
        downloadInfoDaoConfig.initIdentityScope(type);

        downloadVideoInfoDaoConfig = daoConfigMap.get(DownloadVideoInfoDao.class).clone();
        downloadVideoInfoDaoConfig.initIdentityScope(type);

        downloadWebPageDaoConfig = daoConfigMap.get(DownloadWebPageDao.class).clone();
        downloadWebPageDaoConfig.initIdentityScope(type);

        folderBeanDaoConfig = daoConfigMap.get(FolderBeanDao.class).clone();
        folderBeanDaoConfig.initIdentityScope(type);

        liveStudyRecordDaoConfig = daoConfigMap.get(LiveStudyRecordDao.class).clone();
        liveStudyRecordDaoConfig.initIdentityScope(type);

        pdfInfoDaoConfig = daoConfigMap.get(PdfInfoDao.class).clone();
        pdfInfoDaoConfig.initIdentityScope(type);

        pPTWebPositionDaoConfig = daoConfigMap.get(PPTWebPositionDao.class).clone();
        pPTWebPositionDaoConfig.initIdentityScope(type);

        recordingStudyRecordDaoConfig = daoConfigMap.get(RecordingStudyRecordDao.class).clone();
        recordingStudyRecordDaoConfig.initIdentityScope(type);

        searchHistroyDaoConfig = daoConfigMap.get(SearchHistroyDao.class).clone();
        searchHistroyDaoConfig.initIdentityScope(type);

        studyPositionDaoConfig = daoConfigMap.get(StudyPositionDao.class).clone();
        studyPositionDaoConfig.initIdentityScope(type);

        studyRecordDaoConfig = daoConfigMap.get(StudyRecordDao.class).clone();
        studyRecordDaoConfig.initIdentityScope(type);

        videoDownloadDaoConfig = daoConfigMap.get(VideoDownloadDao.class).clone();
        videoDownloadDaoConfig.initIdentityScope(type);

        videoInfoDaoConfig = daoConfigMap.get(VideoInfoDao.class).clone();
        videoInfoDaoConfig.initIdentityScope(type);

        // Each DAO receives this session; CourseNewInfoDao, for one, stores it and hands it to
        // every entity it attaches. Because the configs above are already scoped, each DAO starts
        // with its cache in place.
        audioInfoDao = new AudioInfoDao(audioInfoDaoConfig, this);
        courseInfoDao = new CourseInfoDao(courseInfoDaoConfig, this);
        courseJoinChapterBeanDao = new CourseJoinChapterBeanDao(courseJoinChapterBeanDaoConfig, this);
        courseJoinItemBeanDao = new CourseJoinItemBeanDao(courseJoinItemBeanDaoConfig, this);
        courseNewInfoDao = new CourseNewInfoDao(courseNewInfoDaoConfig, this);
        downloadInfoDao = new DownloadInfoDao(downloadInfoDaoConfig, this);
        downloadVideoInfoDao = new DownloadVideoInfoDao(downloadVideoInfoDaoConfig, this);
        downloadWebPageDao = new DownloadWebPageDao(downloadWebPageDaoConfig, this);
        folderBeanDao = new FolderBeanDao(folderBeanDaoConfig, this);
        liveStudyRecordDao = new LiveStudyRecordDao(liveStudyRecordDaoConfig, this);
        pdfInfoDao = new PdfInfoDao(pdfInfoDaoConfig, this);
        pPTWebPositionDao = new PPTWebPositionDao(pPTWebPositionDaoConfig, this);
        recordingStudyRecordDao = new RecordingStudyRecordDao(recordingStudyRecordDaoConfig, this);
        searchHistroyDao = new SearchHistroyDao(searchHistroyDaoConfig, this);
        studyPositionDao = new StudyPositionDao(studyPositionDaoConfig, this);
        studyRecordDao = new StudyRecordDao(studyRecordDaoConfig, this);
        videoDownloadDao = new VideoDownloadDao(videoDownloadDaoConfig, this);
        videoInfoDao = new VideoInfoDao(videoInfoDaoConfig, this);

        // Maps each entity class to its DAO, so session-level calls that take an entity or an
        // entity class, such as insert or load, reach the right DAO. An entity class with no entry
        // here cannot be handled through those calls.
        registerDao(AudioInfo.class, audioInfoDao);
        registerDao(CourseInfo.class, courseInfoDao);
        registerDao(CourseJoinChapterBean.class, courseJoinChapterBeanDao);
        registerDao(CourseJoinItemBean.class, courseJoinItemBeanDao);
        registerDao(CourseNewInfo.class, courseNewInfoDao);
        registerDao(DownloadInfo.class, downloadInfoDao);
        registerDao(DownloadVideoInfo.class, downloadVideoInfoDao);
        registerDao(DownloadWebPage.class, downloadWebPageDao);
        registerDao(FolderBean.class, folderBeanDao);
        registerDao(LiveStudyRecord.class, liveStudyRecordDao);
        registerDao(PdfInfo.class, pdfInfoDao);
        registerDao(PPTWebPosition.class, pPTWebPositionDao);
        registerDao(RecordingStudyRecord.class, recordingStudyRecordDao);
        registerDao(SearchHistroy.class, searchHistroyDao);
        registerDao(StudyPosition.class, studyPositionDao);
        registerDao(StudyRecord.class, studyRecordDao);
        registerDao(VideoDownload.class, videoDownloadDao);
        registerDao(VideoInfo.class, videoInfoDao);
    }
    
    /**
     * Empties every DAO's identity scope, so later loads read rows from the database again. Entity
     * objects already handed out are not changed, but they are no longer the instances a later
     * load returns.
     */
    public void clear() {
        audioInfoDaoConfig.clearIdentityScope();
        courseInfoDaoConfig.clearIdentityScope();
        courseJoinChapterBeanDaoConfig.clearIdentityScope();
        courseJoinItemBeanDaoConfig.clearIdentityScope();
        courseNewInfoDaoConfig.clearIdentityScope();
        downloadInfoDaoConfig.clearIdentityScope();
        downloadVideoInfoDaoConfig.clearIdentityScope();
        downloadWebPageDaoConfig.clearIdentityScope();
        folderBeanDaoConfig.clearIdentityScope();
        liveStudyRecordDaoConfig.clearIdentityScope();
        pdfInfoDaoConfig.clearIdentityScope();
        pPTWebPositionDaoConfig.clearIdentityScope();
        recordingStudyRecordDaoConfig.clearIdentityScope();
        searchHistroyDaoConfig.clearIdentityScope();
        studyPositionDaoConfig.clearIdentityScope();
        studyRecordDaoConfig.clearIdentityScope();
        videoDownloadDaoConfig.clearIdentityScope();
        videoInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Like the other getters, this returns the DAO built in the constructor; entities it loads are
     * cached in this session's scope only.
     */
    public AudioInfoDao getAudioInfoDao() {
        return audioInfoDao;
    }

    public CourseInfoDao getCourseInfoDao() {
        return courseInfoDao;
    }

    public CourseJoinChapterBeanDao getCourseJoinChapterBeanDao() {
        return courseJoinChapterBeanDao;
    }

    public CourseJoinItemBeanDao getCourseJoinItemBeanDao() {
        return courseJoinItemBeanDao;
    }

    /**
     * Its cached join query is held per DAO instance, so each session builds its own copy on the
     * first relationship lookup.
     */
    public CourseNewInfoDao getCourseNewInfoDao() {
        return courseNewInfoDao;
    }

    public DownloadInfoDao getDownloadInfoDao() {
        return downloadInfoDao;
    }

    public DownloadVideoInfoDao getDownloadVideoInfoDao() {
        return downloadVideoInfoDao;
    }

    public DownloadWebPageDao getDownloadWebPageDao() {
        return downloadWebPageDao;
    }

    public FolderBeanDao getFolderBeanDao() {
        return folderBeanDao;
    }

    public LiveStudyRecordDao getLiveStudyRecordDao() {
        return liveStudyRecordDao;
    }

    public PdfInfoDao getPdfInfoDao() {
        return pdfInfoDao;
    }

    public PPTWebPositionDao getPPTWebPositionDao() {
        return pPTWebPositionDao;
    }

    public RecordingStudyRecordDao getRecordingStudyRecordDao() {
        return recordingStudyRecordDao;
    }

    public SearchHistroyDao getSearchHistroyDao() {
        return searchHistroyDao;
    }

    public StudyPositionDao getStudyPositionDao() {
        return studyPositionDao;
    }

    public StudyRecordDao getStudyRecordDao() {
        return studyRecordDao;
    }

    public VideoDownloadDao getVideoDownloadDao() {
        return videoDownloadDao;
    }

    /**
     * Returns the last DAO registered in the constructor, which shares this session's database and
     * identity-scope type with the others.
     */
    public VideoInfoDao getVideoInfoDao() {
        return videoInfoDao;
    }

}
