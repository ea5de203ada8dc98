/*
 * Shows a ranked list of ContributionUser entries on top of BetterAdapter: getResId supplies the
 * row layout, getViewHolder wraps each inflated row, and executeHolder fills it. The list position
 * sets the rank display, with medal images for the first three positions and a plain number for
 * later ones. When the adapter is built with living true, rows get no click listener to open a
 * profile.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.bean.ContributionUser;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.UserInfoView;

public class ContributionAdapter extends BetterAdapter {
    private Activity context;
    /**
     * Fixed at construction; when true, executeHolder skips the listener that opens
     * UserInfoActivity.
     */
    private boolean living;
    public ContributionAdapter(Activity context, boolean living) {
        super(context);
        this.context = context;
        this.living=living;
    }

    @Override
    protected void executeHolder(Object holder, Object obj, int position) {
        ViewHolder viewHolder=(ViewHolder)holder;
        final ContributionUser contributionUser=(ContributionUser)obj;

        // A listener is added only when living is false, and it captures the current row's user so
        // its id is passed as a String extra.
        if(!living){
            viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, UserInfoActivity.class);
                    intent.putExtra("id",String.valueOf(contributionUser.id));
                    context.startActivity(intent);
                }
            });
        }

        // The id is turned into a String by concatenating it with an empty string, and the last
        // argument is passed as null.
        viewHolder.mineTvName.setData(contributionUser.id+"",contributionUser.nickname,contributionUser.gender,contributionUser.level,null);
        // Builds the text as a prefix, the amount, then a suffix; an amount of 120 gives 贡献120钻石.
        viewHolder.tvContribution.setText("贡献".concat(String.valueOf(contributionUser.amount).concat("钻石")));
        HttpBetter.applyShowImage(context, contributionUser.avatar_url+"?x-oss-process=image/resize,m_mfit,h_80,w_80", R.drawable.default_icon,viewHolder.ivHead);
        // position is the zero-based list index. Indexes 0 to 2 show a medal image, and later ones
        // show position+1, so index 3 displays 4. Each branch sets both ivRank and tvRank
        // visibility, so reused rows switch cleanly between the two.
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
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getResId() {
        return R.layout.adapter_contribution_item;
    }

    /**
     * Static because it uses nothing from the adapter. ButterKnife.bind fills its fields from the
     * row view when it is constructed.
     */
    static class ViewHolder {
        @BindView(R.id.iv_rank)
        ImageView ivRank;
        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.ll_rank)
        LinearLayout llRank;
        @BindView(R.id.iv_head)
        CircleImageView ivHead;
        @BindView(R.id.mine_tv_name)
        UserInfoView mineTvName;
        @BindView(R.id.tv_contribution)
        TextView tvContribution;
        @BindView(R.id.ll_item)
        RelativeLayout llItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
