/*
 * Stores and reads the app's local data through greenDAO sessions from the DaoManager singleton:
 * study and search history, reading positions, offline PDF, video and audio items with their
 * folders, saved web pages and course download rows. Some methods use the shared session from
 * getDaoSession, while others open a new session from the DaoMaster on each call, so entities read
 * through one are separate objects from those read through another. Download items are split by
 * status: those at 400 are listed inside their folders, and all others feed a synthetic folder
 * with id "-1" that the folder lists put first and delectFolderInfo expands back into items. The
 * deletes for PDF, video and audio items remove the database row first and then files under the
 * base folder from FloderUtils.
 */
package com.obvanix.app.account.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.dao.CourseJoinItemBeanDao;
import com.obvanix.app.account.dao.CourseNewInfoDao;
import com.obvanix.app.account.dao.DaoSession;
import com.obvanix.app.account.dao.FolderBeanDao;
import com.obvanix.app.account.dao.VideoDownloadDao;
import com.obvanix.app.account.database.AudioInfo;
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
import com.obvanix.app.account.download.AudioEventMessage;
import com.obvanix.app.account.download.PdfEventMessage;
import com.obvanix.app.account.download.VideoEventMessage;
import com.obvanix.app.account.manage.DaoManager;
import com.obvanix.app.account.util.FloderUtils;
import com.obvanix.app.account.util.MD5;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class CommonUtils {

    /**
     * One manager instance shared by every CommonUtils, so each method here reaches the same
     * database whichever CommonUtils object it is called on.
     */
    private DaoManager daoManager = DaoManager.getInstance();

    /**
     * Calls initManager with the given Context each time a CommonUtils is built, before any method
     * can ask the manager for a session.
     */
    public CommonUtils(Context context) {
        daoManager.initManager(context);
    }


    /**
     * A plain insert through the shared session, unlike the insertOrReplace used elsewhere, so it
     * does not overwrite a row that has the same key; the returned long is whatever insert
     * reports.
     */
    public long insertStudyRecord(StudyRecord studyRecord) {
        return daoManager.getDaoSession().insert(studyRecord);
    }

    public long insertRecordingStudyHis(RecordingStudyRecord studyRecord) {
        return daoManager.getDaoSession().insert(studyRecord);
    }

    /**
     * Maps the insert result to a boolean: false only when insert returns -1, true for any other
     * row id.
     */
    public boolean insertStudyPosition(StudyPosition studyRecord) {
        return daoManager.getDaoSession().insert(studyRecord) == -1 ? false : true;
    }

    /**
     * Writes with insertOrReplace, so a record whose key already exists replaces the old row, then
     * reads every LiveStudyRecord back through the same new session and hands the full list to the
     * caller.
     */
    public List<LiveStudyRecord> insertLiveStudyRecord(LiveStudyRecord studyRecord) {
        DaoSession session = daoManager.getDaoMaster().newSession();
        session.getLiveStudyRecordDao().insertOrReplace(studyRecord);
        return session.getLiveStudyRecordDao().loadAll();
    }


    public long insertSearchRecord(SearchHistroy record) {
        return daoManager.getDaoSession().insert(record);
    }


    /**
     * Loads by primary key and returns null when no StudyPosition has that id, so callers can
     * choose between insertStudyPosition and updateStudyPosition.
     */
    public StudyPosition listOneStudyPosition(String id) {
        DaoSession session = daoManager.getDaoSession();
        return session.load(StudyPosition.class, id);
    }


    public SearchHistroy listOneSearchHistroy(String key) {
        DaoSession session = daoManager.getDaoSession();
        return session.load(SearchHistroy.class, key);
    }

    public List<StudyRecord> listStudyRecord() {
        DaoSession session = daoManager.getDaoSession();
        return session.loadAll(StudyRecord.class);
    }

    public List<RecordingStudyRecord> listRecordingStudyRecord() {
        DaoSession session = daoManager.getDaoSession();
        return session.loadAll(RecordingStudyRecord.class);
    }


    /**
     * Wraps the keyword in % wildcards for a substring match; for example "math" becomes "%math%"
     * and matches the record "applied math 2". A % or _ inside the keyword also acts as a LIKE
     * wildcard.
     */
    public List<SearchHistroy> querySearchRecord(String keyword) {
        DaoSession session = daoManager.getDaoSession();
        return session.queryRaw(SearchHistroy.class, "where record like ?", "%" + keyword + "%");
    }


    /**
     * Returns true unless session.delete throws; the exception is printed and swallowed, so a
     * failed delete only shows up as false. The other delete overloads and deleteAll methods below
     * follow this same pattern.
     */
    public boolean delete(StudyRecord record) {
        boolean isDeleteSucess = false;
        try {
            DaoSession session = daoManager.getDaoSession();
            session.delete(record);
            isDeleteSucess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDeleteSucess;
    }

    public boolean delete(RecordingStudyRecord record) {
        boolean isDeleteSucess = false;
        try {
            DaoSession session = daoManager.getDaoSession();
            session.delete(record);
            isDeleteSucess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDeleteSucess;
    }

    public boolean delete(LiveStudyRecord record) {
        boolean isDeleteSucess = false;
        try {
            DaoSession session = daoManager.getDaoSession();
            session.delete(record);
            isDeleteSucess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDeleteSucess;
    }

    public boolean delete(SearchHistroy record) {
        boolean isDeleteSucess = false;
        try {
            DaoSession session = daoManager.getDaoSession();
            session.delete(record);
            isDeleteSucess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDeleteSucess;
    }

    /**
     * Empties the whole SearchHistroy table, unlike delete(SearchHistroy), which removes a single
     * row.
     */
    public boolean deleteSearchHistroyAll() {
        boolean isDeleteSucess = false;
        try {
            DaoSession session = daoManager.getDaoSession();
            session.deleteAll(SearchHistroy.class);
            isDeleteSucess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDeleteSucess;
    }

    public boolean deleteStudyRecordAll() {
        boolean isDeleteSucess = false;
        try {
            DaoSession session = daoManager.getDaoSession();
            session.deleteAll(StudyRecord.class);
            isDeleteSucess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDeleteSucess;
    }

    /**
     * Removes only RecordingStudyRecord rows; StudyRecord rows are cleared separately by
     * deleteStudyRecordAll.
     */
    public boolean deleteRecordHisAll() {
        boolean isDeleteSucess = false;
        try {
            DaoSession session = daoManager.getDaoSession();
            session.deleteAll(RecordingStudyRecord.class);
            isDeleteSucess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDeleteSucess;
    }


    public boolean delete(StudyPosition record) {
        boolean isDeleteSucess = false;
        try {
            DaoSession session = daoManager.getDaoSession();
            session.delete(record);
            isDeleteSucess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDeleteSucess;
    }

    /**
     * Returns false only when update throws; the row is matched by the record's key, so the record
     * should come from listOneStudyPosition or carry the same key.
     */
    public boolean updateStudyPosition(StudyPosition record) {
        boolean isUpdateSucess = false;
        try {
            daoManager.getDaoSession().update(record);
            isUpdateSucess = true;
        } catch (Exception e) {
            isUpdateSucess = false;
            e.printStackTrace();
        }
        return isUpdateSucess;
    }


    /**
     * Asks for the shared session and discards it, so its only effect is whatever getDaoSession
     * does on that call.
     */
    public void init() {
        daoManager.getDaoSession();
    }

    /**
     * Reads through the shared session, while insertLiveStudyRecord writes through a new session
     * from the DaoMaster.
     */
    public List<LiveStudyRecord> getLiveStudyRecord() {
        return daoManager.getDaoSession().getLiveStudyRecordDao().loadAll();
    }

    /**
     * Deletes LiveStudyRecord rows first and RecordingStudyRecord rows second; if the first
     * deleteAll throws, the second never runs and the method returns false.
     */
    public boolean deleteVideoStudyRecordAll() {
        boolean isDeleteSucess = false;
        try {
            daoManager.getDaoSession().deleteAll(LiveStudyRecord.class);
            daoManager.getDaoSession().deleteAll(RecordingStudyRecord.class);
            isDeleteSucess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDeleteSucess;
    }

    public PPTWebPosition listOnePPTWebPosition(String id) {
        DaoSession session = daoManager.getDaoSession();
        return session.load(PPTWebPosition.class, id);
    }


    /**
     * Same -1 check as insertStudyPosition, used with listOnePPTWebPosition and
     * updatePPTWebPosition to keep one stored position per key.
     */
    public boolean insertPPTWebPosition(PPTWebPosition studyRecord) {
        return daoManager.getDaoSession().insert(studyRecord) == -1 ? false : true;
    }


    public boolean updatePPTWebPosition(PPTWebPosition record) {
        boolean isUpdateSucess = false;
        try {
            daoManager.getDaoSession().update(record);
            isUpdateSucess = true;
        } catch (Exception e) {
            isUpdateSucess = false;
            e.printStackTrace();
        }
        return isUpdateSucess;
    }


    /**
     * insertOrReplace means a FolderBean whose key is already saved is overwritten rather than
     * duplicated.
     */
    public void addFolder(FolderBean folderBean) {
        DaoSession session = daoManager.getDaoMaster().newSession();
        FolderBeanDao folderBeanDao = session.getFolderBeanDao();
        folderBeanDao.insertOrReplace(folderBean);
    }

    /**
     * Gathers every item of the chosen folders for the given content type and then posts one event
     * per item; a contentType other than "PDF", "VIDEO" or "AUDIO" does nothing.
     */
    public void delectFolderInfo(List<FolderBean> folderBeanList, String contentType) {
        if (TextUtils.equals(contentType, "PDF")){
            List<PdfInfo> pdfInfoList = new ArrayList<>();
            for (FolderBean folderBean : folderBeanList){
                // Id "-1" is the synthetic folder built by getPdfFolders; it has no stored item
                // list, so its items are read fresh as the rows whose status is not 400.
                if (folderBean.itemId.equals("-1")){
                    pdfInfoList.addAll(getDowningPdfInfos());
                }else {
                    // A real folder contributes its whole list, whatever the status, so an item
                    // that is both in a selected folder and pending is collected, and posted, once
                    // for each path.
                    pdfInfoList.addAll(folderBean.getListPdf());
                }
            }
            // Events are posted only after all folders have been walked. The PDF message carries
            // just the download URL, while the video and audio messages below carry the whole
            // item.
            for (PdfInfo pdfInfo : pdfInfoList){
                BaseApplication.getInstance().postPdfEventMessage(new PdfEventMessage(275, pdfInfo.downUrl));
            }
        }else if (TextUtils.equals(contentType, "VIDEO")){
            List<VideoInfo> videoInfoList = new ArrayList<>();
            for (FolderBean folderBean : folderBeanList){
                if (folderBean.itemId.equals("-1")){
                    videoInfoList.addAll(getDowningVideoInfos());
                }else {
                    videoInfoList.addAll(folderBean.getListVideo());
                }
            }
            for (VideoInfo videoInfo : videoInfoList){
                // Posts the full VideoInfo with the code 787, passed as it stands.
                BaseApplication.getInstance().postVideoEventMessage(new VideoEventMessage(787,videoInfo));
            }

        }else if (TextUtils.equals(contentType, "AUDIO")){
            List<AudioInfo> audioInfoList = new ArrayList<>();
            for (FolderBean folderBean : folderBeanList){
                if (folderBean.itemId.equals("-1")){
                    audioInfoList.addAll(getDowningAudioInfos());
                }else {
                    audioInfoList.addAll(folderBean.getListAudio());
                }
            }
            for (AudioInfo audioInfo : audioInfoList){
                // Posts the full AudioInfo with the code 1299, passed as it stands.
                BaseApplication.getInstance().postAudioEventMessage(new AudioEventMessage(1299,audioInfo));
            }
        }
    }

    /**
     * Loads by key through a new session; returns null when no PdfInfo has that id.
     */
    public PdfInfo getPdfInfo(String id) {
        DaoSession session = daoManager.getDaoMaster().newSession();
        return session.load(PdfInfo.class, id);
    }

    /**
     * Returns the row id from insertOrReplace, so it works both for a new PdfInfo and for one
     * whose key is already stored.
     */
    public long inOrUpdatePdfInfo(PdfInfo pdfInfo){
        DaoSession session = daoManager.getDaoMaster().newSession();
        return session.getPdfInfoDao().insertOrReplace(pdfInfo);
    }

    /**
     * Writes the whole list in one transaction, so either all rows are stored or, on a failure,
     * none of them are.
     */
    public void inOrUpdatePdfInfos(List<PdfInfo> pdfInfos){
        DaoSession session = daoManager.getDaoMaster().newSession();
        session.getPdfInfoDao().insertOrReplaceInTx(pdfInfos);
    }

    /**
     * Removes the row first, then the files; an exception at any step is printed and swallowed,
     * and the steps before it are not undone.
     */
    public void deletePdfInfo(String id) {
        try {
            DaoSession session = daoManager.getDaoMaster().newSession();
            session.getPdfInfoDao().deleteByKey(id);
            File filerFolder = FloderUtils.getBaseFloder();
            // Both names come from the MD5 of the id under the base folder; for id "abc" the files
            // are <base>/<MD5 of "abc">.pdf.temp and <base>/<MD5 of "abc">.pdf.
            String tempPath = filerFolder.toString() + "/" + MD5.GetMD5Code(id) + ".pdf.temp";
            String filePath = filerFolder.toString() + "/" + MD5.GetMD5Code(id) + ".pdf";
            File file = new File(tempPath);
            File file1 = new File(filePath);
            // Each file is checked on its own, so a missing temp file does not stop the finished
            // file from being deleted.
            if (file.exists()) {
                file.delete();
            }
            if (file1.exists()) {
                file1.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds the PDF folder list shown to the user from the folders with ContentType "PDF",
     * keeping only those that hold at least one PdfInfo with status 400.
     */
    public List<FolderBean> getPdfFolders() {
        DaoSession session = daoManager.getDaoMaster().newSession();
        List<FolderBean> folders = session.getFolderBeanDao().queryBuilder().where(FolderBeanDao.Properties.ContentType.eq("PDF")).build().list();
        List<FolderBean> nfolders = new ArrayList<>();
        // The synthetic "-1" folder goes first whenever any PdfInfo has a status other than 400.
        // For example, folder A with two status-400 PDFs, folder B with only one other-status PDF,
        // and that PDF pending give [-1, A].
        if (!getDowningPdfInfos().isEmpty()) {
            nfolders.add(0, new FolderBean("-1", "PDF", "正在下载", false));
        }
        for (FolderBean bean : folders) {
            if (getLoadedPdfInfoByFolder(bean).isEmpty()) {
                continue;
            }
            nfolders.add(bean);
        }
        return nfolders;
    }

    /**
     * Loads every PdfInfo and filters in memory, keeping those whose downStatue is not 400.
     */
    public List<PdfInfo> getDowningPdfInfos() {
        DaoSession session = daoManager.getDaoMaster().newSession();
        List<PdfInfo> pdfInfos = session.getPdfInfoDao().loadAll();
        List<PdfInfo> infos = new ArrayList<>();
        for (PdfInfo info : pdfInfos) {
            if (info.downStatue != 400) {
                infos.add(info);
            }
        }
        return infos;
    }

    public FolderBean getFolderById(String id) {
        DaoSession session = daoManager.getDaoMaster().newSession();
        return session.getFolderBeanDao().load(id);
    }

    /**
     * Requires folderId to name a saved folder, because the loaded FolderBean is used without a
     * null check; it keeps items with the matching pdfType and status 400.
     */
    public List<PdfInfo> getPdfUseFolder(String folderId, String pdfType) {
        List<PdfInfo> infos = new ArrayList<>();
        FolderBean folderBean = getFolderById(folderId);
        List<PdfInfo> pdfInfos = folderBean.getListPdf();
        for (PdfInfo info : pdfInfos) {
            if (info.pdfType.equals(pdfType) && info.downStatue == 400) {
                infos.add(info);
            }
        }
        return infos;
    }


    /**
     * Same filter as the FolderBean overload below, but it first loads the folder by id, so an
     * unknown id gives a null folder.
     */
    public List<PdfInfo> getLoadedPdfInfoByFolder(String folder) {
        List<PdfInfo> pdfInfos = new ArrayList<>();
        FolderBean folderBean = getFolderById(folder);
        List<PdfInfo> list = folderBean.getListPdf();
        for (PdfInfo info : list) {
            if (info.downStatue == 400) {
                pdfInfos.add(info);
            }
        }
        return pdfInfos;
    }


    /**
     * Used by getPdfFolders to decide whether a folder is listed: an empty result hides the
     * folder.
     */
    public List<PdfInfo> getLoadedPdfInfoByFolder(FolderBean folderBean) {
        List<PdfInfo> pdfInfos = new ArrayList<>();
        List<PdfInfo> list = folderBean.getListPdf();
        for (PdfInfo info : list) {
            if (info.downStatue == 400) {
                pdfInfos.add(info);
            }
        }
        return pdfInfos;
    }


    public VideoInfo getVideoInfo(String id) {
        DaoSession session = daoManager.getDaoMaster().newSession();
        return session.load(VideoInfo.class, id);
    }

    /**
     * The video counterpart of getDowningPdfInfos: it loads all VideoInfo rows and keeps those
     * whose status is not 400.
     */
    public List<VideoInfo> getDowningVideoInfos() {
        DaoSession session = daoManager.getDaoMaster().newSession();
        List<VideoInfo> videoInfos = session.getVideoInfoDao().loadAll();
        List<VideoInfo> infos = new ArrayList<>();
        for (VideoInfo info : videoInfos) {
            if (info.status != 400) {
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Writes the whole list in one transaction; a row whose key already exists is replaced.
     */
    public void inOrUpdateVideoInfos(List<VideoInfo> videoInfoList){
        DaoSession session = daoManager.getDaoMaster().newSession();
        session.getVideoInfoDao().insertOrReplaceInTx(videoInfoList);
    }

    public void inOrUpdateVideoInfo(VideoInfo videoInfo){
        DaoSession session = daoManager.getDaoMaster().newSession();
        session.getVideoInfoDao().insertOrReplace(videoInfo);
    }

    /**
     * Removes the VideoInfo row, then the current and older folders for that id with every file in
     * them; an exception is printed and ends the method, leaving any folder not yet reached.
     */
    public void deleteVideoInfo(String id) {
        try {
            DaoSession session = daoManager.getDaoMaster().newSession();
            session.getVideoInfoDao().deleteByKey(id);
            File filerFolder = FloderUtils.getBaseFloder();
            // Files live under <base>/ObvaNix/gensee0/<id>/, and an older location from
            // FloderUtils.getOldGenseePath is cleared as well.
            File gensee = new File(filerFolder, "/ObvaNix/" + "gensee0" + "/" + id + "/");
            if (gensee.exists()) {
                deleteDirWihtFile(gensee);
            }
            File oldgensee = FloderUtils.getOldGenseePath(id);
            if (oldgensee.exists()){
                deleteDirWihtFile(oldgensee);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes a directory tree depth-first; null, a missing path or a plain file is ignored rather
     * than deleted.
     */
    public void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        // Children are removed before the directory itself because File.delete on a directory
        // succeeds only when it is empty.
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete(); // 删除所有文件
            } else if (file.isDirectory()) {
                deleteDirWihtFile(file); // 递规的方式删除文件夹
            }
        }
        // Deletes the directory last; it still stays if any child could not be deleted.
        dir.delete();// 删除目录本身
    }

    /**
     * Removes the VideoInfo row, the entry <base>/ObvaNix/Chapter/<id>, and the file at localPath
     * if one was given.
     */
    public void deleteChapterInfo(String id,String localPath) {
        try {
            getVideoInfo(id);
            DaoSession session = daoManager.getDaoMaster().newSession();
            session.getVideoInfoDao().deleteByKey(id);
            File filerFolder = FloderUtils.getBaseFloder();
            // File.delete removes this entry only when it is a file or an empty directory; a
            // directory with contents stays.
            File file = new File(filerFolder, "/ObvaNix/" + "Chapter" + "/" + id);
            KLog.d("chapterVideo","删除本地文件 url="+file.getAbsolutePath());
            if (file.exists()) {
                KLog.d("chapterVideo","存在 url="+file.getAbsolutePath());
                // The deletion happens inside the log argument, so dropping this log line would
                // also drop the delete of the Chapter entry.
                KLog.d("chapterVideo",file.delete()+"  存在 url="+file.getAbsolutePath());
            }
            // A null or empty localPath skips this step, so only the Chapter entry is tried.
            if (localPath != null && !localPath.isEmpty()){
                File file02 = new File(localPath);
                if (file02.exists()){
                    file02.delete();
                    KLog.d("chapterVideo","存在数据库localPath url="+file02.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The audio counterpart of deleteChapterInfo: it deletes the AudioInfo row, the entry
     * <base>/ObvaNix/ChapterAudio/<id> and then localPath.
     */
    public void deleteAudioInfo(String id,String localPath) {
        try {
            DaoSession session = daoManager.getDaoMaster().newSession();
            session.getAudioInfoDao().deleteByKey(id);
            File filerFolder = FloderUtils.getBaseFloder();
            File file = new File(filerFolder, "/ObvaNix/" + "ChapterAudio" + "/" + id);
            KLog.d("chapterVideo","删除本地文件 url="+file.getAbsolutePath());
            if (file.exists()) {
                KLog.d("chapterVideo","存在 url="+file.getAbsolutePath());
                // As in deleteChapterInfo, the delete runs only through this log call's argument.
                KLog.d("chapterVideo",file.delete()+"  存在 url="+file.getAbsolutePath());
            }
            if (localPath != null && !localPath.isEmpty()){
                File file02 = new File(localPath);
                if (file02.exists()){
                    file02.delete();
                    KLog.d("chapterVideo","存在数据库localPath url="+file02.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Same construction as getPdfFolders for ContentType "VIDEO": the synthetic "-1" folder first
     * if any VideoInfo is not at status 400, then each folder holding at least one status-400
     * video.
     */
    public List<FolderBean> getVideoFolders() {
        DaoSession session = daoManager.getDaoMaster().newSession();
        List<FolderBean> folders = session.getFolderBeanDao().queryBuilder().where(FolderBeanDao.Properties.ContentType.eq("VIDEO")).build().list();
        List<FolderBean> nfolders = new ArrayList<>();
        if (!getDowningVideoInfos().isEmpty()) {
            nfolders.add(0, new FolderBean("-1", "VIDEO", "正在下载", false));
        }
        for (FolderBean bean : folders) {
            if (getLoadedVideoInfoByFolder(bean).isEmpty()) {
                continue;
            }
            nfolders.add(bean);
        }
        return nfolders;
    }

    /**
     * Loads the folder by id and keeps its videos with status 400; an unknown id gives a null
     * folder, which is then used without a check.
     */
    public List<VideoInfo> getLoadedVideoInfoByFolder(String folder) {
        List<VideoInfo> videoInfos = new ArrayList<>();
        FolderBean folderBean = getFolderById(folder);
        List<VideoInfo> list = folderBean.getListVideo();
        for (VideoInfo info : list) {
            if (info.status == 400) {
                videoInfos.add(info);
            }
        }
        return videoInfos;
    }

    /**
     * Used by getVideoFolders; an empty result keeps the folder out of the list.
     */
    public List<VideoInfo> getLoadedVideoInfoByFolder(FolderBean folderBean) {
        List<VideoInfo> videoInfos = new ArrayList<>();
        List<VideoInfo> list = folderBean.getListVideo();
        for (VideoInfo info : list) {
            if (info.status == 400) {
                videoInfos.add(info);
            }
        }
        return videoInfos;
    }

    /**
     * Keeps videos whose videoType equals the given type and whose status is 400; the parameter is
     * named pdfType but is compared with videoType.
     */
    public List<VideoInfo> getVideoInfoUseFolder(String folderId, String pdfType) {
        List<VideoInfo> infos = new ArrayList<>();
        FolderBean folderBean = getFolderById(folderId);
        List<VideoInfo> pdfInfos = folderBean.getListVideo();
        for (VideoInfo info : pdfInfos) {
            if (info.videoType.equals(pdfType) && info.status == 400) {
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Loads by key through a new session; returns null when no AudioInfo has that id.
     */
    public AudioInfo getAudioInfo(String id) {
        DaoSession session = daoManager.getDaoMaster().newSession();
        return session.load(AudioInfo.class, id);
    }

    /**
     * Loads all AudioInfo rows and keeps those whose status is not 400; this is what the synthetic
     * "-1" audio folder stands for.
     */
    public List<AudioInfo> getDowningAudioInfos() {
        DaoSession session = daoManager.getDaoMaster().newSession();
        List<AudioInfo> audioInfos = session.getAudioInfoDao().loadAll();
        List<AudioInfo> infos = new ArrayList<>();
        for (AudioInfo info : audioInfos) {
            if (info.status != 400) {
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Writes the whole list in one transaction, replacing rows whose keys already exist.
     */
    public void inOrUpdateAudioInfos(List<AudioInfo> audioInfoList){
        DaoSession session = daoManager.getDaoMaster().newSession();
        session.getAudioInfoDao().insertOrReplaceInTx(audioInfoList);
    }

    public void inOrUpdateAudioInfo(AudioInfo audioInfo){
        DaoSession session = daoManager.getDaoMaster().newSession();
        session.getAudioInfoDao().insertOrReplace(audioInfo);
    }

    /**
     * Used by getAudioFolders; an empty result hides the folder.
     */
    public List<AudioInfo> getLoadedAudioInfoByFolder(FolderBean folderBean) {
        List<AudioInfo> audioInfos = new ArrayList<>();
        List<AudioInfo> list = folderBean.getListAudio();
        for (AudioInfo info : list) {
            if (info.status == 400) {
                audioInfos.add(info);
            }
        }
        return audioInfos;
    }

    /**
     * Same construction as getPdfFolders for ContentType "AUDIO": the "-1" folder first when
     * getDowningAudioInfos is not empty, then each folder with a status-400 audio item.
     */
    public List<FolderBean> getAudioFolders() {
        DaoSession session = daoManager.getDaoMaster().newSession();
        List<FolderBean> folders = session.getFolderBeanDao().queryBuilder().where(FolderBeanDao.Properties.ContentType.eq("AUDIO")).build().list();
        List<FolderBean> nfolders = new ArrayList<>();
        if (!getDowningAudioInfos().isEmpty()) {
            nfolders.add(0, new FolderBean("-1", "VIDEO", "正在下载", false));
        }
        for (FolderBean bean : folders) {
            if (getLoadedAudioInfoByFolder(bean).isEmpty()) {
                continue;
            }
            nfolders.add(bean);
        }
        return nfolders;
    }
    /**
     * Filters on the AudioInfo's videoType field together with status 400; folderId must name a
     * saved folder.
     */
    public List<AudioInfo> getAudioInfoUseFolder(String folderId, String pdfType) {
        List<AudioInfo> infos = new ArrayList<>();
        FolderBean folderBean = getFolderById(folderId);
        List<AudioInfo> pdfInfos = folderBean.getListAudio();
        for (AudioInfo info : pdfInfos) {
            if (info.videoType.equals(pdfType) && info.status == 400) {
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Same filter as the FolderBean overload above, after loading the folder by id.
     */
    public List<AudioInfo> getLoadedAudioInfoByFolder(String folderId) {
        List<AudioInfo> audioInfos = new ArrayList<>();
        FolderBean folderBean = getFolderById(folderId);
        List<AudioInfo> list = folderBean.getListAudio();
        for (AudioInfo info : list) {
            if (info.status == 400) {
                audioInfos.add(info);
            }
        }
        return audioInfos;
    }

    public List<DownloadWebPage> getAllDownloadWebPage() {
        DaoSession session = daoManager.getDaoMaster().newSession();
        return session.getDownloadWebPageDao().loadAll();
    }

    /**
     * Clears every DownloadWebPage row; files on disk are not touched here.
     */
    public void removeAllDownloadWebPage() {
        DaoSession session = daoManager.getDaoMaster().newSession();
        session.getDownloadWebPageDao().deleteAll();
    }

    /**
     * Equality match on the download URL; returns an empty list when none match and may return
     * several rows.
     */
    public List<VideoDownload> getVideoDownloadByDownUrl(String downUrl) {
        DaoSession session = daoManager.getDaoMaster().newSession();
        return session.getVideoDownloadDao().queryBuilder().where(VideoDownloadDao.Properties.DownUrl.eq(downUrl)).build().list();
    }

    /**
     * Equality match on the video id; returns an empty list when none match.
     */
    public List<VideoDownload> getVideoDownloadByVideoId(String videoId) {
        DaoSession session = daoManager.getDaoMaster().newSession();
        return session.getVideoDownloadDao().queryBuilder().where(VideoDownloadDao.Properties.VideoId.eq(videoId)).build().list();
    }

    /** The handout or video row that a chapter list of the given download type saved for chapterId; null when none. */
    public VideoDownload getVideoDownload(String downtype, String chapterId) {
        DaoSession session = daoManager.getDaoMaster().newSession();
        // Both conditions must hold; when several rows match, only the first the query returns is
        // used.
        List<VideoDownload> list = session.getVideoDownloadDao().queryBuilder().where(VideoDownloadDao.Properties.Downtype.eq(downtype), VideoDownloadDao.Properties.ChapterId.eq(chapterId)).build().list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Saves a course and the download rows of its chapters, each tied to the course by a
     * CourseJoinItemBean. Rows already saved keep their progress.
     */
    public void insertWordDownloadInfos(CourseNewInfo course, List<VideoDownload> items) {
        // Each call opens a new session and runs no transaction, so a failure partway leaves the
        // course and the items before it stored.
        DaoSession session = daoManager.getDaoMaster().newSession();
        session.getCourseNewInfoDao().insertOrReplace(course);
        for (VideoDownload item : items) {
            // An item whose itemId is already saved is left untouched instead of being replaced;
            // for example, with X already saved and Y new, only Y is inserted.
            if (session.getVideoDownloadDao().load(item.itemId) == null) {
                session.getVideoDownloadDao().insert(item);
            }
            // A join row is added only when no row pairs this course Id with this itemId, so
            // calling again with the same list adds no duplicates.
            if (session.getCourseJoinItemBeanDao().queryBuilder().where(CourseJoinItemBeanDao.Properties.CId.eq(course.Id), CourseJoinItemBeanDao.Properties.WId.eq(item.itemId)).count() == 0) {
                session.getCourseJoinItemBeanDao().insert(new CourseJoinItemBean(null, course.Id, item.itemId));
            }
        }
    }

    /**
     * Returns every join row for the item, which is one per course that holds it; the list is
     * empty when the item belongs to no course.
     */
    public List<CourseJoinItemBean> getCourseJoinItemBean(String wId) {
        DaoSession session = daoManager.getDaoMaster().newSession();
        return session.getCourseJoinItemBeanDao().queryBuilder().where(CourseJoinItemBeanDao.Properties.WId.eq(wId)).build().list();
    }

    /**
     * Query on the course Id; the list is empty when that course was never saved.
     */
    public List<CourseNewInfo> getCourseNewInfo(String id) {
        DaoSession session = daoManager.getDaoMaster().newSession();
        return session.getCourseNewInfoDao().queryBuilder().where(CourseNewInfoDao.Properties.Id.eq(id)).build().list();
    }

    public List<DownloadInfo> getAllDownloadInfo() {
        DaoSession session = daoManager.getDaoMaster().newSession();
        return session.getDownloadInfoDao().loadAll();
    }

    /**
     * Clears every DownloadInfo row; deleteDownloadInfoAll delegates here.
     */
    public void removeAllDownloadInfo() {
        DaoSession session = daoManager.getDaoMaster().newSession();
        session.getDownloadInfoDao().deleteAll();
    }


    /**
     * Loads DownloadVideoInfo rows, the same type that insertMultDownloadVideoInfo writes and
     * removeAllDownloadAudioInfo clears.
     */
    public List<DownloadVideoInfo> getAllDownloadAudioInfo() {
        DaoSession session = daoManager.getDaoMaster().newSession();
        return session.getDownloadVideoInfoDao().loadAll();
    }

    public void removeAllDownloadAudioInfo() {
        DaoSession session = daoManager.getDaoMaster().newSession();
        session.getDownloadVideoInfoDao().deleteAll();
    }

    /** The handout pages saved for offline reading (DownloadWebPage, keyed by their URL). */
    public void addDownloadWebPage(DownloadWebPage page) {
        daoManager.getDaoSession().getDownloadWebPageDao().insertOrReplace(page);
    }

    /**
     * Does the same insertOrReplace as addDownloadWebPage, so it also creates the row when no page
     * with that key exists yet.
     */
    public void updateDownloadWebPage(DownloadWebPage page) {
        daoManager.getDaoSession().getDownloadWebPageDao().insertOrReplace(page);
    }

    /** The record only; the file on disk stays. */
    public void deleteDownloadWebPage(String url) {
        daoManager.getDaoSession().getDownloadWebPageDao().deleteByKey(url);
    }

    /** null when the URL was never saved. */
    public DownloadWebPage getDownloadWebPage(String url) {
        // Reads through a new session, while add, update and delete go through the shared session.
        return daoManager.getDaoMaster().newSession().getDownloadWebPageDao().load(url);
    }

    public DownloadWebPage getDownloadWebPagebyUrl(String url) {
        return getDownloadWebPage(url);
    }

    /** Every saved page by its URL. */
    public HashMap<String, DownloadWebPage> getDownloadWebPageAll() {
        HashMap<String, DownloadWebPage> map = new HashMap<>();
        for (DownloadWebPage page : getAllDownloadWebPage()) {
            // Keyed by downUrl; if two pages shared a downUrl, the later one in load order would
            // replace the earlier one in the map.
            map.put(page.downUrl, page);
        }
        return map;
    }

    /** Sets the status of the saved page at url; nothing happens when there is none. */
    public void updateDownloadStatue(String url, int status) {
        // Reads the page, changes only its status and writes the whole object back with
        // insertOrReplace.
        DownloadWebPage page = getDownloadWebPage(url);
        if (page != null) {
            page.downStatue = status;
            updateDownloadWebPage(page);
        }
    }

    /** The video downloads DataSet keeps in memory, read back at start. */
    public List<DownloadInfo> iniDownloadInfos() {
        return getAllDownloadInfo();
    }

    /**
     * Delegates to removeAllDownloadInfo, so every DownloadInfo row is cleared.
     */
    public void deleteDownloadInfoAll() {
        removeAllDownloadInfo();
    }

    public void insertMultDownloadInfo(Collection<? extends DownloadInfo> infos) {
        // The copy into an ArrayList<DownloadInfo> gives insertOrReplaceInTx an Iterable of the
        // exact entity type, which a Collection of a subtype is not; all rows are written in one
        // transaction.
        daoManager.getDaoSession().getDownloadInfoDao().insertOrReplaceInTx(new ArrayList<DownloadInfo>(infos));
    }

    /** The audio downloads VideoDataSet keeps in memory, read back at start. */
    public List<DownloadVideoInfo> iniDownloadVideoInfos() {
        return getAllDownloadAudioInfo();
    }

    public void deleteDownloadAudioAll() {
        removeAllDownloadAudioInfo();
    }

    public void insertMultDownloadVideoInfo(Collection<DownloadVideoInfo> infos) {
        // Copies the collection into a list and writes all rows in one transaction, replacing rows
        // whose keys already exist.
        daoManager.getDaoSession().getDownloadVideoInfoDao().insertOrReplaceInTx(new ArrayList<DownloadVideoInfo>(infos));
    }
}
