/*
 * Queues gift messages and shows each one in one of two GiftRepeatView slots, placed as the first
 * child of the first two child containers of the given group. A worker thread takes messages in
 * order. If a slot shows the same user id and batch number and its state is below 4, the gift
 * count is added to that slot. Otherwise the message starts in the first empty slot, scanning from
 * the last child. If no slot is empty, the worker waits on this manager's monitor until a slot's
 * animation listener calls isNotify, which hands that view over. The message then starts there
 * only if the view's state is 5; if not, the loop goes on to the next queued message.
 */
package com.obvanix.app.account.animation;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.GiftMessage;
import com.obvanix.app.account.view.GiftRepeatView;

import java.util.concurrent.LinkedBlockingQueue;

public class RepeatManager{

    /**
     * Worker thread built by initThread and started by startWork; destroyWork interrupts it and
     * drops the reference.
     */
    private Thread repeatTread;
    private ViewGroup repeatGroup;
    /**
     * Unbounded queue filled by addGiftMessage and drained by the worker, whose take blocks while
     * it is empty.
     */
    private LinkedBlockingQueue<GiftMessage> repeatMsgQueue = new LinkedBlockingQueue<>();
    /**
     * Volatile so that the false written by destroyWork on another thread is seen by the worker
     * loop.
     */
    private volatile boolean isRun;
    /**
     * Read and written only under this object's monitor, so isNotify wakes the worker only while
     * it is really waiting and otherwise does nothing.
     */
    private boolean isWait;
    /**
     * Slot handed to the waiting worker by isNotify; it is not cleared after use.
     */
    private GiftRepeatView notifyGiftView;

    /**
     * The group needs at least two children, each a ViewGroup, since slots 0 and 1 are added into
     * them before the worker starts.
     */
    public RepeatManager(ViewGroup repeatGroup) {
        this.repeatGroup = repeatGroup;
        isRun = true;
        isWait = false;
        initRepeatGroup();
        initThread();
        startWork();
    }

    /**
     * LinkedBlockingQueue rejects null, so a null message throws NullPointerException here.
     */
    public void addGiftMessage(GiftMessage giftMessage){
        repeatMsgQueue.add(giftMessage);
    }

    public void initRepeatGroup(){
        initRepeatView(0);
        initRepeatView(1);
    }

    private void initRepeatView(int index) {
        GiftRepeatView giftRepeatView = new GiftRepeatView(BaseApplication.getInstance());
        // Each slot reports the end of its animation by calling isNotify with itself.
        giftRepeatView.setRepeatAnimListener(() -> isNotify(giftRepeatView));
        giftRepeatView.index=index;
        ViewGroup childAt = (ViewGroup) this.repeatGroup.getChildAt(index);
        childAt.addView(giftRepeatView);

    }

    public void initThread(){
        repeatTread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends once destroyWork has cleared isRun or nulled the queue and control
                // comes back round to the checks below.
                while (isRun) {
                    GiftMessage repeatMessage = null;
                    if (repeatMsgQueue == null) {
                        isRun = false;
                        continue;
                    } else {
                        try {
                            // An interrupt from destroyWork lands here and leaves repeatMessage
                            // null, so the loop goes back to the isRun check.
                            repeatMessage = repeatMsgQueue.take();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (repeatMessage == null) {
                        continue;
                    }
                    // Read into a local copy because destroyWork can null the field while this
                    // pass runs.
                    ViewGroup repeatGroup = RepeatManager.this.repeatGroup;
                    if (repeatGroup == null) {
                        continue;
                    }
                    for (int i = 0; i < repeatGroup.getChildCount(); i++) {
                        ViewGroup childAt = (ViewGroup) repeatGroup.getChildAt(i);
                        GiftRepeatView group = (GiftRepeatView) childAt.getChildAt(0);
                        if (group == null) continue;
                        // 判断 是否可以匹配更新 在更新之前也需要重新播放数字
                        if (group.state < 3 && TextUtils.equals(repeatMessage.userId, group.getUserId()) && TextUtils.equals(repeatMessage.batch_num, group.getBatch_num())) {
                            group.addNum(repeatMessage.getGiftNum());
                            repeatMessage.setRepeat(true);
                            break;
                        }else if(group.state < 4 && TextUtils.equals(repeatMessage.userId, group.getUserId()) && TextUtils.equals(repeatMessage.batch_num, group.getBatch_num())){
                            group.addNum(repeatMessage.getGiftNum());
                            repeatMessage.setRepeat(true);
                            group.startNum();
                            break;
                        }
                    }
                    if (repeatMessage.isRepeat()) {
                        continue;
                    }
                    //遍历 gift.group 继续进行匹配
                    for (int i = repeatGroup.getChildCount() - 1; i > -1; i--) {
                        ViewGroup childAt = (ViewGroup) repeatGroup.getChildAt(i);
                        GiftRepeatView group = (GiftRepeatView) childAt.getChildAt(0);
                        if (group == null) continue;
                        // 判断是否可以直接播放
                        if (group.giftMessage == null) {
                            startAnimation(repeatMessage,group);
                            break;
                        }
                    }
                    if (repeatMessage.isRepeat()) {
                        continue;
                    }
                    //阻塞等待通知
                    try {
                        // isWait is set and wait is entered under the same lock isNotify takes, so
                        // a notify cannot fall between the two.
                        synchronized (RepeatManager.this) {
                            isWait = true;
                            RepeatManager.this.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (notifyGiftView == null) {
                        continue;
                    }
                    if (notifyGiftView.state == 5) {
                        startAnimation(repeatMessage,notifyGiftView);
                    }
                }
            }
        });
    }

    /**
     * Marking the message as repeated is what lets the worker skip the wait after the empty-slot
     * scan.
     */
    private void startAnimation(GiftMessage giftMessage,GiftRepeatView group) {
        //重新赋值初始化 数据
        giftMessage.setRepeat(true);
        group.initData(giftMessage);
        //开启动画
        group.startAnimation();
    }

    /**
     * Called from a slot's animation listener. It stores the slot and wakes the worker only when
     * the worker is waiting.
     */
    public void isNotify(GiftRepeatView giftRepeatView) {
        synchronized (this) {
            if (isWait) {
                notifyGiftView = giftRepeatView;
                isWait = false;
                notify();
            }
        }
    }

    public void startWork() {
        if (!repeatTread.isAlive()) {
            repeatTread.start();
        }
    }
    /**
     * Clearing the run flag and interrupting the worker makes it stop. addGiftMessage must not be
     * called after this.
     */
    public void destroyWork() {
        isRun = false;
        if (repeatTread != null) {
            // The interrupt breaks the worker out of take or wait.
            repeatTread.interrupt();
            repeatTread = null;
        }
        if (repeatMsgQueue != null) {
            repeatMsgQueue.clear();
            // With the queue null, the worker's null check ends the loop even if it reaches that
            // check first.
            repeatMsgQueue = null;
        }
        if (repeatGroup != null) {
            repeatGroup = null;
        }
        notifyGiftView = null;
    }
}
