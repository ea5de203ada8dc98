/*
 * Renders a schedule of live and recorded lessons as list rows grouped under date headers, and
 * lets the user book or unbook upcoming ones. For each row, executeHolder calls setStatus to style
 * the action button, then fills the name and time text, attaches the click handlers and calls
 * parseTimerTag, which compares the row's date with the previous item's. Booking goes through
 * getYuNet, which allows one request at a time via mActivityCall. On success it updates the shared
 * LiveInfo in place, posts the change on EventBus and redraws every row. showPopupWindow gives the
 * success feedback.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.ktlin.YuYueExtraBean;
import com.obvanix.app.account.event.EventRoomSubScribleChange;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.net.bean.NetGsonExtraBean;
import com.obvanix.app.account.net.listener.NetExtraListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.TurnUtil;
import com.obvanix.app.account.util.WeakHandler;
import com.obvanix.app.account.view.CircleImageView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public class TimeLiveAdapter extends RecyclerAdapter {
    /**
     * Activity used to inflate the popup, reach the vibrator service, load colors and drawables,
     * and start other screens.
     */
    private Activity context;

    public TimeLiveAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new HomeLiveViewHolder(view);
    }

    /**
     * Booking feedback: a short toast and a 100 ms vibration always happen, then, only when isShow
     * is true, a small popup centered above view that closes after 800 ms. Example: a 200px-wide
     * view and a 47dp popup of 141px at density 3 give marginWidth = 100 - 70 = 30. The popup's
     * left edge then sits 30px right of the view's, and its top 30dp (90px) above the view.
     */
    private void showPopupWindow(View view, boolean isShow) {
        ToastBetter.show("预约成功", Toast.LENGTH_SHORT);
        Vibrator vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
        if (!isShow) return;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_diamond_add, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int popWidth = BaseUtil.dip2px(47);
        int popHeight = BaseUtil.dip2px(30);
        int marginWidth = (view.getWidth()) / 2 - popWidth / 2;
        int[] local = new int[2];
        view.getLocationOnScreen(local);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, local[0] + marginWidth, local[1] - popHeight);
        WeakHandler weakHandler = new WeakHandler();
        weakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 800);
    }

    @Override
    protected void executeHolder(Object holder, Object data, final int position) {
        final HomeLiveViewHolder mHolder = (HomeLiveViewHolder) holder;
        final LiveInfo liveInfo = (LiveInfo) data;
        // Styles the action button from the item's flags first. The click handlers below read the
        // same LiveInfo at tap time, so a state change made by getYuNet is seen even before the
        // row is rebound.
        setStatus(mHolder, position, liveInfo);
        HttpBetter.applyShowImage(context, liveInfo.anchor_avatar, R.drawable.default_icon, mHolder.mIvHead);
        // An empty room_name falls back to subject_name as the row title.
        mHolder.mTvName.setText(liveInfo.room_name.equals("") ? liveInfo.subject_name : liveInfo.room_name);
        mHolder.mIvTag.setVisibility(liveInfo.is_rec == 1 ? View.VISIBLE : View.GONE);
        // Intro text is the formatted anchor name, four spaces, then getTime's text: the end date
        // for recordings, the clock range otherwise.
        mHolder.mTvRoomIntro.setText(BaseUtil.addTecName(liveInfo.anchor_name) + "    " + getTime(liveInfo.is_vod == 1, liveInfo.begin_time, liveInfo.end_time));
        mHolder.mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row body opens replay for recordings and the live room for running
                // lessons. For upcoming ones, after the login check, a booked lesson only shows a
                // reminder toast and an unbooked one is booked. This path never cancels a booking,
                // and is_subscribe values other than 0 and 1 do nothing.
                if (liveInfo.is_vod == 1)
                    TurnUtil.turnRetry(context, liveInfo);
                else {
                    if (liveInfo.is_start == 1) {
                        TurnUtil.turnLive(context, liveInfo);
                        return;
                    }
                    if (liveInfo.is_subscribe == 1) {
                        if (!BaseApplication.getLoginStatus()) {
                            LoginPageActivity.startLoginActivity(context);
                            return;
                        }
                        ToastBetter.show("您已预约、开课前5分钟将提醒您上课", Toast.LENGTH_LONG);
                    } else if (liveInfo.is_subscribe == 0) {
                        if (!BaseApplication.getLoginStatus()) {
                            LoginPageActivity.startLoginActivity(context);
                            return;
                        }
                        getYuNet(liveInfo, mHolder.mLinearBtn);
                    }
                }
            }
        });
        mHolder.mLinearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button acts only for upcoming live lessons: not finished, live, not yet
                // started. Unlike the row body, it calls getYuNet in either booked state, so a tap
                // here on a booked lesson cancels the booking.
                if (liveInfo.is_finish == 0 && liveInfo.is_live == 1 && liveInfo.is_start == 0) {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context);
                        return;
                    }
                    getYuNet(liveInfo, mHolder.mLinearBtn);
                }
            }
        });
        parseTimerTag(mHolder, liveInfo, position);
        mHolder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("id", String.valueOf(liveInfo.anchor_id));
                context.startActivity(intent);
            }
        });
    }

    /**
     * Request currently in flight, or null. It is set when getYuNet starts a call and cleared in
     * onOver. It is shared by all rows, so while any row's request is pending, taps on every row
     * are ignored.
     */
    private Call<?> mActivityCall;

    private void getYuNet(final LiveInfo liveInfo, final View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", liveInfo.room_id);
        // Endpoint follows the current state: is_subscribe 0 books through url_get_yuyue, and any
        // other value cancels through url_get_un_yuyue.
        int strId = R.string.url_get_un_yuyue;
        if (liveInfo.is_subscribe == 0)
            strId = R.string.url_get_yuyue;
        // The map and endpoint are already built, but no request is sent while another one is
        // pending.
        if (mActivityCall != null) return;
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(strId,
                map, new NetExtraListener<String, YuYueExtraBean>() {
                    @Override
                    public void onSuccess(String response, YuYueExtraBean yuYueExtraBean) {
                        // Flips is_subscribe and moves subscribe_count by one in the same LiveInfo
                        // the adapter holds, so no reload is needed. Example: an unbooked room
                        // with count 12 becomes booked with 13, and the popup shows only when
                        // getAddDiamond() returns 1.
                        if (liveInfo.is_subscribe == 0) {
                            liveInfo.is_subscribe = 1;
                            liveInfo.subscribe_count++;
                            showPopupWindow(view, (yuYueExtraBean.getAddDiamond() == 1));
                        } else {
                            liveInfo.is_subscribe = 0;
                            ToastBetter.show("预约已取消", Toast.LENGTH_SHORT);
                            liveInfo.subscribe_count--;
                        }
                        // The event carries room_id and the new state for other listeners.
                        // notifyDataSetChanged then rebinds every row, which reruns setStatus to
                        // give the button its new look.
                        EventBus.getDefault().post(new EventRoomSubScribleChange(liveInfo.room_id, liveInfo.is_subscribe));
                        TimeLiveAdapter.this.notifyDataSetChanged();
                    }

                    /**
                     * 解析特殊数据格式类型
                     */
                    @NotNull
                    @Override
                    public Type needType() {
                        // Gives the Gson type with both type arguments, so the response's extra
                        // part is parsed into YuYueExtraBean.
                        return new TypeToken<NetGsonExtraBean<String, YuYueExtraBean>>() {
                        }.getType();
                    }

                    @Override
                    public void onOver() {
                        // Releasing the guard when the call ends lets the next tap send a request.
                        mActivityCall = null;
                    }
                });
    }


    /**
     * Shows a date header on the first row and on any row whose start date differs from the
     * previous item's, so rows of one day sit under one header. begin_time is treated as seconds
     * and multiplied by 1000L in long arithmetic. Only month and day of month are compared.
     * Calendar.MONTH is zero-based, hence the + 1: a start on March 5 gives "3月5日".
     */
    private void parseTimerTag(HomeLiveViewHolder mHolder, LiveInfo liveInfo, int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(liveInfo.begin_time * 1000L);
        if (position == 0) {
            mHolder.mTvTag.setVisibility(View.VISIBLE);
            mHolder.mTvTag.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        } else {
            // Assumes the item just before this position is also a LiveInfo.
            LiveInfo upInfo = (LiveInfo) getItem(position - 1);
            Calendar upTime = Calendar.getInstance();
            upTime.setTimeInMillis(upInfo.begin_time * 1000L);
            if (calendar.get(Calendar.MONTH) == upTime.get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_MONTH) == upTime.get(Calendar.DAY_OF_MONTH)) {
                mHolder.mTvTag.setVisibility(View.GONE);
            } else {
                mHolder.mTvTag.setVisibility(View.VISIBLE);
                mHolder.mTvTag.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
            }
        }
    }

    /**
     * Builds the time text. Recordings get only the end date as yyyy-MM-dd. Other lessons get
     * "HH:mm - HH:mm" when both times are positive, just the start time when end is 0, and an
     * empty string otherwise, for example when start is 0.
     */
    private String getTime(boolean isVod, long start, long end) {
        String range = "";
        if (isVod) {
            range = DateUtilsKt.getDateString(end, "yyyy-MM-dd");
            return range;
        }
        if (start > 0 && end > 0) {
            String startTime = DateUtilsKt.getDateString(start, "HH:mm");
            String endTime = DateUtilsKt.getDateString(end, "HH:mm");
            range = startTime + " - " + endTime;
        } else if (start > 0 && end == 0) {
            String startTime = DateUtilsKt.getDateString(start, "HH:mm");
            range = startTime;
        }
        return range;
    }

    /**
     * Every position uses the same row layout, so createHolder ignores viewType.
     */
    @Override
    public int getResId(int position) {
        return R.layout.adapter_time_live_item;
    }

    /**
     * Picks one of three looks for the action area. Recordings hide the progress bar and count,
     * and leave the button to BaseUtil.initRetryTvState with bought and price. Running lessons get
     * a green filled button, the audience count in white, and a spinning progress bar. Upcoming
     * ones get booked or book styling, an icon and the booking count. Each branch sets the
     * progress bar and count layout visibility, so a reused holder never keeps another state's
     * values.
     */
    public void setStatus(HomeLiveViewHolder mHolder, final int position, final LiveInfo liveInfo) {
        mHolder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("id", String.valueOf(liveInfo.anchor_id));
                context.startActivity(intent);
            }
        });
        if (liveInfo.is_vod == 1) {
            mHolder.mProgressBar.setVisibility(View.GONE);
            mHolder.mNumLayout.setVisibility(View.GONE);
            BaseUtil.initRetryTvState(mHolder.mLinearBtn, mHolder.mTvStatus, mHolder.mIvLiveIcon, liveInfo.bought, liveInfo.price);
        } else if (liveInfo.is_start == 1) {
            mHolder.mLinearBtn.setBackgroundResource(R.drawable.btn_green_solid_corner);
            mHolder.mTvStatus.setText(liveInfo.cur_audience_cnt + "人");
            mHolder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
            mHolder.mProgressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.living_white_loading));
            mHolder.mIvLiveIcon.setVisibility(View.GONE);
            mHolder.mProgressBar.setVisibility(View.VISIBLE);
            mHolder.mNumLayout.setVisibility(View.GONE);
        } else {
            if (liveInfo.is_subscribe == 1) {
                mHolder.mLinearBtn.setBackgroundResource(R.drawable.btn_cc_stroke_corner);
                mHolder.mTvStatus.setText("已约");
                mHolder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.center_gray_color));
                mHolder.mIvLiveIcon.setBackgroundResource(R.drawable.hfrag_yued_gray);
            } else {
                mHolder.mLinearBtn.setBackgroundResource(R.drawable.btn_green_stroke_corner);
                mHolder.mTvStatus.setText("预约");
                mHolder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.rank_green));

                mHolder.mIvLiveIcon.setBackgroundResource(R.mipmap.home_living_yuyue_green_icon);

            }
            mHolder.mIvLiveIcon.setVisibility(View.VISIBLE);
            mHolder.mProgressBar.setVisibility(View.GONE);
            mHolder.mNum.setText(String.valueOf(liveInfo.subscribe_count));
            mHolder.mNumLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds one row's views. ButterKnife.bind in the constructor fills every annotated field, so
     * they are set as soon as the holder exists.
     */
    class HomeLiveViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_content)
        RelativeLayout mRlContent;
        @BindView(R.id.iv_head)
        CircleImageView mIvHead;
        @BindView(R.id.iv_item_tag)
        ImageView mIvTag;
        @BindView(R.id.tv_room_name)
        TextView mTvName;
        @BindView(R.id.tv_room_intro)
        TextView mTvRoomIntro;
        @BindView(R.id.ll_Btn)
        LinearLayout mLinearBtn;
        @BindView(R.id.live_progress)
        ProgressBar mProgressBar;
        @BindView(R.id.tv_status)
        TextView mTvStatus;
        @BindView(R.id.live_icon)
        ImageView mIvLiveIcon;
        @BindView(R.id.tv_item_tag)
        TextView mTvTag;
        @BindView(R.id.tv_room_focus_num)
        TextView mNum;
        @BindView(R.id.tv_room_focus_num_layout)
        LinearLayout mNumLayout;

        public HomeLiveViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
