/*
 * Fills rows of a live-room list from LiveInfo items in one of two modes fixed at construction:
 * scheduled rooms (yuyue true) with start time and a start-state button, or past rooms with replay
 * status and total viewers. executeHolder binds each row and sets its click handlers, which open
 * the anchor's profile, the live screen, the replay or the publish screen. On rows whose anchor is
 * the current user, and only when isUser is set, a long press opens a confirm dialog. Confirming
 * posts to one of two delete endpoints via sendHttpDelVideo and httpDelVideo, and a successful
 * reply removes the item from the inherited list. The start-state button and trunLiving share the
 * same five-minute window before begin_time.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.show.tencent.TenLiveShowPublishActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.TECNameUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.TurnUtil;
import com.obvanix.app.account.view.CircleImageView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class MyLiveRecyclerAdapter extends RecyclerAdapter {
    /**
     * Used for image loading, colours, dialogs and starting activities, so it must stay a live
     * Activity while rows are bound.
     */
    private Activity context;
    /**
     * Mode flag read on every bind and click; the one-argument constructor leaves it false, giving
     * the past-room mode.
     */
    private boolean yuyue;
    /**
     * When false, no row gets the long-press delete; it defaults to true.
     */
    private boolean isUser = true;

    public MyLiveRecyclerAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    public MyLiveRecyclerAdapter(Activity context, boolean yuyue,boolean isUser) {
        super(context);
        this.context = context;
        this.yuyue = yuyue;
        this.isUser = isUser;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View v, int type) {
        // The view type is ignored because getResId gives every type the same layout.
        return new MyLiveViewHolder(v);
    }

    @Override
    protected void executeHolder(Object holder, Object data, int position) {
        // Each data item must be a LiveInfo, or this cast throws.
        final LiveInfo liveInfo = (LiveInfo) data;
        MyLiveViewHolder myLiveViewHolder = (MyLiveViewHolder) holder;
        // The "@200w" suffix is appended to the avatar URL as-is before it goes to the image
        // loader.
        HttpBetter.applyShowImage(context, liveInfo.anchor_avatar + "@200w", R.drawable.default_icon, myLiveViewHolder.ivHead);
        myLiveViewHolder.tvUsername.setSingleLine();
        myLiveViewHolder.tvUsername.setEllipsize(TextUtils.TruncateAt.END);
        myLiveViewHolder.tvUsername.setText(TECNameUtil.addTecName(liveInfo.anchor_name, "师", "老师"));
        // With single-line ellipsizing this caps long names at a third of the screen, e.g. 360 px
        // on a 1080 px wide screen.
        myLiveViewHolder.tvUsername.setMaxWidth(BaseUtil.getScreenWidth() / 3);
        myLiveViewHolder.tvEyesNumber.setText(liveInfo.cur_audience_cnt+"");
        // The listener is set again on each bind so it captures this row's liveInfo rather than
        // that of a row the holder showed earlier.
        myLiveViewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("id", String.valueOf(liveInfo.anchor_id));
                context.startActivity(intent);
            }
        });
        if (yuyue) {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
            // begin_time is treated as seconds; the 1000L factor makes the product a long number
            // of milliseconds, e.g. 600 becomes 600000.
            myLiveViewHolder.tvLiveTime.setText(format.format(new Date(liveInfo.begin_time * 1000L)));
            myLiveViewHolder.tvEyesNumber.setText(liveInfo.cur_audience_cnt+"");
            // Scheduled rows hide the replay status block and the viewer count and show a button
            // that only displays state, since it is not clickable.
            myLiveViewHolder.mLinearBtn.setVisibility(View.INVISIBLE);
            myLiveViewHolder.tvEyesNumber.setVisibility(View.GONE);
            myLiveViewHolder.mBtnBegin.setVisibility(View.VISIBLE);
            myLiveViewHolder.mBtnBegin.setClickable(false);
            // 300000 ms is five minutes: a start 10 minutes away gives 600000 > 300000 and the
            // grey "not started" look, while 4 minutes away, or any start already past (negative
            // difference), gives the green look.
            if ((liveInfo.begin_time * 1000L) - System.currentTimeMillis() > 300000L) {
                myLiveViewHolder.mBtnBegin.setText("未开始");
                myLiveViewHolder.mBtnBegin.setTextColor(ContextCompat.getColor(context, R.color.litter_gray_color));
                myLiveViewHolder.mBtnBegin.setBackgroundResource(R.drawable.btn_cc_stroke_corner);
            } else {
                myLiveViewHolder.mBtnBegin.setText("开始");
                myLiveViewHolder.mBtnBegin.setTextColor(ContextCompat.getColor(context, R.color.head_bg));
                myLiveViewHolder.mBtnBegin.setBackgroundResource(R.drawable.btn_green_stroke_corner);
            }
        } else if (!yuyue) {
            myLiveViewHolder.mBtnBegin.setVisibility(View.GONE);
            // Past rows show a label derived from end_time and the total audience instead of the
            // current one.
            myLiveViewHolder.tvLiveTime.setText(BaseUtil.getTimeCompare(liveInfo.end_time));
            myLiveViewHolder.tvEyesNumber.setText(liveInfo.total_audience_cnt+"");
            myLiveViewHolder.tvEyesNumber.setVisibility(View.VISIBLE);
            myLiveViewHolder.mLinearBtn.setVisibility(View.VISIBLE);
            // The status block's text and icon are chosen from whether the room was bought and its
            // price.
            BaseUtil.initRetryTvState(myLiveViewHolder.mLinearBtn, myLiveViewHolder.mTvStatus, myLiveViewHolder.mIvLiveIcon, liveInfo.bought, liveInfo.price);
        }
        myLiveViewHolder.mTvInfo.setText("【" + liveInfo.subject_name + "】" + liveInfo.room_name);
        myLiveViewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In scheduled mode the anchor (login user_id equal to anchor_id) goes through
                // trunLiving whether or not the room has started. Others get a toast before the
                // start and the live screen after it. is_start values other than 0 or 1 do nothing
                // here.
                if (yuyue && liveInfo.is_start == 0) {
                    if (TextUtils.equals(BaseApplication.getLoginInfo().user_id, String.valueOf(liveInfo.anchor_id))) {
                        trunLiving(liveInfo);
                    } else {
                        ToastBetter.show("暂未开始", Toast.LENGTH_SHORT);
                    }
                } else if (yuyue && liveInfo.is_start == 1) {
                    if (TextUtils.equals(BaseApplication.getLoginInfo().user_id, String.valueOf(liveInfo.anchor_id))) {
                        trunLiving(liveInfo);
                    } else {
                        TurnUtil.turnLive(context, liveInfo);
                    }
                } else if (!yuyue) {
                    TurnUtil.turnRetry(context, liveInfo);
                }
            }
        });
        // Runs on every bind so the long-press state always matches this row.
        initLongClick(liveInfo,myLiveViewHolder);
    }

    private void initLongClick(final LiveInfo liveInfo,MyLiveViewHolder myLiveViewHolder) {
        // The old listener is cleared first so a recycled holder cannot keep a delete action bound
        // to a row it used to show.
        myLiveViewHolder.llItem.setOnLongClickListener(null);
        if (!isUser)return;
        // Only rooms whose anchor id equals the current user id can be deleted from here.
        if (!String.valueOf(liveInfo.anchor_id).equals(BaseApplication.getUserId_2())) return;
        myLiveViewHolder.llItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String content = yuyue ? "确认删除本条预约吗？" : "确认删除本条回看吗？";
                new DialogCenter(context, 2, content, new String[]{"取消", "确认"}, true, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        // Only the right (confirm) button triggers the delete request.
                        sendHttpDelVideo(yuyue,liveInfo);
                    }
                });
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
    }

    /**
     * Scheduled rooms are deleted through the not-started-room endpoint and past rooms through the
     * video endpoint, both taken from string resources.
     */
    private void sendHttpDelVideo(boolean isYuyue,LiveInfo info) {
        if (isYuyue){
            httpDelVideo(R.string.url_room_delNoStartRoom,info);
        }else {
            httpDelVideo(R.string.url_room_delVideo,info);
        }
    }

    private void httpDelVideo(int urlId,final LiveInfo liveInfo) {
        // The request sends only the current user id and the room id.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", BaseApplication.getUserId_2());
        hashMap.put("room_id", liveInfo.room_id);
        BetterHttpService.Companion.getInstance().post(urlId, hashMap, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                // The anonymous TypeToken subclass keeps the generic type, so the response is
                // parsed as NetGsonBean<String>.
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                // list is inherited from RecyclerAdapter; the item is removed by equals, and the
                // whole list is redrawn.
                list.remove(liveInfo);
                notifyDataSetChanged();
            }

            // On failure only a toast is shown and the list keeps the item.
            public void onError() {
                ToastBetter.show("删除失败请重试", Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * For example, a start 3 minutes away gives 180000 ≤ 300000, so the publish screen opens with
     * the room and video ids; 6 minutes away only shows the toast.
     */
    private void trunLiving(LiveInfo liveInfo) {
        // entry is only allowed from 5 minutes before the scheduled start
        if ((liveInfo.begin_time * 1000L) - System.currentTimeMillis() > 300000L) {
            ToastBetter.show("只可提前5分钟可进入直播", Toast.LENGTH_SHORT);
        } else {
            Intent intent = new Intent(context, TenLiveShowPublishActivity.class);
            intent.putExtra("room_id", liveInfo.room_id);
            intent.putExtra("video_id", liveInfo.video_id);
            context.startActivity(intent);
        }
    }

    @Override
    public int getResId(int itemType) {
        // Every item type uses this one layout.
        return R.layout.adapter_mylive_item;
    }

    /**
     * Its fields are package-visible so MyLiveRecyclerAdapter$MyLiveViewHolder_ViewBinding can
     * assign them when ButterKnife.bind runs in the constructor.
     */
    static class MyLiveViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_head)
        CircleImageView ivHead;
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_live_time)
        TextView tvLiveTime;
        @BindView(R.id.tv_eyes_number)
        TextView tvEyesNumber;
        @BindView(R.id.ll_item)
        RelativeLayout llItem;
        @BindView(R.id.tv_info)
        TextView mTvInfo;
        @BindView(R.id.btn_begin)
        Button mBtnBegin;
        @BindView(R.id.ll_Btn)
        LinearLayout mLinearBtn;
        @BindView(R.id.tv_status)
        TextView mTvStatus;
        @BindView(R.id.live_icon)
        ImageView mIvLiveIcon;

        MyLiveViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
