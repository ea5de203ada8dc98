/*
 * Owns the app's single WebSocket connection: it builds the request once from the ws_uri string
 * resource, reuses one listener for every socket it opens, and routes Intent commands either to
 * that listener or to a fresh connection.
 */
package com.obvanix.app.account.socket;

import android.content.Intent;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.event.EventSocketChange;

import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Request;
import okhttp3.WebSocket;

import org.greenrobot.eventbus.EventBus;

public class WebSocketService {

    /**
     * Shared by every socket opened here, so the listener's heartbeat state and stored socket
     * carry over across reconnects.
     */
    private BetterWebSocketListener betterWebSocket;
    private Request request;
    private ReentrantLock mLock;  //一个可重入的互斥锁 Lock
    private WebSocket webSocket;

    private static final WebSocketService ourInstance = new WebSocketService();

    public static synchronized WebSocketService getInstance()
    {
        return ourInstance;
    }

    private WebSocketService() {
        init();
    }

    private synchronized void init() {
        if(mLock==null){
            mLock = new ReentrantLock();
            request = new Request.Builder().url(getWsUri()).build();
            betterWebSocket = new BetterWebSocketListener();
        }
    }

    private String getWsUri() {
        return BaseApplication.getInstance().getString(R.string.ws_uri);
    }


    /**
     *  Opens a new socket unless one is already connected (1) or connecting (5).
     * */
    public synchronized void initSocket(String reason){
        int previousStatus = BaseApplication.currentSocketStatus;
        // Status 5 is set before connecting, so any call made before onOpen sets 1 returns early
        // instead of opening a second socket.
        if(BaseApplication.currentSocketStatus != 1 && BaseApplication.currentSocketStatus != 5) {
            BaseApplication.currentSocketStatus = 5;
            EventBus.getDefault().post(new EventSocketChange(BaseApplication.currentSocketStatus));
        }else{
            return;
        }

        // This cancels the previous socket opened here, leaving other calls on the shared client.
        if (webSocket != null) {
            webSocket.cancel();
        }
        try {
            mLock.lockInterruptibly();
            try {
                webSocket = BaseApplication.getInstance().getOkHttpClient().newWebSocket(request, betterWebSocket);
            } finally {
                mLock.unlock();
            }
        } catch (InterruptedException e) {
            // No socket was requested, so the status reverts to its value before this call and the
            // thread's interrupt flag is restored.
            BaseApplication.currentSocketStatus = previousStatus;
            EventBus.getDefault().post(new EventSocketChange(BaseApplication.currentSocketStatus));
            Thread.currentThread().interrupt();
        }

    }

    /**
     * Switches on the "type" extra and uses "info" as the payload; "message" feeds the text
     * through the parser as if it had arrived on the socket, and unmatched types are ignored.
     */
    public void onHandleWork(Intent intent) {
        if (intent.getStringExtra("type").equals("send")) {
            betterWebSocket.sendTextMessage(intent.getStringExtra("info"));
        } else if (intent.getStringExtra("type").equals("cancel")) {
            betterWebSocket.cancel();
        } else if (intent.getStringExtra("type").equals("reconnect")) {
            initSocket(intent.getStringExtra("info"));
        } else if (intent.getStringExtra("type").equals("message")) {
            betterWebSocket.parseMessage(intent.getStringExtra("info"));
        }
    }
}
