/*
 * Lists finished practice history for one subject and calls loading() again on every resume.
 * onCreate reads subject_id from the arguments set by newInstance. The builder sends subject_id
 * with is_finish=1 to the history-list URL and parses the reply as a GsonObject of
 * QuestionHistoryBean. Success hands the whole parsed object to onResponseSuccess with an
 * empty-state message.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.FinishAdapter;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.question.bean.QuestionHistoryBean;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

public class HistoryFinishFragment extends BaseRecyclerFragment<GsonObject<QuestionHistoryBean>> {
	private String subject_id;


	public HistoryFinishFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment HistoryFinishFragment.
	 */
	public static HistoryFinishFragment newInstance(String subject_id) {
		HistoryFinishFragment fragment = new HistoryFinishFragment();
		Bundle args = new Bundle();
		args.putString("subject_id", subject_id);
		fragment.setArguments(args);
		return fragment;
	}



	@Override
	public void onResume() {
		super.onResume();
		// loading() is called on every onResume, not just the first, so it runs again each time
		// the user returns to this screen.
		loading();

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			subject_id = getArguments().getString("subject_id");
		}
	}


	@Override
	protected void initData() {
		// Sets the main layout background to white; no other setup happens here.
		setRlMainLayoutBg(R.color.white);

	}

	@Override
	protected com.scwang.smartrefresh.RecyclerBuilder getRecyclerBuilder() {
		RecyclerBuilder builder = new RecyclerBuilder() {
			@Override
			public Type needType() {
				return new TypeToken<NetGsonBean<GsonObject<QuestionHistoryBean>>>() {
				}.getType();
			}

			@Override
			public int setUrl() {
				return R.string.url_getHistory_list;
			}

			@Override
			public int setDividerHeight() {
				// Divider height is minus 4 dp converted to pixels. The sign is kept, so the
				// builder receives a negative value, unlike the zero divider in ExpressFragment.
				return -BaseUtil.dip2px(4);
			}

			@Override
			public HashMap<String, String> setMap() {
				HashMap<String, String> map = new HashMap<>();
				// is_finish is fixed at 1, and subject_id is added without an emptiness check,
				// unlike plan_id in ExpressFragment.
				map.put("is_finish", 1+"");
				map.put("subject_id", subject_id);
				return map;
			}

			@Override
			public RecyclerAdapter setAdapter() {
				return new FinishAdapter(getActivity());
			}

			@Override
			protected boolean setFirstSpace() {
				return false;
			}

			@Override
			public int setNullBg() {
				return R.drawable.meiti_nodata_ok_history_img;
			}

			@Override
			public boolean setFixedSize() {
				return true;
			}


		};
		return builder.builder();
	}

	@Override
	protected void Success(GsonObject<QuestionHistoryBean> object, int code) {
		// Unlike ExpressFragment, the whole parsed object is passed on rather than a list field
		// taken from it.
		onResponseSuccess(object, "没有已完成的练习历史哦~");
	}
}
