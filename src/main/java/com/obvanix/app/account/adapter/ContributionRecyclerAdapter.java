/*
 * Renders a ranked list of contributing users, one row per ContributionUser. The base adapter asks
 * getResId for the row layout, and createHolder wraps the inflated row in a ViewHolder.
 * executeHolder then fills the row and wires its click. The dayNight flag, fixed at construction,
 * picks both the layout and the class the name view is cast to, so the two must agree. Tapping a
 * row opens UserInfoActivity for that user; in dayNight mode it also logs an analytics event
 * tagged with the umeng string.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.bean.ContributionUser;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.ColorUserInfoView;
import com.obvanix.app.account.view.UserInfoView;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.HashMap;

public class ContributionRecyclerAdapter extends RecyclerAdapter {
    private Activity context;
    /**
     * Selects the night layout and ColorUserInfoView; stays false with the one-argument
     * constructor.
     */
    private boolean dayNight;

    public ContributionRecyclerAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    /**
     * Sent as video_type in the row-click event. It stays null with the one-argument constructor,
     * but then dayNight is false and the event is never sent.
     */
    private String umeng;

    public ContributionRecyclerAdapter(Activity context, String umeng,boolean dayNight) {
        super(context);
        this.context = context;
        this.dayNight = dayNight;
        this.umeng = umeng;
    }

    @Override
    protected void executeHolder(final Object holder, Object data, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ContributionUser contributionUser = (ContributionUser) data;
       // The listener is replaced on every bind, so a recycled row opens the user it currently
       // shows, not one bound earlier.
       viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(context, UserInfoActivity.class);
               intent.putExtra("id", String.valueOf(contributionUser.id));
               context.startActivity(intent);
               if(dayNight){
                   HashMap<String, String> map = new HashMap<>();
                   map.put("video_type", umeng);
                   UmengStatistic.onEventMap("play_present_userpage_btn", map);
               }
           }
       });
        // The view at mine_tv_name is declared as a LinearLayout. This cast needs the night layout
        // to hold a ColorUserInfoView and the other layout a UserInfoView; otherwise it throws
        // ClassCastException.
        if (dayNight) {
            ((ColorUserInfoView) viewHolder.mineTvName).setData(contributionUser.id + "", contributionUser.nickname, contributionUser.gender, contributionUser.level, null);
        } else {
            ((UserInfoView) viewHolder.mineTvName).setData(contributionUser.id + "", contributionUser.nickname, contributionUser.gender, contributionUser.level, null);
        }
        // The amount is wrapped in a colored font tag between two fixed labels and parsed as HTML,
        // so only the number is highlighted.
        viewHolder.tvContribution.setText(Html.fromHtml("贡献"
                .concat("<font color='#00b861'>" + contributionUser.amount + "</font>"
                ).concat("钻石")));
        // Requests an 80 by 80 resize of the avatar through query parameters appended to
        // avatar_url, with default_icon as the placeholder.
        HttpBetter.applyShowImage(context, contributionUser.avatar_url + "?x-oss-process=image/resize,m_mfit,h_80,w_80", R.drawable.default_icon, viewHolder.ivHead);
        viewHolder.mBottomLine.setVisibility(View.VISIBLE);
        // Positions 0 to 2 show a medal image and hide the number. Any later position hides the
        // image and shows a one-based rank, so position 3 displays 4. Every branch sets both
        // views' visibility because rows are recycled.
        switch (position) {
            case 0:
                viewHolder.ivRank.setVisibility(View.VISIBLE);
                viewHolder.tvRank.setVisibility(View.GONE);
                viewHolder.ivRank.setImageResource(R.drawable.contribution_rank_first);
                break;
            case 1:
                viewHolder.ivRank.setVisibility(View.VISIBLE);
                viewHolder.tvRank.setVisibility(View.GONE);
                viewHolder.ivRank.setImageResource(R.drawable.contribution_rank_second);
                break;
            case 2:
                viewHolder.ivRank.setVisibility(View.VISIBLE);
                viewHolder.tvRank.setVisibility(View.GONE);
                viewHolder.ivRank.setImageResource(R.drawable.contribution_rank_third);
                break;
            default:
                viewHolder.ivRank.setVisibility(View.GONE);
                viewHolder.tvRank.setVisibility(View.VISIBLE);
                viewHolder.tvRank.setText(String.valueOf(position+1));
                break;
        }
    }

    @Override
    public int getResId(int viewType) {
        return dayNight ? R.layout.adapter_contribution_itemnight : R.layout.adapter_contribution_item;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    /**
     * ButterKnife.bind fills these fields in the constructor, and each declared type must match
     * the view in both row layouts.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_rank)
        ImageView ivRank;
        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.ll_rank)
        LinearLayout llRank;
        @BindView(R.id.iv_head)
        CircleImageView ivHead;
        @BindView(R.id.mine_tv_name)
        LinearLayout mineTvName;
        @BindView(R.id.tv_contribution)
        TextView tvContribution;
        @BindView(R.id.ll_item)
        RelativeLayout llItem;
        @BindView(R.id.room_view_bottom_line)
        View mBottomLine;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
