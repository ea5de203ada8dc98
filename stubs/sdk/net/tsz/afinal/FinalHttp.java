// Stand-in for afinal (net.tsz.afinal; no registry serves it): HTTP GET and file download, done with OkHttp.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs each request on a background thread and reports to its AjaxCallBack on the main thread.
 * get hands over the body as text; download writes the body to a file (appending to what an
 * earlier try left when resuming and the server honours the range) and reports progress at most
 * once a second.
 */
public class FinalHttp {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final long PROGRESS_INTERVAL_MS = 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void get(final String url, final AjaxCallBack<String> callBack) {
        mHandler.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                String text = body == null ? "" : body.string();
                if (response.isSuccessful()) {
                    mHandler.post(() -> callBack.onSuccess(text));
                } else {
                    fail(callBack, new IOException("HTTP " + response.code()), text);
                }
            } catch (IOException | RuntimeException e) {
                fail(callBack, e, e.getMessage());
            }
        });
    }

    /**
     * Gives back nothing, whereas afinal's download returns an HttpHandler through which the
     * caller can stop it, so a download started here runs until it ends or fails.
     */
    public void download(final String url, final String target, final boolean isResume, final AjaxCallBack<File> callBack) {
        mHandler.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            File file = new File(target);
            long have = isResume && file.exists() ? file.length() : 0;
            Request.Builder request = new Request.Builder().url(url);
            if (have > 0) {
                request.header("Range", "bytes=" + have + "-");
            }
            try (Response response = CLIENT.newCall(request.build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    fail(callBack, new IOException("HTTP " + response.code()), "HTTP " + response.code());
                    return;
                }
                boolean append = response.code() == 206;
                long done = append ? have : 0;
                long count = body.contentLength() < 0 ? -1 : done + body.contentLength();
                long last = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        long now = System.currentTimeMillis();
                        if (now - last >= PROGRESS_INTERVAL_MS) {
                            last = now;
                            final long current = done;
                            mHandler.post(() -> callBack.onLoading(count, current));
                        }
                    }
                }
                final long total = done;
                mHandler.post(() -> {
                    callBack.onLoading(count < 0 ? total : count, total);
                    callBack.onSuccess(file);
                });
            } catch (IOException | RuntimeException e) {
                fail(callBack, e, e.getMessage());
            }
        });
    }

    private <T> void fail(AjaxCallBack<T> callBack, Throwable t, String msg) {
        mHandler.post(() -> callBack.onFailure(t, msg));
    }
}
