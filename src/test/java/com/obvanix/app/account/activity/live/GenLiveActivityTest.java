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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A running live opened as the live lists open it (TurnUtil.turnLive): the room is looked up, and the live
 * service's answer decides; the Gensee stand-in cannot be reached, which the room reports before it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class GenLiveActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** The prompt a room shows before it plays on mobile data, null when none is showing. */
    static Dialog mobileDataPrompt() {
        // the first visit's hint over the room is tapped away first
        Screens.tapGuidesAway();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.btn_ok) != null) return d;
        }
        return null;
    }

    /** Opens the live room as TurnUtil.turnLive does. */
    private ActivityController<GenLiveActivity> open(String roomId) throws Exception {
        Intent intent = new Intent().putExtra("living", true).putExtra("room_id", roomId).putExtra("subject_id", "11");
        ActivityController<GenLiveActivity> room = Robolectric.buildActivity(GenLiveActivity.class, intent).setup().visible();
        api.settle();
        return room;
    }

    /** The room has finished: the system then destroys it, which ends the app's live state. */
    static void closed(ActivityController<?> room) {
        assertTrue(room.get().isFinishing());
        room.pause().stop().destroy();
    }

    @Test
    public void roomReportsTheUnreachableLiveService() throws Exception {
        LoginPageActivityTest.logIn(api);
        ActivityController<GenLiveActivity> room = open("1001");
        Dialog ask = mobileDataPrompt();
        if (ask != null) {
            // on mobile data it asks first
            assertEquals("继续观看将产生流量费用，建议您在WIFI环境下观看", ask.<android.widget.TextView>findViewById(R.id.tv_message).getText().toString());
            Screens.tap(ask.findViewById(R.id.btn_ok));
            api.settle();
        }
        assertEquals("直播异常", ShadowToast.getTextOfLatestToast());
        closed(room);
    }

    @Test
    public void roomThatIsOverOrUnknownCloses() throws Exception {
        LoginPageActivityTest.logIn(api);
        ActivityController<GenLiveActivity> replay = open("2001");
        assertEquals("直播已经结束", ShadowToast.getTextOfLatestToast());
        closed(replay);
        closed(open("9999"));
    }
}
