/*
 * A DownloadWebPage record with an added flag for list selection.
 */
package com.obvanix.app.account.bean;

import com.obvanix.app.account.database.DownloadWebPage;

public class DownloadWebPageBean extends DownloadWebPage {
    public boolean bSelect;
}
