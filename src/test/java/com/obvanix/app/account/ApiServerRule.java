package com.obvanix.app.account;

import android.os.Looper;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.server.ApiServer;

import org.junit.rules.ExternalResource;

import okhttp3.Call;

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
        mainThreadCallbacks();
    }

    /**
     * Retrofit hands the app its answers on the main thread only where the VM is Dalvik, as on a device; under the
     * JVM it would call back on OkHttp's threads. Its platform is chosen once, so it is chosen here as a device does.
     */
    private static void mainThreadCallbacks() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, ApiServerRule.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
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
     * Runs the main looper until no API call of the app is in flight, no request has reached the server for a while and
     * no callback is pending.
     */
    public void settle() throws InterruptedException {
        int seen = -1;
        for (int quiet = 0, round = 0; quiet < 4 && round < 400; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            int count = ApiServer.requestCount();
            quiet = count == seen && shadowOf(Looper.getMainLooper()).isIdle() && !calling() ? quiet + 1 : 0;
            seen = count;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the app's client has an API call queued or running (a slow machine may not have sent it yet). */
    private static boolean calling() {
        okhttp3.Dispatcher dispatcher = BaseApplication.getInstance().getOkHttpClient().dispatcher();
        for (Call call : dispatcher.runningCalls()) if (call.request().url().encodedPath().startsWith("/api/")) return true;
        for (Call call : dispatcher.queuedCalls()) if (call.request().url().encodedPath().startsWith("/api/")) return true;
        return false;
    }

    public void payOrder(String orderId) {
        ApiServer.payOrder(orderId);
    }

    public String smsCode(String mobile) {
        return ApiServer.smsCode(mobile);
    }
}
