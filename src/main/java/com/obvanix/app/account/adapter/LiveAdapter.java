/*
 * Binds LiveInfo items to list rows. For each row, setStatus styles the status button, then the
 * avatar, intro line and title are filled, with optional vip and subject badges. Finally, tap
 * handlers route the item to a replay, a live room, the login page or a subscribe request.
 * getYuNet sends one subscribe or unsubscribe request at a time, tracked through the shared
 * mActivityCall field. On success it changes the item, posts an EventRoomSubScribleChange and
 * redraws the list. subscribe(event) applies such events to the items in the base adapter's list.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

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
import com.obvanix.app.account.util.LookTimeManager;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.TurnUtil;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.obvanix.app.account.util.WeakHandler;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

public class LiveAdapter extends BetterAdapter {
    /**
     * Used to load images and resources, start screens, reach the vibrator, and as the activity
     * the network call is bound to.
     */
    private Activity context;
    private int isType;
    /**
     * When true, every bound row has its background removed at the end of executeHolder.
     */
    boolean isNoBg;
    /**
     * Passed as the origin to every TurnUtil call; both shorter constructors set it to the empty
     * string.
     */
    private final String originString;

    /**
     * Main constructor; the other two delegate here.
     */
    public LiveAdapter(Activity context, int type,String originString) {
        super(context);
        this.context = context;
        isType = type;
        this.originString = originString;
    }

    /** The old home tab's lists, which pass no origin: type 1 for lives; isNoBg for replays. */
    public LiveAdapter(Activity context, int type) {
        this(context, type, "");
    }

    /**
     * Uses type 0 and an empty origin; isNoBg can only be set after the this(...) call, so it is
     * assigned here.
     */
    public LiveAdapter(Activity context, boolean isNoBg) {
        this(context, 0, "");
        this.isNoBg = isNoBg;
    }

    /** Opens a live room as a tap on a live-now row does, the guest trial limit first. */
    public void trunLive(LiveInfo liveInfo) {
        // For guests, the trial check gets mode 0 and this room's id; if it returns true, no room
        // is opened.
        if (!BaseApplication.getLoginStatus() && new LookTimeManager().isNoLookLive(0, liveInfo.room_id)) {
            return;
        }
        TurnUtil.turnLive(context, liveInfo, originString);
    }

    @Override
    protected void executeHolder(Object holder, Object data, int position) {
        final HomeLiveViewHolder mHolder = (HomeLiveViewHolder) holder;
        final LiveInfo liveInfo = ((LiveInfo) data);
        setStatus(mHolder, position, liveInfo);
        HttpBetter.applyShowImage(context,liveInfo.anchor_avatar,R.drawable.default_icon,mHolder.mIvHead);
        // The intro line is the anchor name passed through addTecName, four spaces, then a time
        // text. The flag passed to getTime is true only for a replay that is not finished
        // (is_finish 0 and is_vod 1).
        mHolder.mTvRoomIntro.setText(BaseUtil.addTecName(liveInfo.anchor_name) + "    " + BaseUtil.getTime(liveInfo.is_finish == 0 && liveInfo.is_vod == 1, liveInfo.begin_time, liveInfo.end_time));
        mHolder.mTvName.setText(liveInfo.room_name.equals("") ? liveInfo.subject_name : liveInfo.room_name);//title
        // Falls back to the subject name when the room name is empty. For example, room "" with
        // subject "Math" gives "Math".
        final String subject_room = liveInfo.room_name.isEmpty() ? liveInfo.subject_name : liveInfo.room_name;

        // For vip items, the title is prefixed with "vip " and, if present, the short subject name
        // plus a space. Characters 0 to 2 ("vip") are drawn as a 24 by 13.3 dp icon.
        if (liveInfo.is_vip == 1) {
            String short_name = TextUtils.isEmpty(liveInfo.top_subject_short_name) ? "" : liveInfo.top_subject_short_name + " ";
            String LabelString = "vip ".concat(short_name).concat(subject_room);
            SpannableString str = new SpannableString(LabelString);
            Drawable drawable = context.getResources().getDrawable(R.drawable.vip_sy_icon);
            drawable.setBounds(0, 0, BaseUtil.dip2px(24), BaseUtil.dip2px(13.3f));
            str.setSpan(new VerticalImageSpan(drawable), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The subject view stays hidden unless a short name exists. The cast below requires
            // the view's parent to give it RelativeLayout params.
            mHolder.mTvNameSubject.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(liveInfo.top_subject_short_name)) {
                mHolder.mTvNameSubject.setVisibility(View.VISIBLE);
                mHolder.mTvNameSubject.setText(liveInfo.top_subject_short_name);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHolder.mTvNameSubject.getLayoutParams();
                params.leftMargin = BaseUtil.dip2px(20);
                mHolder.mTvNameSubject.setLayoutParams(params);

                // The badge background is as wide as short_name measured at 10 dp, plus 6 dp, and
                // 16 dp high.
                Paint paint = new Paint();
                paint.setTextSize(BaseUtil.dip2px(10));
                drawable = context.getResources().getDrawable(R.drawable.gray_99_round4_line_bg);
                drawable.setBounds(0, 0, (int) paint.measureText(short_name) + BaseUtil.dip2px(6), BaseUtil.dip2px(16));
                // The span end leaves out the trailing space. For example, short name "PM" makes
                // short_name "PM " and the label "vip PM Title", so the badge covers indices 4 to
                // 5, which hold "PM".
                str.setSpan(new VerticalImageSpan(drawable), 4, 4 + short_name.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mHolder.mTvName.setText(str);

        } else {
            // Hidden explicitly so a non-vip item never shows a subject badge, whatever the view's
            // earlier state.
            mHolder.mTvNameSubject.setVisibility(View.GONE);
            mHolder.mTvName.setText(subject_room);
        }


        // The checks run in a fixed order and the first match wins: finished, then replay, then
        // live, then subscribed, then not subscribed. For example, an item with is_finish 1 and
        // is_vod 1 only shows the ended toast. If an item is subscribed and the user is logged in,
        // a row tap only shows a reminder toast and sends no request.
        mHolder.mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveInfo.is_finish == 1) {
                    ToastBetter.show("已结束", Toast.LENGTH_SHORT);
                } else if (liveInfo.is_vod == 1) {
                    UmengStatistic.onEventMap("home_live_livevideo_play_btn");
                    // Replays use trial mode 1 with no room id; live rooms below use mode 0 with
                    // the room id.
                    if (!BaseApplication.getLoginStatus() && new LookTimeManager().isNoLookLive(1, "")) { //是否未登录试看限制
                        return;
                    }
                    TurnUtil.turnRetry(context, liveInfo,originString);
                } else if (liveInfo.is_start == 1) {
                    UmengStatistic.onEventMap("home_live_play_btn");
                    if (!BaseApplication.getLoginStatus() && new LookTimeManager().isNoLookLive(0, liveInfo.room_id)) {//是否未登录试看限制
                        return;
                    }
                    TurnUtil.turnLive(context, liveInfo,originString);
                } else if (liveInfo.is_subscribe == 1) {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context);
                    } else
                        ToastBetter.show("您已预约、开课前5分钟将提醒您上课", Toast.LENGTH_LONG);
                } else if (liveInfo.is_subscribe == 0) {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context);
                    } else {
                        UmengStatistic.onEventMap("home_live_order_btn");
                        getYuNet(liveInfo, mHolder.mLinearBtn);
                    }
                }
            }
        });
        // Same routing as the row tap, except for a subscribed item with a logged-in user. There
        // getYuNet is called, and because is_subscribe is 1 it sends the unsubscribe request.
        mHolder.mLinearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveInfo.is_finish == 1) {
                    ToastBetter.show("已结束", Toast.LENGTH_SHORT);
                } else if (liveInfo.is_vod == 1) {
                    UmengStatistic.onEventMap("home_live_livevideo_play_btn");
                    if (!BaseApplication.getLoginStatus() && new LookTimeManager().isNoLookLive(1, "")) {//是否未登录试看限制
                        return;
                    }
                    TurnUtil.turnRetry(context, liveInfo,originString);
                } else if (liveInfo.is_start == 1) {
                    UmengStatistic.onEventMap("home_live_play_btn");
                    if (!BaseApplication.getLoginStatus() && new LookTimeManager().isNoLookLive(0, liveInfo.room_id)) {//是否未登录试看限制
                        return;
                    }
                    TurnUtil.turnLive(context, liveInfo,originString);
                } else if (liveInfo.is_subscribe == 1) {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context);
                    } else
                        getYuNet(liveInfo, mHolder.mLinearBtn);

                } else if (liveInfo.is_subscribe == 0) {
                    if (!BaseApplication.getLoginStatus()) {
                        LoginPageActivity.startLoginActivity(context);
                    } else {
                        UmengStatistic.onEventMap("home_live_order_btn");
                        getYuNet(liveInfo, mHolder.mLinearBtn);
                    }
                }
            }
        });
        // Opens the anchor's profile, passing anchor_id as a string extra named "id".
        mHolder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("id", String.valueOf(liveInfo.anchor_id));
                context.startActivity(intent);
            }
        });
        // Rows whose item has isVisable false are hidden entirely.
        mHolder.mRlContent.setVisibility(liveInfo.isVisable ? View.VISIBLE : View.GONE);
        if (isNoBg)
            mHolder.mRlContent.setBackground(null);
    }

    /**
     * Always shows the success toast and vibrates for 100 ms; the diamond popup appears only when
     * addDiamond is true.
     */
    private void showPopupWindow(View anchor, boolean addDiamond) {
        ToastBetter.show("预约成功", Toast.LENGTH_SHORT);
        Vibrator vibrator = (Vibrator)context.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
        if (!addDiamond)
            return;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_diamond_add, null);
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Fixed popup size, centred above the anchor
        int popWidth = BaseUtil.dip2px(47);
        int popHeight = BaseUtil.dip2px(30);
        // The popup is centred over the anchor with its bottom edge at the anchor's top. For
        // example, with an anchor at x 100 and width 200 and a popup width of 94 px, x is 100 +
        // 100 - 47 = 153.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - popWidth / 2, location[1] - popHeight);
        // The popup closes itself after 800 ms.
        new WeakHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 800);
    }


    /**
     * Sends a subscribe request when the item is not subscribed, and an unsubscribe request
     * otherwise, with the room id as the only parameter.
     */
    public void getYuNet(final LiveInfo info, final View anchor) {
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", info.room_id);
        int url = info.is_subscribe == 0 ? R.string.url_get_yuyue : R.string.url_get_un_yuyue;
        // Only one request runs at a time across the whole adapter; a tap while one is pending is
        // dropped.
        if (mActivityCall != null) {
            return;
        }
        // The call is kept in mActivityCall until onOver clears it, which lets the next tap send
        // again.
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(url, map, new NetExtraListener<String,YuYueExtraBean>() {
            @Override
            public void onOver() {
                mActivityCall = null;
            }

            @NotNull
            @Override
            public Type needType() {
                // Tells the listener to parse the reply as a NetGsonExtraBean with String data and
                // a YuYueExtraBean extra.
                return new TypeToken<NetGsonExtraBean<String, YuYueExtraBean>>() {
                }.getType();
            }

            @Nullable
            @Override
            public Activity needBindActivity() {
                return context;
            }

            @Override
            public void onSuccess(String bean, YuYueExtraBean yuYueBean) {
                // Replies that arrive after the activity is destroyed are ignored.
                if(BaseUtil.isDestroyed(context))
                    return;
                // Only a subscribe reply that carries extra data marks the item subscribed and
                // raises its count. Every other success lowers the count and marks the item
                // unsubscribed.
                if (info.is_subscribe == 0 && yuYueBean != null) {
                    info.is_subscribe = 1;
                    showPopupWindow(anchor,yuYueBean.getAddDiamond() == 1);
                    info.subscribe_count++;
                } else {
                    info.subscribe_count--;
                    info.is_subscribe = 0;
                    ToastBetter.show("预约已取消", Toast.LENGTH_SHORT);
                }
                // Other lists holding this room learn its new state through the event;
                // notifyDataSetChanged reruns executeHolder so setStatus restyles the button.
                EventBus.getDefault().post(new EventRoomSubScribleChange(info.room_id, info.is_subscribe));
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getResId() {
        return R.layout.adapter_main_live_item;
    }

    /**
     * Non-null while a subscribe or unsubscribe request is in flight.
     */
    private Call<?> mActivityCall;

    @Override
    public Object getViewHolder(View view) {
        return new HomeLiveViewHolder(view);
    }

    /**
     * Uses the same precedence as the tap handlers, so the button's look matches what a tap will
     * do. Every branch sets the visibility of both the progress bar and the count layout. For
     * example, an item with is_finish 0, is_vod 0, is_start 1 and cur_audience_cnt 35 shows "35人"
     * on a green button with the progress bar visible.
     */
    public void setStatus(HomeLiveViewHolder myHolder, int position, LiveInfo info) {
        if (info.is_finish == 1) {//未开始 未结束 结束
            myHolder.mLinearBtn.setBackgroundResource(R.drawable.btn_ee_solid_corner);
            myHolder.mTvStatus.setText("已结束");
            myHolder.mNumLayout.setVisibility(View.GONE);
            myHolder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.center_gray_color));
            myHolder.mIvLiveIcon.setVisibility(View.GONE);
            myHolder.mProgressBar.setVisibility(View.GONE);
        } else//下面都是未结束
            if (info.is_vod == 1) {
                // Replay styling, including the icon, depends on whether the item was bought and
                // on its price.
                BaseUtil.initRetryTvState(myHolder.mLinearBtn, myHolder.mTvStatus, myHolder.mIvLiveIcon, info.bought,info.price);
                myHolder.mProgressBar.setVisibility(View.GONE);
                myHolder.mNumLayout.setVisibility(View.GONE);
            } else if (info.is_start == 1) {
                myHolder.mLinearBtn.setBackgroundResource(R.drawable.btn_green_solid_corner);
                myHolder.mTvStatus.setText(info.cur_audience_cnt + "人");
                myHolder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                myHolder.mIvLiveIcon.setVisibility(View.GONE);
                myHolder.mProgressBar.setVisibility(View.VISIBLE);
                myHolder.mNumLayout.setVisibility(View.GONE);
            } else if (info.is_subscribe == 1) {//未开始
                myHolder.mLinearBtn.setBackgroundResource(R.drawable.btn_cc_stroke_corner);
                myHolder.mTvStatus.setText("已约");
                // The subscriber count is shown only while the live has not started, in both the
                // subscribed and unsubscribed styles.
                myHolder.mNum.setText(String.valueOf(info.subscribe_count));
                myHolder.mNumLayout.setVisibility(View.VISIBLE);
                myHolder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.center_gray_color));
                myHolder.mIvLiveIcon.setImageResource(R.drawable.hfrag_yued_gray);
                myHolder.mIvLiveIcon.setVisibility(View.VISIBLE);
                myHolder.mProgressBar.setVisibility(View.GONE);
            } else {//未结束
                myHolder.mLinearBtn.setBackgroundResource(R.drawable.btn_green_stroke_corner);
                myHolder.mTvStatus.setText("预约");
                myHolder.mNum.setText(String.valueOf(info.subscribe_count));
                myHolder.mNumLayout.setVisibility(View.VISIBLE);
                myHolder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.rank_green));
                myHolder.mIvLiveIcon.setImageResource(R.mipmap.home_living_yuyue_green_icon);
                myHolder.mIvLiveIcon.setVisibility(View.VISIBLE);
                myHolder.mProgressBar.setVisibility(View.GONE);
            }
    }


    /**
     * Finds the item by building a probe LiveInfo from the event's room id. contains and indexOf
     * match it only if LiveInfo's equals treats such a probe as equal to the stored item. Only
     * is_subscribe is changed before the redraw.
     */
    public void subscribe(EventRoomSubScribleChange event) {
        if (list.contains(new LiveInfo(event.getRoom_id()))) {
            LiveInfo liveInfo = ((LiveInfo) list.get(list.indexOf(new LiveInfo(event.getRoom_id()))));
            liveInfo.is_subscribe = event.is_subscribe();
            notifyDataSetChanged();
        }
    }

    /**
     * Its fields are filled from the row layout by the matching ids when the holder is created.
     */
    class HomeLiveViewHolder {
        @BindView(R.id.rl_content)
        LinearLayout mRlContent;
        @BindView(R.id.iv_head)
        ImageView mIvHead;
        @BindView(R.id.tv_room_name)
        TextView mTvName;
        @BindView(R.id.tv_room_name_subject)
        TextView mTvNameSubject;
        @BindView(R.id.tv_room_intro)
        TextView mTvRoomIntro;
        @BindView(R.id.tv_room_focus_num)
        TextView mNum;
        @BindView(R.id.tv_room_focus_num_layout)
        LinearLayout mNumLayout;
        @BindView(R.id.ll_Btn)
        LinearLayout mLinearBtn;
        @BindView(R.id.live_progress)
        ProgressBar mProgressBar;
        @BindView(R.id.tv_status)
        TextView mTvStatus;
        @BindView(R.id.live_icon)
        ImageView mIvLiveIcon;

        public HomeLiveViewHolder(View view) {
            // Binding fails with an exception if any required id is missing from the row view.
            ButterKnife.bind(this, view);
        }
    }


}
