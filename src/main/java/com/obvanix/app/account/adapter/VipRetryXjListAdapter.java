/*
 * Fills a replay list built on BetterAdapter, whose holder is a plain object bound by ButterKnife
 * rather than a RecyclerView holder. Rows are bound from LiveInfo in the same way as in
 * VipRetryListAdapter, and reminder rows (status 20) show a short time range with no play
 * controls. Tapping a playable row posts a SpeedCheckEvent with the row position and then opens
 * the replay, with no remembered room, statistics or tracking step. The playing room is read only
 * from the host activity, which this adapter treats as a GenBackActivity.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.live.GenBackActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.event.SpeedCheckEvent;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LookTimeManager;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.TurnUtil;

import org.greenrobot.eventbus.EventBus;

public class VipRetryXjListAdapter extends BetterAdapter {
    public boolean isVip;
    public String course_id;


    public VipRetryXjListAdapter(Activity context, String course_id) {
        super(context);
        this.context = context;
        this.course_id = course_id;
    }

    @Override
    protected void executeHolder(Object obj, Object bean, int position) {
        final LiveInfo liveInfo = (LiveInfo) bean;
        final MyLiveViewHolder holder = (MyLiveViewHolder) obj;

        holder.mViewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.tvUsername.setText(BaseUtil.addTecName(liveInfo.anchor_name));
        if(liveInfo.status==20) {
            holder.tvLiveTime.setText(BaseUtil.getSmallBeginEndTime(liveInfo.begin_time, (liveInfo.end_time)));
        }else {
            holder.tvLiveTime.setText(BaseUtil.getBeginEndTime(liveInfo.begin_time, 0L));
        }
        holder.mTvInfo.setText(TextUtils.equals(liveInfo.room_name, "") ? liveInfo.subject_name : liveInfo.room_name);
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reminder rows only show a toast and never open playback.
                if (liveInfo.status == 20) {
                    ToastBetter.show("点我干啥，人家只是个课程提醒拉~", Toast.LENGTH_SHORT);
                    return;
                }
                // A guest is stopped when LookTimeManager reports no viewing allowed; a logged-in
                // user skips the check.
                if (!BaseApplication.getLoginStatus() && new LookTimeManager().isNoLookLive(1, "")) {
                    return;
                }

                // The event is posted before navigation, the reverse of the order used in
                // VipRetryListAdapter.
                EventBus.getDefault().post(new SpeedCheckEvent(position));
                TurnUtil.turnRetry(context, liveInfo);
            }
        });
        if(liveInfo.status ==20){
            holder.ivPlay.setVisibility(View.GONE);
            holder.mProgressBar.setVisibility(View.GONE);
            holder.tvUsername.setVisibility(View.GONE);
        }else {
            // The host context is cast to GenBackActivity with no type check. For a non-reminder
            // row, this adapter therefore needs that activity as its host, or binding throws
            // ClassCastException.
            if(TextUtils.equals(liveInfo.room_id,((GenBackActivity)context).room_id)){
                holder.ivPlay.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
            }else{
                holder.ivPlay.setVisibility(View.VISIBLE);
                holder.mProgressBar.setVisibility(View.GONE);
            }
            holder.tvUsername.setVisibility(View.VISIBLE);
        }
        holder.tvIndex.setText(BaseUtil.formatSecond(liveInfo.num));
    }

    @Override
    public Object getViewHolder(View v) {
        // Receives the inflated row so ButterKnife can fill the holder's fields for that row view.
        return new MyLiveViewHolder(v);
    }


    @Override
    public int getResId() {
        return R.layout.adapter_vipretryxjlist_item;
    }

    /**
     * Not a RecyclerView.ViewHolder; binding the views in its constructor is all it does.
     */
    static class MyLiveViewHolder {
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_live_time)
        TextView tvLiveTime;
        @BindView(R.id.tv_live_point)
        TextView tvIndex;
        @BindView(R.id.ll_item)
        RelativeLayout llItem;
        @BindView(R.id.tv_info)
        TextView mTvInfo;
        @BindView(R.id.view_top)
        View mViewTop;
        @BindView(R.id.img_player)
        ImageView ivPlay;
        @BindView(R.id.progressBar_loading)
        ProgressBar mProgressBar;

        MyLiveViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
