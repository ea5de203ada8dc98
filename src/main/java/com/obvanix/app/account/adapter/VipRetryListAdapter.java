/*
 * Fills each row of a course's replay list from a LiveInfo and starts playback when a row is
 * tapped. executeHolder picks the time text and decides whether the play icon, the loading spinner
 * and the teacher name show. That choice depends on the row's status and on whether its room
 * matches the room now playing, which comes from a GenBackActivity host or from setCurrentRoomId.
 * itemClick remembers the chosen room for the course and records a statistics event. Unless the
 * row is a reminder or a guest's viewing allowance blocks it, itemClick then opens the replay and
 * posts a SpeedCheckEvent with the row position.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.live.GenBackActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.event.SpeedCheckEvent;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LookTimeManager;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.TurnUtil;
import com.obvanix.app.account.util.UmengStatistic;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class VipRetryListAdapter extends RecyclerAdapter {
    public boolean isVip;
    /**
     * Course whose last-played room is remembered; it forms part of the preferences key that
     * itemClick writes.
     */
    public String course_id;
    /**
     * Passed unchanged to BaseUtil.logTrack on each tap that reaches playback.
     */
    private final String orginString;
    /** Room id of the replay playing in a host other than GenBackActivity; its row shows the spinner. */
    private String currentRoomId;

    public VipRetryListAdapter(Activity context, String course_id, String orginString) {
        super(context);
        this.context = context;
        this.course_id = course_id;
        this.orginString = orginString;
    }

    /**
     * Rebinds every row so the spinner moves to the new room. Passing null removes the spinner
     * unless a GenBackActivity host supplies its own room id.
     */
    public void setCurrentRoomId(String currentRoomId) {
        this.currentRoomId = currentRoomId;
        notifyDataSetChanged();
    }

    /**
     * 创建RecyclerView item对象
     */
    @Override
    protected RecyclerView.ViewHolder createHolder(View data, int viewType) {
        return new MyLiveViewHolder(data);
    }

    @Override
    protected void executeHolder(Object obj, Object bean, int position) {
        final LiveInfo liveInfo = (LiveInfo) bean;
        final MyLiveViewHolder holder = (MyLiveViewHolder) obj;
        // Only the first row shows the top spacer view.
        holder.mViewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.tvUsername.setText(BaseUtil.addTecName(liveInfo.anchor_name));
        // Status 20 marks a reminder row, which gets a short range built from both begin and end
        // times; every other row passes 0 as the end time.
        if(liveInfo.status==20) {
            holder.tvLiveTime.setText(BaseUtil.getSmallBeginEndTime(liveInfo.begin_time, (liveInfo.end_time)));
        }else {
            holder.tvLiveTime.setText(BaseUtil.getBeginEndTime(liveInfo.begin_time, 0L));
        }
        // An empty room name falls back to the subject name. A null room name does not equal the
        // empty string, so null itself reaches setText.
        holder.mTvInfo.setText(TextUtils.equals(liveInfo.room_name, "") ? liveInfo.subject_name : liveInfo.room_name);
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so the click reports the index the row had
                // when it was last bound.
                itemClick(liveInfo, position,orginString);
            }
        });
        if(liveInfo.status ==20){
            holder.ivPlay.setVisibility(View.GONE);
            holder.mProgressBar.setVisibility(View.GONE);
            holder.tvUsername.setVisibility(View.GONE);
        }else {
            // Because && binds tighter than ||, the spinner shows when either the GenBackActivity
            // host has a non-null room_id equal to this row's room, or currentRoomId is non-null
            // and equal to it. For example, a host room of null, a currentRoomId of "r7" and a row
            // room of "r7" show the spinner.
            if(context instanceof  GenBackActivity &&
                    ((GenBackActivity)context).room_id!=null
                    && TextUtils.equals(liveInfo.room_id, ((GenBackActivity)context).room_id)
                    || currentRoomId != null && TextUtils.equals(liveInfo.room_id, currentRoomId)){
                holder.ivPlay.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
            }else{
                holder.ivPlay.setVisibility(View.VISIBLE);
                holder.mProgressBar.setVisibility(View.GONE);
            }
            // The teacher name is hidden only on reminder rows, so it is made visible again here
            // because holders are reused between rows.
            holder.tvUsername.setVisibility(View.VISIBLE);
        }
        holder.tvIndex.setText(BaseUtil.formatSecond(liveInfo.num));
    }

    public void itemClick(LiveInfo live, int position, String orginString) {
        // The room is stored before any check, under a key such as "ReBack&12" for course 12, so
        // reminder taps and blocked taps also overwrite it.
        MySharedPreferences.getInstance().putString("ReBack&" + course_id, live.room_id);//记录该课程上次播放的回放房间id
        HashMap<String, String> event = new HashMap<>();
        event.put("video_type", "livevideo");
        UmengStatistic.onEventMap("play_list_play_btn", event);
        if (live.status == 20) {
            ToastBetter.show("点我干啥，人家只是个课程提醒拉~", Toast.LENGTH_SHORT);
            return;
        }
        // A guest stops here when LookTimeManager reports no viewing allowed; a logged-in user
        // skips this check.
        if (!BaseApplication.getLoginStatus() && new LookTimeManager().isNoLookLive(1, "")) {
            return;
        }
        // Tracking, navigation and the SpeedCheckEvent run only after both checks pass, and in
        // this order.
        BaseUtil.logTrack("2",orginString);
        TurnUtil.turnRetry(context, live);
        EventBus.getDefault().post(new SpeedCheckEvent(position));
    }

    /**
     * The same layout serves every viewType.
     */
    @Override
    protected int getResId(int viewType) {
        return R.layout.adapter_vipretrylist_item;
    }

    /**
     * ButterKnife.bind fills these fields in the constructor. Each field's type must match the
     * class that the binding requests, or binding fails.
     */
    static class MyLiveViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_username)
        ColorTextView tvUsername;
        @BindView(R.id.tv_live_time)
        ColorTextView tvLiveTime;
        @BindView(R.id.tv_live_point)
        TextView tvIndex;
        @BindView(R.id.ll_item)
        RelativeLayout llItem;
        @BindView(R.id.tv_info)
        ColorTextView mTvInfo;
        @BindView(R.id.view_top)
        View mViewTop;
        @BindView(R.id.img_player)
        ColorImageView ivPlay;
        @BindView(R.id.progressBar_loading)
        ProgressBar mProgressBar;

        MyLiveViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
