/*
 * Routes gift effects by type to three channels. Combo messages go to a RepeatManager,
 * vehicle-style animations play one at a time in a driver layout, and barrage items run on two
 * tracks inside a barrage layout. Each channel keeps the parent layout from its first call that
 * supplies one. Vehicle items wait in driverQueue while one is on screen, and the next starts from
 * onGiftAnimFinish. Barrage items wait in barrageQueue while both tracks are busy, and the next
 * starts from the finished item's end callback. onDestroy stops combos and empties the layouts and
 * queues.
 */
package com.obvanix.app.account.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.GiftMessage;
import com.obvanix.app.account.view.BarrageRelativelayout;

import java.util.concurrent.LinkedBlockingQueue;

public class AnimationManager implements BetterAnimView.OnGiftListener {
    /**
     * These are the type codes for playAnimation. TYPE_REPEAT_SELF has no case there, so it is
     * ignored like any unknown code.
     */
    public static final int TYPE_BARRAGE=1;
    public static final int TYPE_PORSCHE=2;
    public static final int TYPE_FERRARI=3;
    public static final int TYPE_FERRARI_COLOR=4;
    public static final int TYPE_AIRDRIVER=5;
    public static final int TYPE_SHIPDRIVER=6;
    public static final int TYPE_REPEAT=7;
    public static final int TYPE_REPEAT_SELF=8;
    public static final int TYPE_FIREWORKS=9;




    private ViewGroup repeatlayout;
    private ViewGroup driverlayout;
    private ViewGroup barragelayout;
    private RepeatManager repeatManager;//连击处理类


    /**
     * Non-null while a vehicle animation is attached; while it is set, startPlayDriver queues new
     * items instead of playing them.
     */
    private BetterAnimView driverView;//礼物动画

    //礼物动画列表
    private LinkedBlockingQueue<DriverAnim> driverQueue = new LinkedBlockingQueue<>();;
    private LinkedBlockingQueue<BarrageRelativelayout> barrageQueue = new LinkedBlockingQueue<>();;


    private Context context;
    public AnimationManager() {
        // Animation views are built with the application context rather than the caller's.
        context= BaseApplication.getInstance();
    }

    /**
     * 公用播放动画方法
     * @param type
     * @param data
     */
    public void playAnimation(int type, Object data, ViewGroup animationParentLayout){
        // The data must match the type: a GiftMessage for repeats, a DriverAnim for vehicle types,
        // and a BarrageRelativelayout for barrages. A mismatch throws ClassCastException, except
        // on the barrage path, which just returns.
        switch (type){
            case TYPE_BARRAGE:
                startPlayBarrage(data,animationParentLayout);
                break;
            case TYPE_REPEAT:
                startPlayRepeat(data,animationParentLayout);
                break;
            case TYPE_AIRDRIVER:
            case TYPE_FERRARI_COLOR:
            case TYPE_PORSCHE:
            case TYPE_FERRARI:
            case TYPE_SHIPDRIVER:
            case TYPE_FIREWORKS:
                startPlayDriver(type,data,animationParentLayout);
                break;
        }
    }


    /**
     * 连击播放和处理
     * @param data
     */
    private void startPlayRepeat(Object data, ViewGroup animationParentLayout) {
        // The layout is set by the first call that finds it null, and the RepeatManager is then
        // created once around it.
        if(repeatlayout==null){
            this.repeatlayout = animationParentLayout;
        }
        if(repeatManager==null){
            repeatManager=new RepeatManager(repeatlayout);
        }
        repeatManager.addGiftMessage((GiftMessage) data);
    }

    /**
     * 座驾播放和处理
     * @param animationType
     * @param data
     */
    private void startPlayDriver(int animationType, Object data,ViewGroup animationParentLayout) {
        if(driverlayout==null){
            this.driverlayout =  animationParentLayout;
        }
        DriverAnim driverAnim = (DriverAnim) data;
        // The type is stored on the item so that playDriver, which may run later from the queue,
        // knows which view to build.
        driverAnim.animationType = animationType;
        // The item plays at once when nothing is showing; otherwise it waits in first-in,
        // first-out order.
        if(driverView==null){
            playDriver(driverAnim);
        }else{
            driverQueue.add(driverAnim);
        }
    }

    /*
    播放单个座驾
     */
    private void playDriver(DriverAnim data){
        // The switch covers every type playAnimation routes here, so driverView is always assigned
        // before the calls below.
        switch (data.animationType) {
            case AnimationManager.TYPE_PORSCHE:
                driverView = new BsjAnimationView(context, R.drawable.porsche_frame,data);
                break;
            case AnimationManager.TYPE_FERRARI:
                driverView = new  CarDoubleTranView(context, R.drawable.ferrari_frame_one, R.drawable.ferrari_frame_two,data);;
                break;
            case AnimationManager.TYPE_FERRARI_COLOR:
                driverView = new  CarDoubleTranView(context, R.drawable.ferrari_color_frame_one, R.drawable.ferrari_color_frame_two,data);;
                break;
            case AnimationManager.TYPE_AIRDRIVER:
                driverView = new AirDriverView(context, R.drawable.air_driver_frame,data);
                break;
            case AnimationManager.TYPE_SHIPDRIVER:
                driverView = new ShipDriverView(context, R.drawable.ship,data);
                break;
            case AnimationManager.TYPE_FIREWORKS:
                driverView = new FireworksDriverView(context);
                break;
        }
        // Registering this manager lets the view's end call onGiftAnimFinish, which moves the
        // queue forward.
        driverView.setOnGiftListener(this);
        driverlayout.addView(driverView);
        driverView.start();
    }

    /*
    播放队列里的座驾
     */
    private void playNextDriver(){
        // The queue is null only after onDestroy, and then nothing further plays.
        if(driverQueue == null){
            return;
        }
        DriverAnim wq = driverQueue.poll();
        if(wq!=null){
            playDriver(wq);
        }
    }

    /**
     * 弹幕的播放和处理
     * @param data
     */
    private void startPlayBarrage(Object data,ViewGroup animationParentLayout) {
        if(barragelayout==null){
            this.barragelayout = animationParentLayout;
        }
        //判断是否为空，非空判断是否在执行动画
        if(animationParentLayout==null||!(data instanceof BarrageRelativelayout)){
            return;
        }
        // barragelayout is expected to hold two track ViewGroups at children 0 and 1. A track
        // counts as busy when it holds one child, and the item waits only when both are busy. For
        // example, with track 0 busy and track 1 empty, playBarrage places it on track 1.
        if(((ViewGroup)barragelayout.getChildAt(0)).getChildCount()==1&&((ViewGroup)barragelayout.getChildAt(1)).getChildCount()==1){
            //两条弹幕轨道都在执行动画,加入等待队列
            barrageQueue.add((BarrageRelativelayout)data);
        }else{
            //有空闲的弹幕轨道,直接播放
            playBarrage(data);
        }
    }

    /*
    播放单个弹幕
     */
    private void playBarrage(Object data){
        final BarrageRelativelayout barrageRelativelayout = (BarrageRelativelayout) data;
        // The item stays hidden until the posted runnable runs on a later main-thread pass after
        // the add. There its animation starts and it becomes visible.
        barrageRelativelayout.setVisibility(View.INVISIBLE);
        //播放动画
        if(((ViewGroup)barragelayout.getChildAt(0)).getChildCount()==0){
            ((ViewGroup)barragelayout.getChildAt(0)).addView(barrageRelativelayout);
            barrageRelativelayout.post(new Runnable() {
                @Override
                public void run() {
                    barrageRelativelayout.start();
                    barrageRelativelayout.setVisibility(View.VISIBLE);
                    barrageRelativelayout.setOnAnimaitonEnd(new BarrageRelativelayout.AnimationEndListener() {
                        @Override
                        public void animaitionEnd() {
                            // The layout is null after onDestroy, and the callback then does
                            // nothing, so no queued item starts.
                            if(barragelayout==null){
                                return;
                            }
                            //动画播放完成,移除弹幕
                            ((ViewGroup)barragelayout.getChildAt(0)).removeView(barrageRelativelayout);
                            //再去检测是否有等待的动画
                            playNextBarrage();
                        }
                    });

                }
            });
        }else{
            ((ViewGroup)barragelayout.getChildAt(1)).addView(barrageRelativelayout);
            barrageRelativelayout.post(new Runnable() {
                @Override
                public void run() {
                    barrageRelativelayout.start();
                    barrageRelativelayout.setVisibility(View.VISIBLE);
                    barrageRelativelayout.setOnAnimaitonEnd(new BarrageRelativelayout.AnimationEndListener() {
                        @Override
                        public void animaitionEnd() {
                            if(barragelayout==null){
                                return;
                            }
                            //动画播放完成,移除弹幕
                            ((ViewGroup)barragelayout.getChildAt(1)).removeView(barrageRelativelayout);
                            //再去检测是否有等待的动画
                            playNextBarrage();
                        }
                    });

                }
            });
        }
    }

    /**
     * Called when a track frees up, so one waiting item can take it.
     */
    private void playNextBarrage(){
        if(barrageQueue == null){
            return;
        }
        BarrageRelativelayout wq = barrageQueue.poll();
        if(wq!=null){
            playBarrage(wq);
        }
    }


    /**
     * 礼物动画播放结束
     */
    @Override
    public void onGiftAnimFinish() {
        // After the finished view is removed, whatever view is still first in the driver layout is
        // hidden.
        if(driverlayout!=null&& driverView !=null){
            driverlayout.removeView(this.driverView);
        }
        if(driverlayout!=null&& driverlayout.getChildAt(0)!=null){
            driverlayout.getChildAt(0).setVisibility(View.GONE);
        }
        // driverView is cleared before playNextDriver, so the next queued item, or a later
        // startPlayDriver call, plays directly.
        this.driverView =null;
        //播放下一个队列动画
        playNextDriver();
    }

    @Override
    public void onError(String error) {

    }

    /**
     * 窗口销毁时，如果队列动画全部清空
     */
    public void onDestroy() {
        //窗口销毁时，如果队列动画全部清空
       if(repeatManager!=null){
           // Combo processing is stopped before its layout is emptied.
           repeatManager.destroyWork();
           repeatManager=null;
       }
        if(repeatlayout!=null){
            repeatlayout.removeAllViews();
            repeatlayout=null;
        }

        if(driverlayout!=null){
            driverlayout.removeAllViews();
            driverlayout = null;
        }
        if(barragelayout!=null){
            barragelayout.removeAllViews();
            barragelayout = null;
        }


        barragelayout=null;
        driverlayout=null;
        repeatlayout=null;

        driverView =null;


        if(driverQueue!=null){
            driverQueue.clear();
            // The queues become null, and playNextDriver and playNextBarrage check for that, so
            // late end callbacks start nothing.
            driverQueue=null;
        }
        if(barrageQueue!=null){
            barrageQueue.clear();
            barrageQueue=null;
        }
    }
}
