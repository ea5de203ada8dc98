/*
 * Shows the screen after a payment and sends the user on to sign a protocol. The bean arrives in
 * the arguments under "param1" and is read back in onCreateView. initData then fills the bound
 * views once the activity exists, so binding must come before it. payFlow chooses how the two text
 * views are used: 1 shows a fixed address-confirmation message, and any other value shows the paid
 * amount. The start button and the dialog's right button open ProtocolSetPersonInfo and finish the
 * host activity, while the dialog's left button opens the order details instead.
 */
package com.obvanix.app.account.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.protocol.ProtocolSetPersonInfo;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.BuySuccessBean;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.pay.activity.OrderInfoActivity;
import com.obvanix.app.account.util.BaseUtil;

public class VipProtocolFragment extends AppBaseFragment {

    @BindView(R.id.buy_success_tv_atm1)
    TextView buySuccessTvAtm1;
    @BindView(R.id.buy_success_tv_atm2)
    TextView buySuccessTvAtm2;


    /**
     * Null until the constructor sets it or onCreateView reads the arguments; the click handlers
     * read its orderId and sign_seq from here.
     */
    BuySuccessBean buySuccessBean;

    public VipProtocolFragment() {
        // Required empty public constructor
    }

    /**
     * A bean passed here is also stored in the arguments, so it comes back when the system
     * recreates the fragment with the empty constructor, as with newInstance.
     */
    @SuppressLint("ValidFragment")
    public VipProtocolFragment(BuySuccessBean buySuccessBean) {
        this.buySuccessBean = buySuccessBean;
        Bundle args = new Bundle();
        args.putSerializable("param1", buySuccessBean);
        setArguments(args);
    }

    /**
     * Only the arguments carry the bean here, and onCreateView restores it from the "param1" key
     * each time the view is created.
     */
    public static VipProtocolFragment newInstance(BuySuccessBean buySuccessBean) {
        VipProtocolFragment fragment = new VipProtocolFragment();
        Bundle args = new Bundle();
        args.putSerializable("param1", buySuccessBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_protocol_view, container, false);
        // Runs on every view creation and replaces any value set by the constructor with the copy
        // held in the arguments.
        if (getArguments() != null) {
            buySuccessBean  = (BuySuccessBean) getArguments().getSerializable("param1");
        }
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        if (buySuccessBean == null){
            return;
        }

        // payFlow 1 marks a physical product; any other value, including 0, takes the protocol
        // branch.
        if (buySuccessBean.payFlow == 1){
            // 实物产品
            initAddressView();
        }else{
            initProtocolView();
        }

    }

    public void initAddressView() {
        buySuccessTvAtm1.setVisibility(View.VISIBLE);
        buySuccessTvAtm1.setText("收货地址确认成功，我们将尽快为您邮寄发票，请耐心等待");
        buySuccessTvAtm2.setVisibility(View.GONE);
    }

    public void initProtocolView() {
        buySuccessTvAtm1.setVisibility(View.GONE);
        buySuccessTvAtm2.setVisibility(View.VISIBLE);
        // The amount is formatted by BaseUtil and wrapped in fixed prefix and suffix text; the
        // result is parsed as HTML below, so markup in it is rendered rather than shown as text.
        String sbr = BaseUtil.successFramtText("成功支付", BaseUtil.formatOrderFloat(buySuccessBean.amount), "元");
        buySuccessTvAtm2.setText(Html.fromHtml(sbr));
    }



    @OnClick(R.id.btn_start_xuexi)
    public void onViewClicked() {
        getSignId();
    }


    /**
     * Offers two ways out: the left button leads to the order details and the right button leads
     * to signing the protocol.
     */
    public void showBackDialog() {
        new DialogCenter(getActivity(), 2, "不签署协议将影响您正常听课", new String[]{"退出", "去签协议"}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
                turnOrderActivity(getContext(), buySuccessBean.orderId);
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                getSignId();
            }
        });
    }

    private void turnOrderActivity(Context context, String id) {
        // With a null or empty order id the method returns without navigating and without
        // finishing the activity.
        if (TextUtils.isEmpty(id)){
            return;
        }
        Intent intent = new Intent(context, OrderInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);//订单id
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing the host activity after starting the next screen removes this screen from the
        // back stack.
        getActivity().finish();
    }

    private void getSignId() {

        // Opens the protocol screen as unsigned, passing the bean's sign_seq and an empty title;
        // the host activity is then finished so that back does not return here.
        Intent intent = new Intent(getContext(),ProtocolSetPersonInfo.class);
        intent.putExtra("bSign",false);
        intent.putExtra("sign_seq",buySuccessBean.sign_seq);
        intent.putExtra("title","");
        startActivity(intent);
        getActivity().finish();
    }

}
