/*
 * Lists prize winners by avatar and nickname. It supplies BetterAdapter with the
 * adapter_prize_user_item layout and a holder factory, and fills each item in executeHolder.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.socket.bean.PrizeUsersBean;
import com.obvanix.app.account.view.CircleImageView;

public class PrizeUserAdapter extends BetterAdapter {

	public PrizeUserAdapter(Context context) {
		super(context);
	}

	@Override
	protected void executeHolder(Object object, Object data, int position) {
		MyPrizeViewHolder holder = (MyPrizeViewHolder) object;
		PrizeUsersBean bean = (PrizeUsersBean) data;
		// Loads the avatar URL into the circular view through HttpBetter, with the default_icon
		// drawable passed alongside.
		HttpBetter.applyShowImage(context, bean.avatar_url, R.drawable.default_icon, holder.imHead);
		holder.textName.setText(bean.nickname);
	}

	@Override
	public Object getViewHolder(View view) {
		return new MyPrizeViewHolder(view);
	}

	@Override
	public int getResId() {
		return R.layout.adapter_prize_user_item;
	}

	/**
	 * A plain holder object rather than a RecyclerView one; ButterKnife fills its two fields from
	 * the given view.
	 */
	static class MyPrizeViewHolder {
		@BindView(R.id.iv_head)
		CircleImageView imHead;
		@BindView(R.id.tv_prize_user_name)
		TextView textName;

		MyPrizeViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
