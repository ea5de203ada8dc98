/*
 * Lets the logged-in user edit one text field of their profile (nickname, personal signature or
 * profession), chosen by the "type" intent extra and prefilled from the "data" extra. onCreate
 * sets `tag`, the screen title and `number`, the length limit, then initData wires the submit
 * triggers and the clear button. submit trims the text and rejects empty input. It closes without
 * a request when the value matches the cached LoginInfo; otherwise it posts the value. On success
 * it writes the value into LoginInfo, stores that object, broadcasts it on EventBus and closes the
 * screen.
 */
package com.obvanix.app.account.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class ChangeInfoActivity extends AppBaseActivity {

    @BindView(R.id.editNewInfo)
    EditText mEtInfo;
    /**
     * Set once in onCreate and read twice later: by submit to pick the request key and URL, and by
     * its success callback to pick the LoginInfo field. Both switches must use the same codes.
     */
    private int tag = 0;//0昵称,1签名,2职业
    private String titlename;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.tag_info)
    TextView  tagInfo;

    /**
     * Maximum characters for the field: 16 for nickname and profession, 32 for signature. It feeds
     * both the label text and the LengthFilter.
     */
    private int number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);
        ButterKnife.bind(this);
        // Any other value, including a missing extra, falls through to the profession branch.
        String type = getIntent().getStringExtra("type");
        if (TextUtils.equals(type, "nickname")) {
            tag = 0;
            titlename = "昵称";
            number = 16;
        } else if (TextUtils.equals(type, "qianming")) {
            tag = 1;
            titlename = "签名";
            number = 32;
        } else {
            tag = 2;
            titlename = "职业";
            number = 16;
        }
        String data = getIntent().getStringExtra("data");
        setTitle("修改" + titlename);
        mEtInfo.setText(data);
        // Puts the cursor after the prefilled text rather than at the start.
        mEtInfo.setSelection(data.length());
        // For a signature this shows "签名最多32个字", meaning at most 32 characters.
        tagInfo.setText(titlename + "最多" + number + "个字");
        mEtInfo.setHint("请设置" + titlename);
        // Must run after `number` is set, because the length filter is built from it.
        initData();
    }

    private void initData() {
        showHideRight("提交", 0, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                submit();
            }
        });
        // Limits typed input to `number` characters; for example, a nickname stops accepting input
        // at the 16th character.
        mEtInfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(number)});
        mEtInfo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // `event` is null for plain IME actions, so it is checked before reading the key
                // code. Returning true consumes the action so the keyboard does not handle it as
                // well.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent
                        .KEYCODE_ENTER)) {
                    submit();
                    return true;
                }
                return false;
            }
        });
        mEtInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher was added after the prefilled setText, so the icon's state until the
                // first edit comes from the layout.
                if (TextUtils.isEmpty(s.toString())) {
                    mIvDelete.setVisibility(View.GONE);
                } else {
                    mIvDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides the delete icon again.
                mEtInfo.setText("");
            }
        });
    }

    private void submit() {
        // Trimming means whitespace-only input counts as empty, and the trimmed value is what gets
        // sent and stored.
        final String info = mEtInfo.getText().toString().trim();
        if (info.isEmpty()) {
            ToastBetter.show(titlename + "不能为空", Toast.LENGTH_SHORT);
            return;
        }
        // Stays 0 only if `tag` were outside 0–2, which onCreate never produces.
        int urlId = 0;
        HashMap<String, String> map = new HashMap<>();
        switch (tag) {
            case 0:
                // An unchanged value closes the screen without a network call; the same check
                // repeats for each field.
                if (TextUtils.equals(info, BaseApplication.getLoginInfo().nickname)) {
                    finish();
                    return;
                }
                map.put("nickname", info);
                // Nickname has its own endpoint, while signature and profession share
                // url_edituserinfo and differ only by their map key.
                urlId = R.string.url_editnickname;
                break;
            case 1:
                if (TextUtils.equals(info, BaseApplication.getLoginInfo().personal_sign)) {
                    finish();
                    return;
                }
                map.put("personal_sign", info);
                urlId = R.string.url_edituserinfo;
                break;
            case 2:
                if (TextUtils.equals(info, BaseApplication.getLoginInfo().profession)) {
                    finish();
                    return;
                }
                map.put("profession", info);
                urlId = R.string.url_edituserinfo;
                break;
        }
        // The dialog with its "正在修改" ("modifying") tip is handed to the request call together with
        // the listener.
        BetterDialog dialog = new BetterDialog(this);
        dialog.setTextTip("正在修改");
        // The returned call is kept in the inherited mActivityCall field.
        mActivityCall = (BetterHttpService.Companion.getInstance().postGetData(urlId, map, new NetListener<String>() {
            @Override
            public void onSuccess(String data) {
                // Mutates the shared LoginInfo instance directly, so any holder of that reference
                // sees the new value even before it is stored.
                LoginInfo loginInfo = BaseApplication.getLoginInfo();
                switch (tag) {
                    case 0:
                        loginInfo.nickname = info;
                        break;
                    case 1:
                        loginInfo.personal_sign = info;
                        break;
                    case 2:
                        loginInfo.profession = info;
                        break;
                }
                BaseApplication.setLoginInfo(BaseApplication.gson.toJson(loginInfo));
                // Posts the updated LoginInfo so EventBus subscribers can refresh their display.
                EventBus.getDefault().post(loginInfo);
                finish();
            }

            @NotNull
            @Override
            public Type needType() {
                // Tells the network layer to parse a NetGsonBean wrapping a String; the parsed
                // data is not used by onSuccess.
                return new TypeToken<NetGsonBean<String>>() {
                }.getType();
            }
        }, dialog));
    }
}
