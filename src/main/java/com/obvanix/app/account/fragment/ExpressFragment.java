/*
 * Shows a list of shipped textbook packages for one plan. The builder returned by
 * getRecyclerBuilder names the package-detail URL, the Gson response type, the adapter and the
 * empty-list image. Success passes the parsed bean's list on to onResponseSuccess with an
 * empty-state message. The plan_id read from the arguments in onCreate is the only request
 * parameter, so the fragment must be created through newInstance for the filter to apply.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.ExpressRecyclerAdapter;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.ExpressDetailBean;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 快递
 */
public class ExpressFragment extends BaseRecyclerFragment<ExpressDetailBean> {
	/**
	 * Bundle key under which newInstance stores plan_id and onCreate reads it back.
	 */
	private static final String ARG_PARAM1 = "param1";


	String plan_id;

	public static ExpressFragment newInstance(String plan_id) {
		ExpressFragment fragment = new ExpressFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, plan_id);
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	protected void initData() {


	}
	public ExpressFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			plan_id = getArguments().getString(ARG_PARAM1);
		}



	}



	/**
	 * Reloads from the first page with getList(0). The isAdded check skips the call while the
	 * fragment is not attached to an activity.
	 */
	public void loadRefresh() {
		if(isAdded())
		this.getList(0);

	}

	@Override
	protected RecyclerBuilder getRecyclerBuilder() {
		RecyclerBuilder builder = new RecyclerBuilder() {
			@Override
			public Type needType() {
				return new TypeToken<NetGsonBean<ExpressDetailBean>>() {
				}.getType();
			}

			@Override
			public int setUrl() {
				return R.string.url_get_package_detail;
			}

			@Override
			public int setDividerHeight() {
				return BaseUtil.dip2px(0);
			}

			@Override
			public HashMap<String, String> setMap() {
				HashMap<String, String> map = new HashMap<>();
				// plan_id is sent only when it is non-empty. A null or empty id yields an empty
				// map, so the request carries no plan filter.
				if (!TextUtils.isEmpty(plan_id))
					map.put("plan_id", plan_id);
				return map;
			}

			@Override
			public RecyclerAdapter setAdapter() {
				return new ExpressRecyclerAdapter(getActivity());
			}

			@Override
			protected boolean setFirstSpace() {
				return false;
			}

			@Override
			public int setNullBg() {
				return R.drawable.empty_kuaidi_icon;
			}

			@Override
			public boolean setFixedSize() {
				return true;
			}
		};
		return builder.builder();
	}

	@Override
	protected void Success(ExpressDetailBean object, int code) {
		// Only the list field of the response bean is handed on, not the bean itself.
		onResponseSuccess(object.list, "您还没有已发货的教材，请耐心等候哦~");
	}
}
