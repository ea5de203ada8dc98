/*
 * Renders live-room rows for a list built on BaseItemAdapter: getLayoutId names the row layout,
 * createViewHolder wraps each row, and bindItem fills it from a LiveInfo. bindItem sets the
 * avatar, cover, name, description, city and audience count, then calls bindStatus to style the
 * status button. It then attaches click handlers for the cover, the avatar and the button. A
 * button tap on an upcoming room sends a subscribe or unsubscribe request. On success it flips the
 * room's is_subscribe flag, posts a SubscribeEvent and refreshes the list, which re-runs
 * bindStatus for the new state.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.event.SubscribeEvent;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.callback.BaseNetCallback;
import com.obvanix.app.account.net.ApiClient;
import com.obvanix.app.account.util.AppUtils;
import com.obvanix.app.account.util.LookTimeManager;
import com.obvanix.app.account.util.TurnUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.CircleImageView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class LiveInfoAdapter extends BaseItemAdapter {

    /**
     * Kept as an Activity so the avatar click can start UserInfoActivity; other calls use the
     * inherited context.
     */
    private Activity activity;

    public LiveInfoAdapter(Activity context) {
        super(context);
        activity = context;
    }

    @Override
    public Object createViewHolder(View view) {
        return new ClassInfoViewHolder(view);
    }

    @Override
    protected void bindItem(Object viewHolder, Object object, final int currentPosition) {
        final ClassInfoViewHolder holder = (ClassInfoViewHolder) viewHolder;
        final LiveInfo info = (LiveInfo) object;
        // The avatar URL gets an "@80w" suffix; the default icon is the placeholder.
        HttpBetter.applyShowImage(context, info.anchor_avatar+"@80w",R.drawable.default_icon,holder.mIvHead);
        // The cover is forced square: both width and height come from AppUtils.getCoverSize().
        ViewGroup.LayoutParams layoutParams = holder.mIvLiveVideo.getLayoutParams();
        layoutParams.width = AppUtils.getCoverSize();
        layoutParams.height = AppUtils.getCoverSize();
        holder.mIvLiveVideo.setLayoutParams(layoutParams);
        HttpBetter.applyShowImage(context, info.cover_url + AppUtils.getImageSuffix(), R.drawable.live_default_bg, holder.mIvLiveVideo);
        holder.mTvUsername.setText(info.anchor_name);
        if (TextUtils.isEmpty(info.room_name)){
            holder.mTvDec.setVisibility(View.GONE);
        }else {
            holder.mTvDec.setVisibility(View.VISIBLE);
            // "\r\n" is replaced before "\n", so a Windows line break becomes one space and no
            // stray "\r" is left; e.g. "a\r\nb\nc" becomes "a b c".
            holder.mTvDec.setText(info.room_name.replaceAll("\r\n", " ").replaceAll("\n", " "));
        }
        // A null or empty city shows a fixed placeholder text instead.
        holder.mTvPlace.setText(info.city == null || TextUtils.isEmpty(info.city) ?  "难道在火星?" :  info.city);
        holder.mTvEyesNumber.setText(String.valueOf(info.cur_audience_cnt));
        holder.mIvLiveVideo.setClickable(true);
        // Defaults set before bindStatus: an empty time text and a visible user-count row.
        // bindStatus fills the time and hides the count only for rooms that have not started, so
        // every other state keeps these defaults.
        holder.mTvLiveTime.setText("");
        holder.mLlUserNum.setVisibility(View.VISIBLE);

        bindStatus(holder,currentPosition,info);

        // Attached after bindStatus. The listener decides per tap from the room's flags, not from
        // the clickable state bindStatus set.
        setupButtonClick(info,holder.mLinearBtn);

        holder.mIvLiveVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked in this order: finished first, then is_start. A value of 0 only shows a
                // toast, 1 opens the live room, and any other value opens playback.
                if (info.is_finish == 1) {
                    ToastBetter.show("已结束", Toast.LENGTH_SHORT);
                } else {
                    if (info.is_start == 0) {
                        ToastBetter.show("还未开始", Toast.LENGTH_SHORT);
                    } else if (info.is_start == 1) {
                        openLive(info);
                    } else {
                        openPlayback(info);
                    }
                }
            }
        });

        holder.mIvHead.setClickable(true);
        holder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the anchor's profile, passing anchor_id as a String extra under the key
                // "id".
                Intent intent = new Intent(activity, UserInfoActivity.class);
                intent.putExtra("id", String.valueOf(info.anchor_id));
                activity.startActivity(intent);
            }
        });

        holder.mIvHead.setLevel(info.anchor_level);

    }

    /**
     * Chooses one of five button looks by precedence: is_finish == 1 wins first, then is_vod == 1,
     * then is_start == 1, then is_subscribe == 1 versus anything else. For example, a room with
     * is_finish 1 and is_vod 1 shows "已结束", and a room with is_start 1 and is_subscribe 1 shows
     * "直播中".
     */
    public void bindStatus(ClassInfoViewHolder holder, int currentPosition, LiveInfo info){
        //根据直播状态设置按钮状态
        if (info.is_finish == 1) { //已结束
            holder.mLinearBtn.setBackgroundResource(R.drawable.btn_ee_solid_corner);
            holder.mTvStatus.setText("已结束");
            holder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.center_gray_color));
            holder.mIvLiveIcon.setVisibility(View.GONE);
            holder.mProgressBar.setVisibility(View.GONE);
            holder.mLlLiveTime.setVisibility(View.GONE);
            holder.mLinearBtn.setClickable(false);
        } else if (info.is_vod == 1) { //可回看
            holder.mLinearBtn.setBackgroundResource(R.drawable.btn_halftranslate_fill_rota);
            holder.mTvStatus.setText("回看");
            holder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.mIvLiveIcon.setBackgroundResource(R.drawable.hfrag_backwhite_icon);
            holder.mIvLiveIcon.setVisibility(View.VISIBLE);
            holder.mProgressBar.setVisibility(View.GONE);
            holder.mLlLiveTime.setVisibility(View.GONE);
            holder.mLinearBtn.setClickable(false);
        } else {
            if (info.is_start == 1) { //直播中
                holder.mLinearBtn.setBackgroundResource(R.drawable.btn_green_solid_corner);
                holder.mTvStatus.setText("直播中");
                holder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.mIvLiveIcon.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mLlLiveTime.setVisibility(View.GONE);
                holder.mLinearBtn.setClickable(false);
            } else { // 未开始
                if (info.is_subscribe == 1) { //已预约
                    holder.mLlLiveTime.setVisibility(View.VISIBLE);
                    holder.mLlUserNum.setVisibility(View.GONE);
                    // begin_time is in seconds; multiplying by 1000L gives milliseconds as a long,
                    // so large second counts cannot overflow int. If the start time has already
                    // passed, no time text is set and the blank from bindItem remains.
                    if (info.begin_time * 1000L > System.currentTimeMillis()) {
                        // More than one hour away (3,600,000 ms) shows the formatted start time;
                        // otherwise a countdown is shown. For example, 90 minutes ahead shows the
                        // time, and 30 minutes ahead shows the countdown.
                        if ((info.begin_time * 1000L - System.currentTimeMillis()) > 1000 * 60 * 60) {
                            holder.mTvLiveTime.setText(Html.fromHtml("开播时间:<font color='#ff4444'>".concat(AppUtils.formatDateTime((info.begin_time * 1000L))).concat("</font>")));
                        } else {
                            holder.mTvLiveTime.setText(Html.fromHtml("距离开播:<font color='#ff4444'>".concat(AppUtils.formatCountdown((info.begin_time * 1000L))).concat("</font>")));
                        }
                    }
                    holder.mLinearBtn.setBackgroundResource(R.drawable.btn_green_solid_corner);
                    holder.mTvStatus.setText("已约");
                    holder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.mIvLiveIcon.setBackgroundResource(R.drawable.hfrag_yued_white);
                    holder.mIvLiveIcon.setVisibility(View.VISIBLE);
                    holder.mProgressBar.setVisibility(View.GONE);
                    holder.mLinearBtn.setClickable(true);
                } else { //未预约
                    // Same time display as the subscribed branch; only the button background,
                    // label and icon differ.
                    holder.mLlLiveTime.setVisibility(View.VISIBLE);
                    holder.mLlUserNum.setVisibility(View.GONE);
                    if (info.begin_time * 1000L > System.currentTimeMillis()) {
                        if ((info.begin_time * 1000L - System.currentTimeMillis()) > 1000 * 60 * 60) {
                            holder.mTvLiveTime.setText(Html.fromHtml("开播时间:<font color='#ff4444'>".concat(AppUtils.formatDateTime((info.begin_time * 1000L))).concat("</font>")));
                        } else {
                            holder.mTvLiveTime.setText(Html.fromHtml("距离开播:<font color='#ff4444'>".concat(AppUtils.formatCountdown((info.begin_time * 1000L))).concat("</font>")));
                        }
                    }
                    holder.mLinearBtn.setBackgroundResource(R.drawable.btn_halftranslate_fill_rota);
                    holder.mTvStatus.setText("预约");
                    holder.mTvStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.mIvLiveIcon.setBackgroundResource(R.drawable.hfrag_noyue_white);
                    holder.mIvLiveIcon.setVisibility(View.VISIBLE);
                    holder.mProgressBar.setVisibility(View.GONE);
                    holder.mLinearBtn.setClickable(true);
                }
            }
        }
    }


    //直播预约按钮
    private void setupButtonClick(final LiveInfo data, final LinearLayout subscribeLayout) {
        subscribeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to the login page and no request is made.
                if (!BaseApplication.getLoginStatus()) {
                    LoginPageActivity.startLoginActivity(context);
                } else {
                    // Only rooms that are not playback (is_vod != 1) and not yet started (is_start
                    // == 0) send a request; taps in other states do nothing.
                    if (data.is_vod != 1) {
                        if (data.is_start == 0) {
                            subscribe(data);
                        }
                    }
                }
            }
        });
    }

    //预约或取消预约
    private void subscribe(final LiveInfo data) {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", data.room_id);
        // Chosen from the current flag: 0 sends a subscribe request and any other value sends an
        // unsubscribe request. It is final so the callback can tell which request it answers.
        final int url;
        if (data.is_subscribe == 0) url = R.string.url_get_yuyue;
        else url = R.string.url_get_un_yuyue;
        ApiClient.Companion.getInstance().request(url, params, new BaseNetCallback() {
            @Override
            public void onSuccess(Object object) {
                handleSubscribe((String)object);
            }

            @Override
            @NotNull
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            public void handleSubscribe(String obj){
                // The local flag is set only after the request succeeds, from the request that
                // was actually sent.
                if (url == R.string.url_get_yuyue) {
                    data.is_subscribe = 1;
                    ToastBetter.show("预约成功", Toast.LENGTH_SHORT);
                    AppUtils.trackEvent("SB_LIVE_ORDER_BTN");
                } else {
                    data.is_subscribe = 0;
                    ToastBetter.show("预约已取消", Toast.LENGTH_SHORT);
                }
                // The event carries the room id and the new flag so other listeners can update.
                // notifyDataSetChanged then rebinds the rows, so bindStatus redraws this button in
                // its new state.
                org.greenrobot.eventbus.EventBus.getDefault().post(new SubscribeEvent(data.room_id, data.is_subscribe));
                LiveInfoAdapter.this.notifyDataSetChanged();
            }

        });
    }

    private void openLive(final LiveInfo liveInfo) {
        if (!BaseApplication.getLoginStatus()) { //未登录时先检查游客能否进入
            LookTimeManager checker = new LookTimeManager();
            // For guests, a true result from isNoLookLive stops here without opening the room.
            // Live uses the arguments (1, "") and playback uses (0, room_id).
            if (checker.isNoLookLive(1, "")) {
                return;
            }
        }
        TurnUtil.turnLive(context, liveInfo);
    }

    private void openPlayback(final LiveInfo liveInfo) {
        if (!BaseApplication.getLoginStatus()) { //未登录时先检查游客能否进入
            LookTimeManager checker = new LookTimeManager();
            if (checker.isNoLookLive(0, liveInfo.room_id)) {
                return;
            }
        }
        // Reached for any is_start other than 0 or 1, as the cover click handler shows.
        TurnUtil.turnRetry(context, liveInfo);
    }

    @Override
    public void removeItem(Object object) {
        // Removes the first element equal to the object, then redraws the list.
        list.remove(object);
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_live_item;
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor. They are not private so the
     * binding class can assign and clear them.
     */
    class ClassInfoViewHolder {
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
            ButterKnife.bind(this, view);
        }
    }
}
