package com.obvanix.app.account.activity.mine;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.home.MainActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.fragment.DaKaPaperFragment;
import com.obvanix.app.account.util.JumpActivityUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The task page as the "my_task_list" link opens it: a finished task's reward, the day's check-in card (whose share
 * needs WeChat and checks in), then the sign-in page of "task_login" with the rewards for the month's login days.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyCardActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void claimATaskRewardAndTheLoginDaysReward() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MainActivityTest.open(api);

        JumpActivityUtils.Companion.jumpToPage("my_task_list", "", main, "1");
        // On a device the window is added in the same step as onResume, and its first layout (which attaches the pager's
        // tabs, the fragments the task list is handed to) holds back the list's answer; Robolectric's resume() and
        // visible() are two steps, between which an early answer found no tab and was dropped. The window comes first here.
        StudyCardActivity tasks = Robolectric.buildActivity(StudyCardActivity.class, shadowOf(main).getNextStartedActivity())
                .create().start().postCreate(null).visible().resume().get();
        api.settle();
        assertEquals("0", text(tasks, R.id.tv_haddiamond));
        ((ViewPager) tasks.findViewById(R.id.viewPager)).setCurrentItem(3);
        api.settle();
        DaKaPaperFragment paper = (DaKaPaperFragment) tasks.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DaKaPaperFragment).findFirst().get();
        RecyclerView list = paper.requireView().findViewById(R.id.recyclerview);
        TextView claim = Screens.row(list, 0).findViewById(R.id.btn_status);
        assertEquals("领取", claim.getText().toString());
        Screens.tap(claim);
        api.settle();
        assertEquals("10", text(tasks, R.id.tv_haddiamond));
        closeRewardCard(tasks);

        Screens.tap(tasks.findViewById(R.id.todayCard));
        api.settle();
        DaKaShareDialog card = (DaKaShareDialog) tasks.getSupportFragmentManager().findFragmentByTag("DaKaShareDialog");
        Screens.tap(card.requireView().findViewById(R.id.tv_weixin));
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        JumpActivityUtils.Companion.jumpToPage("task_login", "", main, "1");
        AppLoginCard signIn = Robolectric.buildActivity(AppLoginCard.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        api.settle();
        assertEquals("登录1天", text(signIn, R.id.tv_num01));
        ImageView firstReward = signIn.findViewById(R.id.iv_icon01);
        Screens.tap(firstReward);
        api.settle();
        assertEquals(R.drawable.daka_hadreward, shadowOf(firstReward.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.daka_default, shadowOf(((ImageView) signIn.findViewById(R.id.iv_icon02)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theDayCardSharedOnWeChatChecksIn() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MainActivityTest.open(api);
        JumpActivityUtils.Companion.jumpToPage("my_task_list", "", main, "1");
        StudyCardActivity tasks = Robolectric.buildActivity(StudyCardActivity.class, shadowOf(main).getNextStartedActivity())
                .create().start().postCreate(null).visible().resume().get();
        api.settle();
        Screens.tap(tasks.findViewById(R.id.todayCard));
        api.settle();
        DaKaShareDialog card = (DaKaShareDialog) tasks.getSupportFragmentManager().findFragmentByTag("DaKaShareDialog");
        assertEquals("0", ((TextView) card.requireView().findViewById(R.id.tv_days)).getText().toString());

        // WeChat on the phone, which the share button asks for; the check-in goes with the share
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.signatures = new Signature[]{new Signature("00")};
        shadowOf(tasks.getPackageManager()).installPackage(weChat);
        Screens.tap(card.requireView().findViewById(R.id.tv_weixin));
        api.settle();
        assertFalse(card.isAdded());

        Screens.tap(tasks.findViewById(R.id.todayCard));
        api.settle();
        DaKaShareDialog again = (DaKaShareDialog) tasks.getSupportFragmentManager().findFragmentByTag("DaKaShareDialog");
        assertEquals("1", ((TextView) again.requireView().findViewById(R.id.tv_days)).getText().toString());
    }

    @Test
    public void aLoginDaysRewardOnlyOnceTheDaysAreReached() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MainActivityTest.open(api);
        JumpActivityUtils.Companion.jumpToPage("task_login", "", main, "1");
        AppLoginCard signIn = Robolectric.buildActivity(AppLoginCard.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        api.settle();

        // one day this month: the three days' reward is two days away
        Screens.tap(signIn.findViewById(R.id.iv_icon02));
        api.settle();
        assertEquals("再打卡2天就能领奖啦！", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.daka_default, shadowOf(((ImageView) signIn.findViewById(R.id.iv_icon02)).getDrawable()).getCreatedFromResId());

        Screens.tap(signIn.findViewById(R.id.iv_icon01));
        api.settle();
        closeRewardCard(signIn);
        Screens.tap(signIn.findViewById(R.id.iv_icon01));
        api.settle();
        assertEquals("已经领过奖励啦！", ShadowToast.getTextOfLatestToast());
    }

    /** Closes the reward card that a claim shows over the screen; it fades out. */
    private static void closeRewardCard(android.app.Activity screen) {
        Screens.tap(screen.getWindow().getDecorView().findViewById(R.id.dialog_tv_close));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
