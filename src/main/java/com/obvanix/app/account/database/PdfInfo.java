/*
 * Carries one PDF download row as public fields plus getters and setters over those same fields.
 * No setter checks or converts its value. The no-argument constructor leaves strings null and
 * numbers zero, while the nine-argument constructor fills every field in one step.
 */
package com.obvanix.app.account.database;

/**
 * One downloaded PDF (table PDF_INFO), keyed by its download URL. downStatue 400 means finished;
 * folderId names the FolderBean it is listed in.
 */
public class PdfInfo {

    public String downUrl;
    public String title;
    /**
     * Both sizes are int and stop at Integer.MAX_VALUE (2147483647), while downTime below is a
     * long.
     */
    public int downSize;
    public int allSize;
    public int downStatue;
    public String teacher_name;
    public String folderId;
    public long downTime;
    public String pdfType;

    /**
     * Until the fields are set, a fresh instance has downStatue 0, not the finished value 400, and
     * a null folderId.
     */
    public PdfInfo() {
    }

    /**
     * Arguments go to the fields in the order given with no checks, so swapping downSize and
     * allSize, both int, compiles without complaint.
     */
    public PdfInfo(String downUrl, String title, int downSize, int allSize, int downStatue, String teacher_name, String folderId, long downTime, String pdfType) {
        this.downUrl = downUrl;
        this.title = title;
        this.downSize = downSize;
        this.allSize = allSize;
        this.downStatue = downStatue;
        this.teacher_name = teacher_name;
        this.folderId = folderId;
        this.downTime = downTime;
        this.pdfType = pdfType;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDownSize() {
        return downSize;
    }

    public void setDownSize(int downSize) {
        this.downSize = downSize;
    }

    public int getAllSize() {
        return allSize;
    }

    public void setAllSize(int allSize) {
        this.allSize = allSize;
    }

    public int getDownStatue() {
        return downStatue;
    }

    public void setDownStatue(int downStatue) {
        this.downStatue = downStatue;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public long getDownTime() {
        return downTime;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public String getPdfType() {
        return pdfType;
    }

    public void setPdfType(String pdfType) {
        this.pdfType = pdfType;
    }
}
