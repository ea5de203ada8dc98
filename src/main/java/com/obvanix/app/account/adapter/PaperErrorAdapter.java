/*
 * Reuses PaperCollectAdapter's holder, layout and binding flow for a list of papers with wrong
 * answers, overriding only how a row is filled.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.QuestionActivity;
import com.obvanix.app.account.bean.PaperCollectBean;

public class PaperErrorAdapter extends PaperCollectAdapter {
	public PaperErrorAdapter(Context context) {
		super(context);
	}

	@Override
	protected void initItemView(int position, ViewHolder holder, final PaperCollectBean collectBean) {
		holder.llItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, QuestionActivity.class);
				intent.putExtra("paperId", collectBean.id);
				// Same target activity and paper ID as the parent, but type 4 instead of 7.
				intent.putExtra("type", 4);
				context.startActivity(intent);
			}
		});
		holder.mViewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		// Shows error_cnt where the parent shows favorited_cnt, and a different icon below.
		holder.tvUsername.setText(collectBean.error_cnt + "道");
		holder.tvLiveTime.setText("难度" + collectBean.difficulty);
		holder.mTvInfo.setText(collectBean.name);
		holder.mIvIcon.setImageResource(R.drawable.que_adapter_error_right_icon);
	}
}
