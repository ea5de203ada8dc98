package com.obvanix.app.account.activity.setting;

import android.net.Uri;
import android.os.Bundle;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.view.X5WebView;

/**
 * Feedback: the app's page on the TuCao feedback site (the address JumpActivityUtils sends here),
 * signed in as the current user so replies reach them.
 */
public class TuCaoActivity extends AppBaseActivity {

    static final String TUCAO_URL = "https://support.qq.com/products/23872";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tucao);
        setTitle("意见反馈");
        X5WebView webView = (X5WebView) findViewById(R.id.webview);
        // The site takes the user as posted form fields; a guest posts the guest's name.
        LoginInfo info = BaseApplication.getLoginInfo();
        String postData = "nickname=" + Uri.encode(info.nickname == null ? "" : info.nickname)
                + "&avatar=" + Uri.encode(info.avatar_url == null ? "" : info.avatar_url)
                + "&openid=" + Uri.encode(BaseApplication.getUserId_2());
        webView.postUrl(TUCAO_URL, postData.getBytes());
    }
}
