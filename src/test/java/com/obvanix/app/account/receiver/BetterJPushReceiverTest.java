/*
 * Sends the broadcasts that JPush delivers straight to the app's receiver and follows what the
 * receiver starts. push() wraps an action and an extras JSON in an intent for the app's package.
 * lastStarted() drains the application's queue of started activities and returns the last one, so
 * the tests also call it before an action to drop earlier starts. One test follows a tapped
 * reminder into the service screen and its chat. The other sends a guest's tap to the login, then
 * checks a tap with no extras, a notice for a live that has ended and a notice for a running live.
 */
package com.obvanix.app.account.receiver;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.home.MainActivityTest;
import com.obvanix.app.account.activity.live.GenLiveActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.activity.mine.PrivateMessageInfoActivity;
import com.obvanix.app.account.module.service.ServiceIndexActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.obvanix.app.account.Screens.await;
import static com.obvanix.app.account.Screens.rows;
import static com.obvanix.app.account.Screens.tap;
import static com.obvanix.app.account.Screens.texts;
import static com.obvanix.app.account.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * JPush's broadcasts as the SDK sends them to the app's receiver: a tapped notification opens its page (the login
 * first for a guest); a live that starts while the app is in use is offered in a banner.
 */
@RunWith(RobolectricTestRunner.class)
public class BetterJPushReceiverTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /**
     * Broadcasts are sent, and started activities read, through the application rather than
     * through any one activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The broadcast JPush sends for a notification: its action and the extras JSON the push carries. */
    private void push(String action, String extras) {
        // Both the category and the package are the app's own, so the broadcast is delivered only
        // to the app's receiver.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extras).putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "提醒")
                .putExtra("cn.jpush.android.ALERT", "王老师正在直播"));
    }

    /** The last activity the app started (after the main screen under it, when the app was in the background). */
    private Intent lastStarted() {
        Intent last = null;
        // Each call removes the intent it returns, so the loop leaves the queue empty and keeps
        // the last start, or null when nothing was started.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) last = next;
        return last;
    }

    @Test
    public void tappedReminderOpensTheServiceRemindersAndTheirChat() throws Exception {
        LoginPageActivityTest.logIn(api);
        // biz_type chooses the page; an empty biz_id still opens the reminder list.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"biz_type\":\"remind_list\",\"biz_id\":\"\"}");
        api.settle();
        Intent opened = lastStarted();
        assertEquals(ServiceIndexActivity.class.getName(), opened.getComponent().getClassName());

        ServiceIndexActivity reminders = Robolectric.buildActivity(ServiceIndexActivity.class, opened).setup().visible().get();
        api.settle();
        // The texts found are passed as the failure message, so a miss shows what the screen did
        // hold.
        assertTrue(texts(reminders).toString(), texts(reminders).containsAll(List.of("学管提醒", "本周请完成第二章练习")));
        tap(withText(reminders, "学管提醒"));
        Intent toChat = shadowOf(reminders).getNextStartedActivity();
        assertEquals(PrivateMessageInfoActivity.class.getName(), toChat.getComponent().getClassName());
        PrivateMessageInfoActivity chat = Robolectric.buildActivity(PrivateMessageInfoActivity.class, toChat).setup().visible().get();
        ListView messages = chat.findViewById(R.id.lv_message_message_info);
        // The chat's messages load asynchronously, so the test waits until a row shows the
        // greeting.
        await(() -> rows(messages).contains("同学你好，有问题随时问我"));
        assertTrue(texts(chat).contains("王老师"));
    }

    @Test
    public void guestIsSentToLoginAndALiveStartingInTheForegroundIsOffered() throws Exception {
        // No login yet, so the tapped notice sends the user to the login page first.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"biz_type\":\"system_notice_list\"}");
        api.settle();
        assertEquals(LoginPageActivity.class.getName(), lastStarted().getComponent().getClassName());

        LoginPageActivityTest.logIn(api);
        MainActivityTest.open(api);
        // a tapped notification without extras, while the app is in use, leaves it as it is
        lastStarted();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.ALERT", "王老师正在直播"));
        api.settle();
        assertNull(lastStarted());

        // The server reports room 9999 as ended, so the receiver shows a toast instead of a
        // banner.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"biz_type\":\"room_detail\",\"biz_id\":\"9999\"}");
        api.settle();
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());

        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"biz_type\":\"room_detail\",\"biz_id\":\"1001\"}");
        api.settle();
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(texts(banner.getWindow()).toString(), texts(banner.getWindow()).containsAll(List.of("王老师正在直播", "会计基础直播：借贷记账法")));
        // The queue is emptied again so that the intent read after the tap comes from the banner.
        lastStarted();
        tap(banner.findViewById(R.id.dialog_button_positive));
        Intent watch = lastStarted();
        assertEquals(GenLiveActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("1001", watch.getStringExtra("room_id"));
    }
}
