/*
 * Robolectric test of the notice box: after login it lists two notices, opens one by its title and
 * checks that the detail shows the title and loads the body into a WebView. It then clears the box
 * through a confirm dialog and opens a second box to show that the server has nothing left.
 */
package com.obvanix.app.account.activity.mine;

import android.app.Dialog;
import android.content.Intent;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.obvanix.app.account.Screens.tap;
import static com.obvanix.app.account.Screens.texts;
import static com.obvanix.app.account.Screens.webView;
import static com.obvanix.app.account.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The system notices of the Mine tab: a notice opens its text, and clearing the box empties it on the server too.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void noticeOpensItsTextAndClearingEmptiesTheBox() throws Exception {
        LoginPageActivityTest.logIn(api);
        NoticeActivity box = Robolectric.buildActivity(NoticeActivity.class).setup().visible().get();
        api.settle();
        assertTrue(texts(box).toString(), texts(box).containsAll(List.of("系统升级通知", "课程开课提醒")));

        tap(withText(box, "系统升级通知"));
        Intent toDetail = shadowOf(box).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, toDetail).setup().visible().get();
        api.settle();
        assertTrue(texts(detail).contains("系统升级通知"));
        // The body is handed to the WebView with loadDataWithBaseURL, so the shadow's last such
        // call holds the HTML.
        assertTrue(shadowOf(webView(detail.getWindow())).getLastLoadDataWithBaseURL().data.contains("本周六凌晨系统升级维护"));

        tap(withText(box, "清空"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(withText(confirm.getWindow(), "确定"));
        api.settle();
        // List.contains compares whole strings, so the cleared box shows exactly this text, while
        // a freshly opened empty box shows the longer one below.
        assertTrue(texts(box).contains("暂时没有系统通知"));
        // A new activity fetches the list again, which proves the clear reached the server.
        NoticeActivity again = Robolectric.buildActivity(NoticeActivity.class).setup().visible().get();
        api.settle();
        assertTrue(texts(again).toString(), texts(again).contains("暂时没有系统通知哦~"));
    }
}
