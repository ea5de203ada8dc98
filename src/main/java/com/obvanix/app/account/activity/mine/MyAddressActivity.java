/*
 * Lets the user pick a province and then a city from two side-by-side lists loaded from the area
 * endpoint. The selection lives in bSelect flags on the loaded province and city objects plus
 * currentProvinceIndex, which the click handlers, the done button and updateView all read and
 * write. In return mode (the isBack extra) the chosen names are handed back as an activity result.
 * Otherwise the choice is saved to the server, written into the stored login info and broadcast on
 * EventBus. The initial selection comes from a space-separated address in return mode and from the
 * login info otherwise.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.adapter.AreaAdapter;
import com.obvanix.app.account.adapter.CityAdapter;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.AddressBean;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.bean.ProviceInfo;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.LoadingEmptyView;
import com.google.gson.reflect.TypeToken;
import com.obvanix.app.account.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class MyAddressActivity extends AppBaseActivity {

    private static final String TAG = "MyAddressActivity";
    @BindView(R.id.lv_provice)
    ListView mLvProvice;
    @BindView(R.id.lv_city)
    ListView mLvCity;
    @BindView(R.id.loading)
    LoadingEmptyView mEmptyLoading;
    private AreaAdapter mProviceAdapter;
    private CityAdapter mCityAdapter;
    private List<ProviceInfo> mProviceInfoList;
    private String address;
    private AddressBean addressBean;
    /**
     * Index into mProviceInfoList of the province whose cities are shown; it stays 0 until a
     * province is matched or tapped.
     */
    private int currentProvinceIndex;
    private boolean isBack = false;
    /**
     * Intent extra keys: the first three are read on start, while PROVINCE and CITY are written
     * into the result.
     */
    public static final String IS_BACK = "isBack";
    public static final String IS_ADDRESS = "address";
    public static final String IS_ADDRESSBEAN = "addressbean";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_area);
        ButterKnife.bind(this);
        initData();
    }


    public void initData() {
        // Extras must be read before execute, whose success handler depends on isBack, address and
        // addressBean.
        if (getIntent() != null) {
            isBack = getIntent().getBooleanExtra(IS_BACK, false);
            address = getIntent().getStringExtra(IS_ADDRESS);
            addressBean = (AddressBean) getIntent().getSerializableExtra(IS_ADDRESSBEAN);
        }
        // Adapters are created before the request starts so that updateView can refresh them.
        initView();
        execute();
        onListViewClick();

    }

    private void onListViewClick() {
        mLvProvice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection among provinces: only the tapped row is flagged, and it becomes
                // the current index.
                for (int i = 0; i < mProviceInfoList.size(); i++) {
                    if (i == position) {
                        currentProvinceIndex = i;
                        mProviceInfoList.get(i).bSelect = true;
                    } else {
                        mProviceInfoList.get(i).bSelect = false;
                    }
                }
                mProviceAdapter.notifyDataSetChanged();
                // Switches the city list to the tapped province's cities; their existing flags are
                // kept, so an earlier city pick in that province still shows.
                mCityAdapter.notifyDataSetChanged(mProviceInfoList.get(position).city_list);
            }
        });
        mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < mProviceInfoList.get(currentProvinceIndex).city_list.size(); i++) {
                    // Single selection among the current province's cities only.
                    mProviceInfoList.get(currentProvinceIndex).city_list.get(i).bSelect = (i == position);
                }
                mCityAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        mProviceInfoList = new ArrayList<>();
        mProviceAdapter = new AreaAdapter(mProviceInfoList);
        mCityAdapter = new CityAdapter();
        mLvProvice.setAdapter(mProviceAdapter);
        mLvCity.setAdapter(mCityAdapter);
        setTitle("请选择地址");
        showHideRight("完成", View.VISIBLE, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                int currentCity = -1;

                // Takes the first flagged city of the current province; if none is flagged, the
                // index stays -1.
                for (int i = 0; i < mProviceInfoList.get(currentProvinceIndex).city_list.size(); i++) {
                    if (mProviceInfoList.get(currentProvinceIndex).city_list.get(i).bSelect) {
                        currentCity = i;
                        break;
                    }
                }

                if (currentCity == -1) {
                    ToastBetter.show("请选择城市", Toast.LENGTH_SHORT);
                    return;
                }
                // Return mode never calls the server.
                if (isBack) {
                    isNoCommit(currentCity);
                    return;
                }
                // If the user picks the province and city already stored in the login info, the
                // screen closes without a request.
                if (mProviceInfoList.get(currentProvinceIndex).province_id == BaseApplication.getLoginInfo().province
                        && mProviceInfoList.get(currentProvinceIndex).city_list.get(currentCity).city_id == BaseApplication.getLoginInfo().city) {
                    finish();
                    return;
                }

                commitNet(currentCity);

            }
        });
    }

    private void isNoCommit(int currentCity) {
        // Hands back names, not ids, under the PROVINCE and CITY keys.
        String province = mProviceInfoList.get(currentProvinceIndex).province;
        String city = mProviceInfoList.get(currentProvinceIndex).city_list.get(currentCity).city;
        Intent intent = new Intent();
        intent.putExtra(PROVINCE, province);
        intent.putExtra(CITY, city);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void commitNet(final int finalCurrentCity) {
        BetterDialog betterDialog = new BetterDialog(this);
        betterDialog.setTextTip("正在修改");
        HashMap<String, String> params = new HashMap<>();
        // Ids are sent as strings.
        params.put("province", mProviceInfoList.get(currentProvinceIndex).province_id + "");
        params.put("city", mProviceInfoList.get(currentProvinceIndex).city_list.get(finalCurrentCity).city_id + "");
        // The dialog is passed to the request call along with the listener.
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_edituserinfo, params, new NetListener<String>() {
            @Override
            public void onSuccess(String entry) {
                // Updates the stored login info in place with both ids and names, saves it, and
                // posts it so that other screens can refresh before this one closes.
                LoginInfo loginInfo = BaseApplication.getLoginInfo();
                loginInfo.province = mProviceInfoList.get(currentProvinceIndex).province_id;
                loginInfo.city = mProviceInfoList.get(currentProvinceIndex).city_list.get(finalCurrentCity).city_id;
                loginInfo.city_name = mProviceInfoList.get(currentProvinceIndex).city_list.get(finalCurrentCity).city;
                loginInfo.province_name = mProviceInfoList.get(currentProvinceIndex).province;
                BaseApplication.setLoginInfo(loginInfo);
                EventBus.getDefault().post(loginInfo);
                finish();
            }

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>(){}.getType();
            }
        },betterDialog);

    }

    private void execute() {
        mEmptyLoading.showLoading();
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.get_area, null, new NetListener<List<ProviceInfo>>() {
            @Override
            public void onSuccess(List<ProviceInfo> entry) {
                mEmptyLoading.setVisibility(View.GONE);
                if (isBack) {
                    String province = null;
                    String city = null;
                    try {
                        // An empty address falls back to the district of the passed AddressBean.
                        if (TextUtils.isEmpty(address) && addressBean != null) {
                            address = addressBean.getDistrict();
                        }
                        // The address is split on a space, so "P C" gives P and C. Without a
                        // space, the second index throws and the catch swallows it, leaving city
                        // null while province is kept. A null address leaves both null.
                        province = address.split(" ")[0];
                        city = address.split(" ")[1];
                    } catch (Exception e) {
                    }
                    updateView(entry, province, city);
                } else {
                    updateView(entry, BaseApplication.getLoginInfo().province_name , BaseApplication.getLoginInfo().city_name);
                }
            }

            @Override
            public void onError(int code, String message) {
                // A retry page replaces the content only when no list has been shown yet; retrying
                // simply calls execute again.
                if (mProviceInfoList == null || mProviceInfoList.size() == 0) {
                    mEmptyLoading.showEmptyPage("数据解析异常", "重新加载", 0, new LoadingEmptyView.CornerBtnClick() {
                        @Override
                        public void onClick() {
                            execute();
                        }
                    });
                }
            }

            @Override
            public void onFail() {
                if (mProviceInfoList == null || mProviceInfoList.size() == 0) {
                    mEmptyLoading.showNetErrorPage("重新加载", new LoadingEmptyView.CornerBtnClick() {
                        @Override
                        public void onClick() {
                            execute();
                        }
                    });
                }
            }

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<List<ProviceInfo>>>(){}.getType();
            }
        });
    }

    private void updateView(List<ProviceInfo> entry, String province, String city) {
        mProviceInfoList = entry;
        // With no province to match, the first province and its first city are preselected, which
        // requires the first province to have at least one city.
        if (TextUtils.isEmpty(province) && mProviceInfoList.size() > 0) {
            mProviceInfoList.get(0).bSelect = true;
            mProviceInfoList.get(0).city_list.get(0).bSelect = true;
        } else {
            for (int i = 0; i < mProviceInfoList.size(); i++) {
                // Matching is by name, and if several cities match, all of them are flagged. If no
                // province matches, currentProvinceIndex keeps its value and nothing is flagged.
                if (mProviceInfoList.get(i).province.equals(province)) {
                    currentProvinceIndex = i;
                    mProviceInfoList.get(i).bSelect = true;
                    for (int j = 0; j < mProviceInfoList.get(i).city_list.size(); j++) {
                        if (mProviceInfoList.get(i).city_list.get(j).city.equals(city)) {
                            mProviceInfoList.get(i).city_list.get(j).bSelect = true;
                        }
                    }
                }
            }
        }
        // Checked after the selection step; an empty list makes both branches do nothing and ends
        // on the empty page.
        if (mProviceInfoList == null || mProviceInfoList.size() == 0) {
            mEmptyLoading.showEmptyPage("数据为空");
            return;
        }
        // The city list is loaded with the current province's cities first, then the province list
        // receives the new data.
        mCityAdapter.notifyDataSetChanged(mProviceInfoList.get(currentProvinceIndex).city_list);
        mProviceAdapter.notifyDataSetChanged(mProviceInfoList);
    }
}
