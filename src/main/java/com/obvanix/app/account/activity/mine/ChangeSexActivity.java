/*
 * Lets the user pick male or female. A tap maps to gender code 1 or 2, and nothing is sent if it
 * equals the cached gender. Otherwise the code is posted to url_edituserinfo. On success the code
 * is stored in LoginInfo, which is saved and posted on EventBus, and the screen closes.
 */
package com.obvanix.app.account.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class ChangeSexActivity extends AppBaseActivity {

    @BindView(R.id.tv_male)
    TextView tvMale;
    @BindView(R.id.tv_female)
    TextView tvFemale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_sex);
        ButterKnife.bind(this);
        setTitle("性别");
    }

    @OnClick({R.id.tv_male, R.id.tv_female})
    public void onClick(View view) {
        switch (view.getId()) {
            // Male maps to gender code 1, female to 2.
            case R.id.tv_male://男
                changeSex(1);
                break;
            case R.id.tv_female://女
                changeSex(2);
                break;
        }
    }

    public void changeSex(final int sex) {
        // Choosing the current gender just closes the screen, avoiding a request.
        if (sex == BaseApplication.getLoginInfo().gender) {
            finish();
            return;
        }

        BetterDialog dialog = new BetterDialog(ChangeSexActivity.this);
        HashMap<String, String> map = new HashMap<>();
        // The form map carries only strings, so the code is sent as "1" or "2".
        map.put("gender", String.valueOf(sex));
        mActivityCall = (BetterHttpService.Companion.getInstance().postGetData(R.string.url_edituserinfo, map, new NetListener<String>() {
            @Override
            public void onSuccess(String data) {
                LoginInfo loginInfo = BaseApplication.getLoginInfo();
                // Updates the same cached LoginInfo instance before saving it, so the stored copy
                // and the broadcast object agree.
                loginInfo.gender = sex;
                // Unlike the text-edit screen, this passes the LoginInfo object itself rather than
                // its JSON.
                BaseApplication.setLoginInfo(loginInfo);
                EventBus.getDefault().post(loginInfo);
                finish();
            }

            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }
        }, dialog));
    }

}
