/*
 * One page built from two arguments: a flag that chooses the heading text, and the list of plans
 * given to BDPeriodAdapter. getInstance packs both into the arguments, so the page can rebuild
 * itself after the fragment is recreated.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.BDPeriodAdapter;
import com.obvanix.app.account.bean.CreditPeriodInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of DialogCreditPeriod: the instalment plans of the full price, or of what is left after
 * the down payment.
 */
public class CreditPeriodFragment extends Fragment {

    /**
     * isFull picks the heading: true for paying the full amount in instalments, false for paying
     * the rest in instalments after a down payment.
     */
    public static CreditPeriodFragment getInstance(boolean isFull, List<CreditPeriodInfo> list) {
        CreditPeriodFragment fragment = new CreditPeriodFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_full", isFull);
        // The list must also be Serializable, such as an ArrayList; any other List type fails at
        // this cast.
        bundle.putSerializable("list", (Serializable) list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_period, container, false);
        // requireArguments throws unless the fragment was made through getInstance.
        boolean isFull = requireArguments().getBoolean("is_full");
        List<CreditPeriodInfo> list = (List<CreditPeriodInfo>) requireArguments().getSerializable("list");
        ((TextView) view.findViewById(R.id.tv_credit_period_tip)).setText(isFull ? "全款金额分期还款" : "支付首付后，尾款分期还款");
        ((ListView) view.findViewById(R.id.lv_credit_period)).setAdapter(new BDPeriodAdapter(list));
        return view;
    }
}
