/*
 * Runs PDF downloads as a singleton that takes command messages and reports progress on the
 * default EventBus. Code 273 starts a download for a PdfInfo, 274 pauses one by url and 275
 * deletes one by url. Active downloads live in a list keyed by url, pairing each FileDownloader
 * task with its record. The task's callbacks look the record up there, update its status and byte
 * counts, save it through the application's common utils and post an event with the url. The entry
 * leaves the list once its task completes, pauses or fails.
 */
package com.obvanix.app.account.download;

import android.widget.Toast;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.database.PdfInfo;
import com.obvanix.app.account.util.FloderUtils;
import com.obvanix.app.account.util.MD5;
import com.obvanix.app.account.util.ToastBetter;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class PdfEventService {

    /**
     * Created eagerly when the class is first used, so the constructor runs once, at that moment.
     */
    private static final PdfEventService ourInstance = new PdfEventService();

    /**
     * Active downloads. Entries compare equal by url alone, so new DownPdfInfo(url) works as a
     * lookup key.
     */
    private List<DownPdfInfo> list = new ArrayList<>();

    public static PdfEventService getInstance() {
        return ourInstance;
    }

    /**
     * Sets every returned record to status 300 and saves them, because this new instance holds no
     * tasks for them; those rows then show as paused until they are started again.
     */
    private PdfEventService() {
        List<PdfInfo> list = BaseApplication.getInstance().getCommonUtils().getDowningPdfInfos();
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            list.get(i).setDownStatue(300);
        }
        BaseApplication.getInstance().getCommonUtils().inOrUpdatePdfInfos(list);
    }

    public void postPdfEventMessage(PdfEventMessage pdfMsg) {
        if (pdfMsg.eventMsg == 273) {
            addDownPdf(pdfMsg.pdfInfo);
        } else if (pdfMsg.eventMsg == 274) {
            downPausePdf(pdfMsg.downUrl);
        } else if (pdfMsg.eventMsg == 275) {
            deletePdf(pdfMsg.downUrl);
        }
    }

    /**
     * Deletes the stored record first. If a task is active, its entry is removed before the task
     * is paused, so the paused callback finds no record and cannot save the deleted one again.
     * Code 549 is posted in either case.
     */
    private void deletePdf(String downUrl) {
        BaseApplication.getInstance().getCommonUtils().deletePdfInfo(downUrl);
        BaseDownloadTask downTask = getBaseDownloadTask(downUrl);
        if (downTask != null) {
            list.remove(new DownPdfInfo(downUrl));
            downTask.pause();
        }
        EventBus.getDefault().post(new PdfEventMessage(549, downUrl));
    }


    /**
     * A url with no active entry is ignored.
     */
    private void downPausePdf(String mKey) {
        BaseDownloadTask downTask = getBaseDownloadTask(mKey);
        if (downTask != null) {
            downTask.pause();
        }
    }


    /**
     * Looks the record up through a key object built from the url. It returns null when the url
     * has no entry, and the callbacks use that to skip their updates.
     */
    private synchronized PdfInfo getPdfInfo(String mKey) {
        if (list.contains(new DownPdfInfo(mKey))) {
            return list.get(list.indexOf(new DownPdfInfo(mKey))).pdfInfo;
        } else {
            return null;
        }
    }

    private synchronized BaseDownloadTask getBaseDownloadTask(String mKey) {
        if (list.contains(new DownPdfInfo(mKey))) {
            return list.get(list.indexOf(new DownPdfInfo(mKey))).downloadTask;
        } else {
            return null;
        }
    }

    public class DownPdfInfo {
        public BaseDownloadTask downloadTask;
        public PdfInfo pdfInfo;
        public String pageUrl;

        public DownPdfInfo(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public DownPdfInfo(String pageUrl, BaseDownloadTask downloadTask, PdfInfo pdfInfo) {
            this.pageUrl = pageUrl;
            this.pdfInfo = pdfInfo;
            this.downloadTask = downloadTask;
        }

        /**
         * Only pageUrl counts; the task and record are ignored.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DownPdfInfo that = (DownPdfInfo) o;
            return Objects.equals(pageUrl, that.pageUrl);
        }

        @Override
        public int hashCode() {
            return Objects.hash(pageUrl);
        }
    }

    private void addDownPdf(PdfInfo pdfInfo) {
        final String pageUrl = pdfInfo.downUrl;
        //  防止下载路径为空
        if (pageUrl == null || pageUrl.isEmpty() || !pageUrl.startsWith("http") || !pageUrl.endsWith(".pdf")) {
            ToastBetter.show("下载路径不正确,请联系班主任", Toast.LENGTH_SHORT);
            return;
        }

        // The file name is the MD5 of the url, so the same url always maps to the same file in the
        // base folder.
        String filePath = FloderUtils.getBaseFloder().toString() + "/" + MD5.GetMD5Code(pageUrl) + ".pdf";

        BaseDownloadTask downloadTask = FileDownloader.getImpl().create(pageUrl).setWifiRequired(false).setPath(filePath);
        DownPdfInfo downPdfInfo = new DownPdfInfo(pageUrl, downloadTask, pdfInfo);

        // An existing entry for the same url stays in place.
        if (!list.contains(downPdfInfo)) {
            list.add(downPdfInfo);
        }

        // Progress callbacks arrive at most every 500 ms.
        downloadTask.setCallbackProgressMinInterval(500);
        downloadTask.setListener(new FileDownloadListener() {

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                PdfInfo pdfInfo = getPdfInfo(task.getUrl());
                if (pdfInfo != null) {
                    pdfInfo.downStatue = 200;
                    // A zero total is stored as 1, so the adapter takes its known-size branch and
                    // never divides by zero.
                    pdfInfo.allSize = totalBytes == 0 ? 1 : totalBytes;
                    pdfInfo.downSize = soFarBytes;
                    BaseApplication.getInstance().getCommonUtils().inOrUpdatePdfInfo(pdfInfo);
                    EventBus.getDefault().post(new PdfEventMessage(546, pageUrl));
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                PdfInfo pdfInfo = getPdfInfo(task.getUrl());
                if (pdfInfo != null) {
                    pdfInfo.downStatue = 200;
                    pdfInfo.allSize = totalBytes == 0 ? 1 : totalBytes;
                    pdfInfo.downSize = soFarBytes;
                    BaseApplication.getInstance().getCommonUtils().inOrUpdatePdfInfo(pdfInfo);
                    EventBus.getDefault().post(new PdfEventMessage(547, pageUrl));
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                PdfInfo pdfInfo = getPdfInfo(task.getUrl());
                if (pdfInfo != null) {
                    pdfInfo.downStatue = 400;
                    // Completion takes its sizes from the task rather than from callback
                    // arguments, with the same zero-to-one rule.
                    pdfInfo.allSize = task.getSmallFileTotalBytes() == 0 ? 1 : task.getSmallFileTotalBytes();
                    pdfInfo.downSize = task.getSmallFileSoFarBytes();
                    BaseApplication.getInstance().getCommonUtils().inOrUpdatePdfInfo(pdfInfo);
                    EventBus.getDefault().post(new PdfEventMessage(548, pageUrl));
                    // The entry is removed after saving and posting, so a later pause or delete
                    // finds no task.
                    list.remove(new DownPdfInfo(pageUrl));
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                PdfInfo pdfInfo = getPdfInfo(task.getUrl());
                if (pdfInfo != null) {
                    // A pause keeps the byte counts, so the row shows how far the download got.
                    pdfInfo.downStatue = 300;
                    pdfInfo.allSize = totalBytes == 0 ? 1 : totalBytes;
                    pdfInfo.downSize = soFarBytes;
                    BaseApplication.getInstance().getCommonUtils().inOrUpdatePdfInfo(pdfInfo);
                    EventBus.getDefault().post(new PdfEventMessage(550, pageUrl));
                    list.remove(new DownPdfInfo(pageUrl));
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                PdfInfo pdfInfo = getPdfInfo(task.getUrl());
                if (pdfInfo != null) {
                    // An error is stored as status 300 and posted as event 550, the same as a
                    // pause, so tapping the row starts it again.
                    pdfInfo.downStatue = 300;
                    pdfInfo.allSize = task.getSmallFileTotalBytes() == 0 ? 1 : task.getSmallFileTotalBytes();
                    pdfInfo.downSize = task.getSmallFileSoFarBytes();
                    BaseApplication.getInstance().getCommonUtils().inOrUpdatePdfInfo(pdfInfo);
                    EventBus.getDefault().post(new PdfEventMessage(550, pageUrl));
                    list.remove(new DownPdfInfo(pageUrl));
                }
            }

            // warn changes no state.
            @Override
            protected void warn(BaseDownloadTask task) {
            }
        });
        // Starts only after the entry is listed, so the first callback can find the record.
        downloadTask.start();
    }
}
