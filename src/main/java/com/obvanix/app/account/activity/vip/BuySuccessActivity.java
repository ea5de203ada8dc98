/*
 * Runs the steps that follow a successful payment, driven by a BuySuccessBean read from the intent
 * as buy_info. The paid amount is shown first, then the bean's type picks a path. Type 13 shows a
 * retry fragment and type 17 the success fragment. Types 5 and 6 fetch the order detail, derive a
 * pay flow and route to the address, protocol or success fragment, and also show a medal dialog.
 * All steps share the container R.id.content, with each fragment found by its own tag.
 * currentFragment tracks the visible one, so the next step can hide it and back presses can reach
 * it.
 */
package com.obvanix.app.account.activity.vip;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.bean.BuySuccessBean;
import com.obvanix.app.account.bean.OrderBean;
import com.obvanix.app.account.dialog.MedalHintDialog;
import com.obvanix.app.account.fragment.RetrySuccessFragment;
import com.obvanix.app.account.fragment.VipAddressFragment;
import com.obvanix.app.account.fragment.VipProtocolFragment;
import com.obvanix.app.account.fragment.VipSuccessFragment;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class BuySuccessActivity extends AppBaseActivity {


    /**
     * Step ids taken by showView; each maps to one fragment tag, TAB0 to TAB3 in this order.
     */
    private static final int ADDRESS_VIEW = 0;
    private static final int PROTOCOL_VIEW = 1;
    private static final int SUCCESS_VIEW = 2;
    private static final int RETRY_VIEW = 3;
    @BindView(R.id.tv_atm)
    TextView tvAtm;
    @BindView(R.id.layout_atm)
    LinearLayout layoutAtm;

    /**
     * The fragment last shown; hideFragments hides it and onBackPressed asks it for a back dialog.
     */
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    BuySuccessBean buySuccessBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vip_success);
        ButterKnife.bind(this);
        buySuccessBean = (BuySuccessBean) getIntent().getSerializableExtra("buy_info");
        initData();


    }

    /**
     * Fetches the order detail for the bean's orderId. It fills the bean with post address, pay
     * flow, invoice and course fields before choosing the first step.
     */
    private void applyNetWork() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("order_id", buySuccessBean.orderId);
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_orderdetail, map, new NetListener<OrderBean>() {
            @Override
            public void onSuccess(OrderBean o) {
                boolean hasPostAddress = false;

                // When several entries have type "2", the last one's id becomes post_id.
                for (OrderBean.PostData data : o.confirm_address_list) {
                    if (data.type.equals("2")) {
                        hasPostAddress = true;
                        buySuccessBean.post_id = data.id;
                    }
                }

                // initPayFlow gets 1 when a post address was found, else 0, plus
                // need_sign_protocol. initShowView then reads the result: 1 or 2 starts at the
                // address step, 3 at the protocol step, and 4 at success.
                buySuccessBean.payFlow = BaseUtil.initPayFlow(hasPostAddress ? 1 : 0, o.need_sign_protocol);
                // post_types is 1 when the order carries an invoice and 0 otherwise.
                buySuccessBean.post_types = o.invoice != null ? 1 : 0;
                buySuccessBean.is_package = o.is_package;
                buySuccessBean.course_id = o.course_id;
                buySuccessBean.sign_seq = o.sign_seq;
                initShowView(buySuccessBean.payFlow);
            }

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<OrderBean>>() {
                }.getType();
            }

        });

    }


    public void initData() {
        fragmentManager = getSupportFragmentManager();
        setTitle("支付成功");
        // The title bar's back icon goes through onBackPressed, so it gets the same confirm-dialog
        // handling.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        float vipAtm = buySuccessBean.amount;
        String atm = BaseUtil.successFramtText("成功支付",BaseUtil.formatOrderFloat(vipAtm),"元");

        tvAtm.setText(Html.fromHtml(atm));
        // For types other than 13, 5, 6 and 17, no fragment is shown and the amount row stays
        // visible.
        if (buySuccessBean.type==13){
            showView(RETRY_VIEW);
        }else if(buySuccessBean.type==5||buySuccessBean.type==6){
            // The request runs asynchronously, so the medal dialog may appear before the step
            // fragment.
            applyNetWork();
            showMedal(buySuccessBean.medalUrl);
        }else if (buySuccessBean.type==17){
            showView(SUCCESS_VIEW);
        }
    }

    private void showMedal(String medalUrl) {
        // Skips the dialog when no medal URL was passed.
        if (medalUrl==null||TextUtils.isEmpty(medalUrl))
           return;
        MedalHintDialog hintDialog = new MedalHintDialog(this);
        hintDialog.showMedal(medalUrl);
    }

    private void showRetry() {
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(mFragmentTransaction);
        Fragment fragment = fragmentManager.findFragmentByTag("TAB3");
        if (fragment == null) {
            fragment = RetrySuccessFragment.newInstance(buySuccessBean);
            mFragmentTransaction.add(R.id.content, fragment, "TAB3");
        } else {
            if (!fragment.isAdded())
                mFragmentTransaction.add(R.id.content, fragment, "TAB3");
            else
                mFragmentTransaction.show(fragment);
        }
        currentFragment = fragment;
        mFragmentTransaction.commitAllowingStateLoss();
    }

    private void initShowView(int payFlow) {
        // Any pay flow outside 1 to 4 leaves the amount row in place and shows no step.
        if (payFlow == 1 || payFlow == 2) {
            showView(ADDRESS_VIEW);
        } else if (payFlow == 3) {
            showView(PROTOCOL_VIEW);

        } else if (payFlow == 4) {
            showView(SUCCESS_VIEW);
        }
    }



    /**
     * Advances from the address step: flow 1 continues to the protocol, flow 2 goes to success,
     * and other flows stay put.
     */
    public void addressNextView() {
        if (buySuccessBean.payFlow == 1) {
            showView(PROTOCOL_VIEW);

        } else if (buySuccessBean.payFlow == 2) {
            showView(SUCCESS_VIEW);

        }
    }

    private void showView(int viewType) {
        // Every step hides the amount row before its fragment appears.
        layoutAtm.setVisibility(View.GONE);
        switch (viewType) {
            case ADDRESS_VIEW:
                showAddress();
                break;
            case SUCCESS_VIEW:
                showSuccess();
                break;
            case PROTOCOL_VIEW:
                showProtocol();
                break;
            case RETRY_VIEW:
                showRetry();
                break;
        }
    }


    private void showAddress() {
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(mFragmentTransaction);
        // The fragment is created once and later reused by tag. One that exists but is not added
        // is added again; otherwise it is just shown.
        Fragment fragment = fragmentManager.findFragmentByTag("TAB0");
        if (fragment == null) {
            fragment = VipAddressFragment.newInstance(buySuccessBean);
            mFragmentTransaction.add(R.id.content, fragment, "TAB0");
        } else {
            if (!fragment.isAdded())
                mFragmentTransaction.add(R.id.content, fragment, "TAB0");
            else
                mFragmentTransaction.show(fragment);
        }
        currentFragment = fragment;
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, such as when the network callback arrives after onSaveInstanceState.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    private void showProtocol() {
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(mFragmentTransaction);
        Fragment fragment = fragmentManager.findFragmentByTag("TAB1");
        if (fragment == null) {
            fragment = VipProtocolFragment.newInstance(buySuccessBean);
            mFragmentTransaction.add(R.id.content, fragment, "TAB1");
        } else {
            if (!fragment.isAdded())
                mFragmentTransaction.add(R.id.content, fragment, "TAB1");
            else
                mFragmentTransaction.show(fragment);
        }
        currentFragment = fragment;
        mFragmentTransaction.commitAllowingStateLoss();
    }

    private void showSuccess() {
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(mFragmentTransaction);
        Fragment fragment = fragmentManager.findFragmentByTag("TAB2");
        if (fragment == null) {
            fragment = VipSuccessFragment.newInstance(buySuccessBean);
            mFragmentTransaction.add(R.id.content, fragment, "TAB2");
        } else {
            if (!fragment.isAdded())
                mFragmentTransaction.add(R.id.content, fragment, "TAB2");
            else
                mFragmentTransaction.show(fragment);
        }
        currentFragment = fragment;
        mFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Only the currently tracked fragment is hidden, so at most one step stays visible when
     * switches go through these methods.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (currentFragment != null) {
            hideFragments(fragmentTransaction, currentFragment.getTag());
        }
    }

    private void hideFragments(FragmentTransaction fragmentTransaction, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentTransaction.hide(fragment);
        }
    }

    @Override
    public void onBackPressed() {
        // On the address and protocol steps, back asks the fragment for its dialog instead of
        // closing. On any other step, or before any step is shown, the activity finishes.
        if (currentFragment instanceof VipAddressFragment) {
            ((VipAddressFragment) currentFragment).showBackDialog();
        } else if (currentFragment instanceof VipProtocolFragment) {
            ((VipProtocolFragment) currentFragment).showBackDialog();
        } else {
            finish();
        }


    }
}
