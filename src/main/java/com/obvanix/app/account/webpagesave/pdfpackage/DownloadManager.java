/*
 * Downloads files over OkHttp with resume support and tracks each one as a DownloadWebPage row.
 * download and downloadNoMain run one pipeline on an IO thread: skip a URL already in downCalls,
 * build or reload its row through getRealFileName and createDownInfo, then DownloadSubscribe
 * writes the body to a .pdf.tmp file and emits the row after each chunk. downCalls maps each URL
 * to its running Call, so cancel and stopDown can abort it; cancel also deletes the row while
 * stopDown marks it with status 300. Row changes are announced through EventBus with
 * WebpageEvent(3, url).
 */
package com.obvanix.app.account.webpagesave.pdfpackage;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.database.DownloadWebPage;
import com.obvanix.app.account.util.MD5;
import com.obvanix.app.account.webpagesave.DirectoryHelper;
import com.obvanix.app.account.webpagesave.WebpageEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载管理
 */

public class DownloadManager {

    /**
     * Holds the single instance; getInstance retries until it reads a set value or its own
     * compareAndSet from null succeeds, so racing threads all return the same object and a losing
     * candidate is dropped.
     */
    private static final AtomicReference<DownloadManager> INSTANCE = new AtomicReference<>();

    /**
     * Keyed by download URL; an entry exists while DownloadSubscribe runs the request for that
     * URL, and the pipelines' filter skips a URL that has one.
     */
    private ConcurrentHashMap<String, Call> downCalls; //用來存放各个下载的请求
    private OkHttpClient mClient; //OKHttpClient;

    public static DownloadManager getInstance() {
        for (; ; ) {
            DownloadManager instance = INSTANCE.get();
            if (instance != null) return instance;
            instance = new DownloadManager();
            if (INSTANCE.compareAndSet(null, instance)) return instance;
        }
    }

    //构造方法私有
    private DownloadManager() {
        downCalls = new ConcurrentHashMap<>();
        mClient = new OkHttpClient.Builder().build();
    }

    /**
     * Results reach the observer on the Android main thread, while the filter, the row lookup, the
     * length request and the body transfer all run on an IO thread because of subscribeOn.
     */
    public void download(final DownLoadPPT downLoadPPT, DownLoadObserver observer) {
            Observable.just(downLoadPPT)
                    .filter(new Predicate<DownLoadPPT>() {
                        @Override
                        public boolean test(DownLoadPPT downloadInfo) {
                            return !downCalls.containsKey(downloadInfo.pptUrl);
                        }
                    })
                    .flatMap(new Function<DownLoadPPT, ObservableSource<DownloadWebPage>>() {
                        @Override
                        public ObservableSource<DownloadWebPage> apply(DownLoadPPT ppt) {
                            // getRealFileName returns null for a finished file or an unknown
                            // length; RxJava 2 rejects null in just, so the observer then gets
                            // onError instead of any row.
                            return Observable.just(createDownInfo(ppt));
                        }
                    })
                    .flatMap(new Function<DownloadWebPage, ObservableSource<DownloadWebPage>>() {
                        @Override
                        public ObservableSource<DownloadWebPage> apply(DownloadWebPage downloadInfo) {
                            // The title is passed separately because it names the temporary file
                            // when the row has no file location yet.
                            return Observable.create(new DownloadSubscribe(downloadInfo,downLoadPPT.pptTitle));
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())//指定主线程
                    .subscribeOn(Schedulers.io())//请求或的数据在IO子线程进行
                    .subscribe(observer);
    }

    /**
     * Same pipeline as download without observeOn, so every observer callback runs on the IO
     * thread that did the work.
     */
    public void downloadNoMain(final DownLoadPPT downLoadPPT, DownLoadObserver observer) {
        Observable.just(downLoadPPT)
                .filter(new Predicate<DownLoadPPT>() {
                    @Override
                    public boolean test(DownLoadPPT downloadInfo) {
                        return !downCalls.containsKey(downloadInfo.pptUrl);
                    }
                })
                .flatMap(new Function<DownLoadPPT, ObservableSource<DownloadWebPage>>() {
                    @Override
                    public ObservableSource<DownloadWebPage> apply(DownLoadPPT ppt) {
                        return Observable.just(createDownInfo(ppt));
                    }
                })
                .flatMap(new Function<DownloadWebPage, ObservableSource<DownloadWebPage>>() {
                    @Override
                    public ObservableSource<DownloadWebPage> apply(DownloadWebPage downloadInfo) {
                        return Observable.create(new DownloadSubscribe(downloadInfo,downLoadPPT.pptTitle));
                    }
                })
                .subscribeOn(Schedulers.io())//请求或的数据在IO子线程进行
                .subscribe(observer);
    }

    /**
     * 取消下载任务
     */
    public void cancel(String url) {
        // Unlike stopDown, this deletes the stored row as well, and it does so even when no call
        // is running for the URL.
        Call call = downCalls.get(url);
        if (null != call) {
            call.cancel();
        }
        downCalls.remove(url);
        BaseApplication.getInstance().getCommonUtils().deleteDownloadWebPage(url);
        EventBus.getDefault().post(new WebpageEvent(3, url));
    }

    /**
     * 停止下载任务
     */
    public void stopDown(String url) {
        Call call = downCalls.get(url);
        if (null != call) {
            call.cancel();
        }
        downCalls.remove(url);
        DownloadWebPage webpage = BaseApplication.getInstance().getCommonUtils().getDownloadWebPage(url);
        // 300 marks a stopped download; getRealFileName sets 200 when one starts and skips a URL
        // whose row is 400 with its file present.
        webpage.downStatue = 300;
        BaseApplication.getInstance().getCommonUtils().updateDownloadWebPage(webpage);
        EventBus.getDefault().post(new WebpageEvent(3, url));
    }

    /**
     * Each cancelled copy ends and drops its entry from downCalls, so a later download of the URL
     * resumes it.
     */
    public void stopAllDown() {
        //停止下载创建的
        for (Call call : downCalls.values()) {
            // Unlike cancel and stopDown, no row is changed and no event is posted here.
            if (null != call) {
                call.cancel();
            }
        }
    }

    /**
     * 创建DownInfo
     */
    private DownloadWebPage createDownInfo(DownLoadPPT ppt) {
        //这里面做本地存储下载文件
        DownloadWebPage downloadInfo = getRealFileName(ppt);
        // Null means there is nothing to download; it is passed on without storing a row or
        // posting an event.
        if (downloadInfo == null) {
            return null;
        }
        // Stored for new and reloaded rows alike before the transfer starts, so the row already
        // shows status 200 and its total size.
        BaseApplication.getInstance().getCommonUtils().addDownloadWebPage(downloadInfo);
        EventBus.getDefault().post(new WebpageEvent(3, ppt.pptUrl));
        return downloadInfo;
    }

    /**
     * 获取下载长度
     */
    private long getContentLength(String downloadUrl) {
        // A full GET whose body is not read; only its declared length is used.
        Request request = new Request.Builder().url(downloadUrl).build();
        try {
            Response response = mClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.close();
                // OkHttp reports -1 when the length is unknown; together with the 0 case and
                // failures this makes -1 the single cannot-size answer that getRealFileName
                // checks.
                return contentLength == 0 ? -1 : contentLength;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    private DownloadWebPage getRealFileName(DownLoadPPT ppt) {
         if(ppt==null||ppt.pptUrl==null) return null;
        DownloadWebPage tempWebpage = BaseApplication.getInstance().getCommonUtils().getDownloadWebPagebyUrl(ppt.pptUrl);
         // A row with status 400 whose file still exists counts as finished, so null stops the
         // pipeline for that URL.
         if(tempWebpage!=null&&tempWebpage.downStatue==400&&new File(tempWebpage.getFile_location()).exists()) return null;
        long contentLength;
        if (tempWebpage == null) {
            contentLength = getContentLength(ppt.pptUrl);
            if (contentLength == -1) {
                return null;
            }
            tempWebpage = new DownloadWebPage();
            tempWebpage.downSize = 0;
            tempWebpage.allSize = 0;
        } else {
            // Resume case: the total comes from the stored row instead of a new request, and
            // downSize becomes the bytes already on disk; allSize 50,000 with a 20,000-byte part
            // gives the range header bytes=20000-50000.
            contentLength = tempWebpage.allSize;
            File fileDown = new File(tempWebpage.getFile_location());
            // 已下载部分存在的话，就将已下载部分的长度作为断点续传的开始位置
            tempWebpage.downSize = fileDown.exists() ? (int) fileDown.length() : 0;
            tempWebpage.file_location = fileDown.getAbsolutePath();
        }
        tempWebpage.allSize = (int) contentLength;
        tempWebpage.pptType = ppt.pptType;
        if(ppt.pptTitle!=null){
            tempWebpage.title = ppt.pptTitle;
        }else {
            tempWebpage.title = "课程讲义";
        }
        tempWebpage.downUrl = ppt.pptUrl;
        tempWebpage.tags = ppt.pptUrl;
        tempWebpage.downStatue = 200;
        return tempWebpage;
    }

    /**
     * 实现ObservableOnSubscribe接口，并实现方法 DownloadWebPage,是被观察者想要传递(passed)的数据的类型
     */
    private class DownloadSubscribe implements ObservableOnSubscribe<DownloadWebPage> {
        private DownloadWebPage downloadInfo;
        private String sTitle;

        public DownloadSubscribe(DownloadWebPage downloadInfo, String sTitle) {
            this.downloadInfo = downloadInfo;
            this.sTitle = sTitle;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadWebPage> e) throws Exception {
            String url = downloadInfo.downUrl;
            int downloadLength = downloadInfo.getDownSize();//已下载的长度
            int allLength = downloadInfo.getAllSize();//文件的总长度
            // This first emission, before any request, hands the observer the row with its
            // starting downSize.
            e.onNext(downloadInfo);
            Request request = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + downloadLength + "-" + allLength)
                    .url(url)
                    .build();
            //创建一个Call
            final Call call = mClient.newCall(request);
            //这里需要将每个Info对应的Call缓存一下，以url作为key
            downCalls.put(url, call);    //把这个添加到call里,方便取消
            File file;
            if(downloadInfo!=null&&downloadInfo.file_location==null) {
                String path = DirectoryHelper.getDestinationDirectory();
                // getName keeps only the last path segment, so any directory part inside the title
                // is dropped; the URL's hash keeps two handouts of one title in two files.
                file = new File(path, new File(sTitle + "_" + MD5.GetMD5Code(url) + ".pdf.tmp").getName());
            }else{
                // A stored location is reused so a resumed download appends to the same partial
                // file.
                file = new File(downloadInfo.getFile_location());
            }
            // Written back onto the emitted row, so observers see where the bytes go.
            downloadInfo.file_location = file.getAbsolutePath();
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                //通过call.execute()方法来提交请求，并得到响应Response对象
                Response response = call.execute();
                is = response.body().byteStream();
                // An error answer is no part of the file, and a 200 answer ignored the range and
                // carries the whole file, which then replaces the part on disk.
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                if (response.code() != 206) downloadLength = 0;
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Append mode: resumed bytes of a 206 answer follow the part already on disk.
                fos = new FileOutputStream(file,downloadLength > 0);
                byte[] buf = new byte[2048];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    // downSize is a running total from the resume point; resuming at 20,000 and
                    // reading 2,048 bytes emits a row with downSize 22,048.
                    downloadLength += len;
                    downloadInfo.downSize = downloadLength;
                    e.onNext(downloadInfo);
                }
                fos.flush();
            } catch (Exception ex) {
                // 出错时直接结束，不向观察者报告错误
            } finally {
                //将downCall从集合中移除, after a failure or cancel too, so the URL can be fetched again
                downCalls.remove(url, call);
                //关闭IO流
                IOStreamUtil.closeAll(is, fos);
            }
            // Reached after success, a failure or a cancel alike, since the catch swallows errors;
            // comparing downSize with allSize is what tells a finished file apart.
            e.onComplete();//完成。
        }
    }
}
