/*
 * Tests the web page activity. openArticle logs in, opens the home screen and routes an "article"
 * link through JumpActivityUtils. It then builds WebViewActivity from the intent the home screen
 * started. Each test checks the URL the shadow WebView last loaded, or the share panel's QQ
 * button. The QQ button first reports a missing client, then, once a package named
 * com.tencent.mobileqq is installed, shows the cancelled toast and closes the panel. The agreement
 * test builds the activity directly from extras, without logging in.
 */
package com.obvanix.app.account.activity.common;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.home.MainActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.server.ApiServer;
import com.obvanix.app.account.util.JumpActivityUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obvanix.app.account.Screens.texts;
import static com.obvanix.app.account.Screens.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page of an "article" link (push, notices, banners): it loads the article's page for this device, and its
 * share button offers the share panel, whose QQ share (the SDK stand-in reports cancelled) tells the user so; the
 * service agreement's link loads the page the server names.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Shared setup: login and home screen must exist before jumpToPage, because the jump is
     * started from that activity.
     */
    private WebViewActivity openArticle() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MainActivityTest.open(api);
        // The second argument joins the article id "1" and its URL with "$".
        JumpActivityUtils.Companion.jumpToPage("article", "1$" + articlePage(), main, "1");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        api.settle();
        return page;
    }

    /** Article 1's page, which the stand-in serves. */
    private static String articlePage() {
        // The port comes from ApiServer.port(), so the URL points at the local server this test
        // talks to.
        return "http://127.0.0.1:" + ApiServer.port() + "/page/article/1";
    }

    @Test
    public void articleLinkLoadsTheArticlePage() throws Exception {
        WebViewActivity page = openArticle();
        String loaded = shadowOf(webView(page.getWindow())).getLastLoadedUrl();
        // Only the prefix is checked because the uuid varies by device; the loaded URL is passed
        // as the failure message.
        assertTrue(loaded, loaded.startsWith(articlePage() + "?from_app=1&uuid="));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_web_head_right).getVisibility());
    }

    @Test
    public void agreementLinkLoadsThePageTheServerNames() throws Exception {
        // the extras of the splash consent's "《服务协议》" link
        Intent agreement = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "服务协议").putExtra("tag", "xieyi");
        // Only a title and the tag "xieyi" are passed. The URL asserted below is the one the
        // server names, with no URL extra in the intent.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, agreement).setup().visible().get();
        api.settle();
        assertTrue(texts(page).contains("服务协议"));
        // An exact match: the agreement URL gets no query parameters added.
        assertEquals("http://127.0.0.1:" + ApiServer.port() + "/page/agreement", shadowOf(webView(page.getWindow())).getLastLoadedUrl());
    }

    @Test
    public void sharePanelAsksForQqThenReportsTheCancelledShare() throws Exception {
        WebViewActivity page = openArticle();
        Screens.tap(page.findViewById(R.id.tv_web_head_right));
        Dialog panel = ShadowDialog.getLatestDialog();
        // This first tap happens before any QQ package exists, so the panel shows the install
        // prompt instead of sharing.
        Screens.tap(panel.findViewById(R.id.iv_qq));
        assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());

        // Registers a package named com.tencent.mobileqq in the shadow package manager, so the
        // second tap finds a QQ client.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        api.settle();
        Screens.tap(panel.findViewById(R.id.iv_qq));
        api.settle();
        // The second tap on the same panel now shares, and the cancelled result shows as a toast.
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        // The panel is closed after the share.
        assertTrue(!panel.isShowing());
    }
}
