// Stand-in for the Gensee live and VOD SDK (com.gensee; no registry serves it, its core is native): where the Gensee service is reached.
package com.gensee.net;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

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
 * The Gensee service here is the app's API server stand-in, reached at the app's own host setting (its string
 * resource "host"). Lookups answer JSON; they and downloads run on a background thread, and lookups report on the
 * main thread.
 */
public final class Site {

    public static final OkHttpClient CLIENT = new OkHttpClient();
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** Hears a lookup's answer, null when the service could not be reached. */
    public interface Answer {

        void onAnswer(JSONObject answer);
    }

    /** Hears a download's bytes so far of the whole; returns false to stop it. */
    public interface Progress {

        boolean onProgress(long done, long total);
    }

    private Site() {
    }

    /** The service's address of a path such as "gensee/room?number=...". */
    public static String url(String path) {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app.getString(app.getResources().getIdentifier("host", "string", app.getPackageName())) + path;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public static void get(String path, Answer answer) {
        EXECUTOR.execute(() -> {
            JSONObject json = null;
            try (Response response = CLIENT.newCall(new Request.Builder().url(url(path)).build()).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    json = new JSONObject(body.string());
                }
            } catch (IOException | JSONException | RuntimeException e) {
                json = null;
            }
            JSONObject result = json;
            MAIN.post(() -> answer.onAnswer(result));
        });
    }

    /** Writes the file at the path to target on the calling thread; false when it failed or was stopped. */
    public static boolean fetch(String path, File target, Progress progress) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url(path)).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            long total = body.contentLength(), done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(target)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (!progress.onProgress(done, total < 0 ? done : total)) {
                        return false;
                    }
                }
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
