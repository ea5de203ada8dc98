/*
 * Logs in, buys package "1" and opens its class space, then follows two paths from it against the
 * rule's stub server. The announcement button leads to the list and then the article; the web page
 * is fetched from the URL the web view last loaded and checked for the notice text. Then the VIP
 * services tab is selected, and each of its two entries starts a screen that is built by hand and
 * checked for teacher texts.
 */
package com.obvanix.app.account.module.meiti.vipservice;

import android.content.Intent;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.activity.vip.AnnounceListActivity;
import com.obvanix.app.account.module.meiti.ClassTeacherActivity;
import com.obvanix.app.account.module.meiti.MeitiIndexActivity;
import com.obvanix.app.account.module.meiti.TeacherAnswerActivity;
import com.obvanix.app.account.vip.VipCheckout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A class space's announcements, and its VIP services tab: the class teacher's page and the teachers who answer questions. */
@RunWith(RobolectricTestRunner.class)
public class MeitiVipServiceFragmentTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void announcementsAndServicesOpenTheClassTeacherAndTheAnsweringTeachers() throws Exception {
        LoginPageActivityTest.logIn(api);
        VipCheckout.buyAndPay(api, "1");
        MeitiIndexActivity space = VipCheckout.classSpace(api, "1");
        Screens.tap(space.findViewById(R.id.rl_ann_bnt)); // the class's announcements, in the lessons tab it opens on
        // The announcement list is built from the intent the space recorded for the tap.
        AnnounceListActivity announcements = Robolectric.buildActivity(AnnounceListActivity.class, shadowOf(space).getNextStartedActivity()).setup().visible().get();
        api.settle();
        List<String> shown = Screens.texts(announcements);
        assertTrue(shown.toString(), shown.containsAll(List.of("课程公告", "VIP班开课通知")));
        // the announcement opens its article, whose page the web view loads from the server
        Screens.tap(announcements.findViewById(R.id.view_main));
        api.settle();
        WebViewActivity article = Robolectric.buildActivity(WebViewActivity.class, shadowOf(announcements).getNextStartedActivity()).setup().visible().get();
        api.settle();
        // The shadow web view records the last URL rather than rendering it, so the test fetches
        // that URL itself.
        URL page = new URL(shadowOf(Screens.webView(article.getWindow())).getLastLoadedUrl());
        // try-with-resources closes the stream whether or not the assertion passes.
        try (InputStream in = page.openStream()) {
            // The body is decoded as UTF-8 so the Chinese texts compare correctly.
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("VIP班开课通知") && html.contains("VIP班下周一晚七点正式开课"));
        }

        // The space is still the activity built first; the announcement screens were built
        // separately and don't replace it.
        Screens.tap(space.findViewById(R.id.meiti_index_tab_vip_layout));
        api.settle();

        // Both service entries start their screens from the space, so their intents are read from
        // the space's shadow in tap order.
        Screens.tap(Screens.withText(space, "查看班主任"));
        Intent toTeacher = shadowOf(space).getNextStartedActivity();
        assertEquals(ClassTeacherActivity.class.getName(), toTeacher.getComponent().getClassName());
        ClassTeacherActivity teacher = Robolectric.buildActivity(ClassTeacherActivity.class, toTeacher).setup().visible().get();
        api.settle();
        shown = Screens.texts(teacher);
        // The contact line is matched whole, label included.
        assertTrue(shown.toString(), shown.containsAll(List.of("王老师", "微信：wang_teacher", "十年会计教学经验")));

        // The teacher screen was built by hand and doesn't cover the space, so the second entry is
        // tapped on the space directly.
        Screens.tap(Screens.withText(space, "老师答疑"));
        Intent toAnswers = shadowOf(space).getNextStartedActivity();
        assertEquals(TeacherAnswerActivity.class.getName(), toAnswers.getComponent().getClassName());
        TeacherAnswerActivity answers = Robolectric.buildActivity(TeacherAnswerActivity.class, toAnswers).setup().visible().get();
        api.settle();
        shown = Screens.texts(answers);
        assertTrue(shown.toString(), shown.containsAll(List.of("老师答疑", "王老师", "李老师")));
    }
}
