/*
 * Every row goes through one onClick switch. Account security and the blacklist pass through
 * startLogined, which sends a guest to the login page instead. Push settings and customer service
 * open directly. Logout asks for confirmation in a dialog first. onResume reads the login status
 * again on every return, so the logout row appears and disappears with it.
 */
package com.obvanix.app.account.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.logreg.LoginPreActivity;
import com.obvanix.app.account.activity.mine.PushManageActivity;
import com.obvanix.app.account.activity.xiao.XiaoNengActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.util.BaseUtil;

/**
 * Settings, reached from the Mine tab's gear: account and security, push, blacklist, customer
 * service, the version, and logging out. The account rows need a login.
 */
public class SettingActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView mTvLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("设置");
        findViewById(R.id.rl_account_secure).setOnClickListener(this);
        findViewById(R.id.rl_push_manage).setOnClickListener(this);
        findViewById(R.id.rl_black_list).setOnClickListener(this);
        findViewById(R.id.rl_xiaoneng).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_version)).setText("v" + BaseUtil.getVersionName());
        mTvLogout = (TextView) findViewById(R.id.tv_logout);
        mTvLogout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A login made from here shows the logout row on return.
        mTvLogout.setVisibility(BaseApplication.getLoginStatus() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_account_secure:
                startLogined(AccountSecureActivity.class);
                break;
            case R.id.rl_push_manage:
                startActivity(new Intent(this, PushManageActivity.class));
                break;
            case R.id.rl_black_list:
                startLogined(BlackListActivity.class);
                break;
            case R.id.rl_xiaoneng:
                startActivity(new Intent(this, XiaoNengActivity.class));
                break;
            case R.id.tv_logout:
                // Only the right-hand button (退出) leads to logout; the listener has no code for
                // the other button.
                new DialogCenter(this, 2, "确定退出当前账号吗？", new String[]{"取消", "退出"}, true, new OnDialogListener() {
                    @Override
                    public void onRightButton() {
                        logout();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Gate for the rows that need an account. A guest gets the login page and the requested screen
     * does not open.
     */
    private void startLogined(Class<?> cls) {
        if (!BaseApplication.getLoginStatus()) {
            LoginPageActivity.startLoginActivity(this);
            return;
        }
        startActivity(new Intent(this, cls));
    }

    /**
     * Ends the session as the server's logout does (NetUtils): the stored login is cleared and the
     * guest's entry opens in place of every screen.
     */
    private void logout() {
        // Order matters here. The open screens are finished and the stored login state cleared
        // before the guest entry starts. The new-task and clear-task flags make LoginPreActivity
        // the only screen in a fresh task, and finish() closes this one.
        BaseApplication.getInstance().finishActivitys();
        BaseApplication.setLoginStatus(false, 2);
        BaseApplication.setLoginInfo("");
        Intent intent = new Intent(this, LoginPreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
