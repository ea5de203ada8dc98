/*
 * Shows the result of a purchase passed in as a BuySuccessBean: the amount paid, the product name
 * and two buttons. The bean is read in onCreate, views are bound in onCreateView, and initData
 * fills them in onActivityCreated once binding is done. The start button and the order button each
 * open another screen and finish the host activity.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.paperstory.MyPaperStoryActivity;
import com.obvanix.app.account.base.AppBaseFragment;
import com.obvanix.app.account.bean.BuySuccessBean;
import com.obvanix.app.account.module.meiti.MeitiIndexActivity;
import com.obvanix.app.account.pay.activity.OrderInfoActivity;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.vip.activity.MyVipCourseActivity;

/**
 * Use the {@link VipSuccessFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VipSuccessFragment extends AppBaseFragment {


    @BindView(R.id.buy_success_tv_atm)
    TextView buySuccessTvAtm;
    @BindView(R.id.buy_success_tv_ater)
    TextView buySuccessTvAter;
    @BindView(R.id.btn_start_xuexi)
    Button mBtnStartXuexi;

    /**
     * Restored from the "param1" argument. It stays null when no arguments were set.
     */
    BuySuccessBean buySuccessBean;

    public VipSuccessFragment() {
        // Required empty public constructor
    }


    public static VipSuccessFragment newInstance(BuySuccessBean param1) {
        VipSuccessFragment fragment = new VipSuccessFragment();
        Bundle args = new Bundle();
        args.putSerializable("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            buySuccessBean = (BuySuccessBean) getArguments().getSerializable("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vip_success, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }


    @OnClick({R.id.btn_start_xuexi, R.id.btn_chakan_dingdan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Type 17 opens MyPaperStoryActivity and returns early. Otherwise, a purchase that is
            // not a package (is_package 0) and has a course_id goes to that course's index screen,
            // and every other purchase goes to the VIP course list.
            case R.id.btn_start_xuexi:
                // 开始学习
                if (buySuccessBean.type == 17) {
                    startActivity(new Intent(getActivity(), MyPaperStoryActivity.class));
                    getActivity().finish();
                    return;
                }
                if (buySuccessBean.is_package == 0 && !TextUtils.isEmpty(buySuccessBean.course_id)) {
                    MeitiIndexActivity.toMeitiIndexActivity(getActivity(), buySuccessBean.course_id);
                } else {
                    startActivity(new Intent(getContext(), MyVipCourseActivity.class));
                }
                getActivity().finish();
                break;
            case R.id.btn_chakan_dingdan:
                // Opens the order detail for orderId, which also finishes this screen.
                turnOrderActivity(getContext(), buySuccessBean.orderId);
                break;
        }
    }

    public void initData() {
        // Without a bean, the views keep the text from the layout.
        if (buySuccessBean == null) return;

        // The amount goes through BaseUtil formatting into an HTML string, which Html.fromHtml
        // then renders.
        String firstTxt = BaseUtil.successFramtText("成功支付", BaseUtil.formatOrderFloat(buySuccessBean.amount), "元");
        buySuccessTvAtm.setText(Html.fromHtml(firstTxt));
        String simple = "恭喜您成功购买“" + buySuccessBean.name + "”";
        buySuccessTvAter.setText(simple);

        // Type 17 relabels the start button to match where onViewClicked sends it, the
        // purchased-paper screen.
        if (buySuccessBean.type == 17) {
            mBtnStartXuexi.setText("查看已购试卷");

        }


    }

    // 打开订单详情
    private void turnOrderActivity(Context context, String orderId) {
        // The order id is passed under the key "id" for OrderInfoActivity to read.
        Intent intent = new Intent(context, OrderInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", orderId);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().finish();
    }
}
