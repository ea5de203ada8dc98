/*
 * Downloads books as PDF files in a started, unbound service. Each book id gets its own FinalHttp,
 * kept in listDownloaders, so a book that is already downloading is not started again. Every
 * download posts a BookStatus on EventBus carrying the book id, a state code and a percentage: 0
 * on start, 1 with progress, 2 on success and 3 on failure. After a success or failure, the entry
 * is removed, and the service stops itself once no downloads remain.
 */
package com.obvanix.app.account.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.obvanix.app.account.bean.BookItem;
import com.obvanix.app.account.bean.BookStatus;
import com.obvanix.app.account.util.MediaUtil;
import com.obvanix.app.account.util.ToastBetter;

import java.io.File;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;

public class DownBookService extends Service {

    /**
     * Keyed by book id; an entry lives from the start of a download until its success or failure
     * callback.
     */
    private HashMap<String, FinalHttp> listDownloaders;

    @Override
    public void onCreate() {
        super.onCreate();
        listDownloaders = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may restart the service with a null intent
        final BookItem bookItem = intent == null ? null : (BookItem) intent.getSerializableExtra("bookItem");
        // A repeated start for an id that is still downloading is ignored, as is a start without a
        // bookItem extra.
        if (listDownloaders != null && bookItem != null && !listDownloaders.containsKey(bookItem.id)) {
            listDownloaders.put(bookItem.id, new FinalHttp());
            // The file is first written to a path built from the book name, and the final true is
            // passed to FinalHttp's download call.
            listDownloaders.get(bookItem.id).download(bookItem.book_url, MediaUtil.createBookFile(bookItem.name, ".pdf").getAbsolutePath(), true, new AjaxCallBack<File>() {
                @Override
                public void onStart() {
                    super.onStart();
                    EventBus.getDefault().post(new BookStatus(bookItem.id, 0, 0));
                    ToastBetter.show("正在下载", Toast.LENGTH_SHORT);
                }

                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                    // The multiplication happens in long before the cast; for example, current 512
                    // of count 2048 gives 25.
                    EventBus.getDefault().post(new BookStatus(bookItem.id, 1, (int) ((current * 100) / count)));
                }

                @Override
                public void onSuccess(File file) {
                    super.onSuccess(file);
                    // After the download completes, the file is moved to a name with the id
                    // appended, for example name_id.pdf.
                    file.renameTo(MediaUtil.createBookFile(bookItem.name + "_" + bookItem.id, ".pdf"));
                    EventBus.getDefault().post(new BookStatus(bookItem.id, 2, 0));
                    listDownloaders.remove(bookItem.id);
                    // Stops the service only when this was the last active download.
                    if (listDownloaders.size() == 0) {
                        stopSelf();
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    // The containsKey check means the removal and the failure event happen at most
                    // once per download.
                    if (listDownloaders.containsKey(bookItem.id)) {
                        listDownloaders.remove(bookItem.id);
                        EventBus.getDefault().post(new BookStatus(bookItem.id, 3, 0));
                        if (listDownloaders.size() == 0) {
                            stopSelf();
                        }
                    }
                }
            });
        }
        // Uses the base Service's return value for the restart policy.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
