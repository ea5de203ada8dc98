package com.obvanix.app.account.database;

import com.obvanix.app.account.dao.DaoSession;
import java.util.List;

/**
 * A download folder (table FOLDER_BEAN): one per content type ("PDF", "VIDEO", "AUDIO") and course.
 * Its file lists are read from the PDF_INFO, VIDEO_INFO and AUDIO_INFO rows whose folderId is this itemId; they
 * need the DaoSession that FolderBeanDao hands to loaded folders, and are read afresh on every call.
 */
public class FolderBean {

    public String itemId;
    public String contentType;
    public String folderName;
    public boolean isVip;

    public FolderBean() {
    }

    public FolderBean(String itemId, String contentType, String folderName, boolean isVip) {
        this.itemId = itemId;
        this.contentType = contentType;
        this.folderName = folderName;
        this.isVip = isVip;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    /** Set by FolderBeanDao when the folder is loaded or stored. */
    private transient DaoSession daoSession;

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** PDFs of this folder, newest first. Throws when the folder was not loaded through a session. */
    public List<PdfInfo> getListPdf() {
        return session().getPdfInfoDao()._queryFolderBean_ListPdf(itemId);
    }

    /** Videos of this folder, newest first. */
    public List<VideoInfo> getListVideo() {
        return session().getVideoInfoDao()._queryFolderBean_ListVideo(itemId);
    }

    /** Audios of this folder, newest first. */
    public List<AudioInfo> getListAudio() {
        return session().getAudioInfoDao()._queryFolderBean_ListAudio(itemId);
    }

    private DaoSession session() {
        if (daoSession == null) {
            throw new IllegalStateException("FolderBean is not attached to a DaoSession");
        }
        return daoSession;
    }
}
