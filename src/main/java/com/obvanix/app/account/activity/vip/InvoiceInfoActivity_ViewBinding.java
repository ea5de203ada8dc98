/*
 * Binds InvoiceInfoActivity's annotated fields to views found by id under a source view and routes
 * their events to the activity. Clicks on iv_invoice go through a DebouncingOnClickListener to
 * onClick, and checked changes on the four radio buttons go to OnCheckedChanged. The views with
 * listeners are kept in fields so unbind can detach those listeners and null every bound field,
 * releasing the activity. A second unbind throws.
 */
package com.obvanix.app.account.activity.vip;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.EditLayoutView;

public class InvoiceInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; null marks the bindings as already
     * released.
     */
    private InvoiceInfoActivity target;

    /**
     * Each holds a view whose listener the constructor installed, so unbind can remove that
     * listener without searching the layout again.
     */
    private View view2131297672;
    private View view2131296552;
    private View view2131296553;
    private View view2131296556;
    private View view2131296554;

    @UiThread
    public InvoiceInfoActivity_ViewBinding(InvoiceInfoActivity target) {
        // Uses the window's decor view as the search root, so every id must be somewhere in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvoiceInfoActivity_ViewBinding(final InvoiceInfoActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired lookup throws an exception naming the field when the id is missing or
        // the view has another type. A layout change therefore breaks binding at once rather than
        // leaving a null field.
        target.rgIsCompanyBnt = Utils.findRequiredViewAsType(source, R.id.rg_is_company_bnt, "field 'rgIsCompanyBnt'", RadioGroup.class);
        target.rgPayType = Utils.findRequiredViewAsType(source, R.id.rg_pay_type, "field 'rgPayType'", RadioGroup.class);
        target.tvATM = Utils.findRequiredViewAsType(source, R.id.tv_atm, "field 'tvATM'", TextView.class);
        target.lyInvoice = Utils.findRequiredViewAsType(source, R.id.layout_invoice, "field 'lyInvoice'", LinearLayout.class);
        // iv_invoice is looked up once and used both for the field and for the click listener. The
        // debouncing listener drops clicks that follow another too closely, before onClick runs.
        view = Utils.findRequiredView(source, R.id.iv_invoice, "field 'ivInvoice' and method 'onClick'");
        target.ivInvoice = Utils.castView(view, R.id.iv_invoice, "field 'ivInvoice'", ImageView.class);
        view2131297672 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llTaxOne = Utils.findRequiredViewAsType(source, R.id.ll_tax_one, "field 'llTaxOne'", EditLayoutView.class);
        target.llTaxNum = Utils.findRequiredViewAsType(source, R.id.ll_tax_num, "field 'llTaxNum'", EditLayoutView.class);
        target.llTaxAddress = Utils.findRequiredViewAsType(source, R.id.ll_tax_address, "field 'llTaxAddress'", EditLayoutView.class);
        target.llTaxPhone = Utils.findRequiredViewAsType(source, R.id.ll_tax_phone, "field 'llTaxPhone'", EditLayoutView.class);
        target.llTaxBrank = Utils.findRequiredViewAsType(source, R.id.ll_tax_brank, "field 'llTaxBrank'", EditLayoutView.class);
        target.llTaxAccout = Utils.findRequiredViewAsType(source, R.id.ll_tax_accout, "field 'llTaxAccout'", EditLayoutView.class);
        // The radio buttons are kept only here, not in activity fields, and must be
        // CompoundButtons for the cast below. Each one forwards every change, checked or
        // unchecked, to the same handler.
        view = Utils.findRequiredView(source, R.id.bnt_persons, "method 'OnCheckedChanged'");
        view2131296553 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.OnCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.bnt_company, "method 'OnCheckedChanged'");
        view2131296552 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.OnCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.bnt_teatch_pay, "method 'OnCheckedChanged'");
        view2131296556 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.OnCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.bnt_service_pay, "method 'OnCheckedChanged'");
        view2131296554 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.OnCheckedChanged(p0, p1);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local so the field can be cleared at once; a later call then
        // finds null and throws.
        InvoiceInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rgIsCompanyBnt = null;
        target.rgPayType = null;
        target.tvATM = null;
        target.lyInvoice = null;
        target.ivInvoice = null;
        target.llTaxOne = null;
        target.llTaxNum = null;
        target.llTaxAddress = null;
        target.llTaxPhone = null;
        target.llTaxBrank = null;
        target.llTaxAccout = null;

        // Listeners are removed before the references are dropped, so these views no longer call
        // into the released activity.
        view2131297672.setOnClickListener(null);
        view2131297672 = null;
        ((CompoundButton) view2131296553).setOnCheckedChangeListener(null);
        view2131296553 = null;
        ((CompoundButton) view2131296552).setOnCheckedChangeListener(null);
        view2131296552 = null;
        ((CompoundButton) view2131296556).setOnCheckedChangeListener(null);
        view2131296556 = null;
        ((CompoundButton) view2131296554).setOnCheckedChangeListener(null);
        view2131296554 = null;
    }
}
