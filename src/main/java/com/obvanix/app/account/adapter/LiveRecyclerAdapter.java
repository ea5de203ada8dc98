/*
 * Binds LiveInfo records to the rows of a live-room list, each row inflated from one item layout
 * and held in a ClassInfoViewHolder. executeHolder fills a row's images and text. setStatus then
 * picks the button look from the is_finish, is_vod, is_start and is_subscribe flags, and initYuYue
 * wires the subscribe button. A tap on that button goes through getYuNet, which sends one request
 * at a time; on success it changes the LiveInfo in place, posts an event and redraws the list.
 * Taps on the cover either show a toast or hand off to TurnUtil, and taps on the avatar open the
 * anchor's profile screen.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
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
import com.obvanix.app.account.util.LookTimeManager;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.TurnUtil;
import com.obvanix.app.account.util.WeakHandler;
import com.obvanix.app.account.view.CircleImageView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public class LiveRecyclerAdapter extends RecyclerAdapter {
    /**
     * Used to start the profile screen from avatar taps. The other methods use the inherited
     * context.
     */
    private Activity activity;
    /**
     * Pending subscribe request. It is set by getYuNet and cleared in onOver.
     */
    private Call<?> subscribeCall;

    public LiveRecyclerAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Every view type gets the same holder, which matches getResId returning one layout for all
     * types.
     */
    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new ClassInfoViewHolder(view);
    }

    /**
     * ButterKnife.bind fills these fields in the constructor, using the binding class for this
     * holder. Every id listed must exist in adapter_live_item.
     */
    class ClassInfoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_room_focus_num)
        TextView mNum;
        @BindView(R.id.tv_room_focus_num_layout)
        LinearLayout mNumLayout;
        @BindView(R.id.iv_head)
        CircleImageView mIvHead;
        @BindView(R.id.tv_place)
        TextView mTvPlace;
        @BindView(R.id.tv_username)
        TextView mTvUsername;
        @BindView(R.id.tv_live_time)
        TextView mTvLiveTime;
        @BindView(R.id.tv_dec)
        TextView mTvDec;
        @BindView(R.id.iv_live_video)
        ImageView mIvLiveVideo;
        @BindView(R.id.tv_eyes_number)
        TextView mTvEyesNumber;
        @BindView(R.id.ll_live_time)
        LinearLayout mLlLiveTime;
        @BindView(R.id.ll_user_num)
        LinearLayout mLlUserNum;
        @BindView(R.id.tv_appointment)
        TextView mTvAppointment;
        @BindView(R.id.ll_Btn)
        LinearLayout mLinearBtn;
        @BindView(R.id.live_progress)
        ProgressBar mProgressBar;
        @BindView(R.id.tv_status)
        TextView mTvStatus;
        @BindView(R.id.live_icon)
        ImageView mIvLiveIcon;

        public ClassInfoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected int getResId(int viewType) {
        return R.layout.adapter_live_item;
    }

    @Override
    protected void executeHolder(Object holder, Object object, int position) {
        // The casts assume the base adapter passes holders made by createHolder and items that are
        // LiveInfo. Anything else throws ClassCastException.
        ClassInfoViewHolder classInfoViewHolder = (ClassInfoViewHolder) holder;
        LiveInfo liveInfo = (LiveInfo) object;
        // The avatar URL gets a fixed resize query asking for a 200 by 200 image. default_icon is
        // shown as the placeholder.
        String headUrl = liveInfo.anchor_avatar + "?x-oss-process=image/resize,m_mfit,h_200,w_200";
        HttpBetter.applyShowImage(context, headUrl, R.drawable.default_icon,
                classInfoViewHolder.mIvHead);
        // The cover is forced square because width and height both take the screen width, for
        // example 1080 by 1080 px on a 1080 px wide screen.
        ViewGroup.LayoutParams para = classInfoViewHolder.mIvLiveVideo.getLayoutParams();
        para.width = BaseUtil.getScreenWidth(context);
        para.height = BaseUtil.getScreenWidth(context);
        classInfoViewHolder.mIvLiveVideo.setLayoutParams(para);
        String url = liveInfo.cover_url + BaseUtil.getMatchWidth(context);
        HttpBetter.applyShowImage(context, url, R.drawable.live_default_bg,
                classInfoViewHolder.mIvLiveVideo);
        classInfoViewHolder.mTvUsername.setText(BaseUtil.addTecName(liveInfo.anchor_name));
        // The description hides when room_name is null or empty. Its text is still set below, so a
        // recycled row never keeps an old description.
        if (TextUtils.isEmpty(liveInfo.room_name)) {
            classInfoViewHolder.mTvDec.setVisibility(View.GONE);
        } else {
            classInfoViewHolder.mTvDec.setVisibility(View.VISIBLE);
        }
        // \r\n is replaced before \n, so "a\r\nb" becomes "a b" with one space rather than two.
        classInfoViewHolder.mTvDec.setText(liveInfo.room_name == null ? "" : liveInfo.room_name.replaceAll("\r\n", " ").replaceAll("\n", " "));
        // A missing or empty city falls back to a fixed place label.
        if (liveInfo.city == null || TextUtils.isEmpty(liveInfo.city)) {
            classInfoViewHolder.mTvPlace.setText("晨光演播厅");
        } else {
            classInfoViewHolder.mTvPlace.setText(liveInfo.city);
        }
        classInfoViewHolder.mTvEyesNumber.setText(String.valueOf(liveInfo.cur_audience_cnt));
        classInfoViewHolder.mIvLiveVideo.setClickable(true);
        // Clearing the time text matters for recycled rows. setStatus only writes it when
        // begin_time is still ahead, so without this an earlier row's time text would stay
        // visible.
        classInfoViewHolder.mTvLiveTime.setText("");
        setStatus(classInfoViewHolder, position, liveInfo);
        // initYuYue attaches the button listener only for rows that have not finished, are not
        // is_vod and have is_start 0.
        initYuYue(liveInfo, classInfoViewHolder.mLinearBtn);
        classInfoViewHolder.mIvLiveVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a cover tap, is_finish 1 wins over everything else. Then is_start 0 only
                // shows a toast, -1 goes to trunRetry and any other value goes to trunLive.
                if (liveInfo.is_finish == 1) {
                    ToastBetter.show("已结束", Toast.LENGTH_SHORT);
                    return;
                }
                if (liveInfo.is_start == 0) {
                    ToastBetter.show("还未开始", Toast.LENGTH_SHORT);
                } else if (liveInfo.is_start == -1) {
                    trunRetry(liveInfo);
                } else {
                    trunLive(liveInfo);
                }
            }
        });
        classInfoViewHolder.mIvHead.setClickable(true);
        classInfoViewHolder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UserInfoActivity.class);
                // anchor_id is passed as a string extra under the key id.
                intent.putExtra("id", String.valueOf(liveInfo.anchor_id));
                activity.startActivity(intent);

            }
        });
    }

    /**
     * The checks run in a fixed order and the first match returns: is_finish 1, then is_vod 1,
     * then is_start 1, then the subscribed or unsubscribed look. Each branch sets the visibility
     * of the optional views it touches, since holders are reused between rows.
     */
    public void setStatus(ClassInfoViewHolder holder, final int postion, final LiveInfo liveInfo) {
        if (liveInfo.is_finish == 1) {
            holder.mLinearBtn.setBackgroundResource(R.drawable.btn_ee_solid_corner);
            holder.mTvStatus.setText("已结束");
            holder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.center_gray_color));
            holder.mIvLiveIcon.setVisibility(View.GONE);
            holder.mProgressBar.setVisibility(View.GONE);
            holder.mLlLiveTime.setVisibility(View.GONE);
            holder.mNumLayout.setVisibility(View.GONE);
            holder.mLinearBtn.setClickable(false);
            return;
        }
        // For is_vod rows, BaseUtil.initRetryTvState sets the button text, icon and background,
        // based on bought and price.
        if (liveInfo.is_vod == 1) {
            holder.mProgressBar.setVisibility(View.GONE);
            holder.mLlLiveTime.setVisibility(View.GONE);
            holder.mNumLayout.setVisibility(View.GONE);
            holder.mLinearBtn.setClickable(false);
            BaseUtil.initRetryTvState(holder.mLinearBtn, holder.mTvStatus, holder.mIvLiveIcon, liveInfo.bought,liveInfo.price);
            return;
        }
        // Started rows show the audience count in the button next to a visible progress bar. The
        // subscriber count is hidden.
        if (liveInfo.is_start == 1) {
            holder.mLinearBtn.setBackgroundResource(R.drawable.btn_green_solid_corner);
            holder.mTvStatus.setText(liveInfo.cur_audience_cnt + "人");
            holder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.mIvLiveIcon.setVisibility(View.GONE);
            holder.mProgressBar.setVisibility(View.VISIBLE);
            holder.mLlLiveTime.setVisibility(View.GONE);
            holder.mLinearBtn.setClickable(false);
            holder.mNumLayout.setVisibility(View.GONE);
            return;
        }
        if (liveInfo.is_subscribe == 1) {
            holder.mLlLiveTime.setVisibility(View.VISIBLE);
            // begin_time is in seconds and is scaled to milliseconds. A start more than an hour
            // ahead shows text from getRelativeToTime; one hour or less shows text from
            // getTimeElse under a different label. For example, a start 30 minutes ahead is
            // 1,800,000 ms, which is not above 3,600,000, so getTimeElse is used.
            if (liveInfo.begin_time * 1000L > System.currentTimeMillis()) {
                if (liveInfo.begin_time * 1000L - System.currentTimeMillis() > 60 * 60 * 1000) {
                    holder.mTvLiveTime.setText(Html.fromHtml("开播时间:<font color='#ff7e00'>"
                            + BaseUtil.getRelativeToTime(liveInfo.begin_time * 1000L) + "</font>"));
                } else {
                    holder.mTvLiveTime.setText(Html.fromHtml("距离开播:<font color='#ff7e00'>"
                            + BaseUtil.getTimeElse(liveInfo.begin_time * 1000L) + "</font>"));
                }
            }
            holder.mLinearBtn.setBackgroundResource(R.drawable.btn_cc_stroke_corner);
            holder.mTvStatus.setText("已约");
            holder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.center_gray_color));
            holder.mIvLiveIcon.setBackgroundResource(R.drawable.hfrag_yued_gray);
            holder.mIvLiveIcon.setVisibility(View.VISIBLE);
            holder.mProgressBar.setVisibility(View.GONE);
            holder.mLinearBtn.setClickable(true);
            holder.mNum.setText(String.valueOf(liveInfo.subscribe_count));
            holder.mNumLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mLlLiveTime.setVisibility(View.VISIBLE);
            if (liveInfo.begin_time * 1000L > System.currentTimeMillis()) {
                if (liveInfo.begin_time * 1000L - System.currentTimeMillis() > 60 * 60 * 1000) {
                    holder.mTvLiveTime.setText(Html.fromHtml("开播时间:<font color='#ff7e00'>"
                            + BaseUtil.getRelativeToTime(liveInfo.begin_time * 1000L) + "</font>"));
                } else {
                    holder.mTvLiveTime.setText(Html.fromHtml("距离开播:<font color='#ff7e00'>"
                            + BaseUtil.getTimeElse(liveInfo.begin_time * 1000L) + "</font>"));
                }
            }
            holder.mLinearBtn.setBackgroundResource(R.drawable.btn_green_stroke_corner);
            holder.mTvStatus.setText("预约");
            holder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.rank_green));
            holder.mIvLiveIcon.setBackgroundResource(R.mipmap.home_living_yuyue_green_icon);
            holder.mIvLiveIcon.setVisibility(View.VISIBLE);
            holder.mProgressBar.setVisibility(View.GONE);
            holder.mLinearBtn.setClickable(true);
            holder.mNum.setText(String.valueOf(liveInfo.subscribe_count));
            holder.mNumLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initYuYue(final LiveInfo liveInfo, final LinearLayout mLinearBtn) {
        if (liveInfo.is_finish == 1 || liveInfo.is_vod == 1 || liveInfo.is_start != 0) return;//录播、已结束或已开播时不设置预约点击
        mLinearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login and no request is made. is_vod and is_start
                // are read again at tap time because the same LiveInfo object can change after
                // binding.
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(context);
                    return;
                }
                if (liveInfo.is_vod == 1 || liveInfo.is_start != 0) return;
                getYuNet(liveInfo, mLinearBtn);
            }
        });
    }
    /**
     * Called only after a successful subscribe. The toast and a 100 ms vibration always happen;
     * the popup appears only when addDiamond is true.
     */
    private void showPopupWindow(View view, boolean addDiamond) {
        ToastBetter.show("预约成功", Toast.LENGTH_SHORT);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);//震动时间单位是毫秒
        vibrator.vibrate(100);
        if (!addDiamond) return;
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_diamond_add, null);
        // The last constructor argument makes the popup focusable.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int popWidth = BaseUtil.dip2px(47);
        int popHeight = BaseUtil.dip2px(30);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup is centred over the view, with 47 dp taken as its width, and placed 30 dp
        // above the view's top. Example at 3x density: view x=100, width=200, popWidth=141 gives
        // x = 100 + 100 − 70 = 130.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                location[0] + view.getWidth() / 2 - popWidth / 2,
                location[1] - popHeight);
        // A delayed runnable on a WeakHandler removes the popup 800 ms after it is shown.
        WeakHandler weakHandler = new WeakHandler();
        weakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 800);
    }
    /**
     * is_subscribe 0 picks the subscribe endpoint, and any other value picks the cancel endpoint.
     * onSuccess reads the same flag again to decide which way to update the row.
     */
    private void getYuNet(final LiveInfo liveInfo, final View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("room_id", liveInfo.room_id);
        int resId;
        if (liveInfo.is_subscribe == 0) {
            resId = R.string.url_get_yuyue;
        } else {
            resId = R.string.url_get_un_yuyue;
        }
        // Only one subscribe request may be in flight across the whole adapter. While subscribeCall
        // is set, any further tap on any row is dropped silently. The endpoint is chosen before
        // this check, but nothing is sent until the previous call ends.
        if (subscribeCall != null) return;
        subscribeCall = BetterHttpService.Companion.getInstance().postGetData(resId, map, new NetExtraListener<String, YuYueExtraBean>() {
            @Override
            public void onSuccess(String data, YuYueExtraBean extra) {
                // The LiveInfo is changed in place: the count moves by one and the flag flips. For
                // example, 12 subscribers and unsubscribed becomes 13 and subscribed. The event
                // carries the new flag to other listeners, and notifyDataSetChanged rebinds every
                // row so setStatus shows the new state.
                if (liveInfo.is_subscribe == 0) {
                    liveInfo.subscribe_count = liveInfo.subscribe_count + 1;
                    liveInfo.is_subscribe = 1;
                    // addDiamond equal to 1 turns on the popup. Any other value gives only the
                    // toast and the vibration.
                    showPopupWindow(view, extra.getAddDiamond()==1?true:false);
                } else {
                    liveInfo.subscribe_count = liveInfo.subscribe_count - 1;
                    liveInfo.is_subscribe = 0;
                    ToastBetter.show("预约已取消", Toast.LENGTH_SHORT);
                }
                EventBus.getDefault().post(new EventRoomSubScribleChange(liveInfo.room_id, liveInfo.is_subscribe));
                notifyDataSetChanged();
            }

            @NotNull
            @Override
            public Type needType() {
                // Tells the network layer to parse the reply as an envelope with a String payload
                // and a YuYueExtraBean extra.
                return new TypeToken<NetGsonExtraBean<String, YuYueExtraBean>>() {
                }.getType();
            }

            @Override
            public void onOver() {
                // Clearing the field lets getYuNet send again on the next tap.
                subscribeCall = null;
            }
        });

    }

    /**
     * Logged-in users go straight to TurnUtil. For others, LookTimeManager.isNoLookLive can stop
     * the hand-off. trunLive below does the same with the arguments 0 and the room id.
     */
    private void trunRetry(LiveInfo liveInfo) {
        if (!BaseApplication.getLoginStatus()) {
            LookTimeManager timeManager = new LookTimeManager();
            if (timeManager.isNoLookLive(1, "")) {
                return;
            }
        }
        TurnUtil.turnRetry(context, liveInfo);
    }

    private void trunLive(LiveInfo liveInfo) {
        if (!BaseApplication.getLoginStatus()) {
            LookTimeManager timeManager = new LookTimeManager();
            if (timeManager.isNoLookLive(0, liveInfo.room_id)) {
                return;
            }
        }
        TurnUtil.turnLive(context, liveInfo);
    }
}
