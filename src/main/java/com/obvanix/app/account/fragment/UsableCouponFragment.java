/*
 * Shows the coupons a checkout screen can use, lets the user select at most one type "1" coupon
 * and one type "3" coupon, and also redeems a typed coupon code. After onCreateView binds the
 * views, onActivityCreated runs initTopView to wire the redeem box and initData to read
 * preselected ids, build the adapter and call changeList. changeList reads the host's coupon list
 * and picks the recommended ids; initCenterHead then rebuilds the summary text and both buttons
 * from selectId and selectAddId. Every path that changes the selection calls initCenterHead and
 * then refreshes the adapter, so the list and the header stay in step. Confirming posts an
 * EventUseCoupon on EventBus and finishes the host.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.coupon.CheckCouponActivity;
import com.obvanix.app.account.adapter.CouponAdapter;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.CouponGetBean;
import com.obvanix.app.account.bean.CouponInfoBean;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogFailGetCoupon;
import com.obvanix.app.account.dialog.DialogGetCoupon;
import com.obvanix.app.account.event.EventUseCoupon;
import com.obvanix.app.account.listener.CancelDialogListener;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.view.LinearLayoutManagerWrapper;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.BetterRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UsableCouponFragment extends AppBaseFragment {
	
	/**
	 * Created in initData; changeList and initCenterHead use it, so it must exist before either of
	 * them runs.
	 */
	private CouponAdapter adapter;
	@BindView(R.id.coupon_top_editText)
	EditText editText;
	@BindView(R.id.layout_coupon_btn)
	Button duiBtn;
	@BindView(R.id.rv_coupon)
	RecyclerView recyclerView;
	@BindView(R.id.loading)
	LoadingEmptyView mEmptyLoading;
	@BindView(R.id.tv_coupon_info)
	TextView mTvCouponInfo;
	@BindView(R.id.btn_coupon)
	Button mBtnCoupon;
	@BindView(R.id.ll_center)
	LinearLayout mLinearCenter;
	@BindView(R.id.layout_usable_btn)
	Button mBtnSave;
	
	@BindView(R.id.refresh_layout)
	BetterRefreshLayout refreshLayout;
	
	/**
	 * Id of the chosen type "1" coupon, or null when none is chosen; it starts from the host
	 * intent's "id" extra.
	 */
	private String selectId;
	/**
	 * Id of the chosen type "3" coupon, or null; it starts from the host intent's "addid" extra.
	 */
	private String selectAddId;
	/**
	 * First type "1" id in usable_list; changeList recomputes it and the recommend button copies
	 * it into selectId.
	 */
	private String recommendId;
	private String recommendAddId;
	@BindView(R.id.tv_needinfo)
	TextView mTvNeedInfo;
	/**
	 * Same list object as the host's couponVipListBean.usable_list; item positions from the
	 * adapter index into it.
	 */
	List<CouponInfoBean> usable_list;

	/**
	 * Set only when the host is a CheckCouponActivity and cleared again in onDetach.
	 */
	private CouponEventListener listener;

	@Nullable
	@Override
	public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate (R.layout.layout_usable_coupon, container, false);
		unBind = ButterKnife.bind (this, view);
		return view;
	}

	public void initTopView() {
		// The redeem button starts disabled, and afterTextChanged enables it only while the code
		// field holds text.
		duiBtn.setEnabled (false);
		editText.addTextChangedListener (new TextWatcher () {
			@Override
			public void beforeTextChanged (CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged (CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged (Editable s) {
				if (TextUtils.isEmpty (s.toString ())) {
					duiBtn.setEnabled (false);
				} else duiBtn.setEnabled (true);
			}
		});
		duiBtn.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick (View v) {
				duiMaNet ();
			}
		});
	}

	protected void duiMaNet () {
		// One dialog is created lazily and reused by later redemptions; it is handed to
		// postGetData together with the request.
		if (betterDialog == null) betterDialog = new BetterDialog (getContext ());
		betterDialog.setTextTip ("正在兑换优惠券");
		HashMap<String, String> map = new HashMap<> ();
		// The typed code is sent as-is under the "coupon_code" key.
		map.put ("coupon_code", editText.getText ().toString ());
		BetterHttpService.Companion.getInstance().postGetData(R.string.url_exChange_byUse_list, map, new NetListener<CouponGetBean>() {
			@Override
			public Type needType() {
				// Gives the service the full wrapper type NetGsonBean<CouponGetBean>, so it can
				// parse the response and pass the inner bean to onSuccess.
				return new TypeToken<NetGsonBean<CouponGetBean>>() {
				}.getType();
			}

			@Override
			public void onSuccess(CouponGetBean bean) {
				// The success tip is the amount plus a currency suffix, so sub_amount 10 gives
				// "10元"; the new coupon's id goes along for the confirm button.
				showDialog(true, bean.coupon.sub_amount+"元",bean.coupon.id);
			}

			@Override
			public void onError(int code, String msg) {

				// On failure the server message becomes the tip, and there is no coupon id.
				showDialog(false,msg,"");

			}

		},betterDialog);
	}
	private BetterDialog betterDialog;


	public interface CouponEventListener{
		void checkCouponEvent(String couponId);
	}
	
	@Override
	public void onAttach (Context context) {
		super.onAttach (context);
		if (context instanceof CheckCouponActivity) {
			// The cast assumes CheckCouponActivity implements CouponEventListener; any other host
			// leaves listener null.
			listener = (CouponEventListener) context;
		}
	}
	
	@Override
	public void onDetach () {
		super.onDetach ();
		listener = null;
	}
	
	
	@Override
	public void onActivityCreated (@Nullable Bundle savedInstanceState) {
		super.onActivityCreated (savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens; both init steps run here because
		// the views were bound in onCreateView.
		getActivity ().getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initTopView ();
		initData ();
	}
	
	private void initData () {
		// Each preselected id is overwritten only when its extra is present.
		if (mActivity.getIntent ().hasExtra ("addid")) {
			selectAddId = mActivity.getIntent ().getStringExtra ("addid");
		}
		if (mActivity.getIntent ().hasExtra ("id")) {
			selectId = mActivity.getIntent ().getStringExtra ("id");
		}
		
		adapter = new CouponAdapter (getActivity (), new ItemListener () {
			@Override
			public void onSelectItems (int position) {
				// Tapping toggles the selection: tapping the already selected id clears it, and
				// any other id of the same type replaces it. Types other than "1" and "3" change
				// nothing but still refresh the view.
				CouponInfoBean infoBean = usable_list.get (position);
				if (infoBean.type.equals ("1")) {
					if (infoBean.id.equals (selectId)) {
						selectId = null;
					} else selectId = infoBean.id;
				}
				if (infoBean.type.equals ("3")) {
					if (infoBean.id.equals (selectAddId)) {
						selectAddId = null;
					} else selectAddId = infoBean.id;
				}
				initCenterHead ();
				adapter.notifyDataSetChanged (usable_list, selectId, selectAddId);
			}
		});
		
		
		recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(recyclerView.getContext()));
		recyclerView.setHasFixedSize(true);
		recyclerView.addItemDecoration(new SpaceItemDecoration(0, false));
		recyclerView.setAdapter(adapter);
		// The refresh layout is used only for its scrolling, with pull-to-refresh and load-more
		// both turned off.
		refreshLayout.setEnablePureScrollMode(true);
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadmore(false);
		changeList();
		
		
	}
	
	private void changeList () {
		
		// Requires a CheckCouponActivity host. The recommendations are reset first so that a
		// refreshed list picks them again from scratch.
		usable_list = ((CheckCouponActivity) mActivity).couponVipListBean.usable_list;
		recommendId = null;
		recommendAddId = null;
		boolean needinfo = false;
		// the first coupon of each type is the recommended one
		for (int i = 0; i < usable_list.size (); i++) {
			if (usable_list.get (i).type.equals ("1") && recommendId == null) {
				recommendId = usable_list.get (i).id;
			}
			if (usable_list.get (i).type.equals ("3") && recommendAddId == null) {
				recommendAddId = usable_list.get (i).id;
				// The extra info text is shown only when at least one type "3" coupon exists.
				needinfo = true;
			}
		}
		mTvNeedInfo.setVisibility (needinfo ? View.VISIBLE : View.GONE);
		
		boolean empty = usable_list.isEmpty ();
		// An empty list hides the summary area and shows the empty page; a non-empty list hides
		// the loading view.
		mLinearCenter.setVisibility (empty ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged (usable_list, selectId, selectAddId);
		if (usable_list.size () == 0) {
			mEmptyLoading.showEmptyPage ("还没有可用的优惠券哦~", R.drawable.empty_coupon_icon);
		} else mEmptyLoading.setVisibility (View.GONE);
		
		initCenterHead ();
	}
	
	private void initCenterHead () {
		// useNew stays true only when, for every type that has a recommendation, the selection
		// equals it. For example, recommendId "a", selectId "a" and recommendAddId null give true.
		boolean useNew = true;
		if (recommendId != null && !recommendId.equals (selectId)) {
			useNew = false;
		}
		
		if (recommendAddId != null && !recommendAddId.equals (selectAddId)) {
			useNew = false;
		}
		// Adds up the selected coupons: a type "1" with sub_amount 5 and a type "3" with 3 give
		// count 2 and amount 8.
		int count = 0;
		int amount = 0;
		if (selectId != null) {
			amount += getInfoBean (selectId).sub_amount;
			count++;
		}
		if (selectAddId != null) {
			amount += getInfoBean (selectAddId).sub_amount;
			count++;
		}
		if (count == 0) {
			// With no coupon selected, the save button still confirms, but its label offers to use
			// no coupon.
			mBtnSave.setText ("不使用优惠券");
		} else mBtnSave.setText ("确认使用");
		// The total is frozen into a final local for the click listener; the listener is replaced
		// on every call, so it always posts the latest values.
		final int finalMount = amount;
		mBtnSave.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick (View view) {
				// Either id may be null here; the event carries both ids and the total, and then
				// the host activity closes.
				EventBus.getDefault ().post (new EventUseCoupon (selectId, selectAddId, finalMount));
				getActivity ().finish ();
			}
		});
		if (useNew) {
			mTvCouponInfo.setText ("已选中推荐优惠，使用优惠券" + count + "张，可优惠￥" + amount);
			// The recommend button is hidden while the recommendation is already applied.
			mBtnCoupon.setVisibility (View.GONE);
		} else {
			mTvCouponInfo.setText ("您已选中" + count + "张优惠券，可优惠￥" + amount);
			mBtnCoupon.setVisibility (View.VISIBLE);
		}
		mBtnCoupon.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick (View view) {
				// Restores both recommended ids, which may be null, and then redraws the header
				// and the list.
				selectId = recommendId;
				selectAddId = recommendAddId;
				
				initCenterHead ();
				adapter.notifyDataSetChanged (usable_list, selectId, selectAddId);
			}
		});
		
	}
	
	private CouponInfoBean getInfoBean (String id) {
		// Expects the id to be in usable_list, and finds it by building a bean from the id alone
		// and relying on CouponInfoBean's equals to match the list entry.
		return usable_list.get (usable_list.indexOf (new CouponInfoBean (id)));
	}

	public void showDialog(boolean success, String tip, final String couponId) {
		if(success){
			new DialogGetCoupon(getActivity(), tip, true, new CancelDialogListener() {
				@Override
				public void onWxButton() {
					super.onWxButton();
					// Tells the host which coupon was just redeemed once the user presses the
					// success dialog's button.
					listener.checkCouponEvent(couponId);
				}
			});
		}else{
			new DialogFailGetCoupon(getActivity(), tip, true, new CancelDialogListener() {
				@Override
				public void onWxButton() {
					super.onWxButton();
				}
			});
		}
	}


	/**
	 * Re-reads the host's list and recomputes the recommendations, but keeps the current selectId
	 * and selectAddId.
	 */
	public void refreshData(){
		changeList();
	}

}
