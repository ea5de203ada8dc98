/*
 * Carries an int event code plus either a PdfInfo or a download url; the constructor used decides
 * which one is set, and the other stays null.
 */
package com.obvanix.app.account.download;

import com.obvanix.app.account.database.PdfInfo;

public class PdfEventMessage {

    public PdfEventMessage(int eventMsg, PdfInfo pdfInfo) {
        this.eventMsg = eventMsg;
        this.pdfInfo = pdfInfo;
    }

    public PdfEventMessage(int eventMsg, String downUrl) {
        this.eventMsg = eventMsg;
        this.downUrl = downUrl;
    }

    public int eventMsg;

    public PdfInfo pdfInfo;

    public String downUrl;
}
