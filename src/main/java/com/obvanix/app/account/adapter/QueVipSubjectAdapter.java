/*
 * Shows a list of selectable subjects. Each row's text follows the bean's isSelect flag, and a tap
 * either moves the selection to that bean or, if it is already selected, asks listeners to
 * dismiss. Selection changes and dismissals go out over the default EventBus, and the list shared
 * with the base adapter can be swapped through notifyDataSetChanged(List).
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.question.bean.QueVipSubjectBean;
import com.obvanix.app.account.event.PopDismissEvent;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QueVipSubjectAdapter extends RecyclerAdapter {
	/**
	 * Color-state-list resource ID applied to the row text; 0 keeps the layout's own color.
	 */
	int textColor;

	public QueVipSubjectAdapter(Context context,int textColor) {
		super(context);
		this.textColor=textColor;
	}

	@Override
	protected RecyclerView.ViewHolder createHolder(View itemView, int viewType) {
		return new ViewHolder(itemView);
	}

	@Override
	protected void executeHolder(Object object, Object data, int position) {
		ViewHolder holder = (ViewHolder) object;
		final QueVipSubjectBean subjectBean = (QueVipSubjectBean) data;
		holder.textName.setText(subjectBean.name);
		// The selected state drives which color the state list shows, so it is set on every bind.
		holder.textName.setSelected(subjectBean.isSelect);
		if (textColor!=0) {
			holder.textName.setTextColor(ContextCompat.getColorStateList(context,textColor));
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Selecting a new subject clears every flag first so only this bean stays
				// selected, then posts the bean itself and redraws all rows so the old highlight
				// goes away.
				if (!subjectBean.isSelect) {
					clearSelect();
					subjectBean.isSelect = true;
					EventBus.getDefault().post(subjectBean);
					notifyDataSetChanged();
				} else {
					EventBus.getDefault().post(new PopDismissEvent());
				}
			}
		});
	}

	/**
	 * Returns silently when no list has been set yet.
	 */
	public void clearSelect() {
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			((QueVipSubjectBean) list.get(i)).isSelect = false;
		}
	}

	@Override
	public void notifyDataSetChanged(List list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getResId(int viewType) {
		return R.layout.adapter_exam_subject_view;
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_subject_text)
		TextView textName;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

}
