/*
 * Turns start intents into DownloadManager jobs, and each job's callbacks into database updates
 * and EventBus events. Each page gets its own PageObserver, which remembers the page's url so that
 * every event names its handout. The service keeps no state of its own; DownloadManager's
 * singleton holds the running downloads.
 */
package com.obvanix.app.account.webpagesave;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.WebPage;
import com.obvanix.app.account.database.DownloadWebPage;
import com.obvanix.app.account.webpagesave.pdfpackage.DownLoadObserver;
import com.obvanix.app.account.webpagesave.pdfpackage.DownLoadPPT;
import com.obvanix.app.account.webpagesave.pdfpackage.DownloadManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * Downloads lecture handouts (PDF) for offline reading. Started with "webPages" it fetches each
 * page through DownloadManager (resuming a partial file); "USER_CANCELLED_ALL" or stopping the
 * service pauses every download. Progress is posted as WebpageEvent 4, the end of a download
 * (finished, status 400, or stopped, 300) as WebpageEvent 5.
 */
public class SaveService extends Service {

    /**
     * Start-only service; nothing binds to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent gets no work, and START_NOT_STICKY asks the system not to restart the
            // service with one.
            return START_NOT_STICKY;
        }
        // The cancel flag is checked first, so a cancel intent that also carries pages starts none
        // of them.
        if (intent.getBooleanExtra("USER_CANCELLED_ALL", false)) {
            DownloadManager.getInstance().stopAllDown();
            // The empty url stands for every handout at once.
            EventBus.getDefault().post(new WebpageEvent(5, ""));
            return START_NOT_STICKY;
        }
        ArrayList<WebPage> pages = intent.getParcelableArrayListExtra("webPages");
        if (pages != null) {
            for (WebPage page : pages) {
                DownloadManager.getInstance().download(new DownLoadPPT(page.url, page.title, "pdf"), new PageObserver(page.url));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().stopAllDown();
    }

    private static class PageObserver extends DownLoadObserver {
        private final String mUrl;

        PageObserver(String url) {
            mUrl = url;
        }

        @Override
        public void onNext(DownloadWebPage value) {
            // The base observer handles the value before listeners are told of the progress.
            super.onNext(value);
            EventBus.getDefault().post(new WebpageEvent(4, mUrl));
        }

        /** A whole file loses its ".tmp" and counts as done; anything shorter stays paused. */
        @Override
        public void onComplete() {
            DownloadWebPage page = downloadInfo;
            if (page != null) {
                // With allSize 1000 and downSize 1000 the page is done (400); at 600 it stays
                // paused (300), and so does a page with an unknown size of 0.
                if (page.allSize > 0 && page.downSize >= page.allSize) {
                    File file = new File(page.file_location);
                    if (file.getName().endsWith(".tmp")) {
                        // Strips the four characters of ".tmp", so "a.pdf.tmp" becomes "a.pdf". If
                        // the rename fails, the record keeps the .tmp path but is still marked
                        // 400.
                        File done = new File(file.getParent(), file.getName().substring(0, file.getName().length() - 4));
                        if (file.renameTo(done)) {
                            page.file_location = done.getAbsolutePath();
                        }
                    }
                    page.downStatue = 400;
                } else {
                    page.downStatue = 300;
                }
                // The record is saved before event 5 is posted, so listeners that reread the
                // database see the new status.
                BaseApplication.getInstance().getCommonUtils().updateDownloadWebPage(page);
            }
            EventBus.getDefault().post(new WebpageEvent(5, mUrl));
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // The stored status is left unchanged here; only the stop event goes out.
            EventBus.getDefault().post(new WebpageEvent(5, mUrl));
        }
    }
}
