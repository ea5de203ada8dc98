package com.obvanix.app.account;

import android.os.Looper;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.dao.DaoMaster;
import com.obvanix.app.account.download.ChapterEventService;
import com.obvanix.app.account.manage.DaoManager;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.server.ApiServer;
import com.obvanix.app.account.util.FloderUtils;
import com.obvanix.app.account.util.MySharedPreferences;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's API server stand-in (stubs/server) around each test: started from its seed data before, stopped after.
 * settle() lets the app's requests and their callbacks on the main looper finish; payOrder() is the test's own
 * payment, the only way an order becomes paid.
 */
public class ApiServerRule extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        ApiServer.start();
        // each test is a fresh process: a new default EventBus, whose main-thread poster the last test's looper reset cannot block
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // nor is ButterKnife's click guard still closed by a click whose reopening the last test's looper dropped
        Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        // nor do the last test's running animators (nineoldandroids keeps them in static lists, and the looper reset dropped
        // their next frame, which this test's animators would wait for after their first)
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        // nor does the app's HTTP service still post through the last test's client, whose calls settle() cannot see
        Field http = BetterHttpService.class.getDeclaredField("ourInstance");
        http.setAccessible(true);
        http.set(null, null);
        // nor do chapter downloads still go to the last test's files folder (the download service is process-wide too)
        File chapters = new File(FloderUtils.getBaseFloder(), "ObvaNix/Chapter");
        chapters.mkdirs();
        Field folder = ChapterEventService.class.getDeclaredField("file");
        folder.setAccessible(true);
        folder.set(ChapterEventService.getInstance(), chapters);
        // nor is it in the live room the last test entered (a room's resume enters it at once when another was the last)
        BaseApplication.currentEnterRoom = null;
        // nor are the settings the last test's app saved still held (MySharedPreferences keeps its first instance)
        Field settings = MySharedPreferences.class.getDeclaredField("sInstance");
        settings.setAccessible(true);
        settings.set(null, null);
        // nor has the user already let videos play or download over mobile data
        BaseApplication.allow_nowifi = false;
        BaseApplication.allow_nowifi_download = false;
        // the app was created before the server came up here, so its start's socket connect failed: it connects as it
        // does on a device, where the server is up at the start, before the test's first screen resumes
        BaseApplication.getInstance().startWebSocketService("reconnect", "Application Create");
        for (int i = 0; i < 300 && BaseApplication.currentSocketStatus != 1; i++) {
            Thread.sleep(10);
        }
    }

    @Override
    protected void after() {
        try {
            ApiServer.stop();
            // the app's socket (a process-wide singleton) has seen the server go, and its reconnects have failed, so that
            // the next test connects anew and no late failure of this one's marks the next one's socket down
            okhttp3.Dispatcher calls = BaseApplication.getInstance().getOkHttpClient().dispatcher();
            for (int i = 0, still = 0; i < 300 && still < 3; i++) {
                Thread.sleep(10);
                boolean down = calls.runningCallsCount() == 0 && BaseApplication.currentSocketStatus != 1 && BaseApplication.currentSocketStatus != 5;
                still = down ? still + 1 : 0;
            }
            // the app's database (a process-wide singleton too) is left empty for the next test, as a fresh install has it
            BaseApplication.getInstance().getCommonUtils();
            DaoMaster master = DaoManager.getInstance().getDaoMaster();
            DaoMaster.dropAllTables(master.getDatabase(), true);
            DaoMaster.createAllTables(master.getDatabase(), false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until no request has reached the server for a while, none of the app's calls (a live
     * WebSocket aside) is still waiting for its answer and no callback is pending.
     */
    public void settle() throws InterruptedException {
        int seen = -1;
        for (int quiet = 0, round = 0; quiet < 4 && round < 400; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            int count = ApiServer.requestCount();
            boolean answered = BaseApplication.getInstance().getOkHttpClient().dispatcher().runningCalls().stream()
                    .allMatch(call -> "websocket".equals(call.request().header("Upgrade")));
            quiet = count == seen && answered && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            seen = count;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void payOrder(String orderId) {
        ApiServer.payOrder(orderId);
    }

    public String smsCode(String mobile) {
        return ApiServer.smsCode(mobile);
    }

    /** The server goes down and comes back from its seed, its login sessions gone; the app's socket sees it go. */
    public void restart() throws Exception {
        ApiServer.stop();
        for (int i = 0; i < 200 && (BaseApplication.currentSocketStatus == 1 || BaseApplication.currentSocketStatus == 5); i++) {
            Thread.sleep(10);
        }
        ApiServer.start();
    }

    /** What the server kept of the app's reports to the given log endpoint, oldest first. */
    public List<JsonObject> logs(String endpoint) {
        return ApiServer.logs(endpoint);
    }

    /** The test's own release: the server's newest version becomes the given one. */
    public void release(int versionCode, String versionName) {
        ApiServer.release(versionCode, versionName);
    }

    /** The teacher's quiz in the live's Gensee room: one question, the correct option by index. */
    public void quiz(String roomId, String title, String question, int correct, String... options) {
        ApiServer.quiz(roomId, title, question, correct, options);
    }

    /** A lottery in the live's Gensee room: 1 drawing, 2 the winners' names, 3 over. */
    public void lottery(String roomId, int type, String winners) {
        ApiServer.lottery(roomId, type, winners);
    }

    /** A broadcast in the live's Gensee room, as the teacher's VIP push ("购买VIP课#&&#<net id>"). */
    public void broadcast(String roomId, String message) {
        ApiServer.broadcast(roomId, message);
    }

    /** The anchor closes the live: the room's socket connections are told. */
    public void closeRoom(String roomId) {
        ApiServer.closeRoom(roomId);
    }
}
