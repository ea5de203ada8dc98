package com.obvanix.app.account;

import android.os.Looper;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.dao.DaoMaster;
import com.obvanix.app.account.manage.DaoManager;
import com.obvanix.app.account.server.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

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
    }

    @Override
    protected void after() {
        try {
            ApiServer.stop();
            // the app's socket (a process-wide singleton) has seen the server go, so that the next test connects anew
            for (int i = 0; i < 200 && (BaseApplication.currentSocketStatus == 1 || BaseApplication.currentSocketStatus == 5); i++) {
                Thread.sleep(10);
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
}
