/*
 * The insurance list travels through the fragment's arguments. getInstance copies it, or an empty
 * list for null, into the Bundle, and onCreate reads it back. onCreateView then inflates one row
 * per insurance, each with its own help click. show is overridden so that calling it on a sheet
 * that is already added only commits the transaction and does not add the fragment again. onStart
 * widens the window to full width at the bottom with the slide-up animation.
 */
package com.obvanix.app.account.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.BetterDialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.bean.InsuranceItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of the exam-pass insurances a VIP course offers: name, description and premium of
 * each; the help icon opens the insurance's terms page.
 */
public class DialogVipInsurance extends BetterDialogFragment {
    /**
     * Empty by default, so missing arguments give a sheet with no rows rather than a null list.
     */
    private List<InsuranceItemBean.ListBean> insurances = new ArrayList<>();

    public static DialogVipInsurance getInstance(List<InsuranceItemBean.ListBean> insurances) {
        DialogVipInsurance dialog = new DialogVipInsurance();
        Bundle args = new Bundle();
        // A null list becomes an empty ArrayList, so getInstance accepts null. Otherwise the copy
        // keeps later additions or removals on the caller's list out of the sheet.
        args.putSerializable("insurances", insurances == null ? new ArrayList<InsuranceItemBean.ListBean>() : new ArrayList<>(insurances));
        dialog.setArguments(args);
        return dialog;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created, hence in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.upgrade_dialog);
        if (getArguments() != null && getArguments().getSerializable("insurances") != null) {
            insurances = (List<InsuranceItemBean.ListBean>) getArguments().getSerializable("insurances");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bottom_list, container, false);
        ((TextView) view.findViewById(R.id.tv_bottom_list_title)).setText("课程险");
        view.findViewById(R.id.btn_bottom_list_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout list = view.findViewById(R.id.ll_bottom_list);
        // Declared final so each click listener made in this loop captures its own insurance;
        // tapping help on the third row opens the third insurance's h5_url.
        for (final InsuranceItemBean.ListBean insurance : insurances) {
            View row = inflater.inflate(R.layout.dialog_text_insurance_item, list, false);
            ((TextView) row.findViewById(R.id.insurance_item_name)).setText(insurance.name);
            ((TextView) row.findViewById(R.id.insurance_item_infor)).setText(insurance.intro);
            ((TextView) row.findViewById(R.id.insurance_item_price)).setText("¥" + insurance.premium);
            // The row layout's state view is always hidden in this sheet.
            row.findViewById(R.id.insurance_item_state).setVisibility(View.GONE);
            row.findViewById(R.id.insurance_item_help).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getContext is read at click time, so it refers to whatever the fragment is
                    // attached to at that moment.
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("url", insurance.h5_url);
                    intent.putExtra("title", "课程险详情");
                    intent.putExtra("InsuranceID", insurance.id);
                    startActivity(intent);
                }
            });
            list.addView(row);
        }
        return view;
    }

    /** Adds the sheet once; showing it again only commits the transaction. */
    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // isAdded is false on the first show, so the fragment is added under tag. Later calls skip
        // the add, which would otherwise throw IllegalStateException for an already added
        // fragment, and only commit the transaction.
        if (!isAdded()) {
            transaction.add(this, tag);
        }
        return transaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Set in onStart, once the dialog's window exists; the null checks skip this when
            // there is no dialog.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().setWindowAnimations(R.style.up_dialog);
        }
    }
}
