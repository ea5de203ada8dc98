/*
 * Lets the user turn invoicing on or off and edit the invoice header that is saved to the server
 * and handed back to the caller. Form state lives in the bound views plus isCompany and teatchPay.
 * invoiceBean holds the record, filled either from the launching intent's "invoiceBean" extra or
 * from a fetch, and updateView copies it into the form. Saving runs startNet, which validates the
 * form and copies it back into invoiceBean; commitInfo then posts it, and netSuccess returns it
 * with RESULT_OK. The on/off switch is the static BaseApplication.isInvoice, which gates the
 * form's visibility, the back-press prompt and the refetch on toggle.
 */
package com.obvanix.app.account.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.InvoiceBean;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.EditLayoutView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class InvoiceInfoActivity extends AppBaseActivity {

    @BindView(R.id.rg_is_company_bnt)
    RadioGroup rgIsCompanyBnt;
    @BindView(R.id.rg_pay_type)
    RadioGroup rgPayType;
    @BindView(R.id.tv_atm)
    TextView tvATM;
    @BindView(R.id.layout_invoice)
    LinearLayout lyInvoice;
    @BindView(R.id.iv_invoice)
    ImageView ivInvoice;
    @BindView(R.id.ll_tax_one)
    EditLayoutView llTaxOne;
    @BindView(R.id.ll_tax_num)
    EditLayoutView llTaxNum;
    @BindView(R.id.ll_tax_address)
    EditLayoutView llTaxAddress;
    @BindView(R.id.ll_tax_phone)
    EditLayoutView llTaxPhone;
    @BindView(R.id.ll_tax_brank)
    EditLayoutView llTaxBrank;
    @BindView(R.id.ll_tax_accout)
    EditLayoutView llTaxAccout;
    /**
     * These mirror the two radio groups: isCompany true means a company invoice (type 2), and
     * teatchPay true means content_type 2. Both are set by updateView and OnCheckedChanged and
     * read by startNet.
     */
    private boolean isCompany = false;
    private boolean teatchPay = false;
    /**
     * The record being edited. It stays null until the intent extra or a fetch supplies one, and
     * startNet creates an empty one if it is still null.
     */
    private InvoiceBean invoiceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_view);
        // Binding must come before initData, since initView touches the bound views at once.
        ButterKnife.bind(this);
        initData();
    }

    public void initData() {
        setTitle("发票信息");
        initView();
    }

    private void initView() {
        // isCompany is still false here, so the company-only rows start hidden until updateView or
        // a radio check shows them.
        initGongVisable(isCompany);
        initGongHint();
        // The switch image and form visibility follow the static flag, so its value carries over
        // from earlier screens rather than resetting here.
        ivInvoice.setImageResource(BaseApplication.isInvoice ? R.drawable.button_open : R.drawable.button_close);
        lyInvoice.setVisibility(BaseApplication.isInvoice ? View.VISIBLE : View.GONE);
        showHideRight("保存", View.VISIBLE, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                startNet();
            }
        });
        mIvBack.setOnClickListener(v -> onBackPressed());
        // This is kept in step with the switch, and onClick passes the flag again on each toggle.
        isVisableRight(BaseApplication.isInvoice);
        if (getIntent() != null) {
            // An extra under the same key that netSuccess returns lets a caller reopen the screen
            // with a saved record and skip the fetch.
            invoiceBean = (InvoiceBean) getIntent().getSerializableExtra("invoiceBean");
            if (invoiceBean == null) {
                getInvoiceInfo();
            } else {
                updateView(invoiceBean);
            }
        }
    }

    private void initGongHint() {
        llTaxNum.setHintText("请填写纳税人识别号（必填）");
        llTaxAddress.setHintText("公司注册地址（选填）");
        llTaxPhone.setHintText("公司电话（选填）");
        llTaxBrank.setHintText("开户银行（选填）");
        llTaxAccout.setHintText("公司账户（选填）");
        // Only the phone row gets a phone keyboard; the other rows keep their default input type.
        llTaxPhone.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * Shows or hides the five company-only rows together; the title row llTaxOne stays visible in
     * both modes.
     */
    private void initGongVisable(boolean isCompany) {
        llTaxNum.setVisibility(isCompany ? View.VISIBLE : View.GONE);
        llTaxAddress.setVisibility(isCompany ? View.VISIBLE : View.GONE);
        llTaxPhone.setVisibility(isCompany ? View.VISIBLE : View.GONE);
        llTaxBrank.setVisibility(isCompany ? View.VISIBLE : View.GONE);
        llTaxAccout.setVisibility(isCompany ? View.VISIBLE : View.GONE);
    }

    private void getInvoiceInfo(){
        HashMap<String,String> postMap = new HashMap<>();
        BetterDialog dialog = new BetterDialog(this);
        dialog.setTextTip("正在获取");
        // The request posts an empty map, and the reply is parsed as NetGsonBean<InvoiceBean> per
        // needType. Only the success path updates the form, and the call is kept in mActivityCall.
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_invoice, postMap, new NetListener<InvoiceBean>() {
            @Override
            public void onSuccess(@NotNull InvoiceBean success) {
                updateView(success);
            }

            @Override
            public @NotNull
            Type needType() {
                return new TypeToken<NetGsonBean<InvoiceBean>>(){}.getType();
            }
        }, dialog);
    }

    /**
     * A null input clears invoiceBean and leaves the form untouched. For example, content_type 2
     * checks the teatch-pay button and any other value checks service pay. type 2 selects company
     * and fills the tax rows, while any other value selects personal.
     */
    private void updateView(InvoiceBean invoiceBean) {
        this.invoiceBean = invoiceBean;
        if (this.invoiceBean == null){
            return;
        }
        teatchPay = this.invoiceBean.content_type == 2;
        if (teatchPay) {
            rgPayType.check(R.id.bnt_teatch_pay);
        } else {
            rgPayType.check(R.id.bnt_service_pay);
        }
        isCompany = this.invoiceBean.type == 2;
        if (isCompany){
            rgIsCompanyBnt.check(R.id.bnt_company);
            llTaxNum.setEditText(this.invoiceBean.tax_no);
            llTaxAddress.setEditText(this.invoiceBean.company_address);
            llTaxPhone.setEditText(this.invoiceBean.company_tel);
            llTaxBrank.setEditText(this.invoiceBean.company_bank);
            llTaxAccout.setEditText(this.invoiceBean.company_account);
            llTaxOne.setHintText("请填写单位名称（必填）");
            initGongVisable(true);
        }else {
            rgIsCompanyBnt.check(R.id.bnt_persons);
            llTaxOne.setHintText("请填写发票抬头");
            initGongVisable(false);
        }
        // This is set after the radio check because checking bnt_persons or bnt_company fires
        // OnCheckedChanged, which clears llTaxOne when the selection changes. Reversing the order
        // would wipe the loaded name.
        llTaxOne.setEditText(this.invoiceBean.company_name);
        // expressage is only displayed through BaseUtil.formatATM; no view edits it, so commitInfo
        // sends back the value that was loaded.
        tvATM.setText(BaseUtil.formatATM(this.invoiceBean.expressage));
    }

    /**
     * Validation applies only to company invoices: the name and the taxpayer number must both be
     * non-empty, otherwise a toast is shown and nothing is sent. Personal invoices pass with any
     * content.
     */
    private void startNet() {
        if (isCompany){
            if (TextUtils.isEmpty(llTaxOne.getEditText())){
                ToastBetter.show("公司单位不能为空", Toast.LENGTH_SHORT);
                return;
            }
            if (TextUtils.isEmpty(llTaxNum.getEditText())){
                ToastBetter.show("纳税人识别号不能为空", Toast.LENGTH_SHORT);
                return;
            }
        }

        if (invoiceBean == null){
            invoiceBean = new InvoiceBean();
        }

        invoiceBean.type = isCompany?2:1;
        // For example, a personal title of "  " is empty once spaces are stripped, so the fallback
        // is saved. A company name is stored as typed, even if blank-looking, since validation
        // only checked isEmpty.
        String headStr = llTaxOne.getEditText();
        // A personal invoice without a title falls back to "个人"
        if (!isCompany && (headStr == null || headStr.replaceAll(" ", "").equals(""))){
            invoiceBean.company_name = "个人";
        }else {
            invoiceBean.company_name = llTaxOne.getEditText();
        }
        // The tax rows are read even in personal mode. Switching kinds clears only llTaxOne, so
        // hidden rows keep whatever was last loaded or typed.
        invoiceBean.tax_no = llTaxNum.getEditText();
        invoiceBean.content_type = teatchPay?2:1;
        invoiceBean.company_address = llTaxAddress.getEditText();
        invoiceBean.company_tel = llTaxPhone.getEditText();
        invoiceBean.company_bank = llTaxBrank.getEditText();
        invoiceBean.company_account = llTaxAccout.getEditText();

        commitInfo(invoiceBean);
    }

    /**
     * Integer fields become strings via +"", and string fields go in as they are, so a null field
     * from the bean is put into the map as null.
     */
    private void commitInfo(InvoiceBean invoiceBean) {
        HashMap<String,String> postMap = new HashMap<>();
        postMap.put("type", invoiceBean.type+"");
        postMap.put("company_name", invoiceBean.company_name);
        postMap.put("tax_no", invoiceBean.tax_no);
        postMap.put("content_type", invoiceBean.content_type+"");
        postMap.put("expressage", invoiceBean.expressage+"");
        postMap.put("company_address", invoiceBean.company_address);
        postMap.put("company_tel", invoiceBean.company_tel);
        postMap.put("company_bank", invoiceBean.company_bank);
        postMap.put("company_account", invoiceBean.company_account);

        BetterDialog dialog = new BetterDialog(this);
        dialog.setTextTip("正在保存");
        // The reply body is parsed as NetGsonBean<String>, and netSuccess stores that string as
        // the record's id.
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_save_invoice, postMap, new NetListener<String>() {
            @Override
            public void onSuccess(@NotNull String success) {
                netSuccess(success);
            }

            @Override
            public @NotNull
            Type needType() {
                return new TypeToken<NetGsonBean<String>>(){}.getType();
            }
        }, dialog);
    }

    private void netSuccess(String success) {
        invoiceBean.id = success;
        ToastBetter.show("保存成功", Toast.LENGTH_SHORT);
        Intent intent = new Intent();
        // The record is returned under the same "invoiceBean" key that initView reads, so the
        // caller can pass it back in later.
        intent.putExtra("invoiceBean", invoiceBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.iv_invoice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_invoice:
                // Flips the static flag and repeats the visibility updates from initView. Turning
                // invoicing on with no record yet triggers a fetch; turning it off keeps the
                // record and any edits.
                BaseApplication.isInvoice = !BaseApplication.isInvoice;
                ivInvoice.setImageResource(BaseApplication.isInvoice ? R.drawable.button_open : R.drawable.button_close);
                lyInvoice.setVisibility(BaseApplication.isInvoice ? View.VISIBLE : View.GONE);
                isVisableRight(BaseApplication.isInvoice);
                if (invoiceBean == null && BaseApplication.isInvoice){
                    getInvoiceInfo();
                }
                break;
        }
    }

    @OnCheckedChanged({R.id.bnt_persons, R.id.bnt_company, R.id.bnt_teatch_pay, R.id.bnt_service_pay})
    public void OnCheckedChanged(CompoundButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.bnt_persons:
                if (isChecked) {
                    llTaxOne.clearText();
                    llTaxOne.setHintText("请填写发票抬头");
                    isCompany = false;
                    initGongVisable(isCompany);
                }
                break;
            case R.id.bnt_company:
                if (isChecked) {
                    llTaxOne.clearText();
                    llTaxOne.setHintText("请填写单位名称（必填）");
                    isCompany = true;
                    initGongVisable(isCompany);
                }
                break;
            case R.id.bnt_teatch_pay:
                if (isChecked) {
                    teatchPay = true;
                }
                break;
            case R.id.bnt_service_pay:
                if (isChecked) {
                    teatchPay = false;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (BaseApplication.isInvoice){
            new DialogCenter(this, 2, "请保存发票信息", new String[]{"保存", "不开发票"}, true, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                    // The left button refuses to save when no record was loaded or passed in.
                    if (invoiceBean == null){
                        ToastBetter.show("没有获取到发票信息", Toast.LENGTH_SHORT);
                        return;
                    }
                    startNet();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    setResult(RESULT_CANCELED);
                    finish();
                    BaseApplication.isInvoice = false;
                }
            });
        }else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
