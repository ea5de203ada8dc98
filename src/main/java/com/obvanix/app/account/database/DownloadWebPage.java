/*
 * Holds one saved-page row as public fields with getters and setters that read and write the same
 * fields, so nothing checks a value on its way in. The no-argument constructor leaves every string
 * null and every number zero. The full constructor sets all eleven fields at once. Ordering uses
 * downloadTime alone, so a list of pages can be sorted with Collections.sort or List.sort.
 */
package com.obvanix.app.account.database;

/**
 * A saved lecture page or PDF (table DOWNLOAD_WEB_PAGE), keyed by its download URL; file_location is
 * where it lies on disk, downStatue 400 means finished. Lists of them sort by download time, oldest first.
 */
public class DownloadWebPage implements Comparable<DownloadWebPage> {

    public String downUrl;
    public String chapterId;
    public String title;
    public String tags;
    public String thumbnail;
    public String file_location;
    public long downloadTime;
    /**
     * downSize and allSize are int, so neither can hold a value above Integer.MAX_VALUE
     * (2147483647).
     */
    public int downSize;
    public int allSize;
    public int downStatue;
    public String pptType;

    /**
     * Readers of an instance made this way must allow for null strings and zero numbers;
     * downloadTime 0 sorts before any later time.
     */
    public DownloadWebPage() {
    }

    public DownloadWebPage(String downUrl, String chapterId, String title, String tags, String thumbnail, String file_location, long downloadTime, int downSize, int allSize, int downStatue, String pptType) {
        this.downUrl = downUrl;
        this.chapterId = chapterId;
        this.title = title;
        this.tags = tags;
        this.thumbnail = thumbnail;
        this.file_location = file_location;
        this.downloadTime = downloadTime;
        this.downSize = downSize;
        this.allSize = allSize;
        this.downStatue = downStatue;
        this.pptType = pptType;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getFile_location() {
        return file_location;
    }

    public void setFile_location(String file_location) {
        this.file_location = file_location;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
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

    public String getPptType() {
        return pptType;
    }

    public void setPptType(String pptType) {
        this.pptType = pptType;
    }

    @Override
    public int compareTo(DownloadWebPage o) {
        // Long.compare returns the sign without subtracting, so times far apart cannot overflow
        // into a wrong sign the way (int)(a - b) could. Equal times give 0, and a stable sort
        // keeps such pages in their earlier order. A null argument throws NullPointerException.
        return Long.compare(downloadTime, o.downloadTime);
    }
}
