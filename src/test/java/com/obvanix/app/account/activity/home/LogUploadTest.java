package com.obvanix.app.account.activity.home;

import android.Manifest;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen reports at each start whether push and location are on; when the app's socket login fails (the
 * server has forgotten the session), the app uploads an error log with the user's number and id.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void startReportsPushAndLocationAndAFailedSocketLoginUploadsItsLog() throws Exception {
        LoginPageActivityTest.logIn(api);
        Robolectric.buildActivity(MainActivity.class).setup().get();
        api.settle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = MainActivityTest.open(api);
        List<JsonObject> reports = api.logs("log_sysReport");
        assertEquals(2, reports.size());
        assertEquals("1", reports.get(0).get("user_id").getAsString());
        assertEquals("1", reports.get(0).get("open_push").getAsString());
        assertEquals("0", reports.get(0).get("open_location").getAsString());
        assertEquals("1", reports.get(1).get("open_location").getAsString());

        // the server restarts and forgets the login; the user taps the main screen's retry bar
        api.restart();
        api.settle();
        assertEquals("网络连接失败，请重试", ((TextView) main.findViewById(R.id.mTvNetWork)).getText().toString());
        Screens.tap(main.findViewById(R.id.mNetWorkLayout));
        for (int i = 0; i < 20 && api.logs("log_report").isEmpty(); i++) api.settle();
        JsonObject log = JsonParser.parseString(api.logs("log_report").get(0).get("data_list").getAsString())
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("error", log.get("level").getAsString());
        assertEquals("socket 登录失败,接收到了Login_Failed  手机号：13800000001   用户ID：1", log.get("msg").getAsString());
        assertEquals("SOCKET", log.getAsJsonObject("data").get("from").getAsString());
        assertTrue(log.getAsJsonObject("data").get("content").getAsString().endsWith("socket 登录失败,接收到了Login_Failed"));
    }
}
