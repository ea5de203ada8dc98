/*
 * Lets the user view and edit one shipping address made of a contact name, a phone number, a
 * region and a detailed address. On create it fetches the saved address from the server and fills
 * the form through updateView, which also records the loaded value in beforeAdressBean. The region
 * is chosen in MyAddressActivity and comes back through onActivityResult. Saving checks the four
 * fields in a fixed order, posts them, broadcasts the new address on EventBus and finishes. Every
 * back action goes through backInfo, which compares the form with beforeAdressBean to decide
 * whether to leave at once, warn about missing fields or offer to save.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.AddressBean;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class MAddressActivity extends AppBaseActivity {
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_xiangxidizhi)
    EditText editAddress;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_name_delete)
    ImageView ivNDelete;
    @BindView(R.id.iv_phone_delete)
    ImageView ivPDelete;
    @BindView(R.id.iv_xiangxidizhi_delete)
    ImageView ivXDelete;
    /**
     * Last address received from the server, or null before the fetch returns or when none was
     * set; backInfo compares the form against it, and it is handed to the region picker.
     */
    private AddressBean beforeAdressBean;//之前的地址信息。
    /**
     * Request code for the region picker; onActivityResult only reads the province and city extras
     * for results carrying this code.
     */
    private static final int ADRRESS_BACK=161;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_address);
        ButterKnife.bind(this);
        // Listeners and watchers are installed before the asynchronous fetch starts, so the text
        // set by the fetched address fires the watchers and updates the clear icons and save
        // button.
        initData();
        getAddress();
        // The toolbar back arrow is routed through onBackPressed so it gets the same
        // unsaved-changes check as the system back key.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void initData() {
        setTitle("收货地址");
        initView();
        // Starting from null clears beforeAdressBean and hands the save button an empty value
        // until the fetch returns.
        updateView(null);
    }

    private void initView() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClick();
            }
        });

        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MAddressActivity.this,MyAddressActivity.class);
                intent.putExtra("isBack",true);
                // The current region text and the loaded bean go to the picker along with the
                // isBack flag.
                intent.putExtra("address",tvAddress.getText().toString());//回传原始地址
                intent.putExtra("addressbean",beforeAdressBean);
                // The picked province and city come back in onActivityResult under ADRRESS_BACK.
                startActivityForResult(intent,ADRRESS_BACK);

            }
        });

       // Each edit box is paired with the icon that clears it.
       initEdit(editName,ivNDelete);
        initEdit(editPhone,ivPDelete);
        initEdit(editAddress,ivXDelete);
    }

    /**
     * Posts the user_id to url_get_vip_address while a BetterDialog shows the loading tip; the
     * reply is parsed as NetGsonBean<AddressBean> per needType and the inner bean goes to
     * updateView. The call is kept in mActivityCall.
     */
    private void getAddress() {
        HashMap<String, String > map = new HashMap<String, String>();
        map.put("user_id", BaseApplication.getUserId_2());
        BetterDialog dialog=new BetterDialog(this);
        dialog.setTextTip("正在获取");
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(
                R.string.url_get_vip_address, map, new NetListener<AddressBean>() {
                    @NotNull
                    @Override
                    public Type needType() {
                        // The anonymous TypeToken subclass keeps the full generic envelope type at
                        // runtime so Gson can parse the inner AddressBean.
                        return new TypeToken<NetGsonBean<AddressBean>>() {
                        }.getType();
                    }

                    @Override
                    public void onSuccess(AddressBean addressBean) {
                        updateView(addressBean);
                    }
                },dialog);

    }

    /***更新view*/
    private void updateView(AddressBean addressBean) {
        // Stored even when null, so backInfo treats a null result as no previous address.
        beforeAdressBean=addressBean;
        if(addressBean==null){
            BaseUtil.checkStatus(btnSave,"");
            return;
        }
        // Setting the texts fires each field's watcher, which shows its clear icon and calls
        // checkBtn.
        editName.setText(addressBean.getContact_name());
        editPhone.setText(addressBean.getMobile());
        editAddress.setText(addressBean.getAddress());
        // The region has no watcher because it lives in a TextView, so the save button is checked
        // explicitly on the next line.
        tvAddress.setText(addressBean.getDistrict());
        BaseUtil.checkStatus(btnSave,addressBean.getContact_name(),addressBean.getMobile(),addressBean.getAddress(),addressBean.getDistrict());
    }

    /**
     * Checks name, phone, region, then detailed address, and the first empty one shows a toast and
     * stops; for example a filled name with an empty phone shows only the phone message and sends
     * nothing. Only emptiness is tested, so text made of spaces passes.
     */
    private void saveClick() {
        String name=editName.getText().toString();
        String phone=editPhone.getText().toString();
        String address=editAddress.getText().toString();
        String district=tvAddress.getText().toString();
        if(TextUtils.isEmpty(name)){
            ToastBetter.show("收件人未填写",Toast.LENGTH_SHORT);
            return;
        }
        if(TextUtils.isEmpty(phone)){
            ToastBetter.show("联系电话未填写",Toast.LENGTH_SHORT);
            return;
        }
        if(TextUtils.isEmpty(district)){
            ToastBetter.show("所在地区未填写",Toast.LENGTH_SHORT);
            return;
        }
        if(TextUtils.isEmpty(address)){
            ToastBetter.show("详细地址未填写",Toast.LENGTH_SHORT);
            return;
        }
        commitInfo(name,phone,district,address);
    }
    /**
     * Decides what back does: leave at once when there is nothing to save or nothing changed, warn
     * when a changed form is incomplete, otherwise ask whether to save.
     */
    private void backInfo(){
        String name=editName.getText().toString();
        String phone=editPhone.getText().toString();
        String address=editAddress.getText().toString();
        String district=tvAddress.getText().toString();
        // No loaded address and an entirely empty form means there is nothing to lose.
        if(beforeAdressBean==null&&TextUtils.isEmpty(name)&&TextUtils.isEmpty(phone)&&TextUtils.isEmpty(address)&&TextUtils.isEmpty(district)){
           //无数据直接退出
            finish();
            return;
        }
        // All four values match the loaded address, so there are no edits to lose.
        if(beforeAdressBean!=null&&TextUtils.equals(beforeAdressBean.getDistrict(),district)&&TextUtils.equals(beforeAdressBean.getAddress(),address)&&TextUtils.equals(beforeAdressBean.getContact_name(),name)&&TextUtils.equals(beforeAdressBean.getMobile(),phone)){
            //两个数据一样直接退出
            finish();
            return;
        }

        // The form has changes but a required field is empty; the same order as saveClick picks
        // which field is named in the warning.
        if(TextUtils.isEmpty(name)){
            alertDidlog("收件人未填写");
            return;
        }
        if(TextUtils.isEmpty(phone)){
            alertDidlog("联系电话未填写");
            return;
        }
        if(TextUtils.isEmpty(district)){
            alertDidlog("所在地区未填写");
            return;
        }
        if(TextUtils.isEmpty(address)){
            alertDidlog("详细地址未填写");
            return;
        }
        // The form is complete and changed: the left button finishes and discards the edits, the
        // right one runs saveClick, which finishes only after the server confirms the save.
        new DialogCenter(this, 2, "还没保存地址，是否保存？", new String[]{"放弃","保存"},true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
                finish();
            }

            @Override
            public void onRightButton() {
                saveClick();
            }
        }).show();

    }
    /**
     * Sends user_id and the four values to url_save_vip_address with a saving tip shown. On
     * success the new AddressBean is built from the submitted values rather than from the reply,
     * posted on the default EventBus, the reply text is shown as a toast, and the screen finishes.
     */
    private void commitInfo(final String name,final String phone,final String district, final String address) {

        HashMap<String, String > map = new HashMap<String, String>();
        map.put("user_id", BaseApplication.getUserId_2());
        map.put("contact_name", name);
        map.put("mobile", phone);
        map.put("district", district);
        map.put("address", address);
        BetterDialog dialog=new BetterDialog(this);
        dialog.setTextTip("正在保存");
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(
                R.string.url_save_vip_address, map, new NetListener<String>() {
                    @NotNull
                    @Override
                    public Type needType() {
                        return new TypeToken<NetGsonBean<String>>() {
                        }.getType();
                    }

                    @Override
                    public void onSuccess(String responseBean) {
                        AddressBean addressBean = new AddressBean();
                        addressBean.setContact_name(name);
                        addressBean.setMobile(phone);
                        addressBean.setAddress(address);
                        addressBean.setDistrict(district);
                        EventBus.getDefault().post(addressBean);
                        ToastBetter.show(responseBean, Toast.LENGTH_SHORT);
                        finish();
                    }
                }, dialog);
    }

  @Override
  public void onBackPressed() {

       // super is not called, so back never closes the screen by itself; backInfo decides whether
       // to call finish.
       backInfo();

    }
     /**
      * Warning dialog for a missing field: the left button finishes and drops the edits, the right
      * one calls only the listener's base handling, leaving the user on the form to keep typing.
      */
     private void alertDidlog(String title){
         new DialogCenter(this, 2, title, new String[]{"放弃","继续填写"},true, new OnDialogListener() {
             @Override
             public void onLeftButton() {
                 super.onLeftButton();
                 finish();
             }

             @Override
             public void onRightButton() {
                 super.onRightButton();
             }
         }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning early leaves the district unchanged and skips super.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == ADRRESS_BACK) {
            String province=data.getStringExtra("province");
            String city=data.getStringExtra("city");
            // Province and city are joined with one space, so for example province A and city B
            // show as "A B".
            String district=province+" "+city;
            tvAddress.setText(district);
            // Needed because setting the TextView fires no text watcher, unlike the edit boxes.
            checkBtn();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Shows the clear icon only while the field has text and rechecks the save button after every
     * edit; tapping the icon empties the field, which fires the watcher again and hides the icon.
     */
    private void initEdit(final EditText editText, final ImageView iv){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                iv.setVisibility(TextUtils.isEmpty(s.toString())?View.GONE:View.VISIBLE);
                checkBtn();

            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }
    /**
     * Reads the current text of the four fields and passes them to BaseUtil.checkStatus in the
     * same order that updateView uses.
     */
    public void checkBtn(){
        String name=editName.getText().toString();
        String phone=editPhone.getText().toString();
        String address=editAddress.getText().toString();
        String district=tvAddress.getText().toString();
        BaseUtil.checkStatus(btnSave,name,phone,address,district);
    }

}
