/*
 * Shows a countdown to an end timestamp, or a count-up, split into day, hour, minute, second and
 * tenth-of-second fields. initMyTimer seeds the fields from the current time through
 * updateLastTime. A Timer then posts a message every 100 ms to a WeakHandler, whose callback steps
 * the fields by one tenth and redraws them through tvShow. Fewer than three days are folded into
 * the hours, so the day label appears only above two days. When a countdown reaches all zeros, the
 * timer is cancelled and TimerCallBackImp.finishTimer runs; onDestroy also cancels it.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.util.WeakHandler;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimerFragment extends Fragment {
    @BindView(R.id.tv_count_down_day)
    public TextView tvDay;
    @BindView(R.id.tv_count_down_hour)
    public TextView tvHour;
    @BindView(R.id.tv_count_down_minute)
    public TextView tvMinute;
    @BindView(R.id.tv_count_down_second)
    public TextView tvSecond;
    @BindView(R.id.tv_count_down_millisecond)
    public TextView tvMilliSecond;

    @BindView(R.id.ll_millisecond)
    LinearLayout llMillisecond;
    /**
     * End timestamp in milliseconds, compared with System.currentTimeMillis in updateLastTime.
     */
    long lastTime;

    private int color;
    private TimerCallBackImp timerCallBackImp;
    /**
     * Period passed to Timer.schedule. Each tick moves the tenths field by one, so ten ticks make
     * one displayed second.
     */
    final int TimeGapMilliSecond = 100;//毫秒级刷新
    final int TimeGapSecond = 1000;//秒级刷新
    /**
     * Timer state. millisecond holds tenths of a second, 0 to 9, and hour can exceed 23 when days
     * are folded in.
     */
    int day = -1, hour = -1, minute = -1, second = -1, millisecond = -1;
    /**
     * isCutDown decides whether ticks count down (message 0) or up (message 1), and which branch
     * of updateLastTime applies.
     */
    boolean isCutDown = true, isTimer = true;
    private Timer timer;
    private TimerTask timerTask;
    private WeakHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * @param lastTime         倒计时的结束时间戳
     * @param timerCallBackImp 结束时调用返回
     */
    public void initMyTimer(long lastTime, TimerCallBackImp timerCallBackImp) {
        this.lastTime = lastTime;
        this.timerCallBackImp = timerCallBackImp;
        updateLastTime();//需要倒计时最初调用一次
        if (timerTask == null) {
            handler = new WeakHandler(new Handler.Callback() {
                /**
                 * 注意：使用Handler必须建立在主线程中
                 * 否则，会报错
                 */
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == 0) {
                        //倒计时永远大于0
                        if (millisecond == 0) {
                            if (second == 0) {
                                if (minute == 0) {
                                    if (hour == 0) {
                                        // Every field is zero: stop the timer and call
                                        // finishTimer. This tick still redraws the zeros.
                                        if (day == 0) {
                                            //倒计时，结束
                                            if (timer != null) {
                                                timer.cancel();
                                                timer = null;
                                            }
                                            if (timerTask != null) {
                                                timerTask = null;
                                            }
                                            //结束时调用返回
                                            if (timerCallBackImp != null) {
                                                timerCallBackImp.finishTimer();
                                            }
                                        } else {
                                            //倒计时，day-1
                                            day--;
                                            hour = 23;
                                            minute = 59;
                                            second = 59;
                                            millisecond = 9;
                                            // Dropping below three days folds the days into hours.
                                            // Day 3 rolling to 2 gives hour 2*24+23 = 71 and day
                                            // 0.
                                            if (day < 3) {
                                                hour = day * 24 + hour;
                                                day = 0;
                                            }
                                        }
                                    } else {
                                        //倒计时，hour-1
                                        hour--;
                                        minute = 59;
                                        second = 59;
                                        millisecond = 9;
                                    }
                                } else {
                                    //倒计时，mintue-1
                                    minute--;
                                    second = 59;
                                    millisecond = 9;
                                }
                            } else {
                                //倒计时，second-1
                                second--;
                                millisecond = 9;
                            }
                        } else {
                            //倒计时，millisecond-1
                            millisecond--;
                        }
                    } else if (msg.what == 1) {
                        //计时永远正数
                        if (millisecond == 9) {
                            if (second == 59) {
                                if (minute == 59) {
                                    if (hour == 23) {
                                        hour = 0;
                                    } else {
                                        //计时，hour+1
                                        hour++;
                                    }
                                    millisecond = 0;
                                    second = 0;
                                    minute = 0;
                                } else {
                                    //计时，minute+1
                                    minute++;
                                    second = 0;
                                    millisecond = 0;
                                }
                            } else {
                                //计时，second+1
                                second++;
                                millisecond = 0;
                            }
                        } else {
                            millisecond++;
                        }
                    }
                    tvShow();
                    return false;
                }
            });
            iniTask();
        }
    }

    /**
     * Each tick posts what 0 or 1 from the Timer's own thread, so the fields and views change only
     * in the handler callback. A delay of 0 makes the first tick fire at once.
     */
    protected void iniTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                if (isCutDown) {
                    message.what = 0;
                } else {
                    message.what = 1;
                }
                handler.sendMessage(message);
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 0, TimeGapMilliSecond);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_timer, container, false);
        // Fills the @BindView fields through MyTimerFragment_ViewBinding; until this runs they are
        // null.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public void tvShow() {

        // Skips drawing while the fragment is not added, because the timer can tick before the
        // views exist or after the fragment is removed.
        if (this.isAdded()) {//避免崩溃
            tvSecond.setText(alignmentString(second));
            tvMinute.setText(alignmentString(minute));
            tvHour.setText(alignmentString(hour));
            tvDay.setTextColor(color);

            // Above 2 days, the day label is shown and the tenths are hidden. Otherwise the days
            // are already folded into hour by updateLastTime or the handler, and the tenths are shown.
            if (day > 2) {//需要显示多少天
                tvDay.setVisibility(View.VISIBLE);
                tvDay.setText(day + "天");
                llMillisecond.setVisibility(View.GONE);
            } else {
                //当小于3天时 直接使用 day*24+hour计算小时
                tvDay.setVisibility(View.GONE);
                llMillisecond.setVisibility(View.VISIBLE);
                tvMilliSecond.setText(millisecond + "");
            }
        }

    }

    /**
     * Splits the remaining time into fields. For example, 90,061,500 ms gives day 1, hour 1,
     * minute 1, second 1 and tenths 5, and the fold then makes hour 25 and day 0. A countdown
     * whose end time has passed is clamped to zero. If neither branch matches, the fields keep
     * their previous values and only the fold runs.
     */
    public void updateLastTime() {
        long lastShowMils = lastTime - System.currentTimeMillis();
        if (lastTime > 0 && isCutDown) {//是倒计时
            if (lastShowMils < 0) {
                lastShowMils = 0;
            }
            day = (int) (lastShowMils / (24 * 60 * 60 * 1000));
            hour = (int) (lastShowMils % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
            minute = (int) (lastShowMils % (60 * 60 * 1000) / (60 * 1000));
            second = (int) (lastShowMils % (60 * 1000) / 1000);
            millisecond = (int) (lastShowMils % 1000 / 100);
        }else if (lastTime < 0&&!isCutDown) {//是计时
            day = (int) (lastShowMils / (24 * 60 * 60 * 1000));
            hour = (int) (lastShowMils % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
            minute = (int) (lastShowMils % (60 * 60 * 1000) / (60 * 1000));
            second = (int) (lastShowMils % (60 * 1000) / 1000);
            millisecond = (int) (lastShowMils % 1000 / 100);
        }
        if(day<3){
            hour=day*24+hour;//天处理小时
            day=0;//天数已计入小时
        }
    }

    /**
     * 当小于10，所显示的时间前面加上0
     *
     * @param time
     * @return String
     */
    public String alignmentString(int time) {
        if (time < 10) {
            return "0" + time;
        }
        return "" + time;
    }

    /**
     * Stored so that tvShow reapplies it on every tick, and applied at once if the views are
     * already bound.
     */
    public void setColor(int color) {
        this.color = color;
        if (tvDay != null) {
            tvDay.setTextColor(color);
        }
    }


    /**
     * Cancels the timer so no more ticks are posted after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
    }

    /**
     * Called by the handler when a countdown reaches zero.
     */
    public interface TimerCallBackImp {
        void finishTimer();
    }
}
