/*
 * Binds LiveInfo records into list rows showing a room's avatar, name, anchor and time, plus a
 * status button whose look and click action depend on the room's state. executeHolder first calls
 * setStatus to style the button, then wires click handlers: the row and the button both walk the
 * same ended, replay, live, reservation decision, and the avatar opens UserInfoActivity.
 * Reservation toggles go through getYuNet, which lets one request run at a time through
 * mActivityCall, edits the LiveInfo in place, posts an EventRoomSubScribleChange and redraws the
 * whole list. A successful reservation may show a small popup over the button, which weakHandler
 * dismisses after a delay. Layout choice and theme-attribute styling follow the dayNight flag
 * fixed at construction.
 */
package com.obvanix.app.account.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.TypedValue;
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
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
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
import com.obvanix.app.account.util.WeakHandler;
import com.obvanix.app.account.view.CircleImageView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

/**
 * RecyclerAdapter provides the list machinery. This subclass supplies the hooks getResId,
 * createHolder and executeHolder.
 */
public class LiveHorAdapter extends RecyclerAdapter {

    private int isType;
    private Activity context;
    /**
     * When true, rows use the night layout, and setStatus styles them through theme attributes by
     * casting views to ColorTextView and ColorImageView. Only the constructor sets it.
     */
    private boolean dayNight;
    /**
     * Sent as "video_type" with analytics events on row clicks. When it is null or empty, no event
     * is sent. Button clicks never send events.
     */
    private String umeng;
    /**
     * Non-null while a reservation request is in flight. It is shared by all rows, so a tap on any
     * row's reservation is ignored until onOver clears it.
     */
    private Call<?> mActivityCall;
    private WeakHandler weakHandler;
    /**
     * Latest reward popup. It is replaced on each showPopupWindow call with isMoney true, and
     * closed by the weakHandler callback.
     */
    private PopupWindow popupWindow;

    /**
     * Here dayNight stays false and umeng stays null, so rows use the day layout and no analytics
     * events are sent.
     */
    public LiveHorAdapter(Activity context) {
        super(context);
        this.context = context;
        init();
    }


    public LiveHorAdapter(Activity context, String umeng, boolean dayNight) {
        super(context);
        this.context = context;
        this.isType = isType;
        this.dayNight = dayNight;
        this.umeng = umeng;
        init();
    }

    /**
     * Must run from each constructor before any reservation succeeds, because showPopupWindow
     * posts to weakHandler.
     */
    private void init(){
        weakHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Handles the delayed message from showPopupWindow. It dismisses whichever popup
                // popupWindow holds at that moment, so a popup shown in the meantime is the one
                // closed.
                if(popupWindow != null){
                    popupWindow.dismiss();
                }

                // Returning false reports the message as not consumed. The dismiss is the
                // callback's only effect.
                return false;
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View root, int viewType) {
        // Every viewType gets the same holder type, just as getResId ignores viewType.
        return new HomeLiveViewHolder(root);
    }

    @Override
    protected void executeHolder(Object holderP, Object dataP, final int position) {
        // Assumes every data item is a LiveInfo. Any other type throws ClassCastException here.
        HomeLiveViewHolder mHolder = (HomeLiveViewHolder) holderP;
        final LiveInfo liveInfo = (LiveInfo) dataP;
        setStatus(mHolder, position, liveInfo);

        // Resize parameters are appended as a query string, so the avatar is requested within
        // 200x200 bounds. default_icon is passed as the fallback drawable.
        HttpBetter.applyShowImage(context, liveInfo.anchor_avatar + "?x-oss-process=image/resize,m_mfit,h_200,w_200", R.drawable.default_icon, mHolder.mIvHead);
        // room_name must be non-null because equals is called on it. An empty room_name falls back
        // to subject_name.
        mHolder.mTvName.setText(liveInfo.room_name.equals("") ? liveInfo.subject_name : liveInfo.room_name);
        mHolder.mIvTag.setVisibility(liveInfo.is_rec == 1 ? View.VISIBLE : View.GONE);

        // The first getRetryTime argument is true only for an unfinished replay (is_finish 0,
        // is_vod 1). Four spaces separate the anchor text from the time text.
        mHolder.mTvRoomIntro.setText(BaseUtil.addTecName(liveInfo.anchor_name) + "    " + BaseUtil.getRetryTime(liveInfo.is_finish == 0 && liveInfo.is_vod == 1, liveInfo.begin_time, liveInfo.end_time));

        // Checks run in this order: finished, then replay, then started live, then reservation
        // state. So a finished replay shows the ended toast rather than playing.
        mHolder.mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveInfo.is_finish == 1) {
                    ToastBetter.show("已结束", Toast.LENGTH_SHORT);
                } else {
                    if (liveInfo.is_vod == 1) {
                        if (umeng != null && !umeng.isEmpty()) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("video_type", umeng);
                            UmengStatistic.onEventMap("play_teacher_livevideo_btn", map);
                        }
                        trunRetry(liveInfo);
                    } else {
                        if (liveInfo.is_start == 1) {
                            if (umeng != null && !umeng.isEmpty()) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("video_type", umeng);
                                UmengStatistic.onEventMap("play_teacher_play_btn", map);
                            }
                            trunLive(liveInfo);
                        } else {
                            // An existing reservation only gets a confirmation toast on a row tap,
                            // after the login check. Cancelling is possible only from the button.
                            // An is_subscribe value other than 0 or 1 does nothing.
                            if (liveInfo.is_subscribe == 1) {
                                if (!BaseApplication.getLoginStatus()) {
                                    LoginPageActivity.startLoginActivity(context);
                                    return;
                                }
                                if(umeng != null && !umeng.isEmpty()){
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("video_type", umeng);
                                    UmengStatistic.onEventMap("play_teacher_order_btn", map);
                                }
                                ToastBetter.show("您已预约、开课前5分钟将提醒您上课", Toast.LENGTH_LONG);
                            } else if (liveInfo.is_subscribe == 0) {
                                if (!BaseApplication.getLoginStatus()) {
                                    LoginPageActivity.startLoginActivity(context);
                                    return;
                                }
                                if(umeng != null && !umeng.isEmpty()){
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("video_type", umeng);
                                    UmengStatistic.onEventMap("play_teacher_order_btn", map);
                                }
                                // mLinearBtn, not the row, is passed so any reward popup is
                                // centred over the button.
                                getYuNet(liveInfo, mHolder.mLinearBtn);
                            }
                        }
                    }
                }
            }
        });

        // Same decision as the row but with no analytics. For a reserved room it also calls
        // getYuNet, which posts to the cancel URL when is_subscribe is 1. The button therefore
        // toggles the reservation both ways.
        mHolder.mLinearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveInfo.is_finish == 1) {
                    ToastBetter.show("已结束", Toast.LENGTH_SHORT);
                } else {
                    if (liveInfo.is_vod == 1) {
                        trunRetry(liveInfo);
                    } else {
                        if (liveInfo.is_start == 1) {
                            trunLive(liveInfo);
                        } else {
                            if (liveInfo.is_subscribe == 1) {
                                if (!BaseApplication.getLoginStatus()) {
                                    LoginPageActivity.startLoginActivity(context);
                                    return;
                                }
                                getYuNet(liveInfo, mHolder.mLinearBtn);
                            } else if (liveInfo.is_subscribe == 0) {
                                if (!BaseApplication.getLoginStatus()) {
                                    LoginPageActivity.startLoginActivity(context);
                                    return;
                                }
                                getYuNet(liveInfo, mHolder.mLinearBtn);
                            }

                        }
                    }
                }
            }
        });

        // setStatus set an equivalent listener earlier. This one, set last, is the one that stays.
        // anchor_id is passed as a String extra named "id".
        mHolder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("id", String.valueOf(liveInfo.anchor_id));
                context.startActivity(intent);
            }
        });

    }

    /**
     * Runs only after a successful reservation. It always toasts and vibrates for 100 ms, and
     * shows the reward popup above view only when isMoney is true.
     */
    private void showPopupWindow(View view, boolean isMoney){
        ToastBetter.show("预约成功", Toast.LENGTH_SHORT);
        Vibrator vibrator = (Vibrator)context.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(100);

        if(!isMoney) return;

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_diamond_add,null);
        // The last argument makes the popup focusable. Together with the background drawable set
        // next, this lets an outside tap dismiss it; older Android versions need a non-null
        // background for that.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // These sizes stand in for the popup's real size, which is not measured before
        // positioning. They must match pop_diamond_add, or the popup will be off-centre.
        int popWidth = BaseUtil.dip2px(47);
        int popHeight = BaseUtil.dip2px(30);

        int[] location = new int[2];

        // location receives the anchor's screen x and y. For example, take an anchor at (200, 500)
        // with width 120, and suppose dip2px gave 94 and 60. The popup is then placed at (200 + 60
        // − 47, 500 − 60) = (213, 440), so its bottom edge touches the anchor's top.
        view.getLocationOnScreen(location);


        // Centered horizontally above the anchor view
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - popWidth / 2, location[1] - popHeight);

        // The popup closes about 800 ms after it appears, whether or not the user interacts with
        // it.
        weakHandler.sendEmptyMessageDelayed(0, 800);
    }

    /**
     * Toggles the reservation for room_id. is_subscribe 0 posts to url_get_yuyue and any other
     * value posts to url_get_un_yuyue. The map and URL are built before the in-flight check.
     */
    private void getYuNet(final LiveInfo liveInfo, final View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", liveInfo.room_id);
        int urlType = R.string.url_get_yuyue;
        if (liveInfo.is_subscribe != 0) {
            urlType = R.string.url_get_un_yuyue;
        }
        // While a previous request is pending, the tap is dropped without any message.
        if(mActivityCall != null) return;
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(urlType,
                map,
                new NetExtraListener<String, YuYueExtraBean>() {
                    @NotNull
                    @Override
                    public Type needType() {
                        // The anonymous TypeToken subclass keeps the generic arguments, so the
                        // response is parsed as NetGsonExtraBean<String, YuYueExtraBean>.
                        return new TypeToken<NetGsonExtraBean<String, YuYueExtraBean>>() {
                        }.getType();
                    }

                    @Nullable
                    @Override
                    public Activity needBindActivity() {
                        return context;
                    }

                    @Override
                    public void onOver() {
                        // This is the only place mActivityCall is reset. Any later getYuNet call
                        // depends on this callback running.
                        mActivityCall = null;
                    }

                    @Override
                    public void onSuccess(String s, YuYueExtraBean yuYueExtraBean) {
                        // The branch reads is_subscribe when the response arrives. A 0 becomes 1
                        // and the count rises, for example from 12 to 13, with the popup's reward
                        // part shown only if getAddDiamond() is 1. Otherwise the count drops by
                        // one and the flag becomes 0.
                        if (liveInfo.is_subscribe == 0) {
                            liveInfo.is_subscribe = 1;
                            liveInfo.subscribe_count++;
                            showPopupWindow(view, yuYueExtraBean.getAddDiamond() == 1);
                        } else {
                            liveInfo.subscribe_count--;
                            liveInfo.is_subscribe = 0;
                            ToastBetter.show("预约已取消", Toast.LENGTH_SHORT);
                        }
                        // Posts the room id and new flag on the default EventBus for any
                        // subscriber. notifyDataSetChanged then rebinds every row, so setStatus
                        // runs again with the updated LiveInfo.
                        EventBus.getDefault().post(new EventRoomSubScribleChange(liveInfo.room_id, liveInfo.is_subscribe));
                        notifyDataSetChanged();
                    }
                });
    }

    @Override
    public int getResId(int viewType) {
        // Only dayNight picks the layout. Both layouts must contain every id HomeLiveViewHolder
        // binds.
        return dayNight ? R.layout.adapter_home_live_itemnight : R.layout.adapter_home_live_item;
    }

    /**
     * Fields are package-private so the ButterKnife binding class can assign them directly.
     */
    class HomeLiveViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_room_name)
        TextView mTvName;
        @BindView(R.id.tv_room_intro)
        TextView mTvRoomIntro;
        @BindView(R.id.iv_item_tag)
        ImageView mIvTag;
        @BindView(R.id.ll_Btn)
        LinearLayout mLinearBtn;
        @BindView(R.id.live_progress)
        ProgressBar mProgressBar;
        @BindView(R.id.rl_content)
        RelativeLayout mRlContent;
        @BindView(R.id.tv_status)
        TextView mTvStatus;
        @BindView(R.id.live_icon)
        ImageView mIvLiveIcon;
        @BindView(R.id.iv_head)
        CircleImageView mIvHead;
        @BindView(R.id.tv_room_focus_num)
        TextView mNum;
        @BindView(R.id.tv_room_focus_num_layout)
        LinearLayout mNumLayout;

        public HomeLiveViewHolder(View view) {
            super(view);
            // Fills all eleven fields through LiveHorAdapter$HomeLiveViewHolder_ViewBinding, and
            // throws if the inflated layout lacks any of them.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Picks one of five looks from the flags, in priority order. is_finish 1 shows ended.
     * Otherwise is_vod 1 shows a price or the replay label. Otherwise is_start 1 shows the
     * audience count with the progress bar. Otherwise is_subscribe 1 shows reserved, and any other
     * value shows reserve. Each branch sets the icon, count layout and progress bar visibility
     * itself, because recycled holders would otherwise keep the previous row's state. position is
     * not used.
     */
    @SuppressLint("ResourceType")
    public void setStatus(HomeLiveViewHolder holder, final int position, final LiveInfo liveInfo) {

        holder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("id", String.valueOf(liveInfo.anchor_id));
                context.startActivity(intent);
            }
        });

        if (liveInfo.is_finish == 1) {
            if (dayNight) {
                // In night mode the background comes from the theme. resolveAttribute turns the
                // attribute into a drawable resource id, following references because resolveRefs
                // is true.
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.video_btn_graye_fill_rota, typedValue, true);
                holder.mLinearBtn.setBackgroundResource(typedValue.resourceId);
                ((ColorTextView) holder.mTvStatus).setColorResource(R.attr.theme_color9t6);
            } else {
                holder.mLinearBtn.setBackgroundResource(R.drawable.btn_ee_solid_corner);
                holder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.center_gray_color));
            }
            holder.mTvStatus.setText("已结束");
            holder.mIvLiveIcon.setVisibility(View.GONE);
            holder.mNumLayout.setVisibility(View.GONE);
            holder.mProgressBar.setVisibility(View.GONE);
        } else {
            if (liveInfo.is_vod == 1) {
                holder.mProgressBar.setVisibility(View.GONE);
                holder.mNumLayout.setVisibility(View.GONE);

                if (dayNight) {
                    holder.mLinearBtn.setBackgroundResource(R.drawable.orange_ff7_circle21_ling_bg);
                    ((ColorTextView) holder.mTvStatus).setColorResource(R.attr.video_msg_moneny);
                } else {
                    holder.mTvStatus.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.course_red_pressed));
                    holder.mLinearBtn.setBackgroundResource(R.drawable.orange_ff7_circle21_ling_bg);
                }
                // A paid replay that has not been bought shows "¥" plus formatOrderFloat(price)
                // with no icon. A free or bought replay shows the replay label and back icon.
                if (liveInfo.price != 0 && liveInfo.bought == 0) {
                    String str = "¥" + BaseUtil.formatOrderFloat(liveInfo.price);
                    holder.mTvStatus.setText(str);
                    holder.mIvLiveIcon.setVisibility(View.GONE);
                } else {
                    holder.mTvStatus.setText("回看");
                    holder.mIvLiveIcon.setImageResource(R.drawable.hfrag_back_icon);
                    holder.mIvLiveIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (liveInfo.is_start == 1) {
                    if (dayNight) {
                        holder.mLinearBtn.setBackgroundResource(R.drawable.btn_green_solid_corner);
                        ((ColorTextView) holder.mTvStatus).setColorResource(R.attr.video_colorFF_CC);
                    } else {
                        holder.mLinearBtn.setBackgroundResource(R.drawable.btn_green_solid_corner);
                        holder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                    }
                    // Shows the live audience count, for example 350 becomes "350人", with the
                    // progress bar visible and the count layout hidden.
                    holder.mTvStatus.setText(liveInfo.cur_audience_cnt + "人");
                    holder.mIvLiveIcon.setVisibility(View.GONE);
                    holder.mNumLayout.setVisibility(View.GONE);
                    holder.mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    if (liveInfo.is_subscribe == 1) {
                        if (dayNight) {
                            holder.mLinearBtn.setBackgroundResource(R.drawable.btn_cc_stroke_corner);
                            holder.mTvStatus.setTextColor(Color.parseColor("#999999"));
                            ((ColorImageView) holder.mIvLiveIcon).setAttrImageResource(R.attr.class_yiyue_icon);
                        } else {
                            holder.mLinearBtn.setBackgroundResource(R.drawable.btn_cc_stroke_corner);
                            holder.mTvStatus.setTextColor(Color.parseColor("#999999"));
                            holder.mIvLiveIcon.setImageResource(R.drawable.hfrag_yued_gray);
                        }
                        holder.mTvStatus.setText("已约");
                        holder.mIvLiveIcon.setVisibility(View.VISIBLE);
                        holder.mProgressBar.setVisibility(View.GONE);
                        // Both reservation states show subscribe_count, so the number getYuNet
                        // adjusts locally appears after the rebind.
                        holder.mNum.setText(String.valueOf(liveInfo.subscribe_count));
                        holder.mNumLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (dayNight) {
                            holder.mLinearBtn.setBackgroundResource(R.drawable.btn_green_stroke_corner);
                            ((ColorImageView) holder.mIvLiveIcon).setAttrImageResource(R.attr.video_hfrag_noyue);
                        } else {
                            holder.mLinearBtn.setBackgroundResource(R.drawable.btn_green_stroke_corner);
                            holder.mIvLiveIcon.setImageResource(R.mipmap.home_living_yuyue_green_icon);
                        }
                        // The green text colour is applied in both modes, after the mode-specific
                        // background and icon.
                        holder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.rank_green));
                        holder.mTvStatus.setText("预约");
                        holder.mIvLiveIcon.setVisibility(View.VISIBLE);
                        holder.mProgressBar.setVisibility(View.GONE);
                        holder.mNum.setText(String.valueOf(liveInfo.subscribe_count));
                        holder.mNumLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * For logged-out users, LookTimeManager.isNoLookLive is called with 1 and no room id, and a
     * true result stops navigation. Logged-in users go straight to TurnUtil.turnRetry.
     */
    private void trunRetry(LiveInfo info) {
        if (!BaseApplication.getLoginStatus()) {
            LookTimeManager lookTime = new LookTimeManager();
            if (lookTime.isNoLookLive(1, "")) {
                return;
            }
        }
        TurnUtil.turnRetry(context, info);
    }


    /**
     * Same login gate as trunRetry, but isNoLookLive gets 0 and the room's id, and navigation goes
     * to TurnUtil.turnLive.
     */
    public void trunLive(LiveInfo info) {
        if (!BaseApplication.getLoginStatus()) {
            LookTimeManager lookTime = new LookTimeManager();
            if (lookTime.isNoLookLive(0, info.room_id)) {
                return;
            }
        }
        TurnUtil.turnLive(context, info);
    }
}
