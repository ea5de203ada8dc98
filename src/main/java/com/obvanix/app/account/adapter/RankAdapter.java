/*
 * Shows a ranking list of users. Each row gets a medal image or a number for the rank, the user's
 * avatar and name block, and a figure that is either study duration or question count depending on
 * sType. Tapping a row opens UserInfoActivity for that user, and on today's duration ranking an
 * extra icon opens an explanatory dialog. Both constructor flags stay fixed for the adapter's
 * lifetime.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.bean.ktlin.RankInfor;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.UserInfoView;
import com.scwang.smartrefresh.RecyclerAdapter;

public class RankAdapter extends RecyclerAdapter{
	/**
	 * 1 selects the duration ranking; any other value selects the question-count ranking.
	 */
	private int sType;
	/**
	 * Only consulted together with sType 1 to decide whether the over-a-day icon may appear.
	 */
	private boolean isTodayRank;

	public RankAdapter(Context context,int sType,boolean isTodayRank){
		super(context);
		this.sType = sType;
		this.isTodayRank = isTodayRank;
	}

	@Override
	protected RecyclerView.ViewHolder createHolder(View itemView, int viewType) {
		return new RankHolder(itemView);
	}

	@Override
	protected void executeHolder(Object object, Object data, int position) {
		RankHolder holder = (RankHolder) object;
		RankInfor rankBean = (RankInfor) data;

		// Ranks 1 to 3 show a badge image and hide the number. Every branch sets both visibilities
		// because holders are recycled: a holder reused from rank 2 to rank 7 must hide the badge
		// again.
		switch (rankBean.getRank()) {
			case 1:
				holder.ivRankNum.setVisibility(View.VISIBLE);
				holder.tvRankNum.setVisibility(View.GONE);
				holder.ivRankNum.setImageResource(R.drawable.contribution_rank_first);
				break;
			case 2:
				holder.ivRankNum.setVisibility(View.VISIBLE);
				holder.tvRankNum.setVisibility(View.GONE);
				holder.ivRankNum.setImageResource(R.drawable.contribution_rank_second);
				break;
			case 3:
				holder.ivRankNum.setVisibility(View.VISIBLE);
				holder.tvRankNum.setVisibility(View.GONE);
				holder.ivRankNum.setImageResource(R.drawable.contribution_rank_third);
				break;
			default:
				holder.ivRankNum.setVisibility(View.GONE);
				holder.tvRankNum.setVisibility(View.VISIBLE);
				holder.tvRankNum.setText(String.valueOf(rankBean.getRank()));
		}


		holder.mineTvName.setData(rankBean.getUser_id(), rankBean.getNickname(), rankBean.getGender(), rankBean.getLevel(), rankBean.getMedal_url());
		// A resize query asking for an 80 by 80 image is appended to the avatar URL before
		// loading, with default_icon passed alongside.
		HttpBetter.applyShowImage(context, rankBean.getAvatar_url() + "?x-oss-process=image/resize,m_mfit,h_80,w_80",
				R.drawable.default_icon, holder.ivHead);

		// Mode 1 formats duration_sum and mode 2 formats question_count, both through
		// BaseUtil.formatRank.
		if (sType == 1) {
			holder.tvIntro.setText(BaseUtil.formatRank(rankBean.getDuration_sum(), 1));
		} else {
			holder.tvIntro.setText(BaseUtil.formatRank(rankBean.getQuestion_count(), 2));
		}


		holder.llItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserInfoActivity.class);
				intent.putExtra("id", rankBean.getUser_id());
				context.startActivity(intent);
			}
		});
		// 24 * 60 * 60 is 86400, a day in seconds. On today's duration ranking a sum of 90000
		// shows the icon while 86400 does not, and other lists always hide it.
		if (sType == 1 && isTodayRank && rankBean.getDuration_sum() > 24 * 60 * 60) {
			holder.mIvQuestion.setVisibility(View.VISIBLE);
		} else {
			holder.mIvQuestion.setVisibility(View.GONE);
		}

		holder.mIvQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Builds a DialogCenter explaining that playing at higher speed can push the day's
				// study time past 24 hours. It has a single acknowledge button, a listener that
				// overrides nothing and the rank_green color.
				new DialogCenter(context, 1, "使用倍速播放，当日已学课时数可能超过24小时。", new String[]{"知道了"}, true, new OnDialogListener() {
				}, R.color.rank_green);
			}
		});
	}



	@Override
	public int getResId(int viewType) {
		return R.layout.adapter_contribution_item;
	}

	public class RankHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_rank)
		TextView tvRankNum;
		@BindView(R.id.iv_rank)
		ImageView ivRankNum;
		@BindView(R.id.iv_head) CircleImageView ivHead;
		@BindView(R.id.mine_tv_name)
		UserInfoView mineTvName;
		@BindView(R.id.tv_contribution)
		TextView tvIntro;
		@BindView(R.id.ll_item)
		RelativeLayout llItem;

		@BindView(R.id.iv_question)
		ImageView mIvQuestion;

		public RankHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);
		}
	}

}
