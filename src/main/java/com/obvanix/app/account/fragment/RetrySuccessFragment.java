/*
 * Shows the result screen after a purchase. The BuySuccessBean passed to newInstance is read back
 * in onCreate, and once the views are bound its amount and name fill two text views. One button
 * opens the order detail screen for the order id. The other posts the room id to the room-info
 * endpoint and, on success, hands the returned LiveInfo to TurnUtil.turnRetry. Both paths finish
 * the host activity, so the user does not come back to this screen.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.BuySuccessBean;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.pay.activity.OrderInfoActivity;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.TurnUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class RetrySuccessFragment extends AppBaseFragment {

    /**
     * Purchase data read from the "param1" argument. initData and both click paths dereference it,
     * so the fragment is expected to be created through newInstance.
     */
    BuySuccessBean buySuccessBean;

    @BindView(R.id.buy_success_tv_atm)
    TextView buySuccessTvAtm;
    @BindView(R.id.buy_success_tv_ater)
    TextView buySuccessTvAter;
    /**
     * Created on the first start-learning click and reused on later clicks, so repeated taps do
     * not build a new dialog each time. It is passed to the request call together with the
     * listener.
     */
    BetterDialog betterDialog;

    public RetrySuccessFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The key must match the one written in newInstance, or the bean stays null.
            buySuccessBean = (BuySuccessBean) getArguments().getSerializable("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_retry_success_view, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate because the text views are only bound after
        // onCreateView has called ButterKnife.bind.
        initData();
    }

    public void initData() {
        // BaseUtil.formatOrderFloat formats the amount and successFramtText places it between a
        // prefix and a unit. The result is parsed as HTML, so any markup in it renders as styling.
        String m = BaseUtil.successFramtText("成功支付", BaseUtil.formatOrderFloat(buySuccessBean.amount), "元");
        buySuccessTvAtm.setText(Html.fromHtml(m));
        buySuccessTvAter.setText("恭喜您成功购买“" + buySuccessBean.name + "”");
    }


    @OnClick({R.id.btn_chakan_dingdan, R.id.btn_start_xuexi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_chakan_dingdan:
                turnOrderActivity(getActivity(), buySuccessBean.orderId);
                break;
            case R.id.btn_start_xuexi:
                initRoomInfo(getActivity(), buySuccessBean.roomId);
                break;
        }
    }

    private void turnOrderActivity(Context context, String orderId) {
        Intent intent = new Intent(context, OrderInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", orderId);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing the host after starting the order screen removes this result screen from the
        // back stack.
        getActivity().finish();
    }

    private void initRoomInfo(Context context, String roomId) {
        if (betterDialog == null) {
            betterDialog = new BetterDialog(context, R.style.upgrade_dialog);
        }
        betterDialog.setTextTip("正在进入房间");
        HashMap<String, String> vars = new HashMap<>();
        vars.put("room_id", roomId);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_getroominfo, vars, new NetListener<LiveInfo>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<LiveInfo>>() {
                }.getType();
            }

            @Override
            public void onSuccess(LiveInfo data) {
                // The response can arrive after the fragment has been detached. With no activity
                // there is nothing to finish, so the navigation is skipped.
                if (RetrySuccessFragment.this.getActivity() == null) {
                    return;
                }
                // Uses the context captured when the button was clicked rather than looking it up
                // again.
                TurnUtil.turnRetry(context, data);
                RetrySuccessFragment.this.getActivity().finish();
            }
        }, betterDialog);
    }

    /**
     * Stores the bean as a Serializable under "param1", so it is restored with the arguments when
     * the fragment is re-created.
     */
    public static RetrySuccessFragment newInstance(BuySuccessBean buySuccessBean) {
        RetrySuccessFragment fragment = new RetrySuccessFragment();
        Bundle args = new Bundle();
        args.putSerializable("param1", buySuccessBean);
        fragment.setArguments(args);
        return fragment;
    }
}
