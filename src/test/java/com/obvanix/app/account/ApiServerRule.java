package com.obvanix.app.account;

import android.os.Looper;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.server.ApiServer;

import org.junit.rules.ExternalResource;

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
    }

    @Override
    protected void after() {
        try {
            ApiServer.stop();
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
