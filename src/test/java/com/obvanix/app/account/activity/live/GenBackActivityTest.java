package com.obvanix.app.account.activity.live;

import android.app.Dialog;
import android.content.Intent;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A replay opened as the replay lists open it (TurnUtil.turnRetry) stays open while the Gensee stand-in finds no
 * recording; the user's favourite is taken back and kept again, and the next visit finds what the last one left.
 */
@RunWith(RobolectricTestRunner.class)
public class GenBackActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    private ActivityController<GenBackActivity> open() throws Exception {
        Intent intent = new Intent().putExtra("living", false).putExtra("room_id", "2001").putExtra("subject_id", "11")
                .putExtra("course_name", (String) null).putExtra("show_class", false);
        ActivityController<GenBackActivity> replay = Robolectric.buildActivity(GenBackActivity.class, intent).setup().visible();
        api.settle();
        Dialog ask = GenLiveActivityTest.mobileDataPrompt();
        if (ask != null) {
            // on mobile data it asks first
            Screens.tap(ask.findViewById(R.id.btn_ok));
            api.settle();
        }
        return replay;
    }

    @Test
    public void replayFavouriteIsTakenBackAndKeptAgain() throws Exception {
        LoginPageActivityTest.logIn(api);
        ActivityController<GenBackActivity> replay = open();
        assertFalse(replay.get().isFinishing());
        Screens.tap(replay.get().findViewById(R.id.mBtnCollect));
        api.settle();
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        replay.get().finish();
        GenLiveActivityTest.closed(replay);

        ActivityController<GenBackActivity> again = open();
        Screens.tap(again.get().findViewById(R.id.mBtnCollect));
        api.settle();
        assertEquals("课程收藏成功", ShadowToast.getTextOfLatestToast());
        again.get().finish();
        GenLiveActivityTest.closed(again);
    }
}
