/*
 * Holds the URL, title and type of one file to download; DownloadManager keys its running calls by
 * pptUrl.
 */
package com.obvanix.app.account.webpagesave.pdfpackage;

/**
 * pdf文件下载
 */
public class DownLoadPPT {
    public String pptUrl;
    public String pptTitle;
    public String pptType;

    public DownLoadPPT(String pptUrl, String pptTitle, String pptType) {
        this.pptUrl = pptUrl;
        this.pptTitle  = pptTitle;
        this.pptType  = pptType;
    }
}
