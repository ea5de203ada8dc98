/*
 * Shows the address step after a VIP purchase and lets the user confirm or enter a shipping
 * address for the invoice. The purchase record arrives as a serialized BuySuccessBean in the
 * arguments. Once the activity is created, the fragment shows the paid amount and asks the server
 * for the user's saved address. The reply chooses between a confirm mode and a fill-in mode,
 * tracked by isAddress, which decides what the main button and the back dialog do. An AddressBean
 * posted on the EventBus also switches to confirm mode, and the fragment listens between onAttach
 * and onDetach.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.mine.MAddressActivity;
import com.obvanix.app.account.activity.vip.BuySuccessActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.AddressBean;
import com.obvanix.app.account.bean.BuySuccessBean;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.pay.activity.OrderInfoActivity;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 */
public class VipAddressFragment extends AppBaseFragment {

    /**
     * Argument key under which newInstance stores the BuySuccessBean and onActivityCreated reads
     * it back.
     */
    private static final String ARG_PARAM1 = "param1";

    @BindView(R.id.buy_success_tv_atm)
    TextView buySuccessTvAtm;
    @BindView(R.id.buy_success_tv_ater)
    TextView buySuccessTvAter;
    @BindView(R.id.btn_address)
    Button btnAddress;
    @BindView(R.id.buy_success_tv_address_alert)
    TextView buySuccessTvAddressAlert;
    @BindView(R.id.buy_success_tv_name)
    TextView buySuccessTvName;
    @BindView(R.id.buy_success_tv_address)
    TextView buySuccessTvAddress;
    @BindView(R.id.buy_success_rl_address)
    LinearLayout buySuccessRlAddress;
    /**
     * Edit button, shown only in confirm mode; it opens the same address screen as the main button
     * in fill-in mode.
     */
    @BindView(R.id.btn_address_bianji)
    Button mAddressEdit;

    /**
     * True while a non-empty address is on screen: then the main button submits the confirmation
     * instead of opening the address editor, and showBackDialog words its prompt for confirming.
     */
    private boolean isAddress = false;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment VipAddressFragment.
     */
    public static VipAddressFragment newInstance(BuySuccessBean bs) {
        VipAddressFragment fragment = new VipAddressFragment();
        Bundle args = new Bundle();
        // The bean must be Serializable; since it sits in the arguments it is available again if
        // the fragment is recreated.
        args.putSerializable(ARG_PARAM1, bs);
        fragment.setArguments(args);
        return fragment;
    }

    public VipAddressFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_address_view, container, false);
        // Binds the annotated fields and the onViewClicked handler to views under rootView; the
        // fields are usable from here on.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Purchase being finalized; it stays null when no arguments were given, and then initData and
     * confirmAddressNet return without doing anything.
     */
    BuySuccessBean buySuccessBean;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views already exist when initData writes to them.
        if (getArguments() != null) {
            buySuccessBean = (BuySuccessBean) getArguments().getSerializable(ARG_PARAM1);
        }
        initData();
    }

    private void initData() {
        if(buySuccessBean == null) return;
        // Formats the paid amount and wraps it between two text pieces; the result is parsed as
        // HTML on the next line.
        String amoutStr = BaseUtil.successFramtText("成功支付",BaseUtil.formatOrderFloat(buySuccessBean.amount),"元");
        buySuccessTvAtm.setText(Html.fromHtml(amoutStr));
        // Initial prompt; initAddressView replaces it once the address request answers.
        buySuccessTvAter.setText("为了确保您尽快收到发票，请确认收货地址");
        getAddress();
    }

    /**
     * 获取收货地址
     */
    private void getAddress() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", BaseApplication.getUserId_2());
        // The call is stored in mFragmentCall from the base fragment; needType gives Gson the
        // wrapped type NetGsonBean<AddressBean>, and onSuccess receives the AddressBean.
        mFragmentCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_vip_address, map, new NetListener<AddressBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<AddressBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(AddressBean result) {
                initAddressView(result);
            }
        });
    }

    private void confirmAddressNet() {
        if(buySuccessBean == null) return;
        // The dialog carrying the saving tip is handed to postGetData together with the request.
        BetterDialog betterDialog =  new BetterDialog(getContext());
        betterDialog.setTextTip("保存收货地址");
        HashMap<String, String> map = new HashMap<>();
        // Only the purchase's post_id is sent, as plan_id; the address itself is not part of this
        // request.
        map.put("plan_id", buySuccessBean.post_id);

        mFragmentCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_package_address, map, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(String result) {
                //设置成功-我们会尽快为您邮寄发票
                new DialogCenter(VipAddressFragment.this.getContext(), 1,
                        "我们会尽快为您邮寄发票,请耐心等待", 13,
                        "收货地址确认成功", new String[]{"知道了"}, false, new OnDialogListener() {
                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        // Both dialog buttons advance the same way, and only when the host is a
                        // BuySuccessActivity; in any other host nothing further happens.
                        if(getActivity() instanceof  BuySuccessActivity){
                            ((BuySuccessActivity)getActivity()).addressNextView();
                        }
                    }

                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                        if(getActivity() instanceof  BuySuccessActivity){
                            ((BuySuccessActivity)getActivity()).addressNextView();
                        }
                    }
                });
            }
        },betterDialog);

    }

    private void initAddressView(AddressBean result){
        // A null reply, or one with an empty contact name, counts as no address. For example, a
        // bean with a mobile and an address but contact_name "" still shows fill-in mode.
        if(result!= null && !TextUtils.isEmpty(result.getContact_name())){
            showAddressView(result);
        }else{
            showNOaddressView();
        }
    }

    /**
     * Fill-in mode hides the address block and the edit button, shows the alert, and makes the
     * main button open the editor.
     */
    private void showNOaddressView(){
        btnAddress.setText("填写收货地址");
        isAddress = false;
        buySuccessTvAddressAlert.setVisibility(View.VISIBLE);
        buySuccessTvAter.setText("为了确保您尽快收到发票，请填写收货地址");
        buySuccessRlAddress.setVisibility(View.GONE);
        mAddressEdit.setVisibility(View.GONE);
    }

    private void showAddressView(AddressBean result){
        btnAddress.setText("我确认收货地址无误");
        isAddress = true;
        buySuccessTvAter.setText("为了确保您尽快收到发票，请确认收货地址");
        buySuccessTvAddressAlert.setVisibility(View.GONE);
        buySuccessRlAddress.setVisibility(View.VISIBLE);
        mAddressEdit.setVisibility(View.VISIBLE);

        // Name and mobile are separated by four spaces, while district and address are joined with
        // nothing between them.
        buySuccessTvName.setText(result.getContact_name() + "    " + result.getMobile());
        buySuccessTvAddress.setText(result.getDistrict()  + result.getAddress());
    }

    @OnClick({R.id.btn_address, R.id.btn_address_bianji})
    public void onViewClicked(View view) {
        // Shared handler for both bound buttons, dispatched on the clicked view's id.
        switch (view.getId()) {
            case R.id.btn_address:
                if(isAddress){ //提交地址
                    confirmAddressNet();
                }else{ //填写地址
                    // No result is requested here; this fragment's view changes only through the
                    // address request or an AddressBean event.
                    startActivity(new Intent(getActivity(), MAddressActivity.class));
                }
                break;
            case R.id.btn_address_bianji:
                startActivity(new Intent(getActivity(), MAddressActivity.class));
                break;
        }
    }

    /**
     * Any AddressBean posted on the default EventBus while attached switches to confirm mode;
     * delivery is on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressBean result) {
        showAddressView(result);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering in onAttach and unregistering in onDetach keeps exactly one registration per
        // attachment, since EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Prompt wording follows isAddress. The left button leaves for the order page, while the right
     * one only runs the listener's default behaviour.
     */
    public void showBackDialog(){
        String content = "";
        String button1 = "";
        if(isAddress){
            button1 = "确认收货地址";
            content = "不确认收货地址，我们将无法尽早为您邮寄";
        }else{
            button1 = "填写收货地址";
            content = "不填写收货地址，我们将无法尽早为您邮寄";
        }
        new DialogCenter(getActivity(), 2, content, new String[]{"退出", button1}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
                // Passes null when no bean was given, which turnOrderActivity treats as nothing to
                // do.
                turnOrderActivity(getContext() , buySuccessBean == null ? null : buySuccessBean.orderId);
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
            }
        });
    }

    private void turnOrderActivity(Context context, String orderId) {
        // With a null or empty order id the user stays on this screen.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        Intent intent = new Intent(context, OrderInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", orderId);
        intent.putExtras(bundle);
        startActivity(intent);
        // Closes the hosting activity, so going back from the order page does not return here.
        getActivity().finish();
    }

}
