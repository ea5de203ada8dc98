package com.obvanix.app.account.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.live.GenLiveActivity;
import com.obvanix.app.account.adapter.LiveAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.LiveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guest viewing-time limit: a live room counts a guest's watching time while it plays, and the
 * live list lets a guest into that room only while the allowance lasts.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestLookTimeTest {

    private Activity home;

    @Before
    public void asGuest() {
        BaseApplication.setLoginInfo("");
        home = Robolectric.setupActivity(Activity.class);
    }

    /** Taps the row of a running live room in the home page's live list. */
    private Intent tapLiveRoom(String roomId) {
        LiveInfo live = new LiveInfo();
        live.room_id = roomId;
        live.room_name = "会计基础直播";
        live.subject_name = "";
        live.is_start = 1;
        LiveAdapter adapter = new LiveAdapter(home, 0, "");
        adapter.notifyDataSetChanged(Collections.singletonList(live));
        ListView list = new ListView(home);
        list.setAdapter(adapter);
        home.setContentView(list);
        Screens.tap(Screens.row(list, 0).findViewById(R.id.rl_content));
        return shadowOf(home).getNextStartedActivity();
    }

    /** What a live room does for a guest: counts from the start of the broadcast until it ends. */
    private boolean[] watch(String roomId, Duration duration) {
        final boolean[] left = {false};
        LookTimeManager player = new LookTimeManager(new WeakHandler(), home, 0, roomId, () -> left[0] = true);
        player.startTime();
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        player.stopTime();
        return left;
    }

    @Test
    public void guestWatchesUntilTheAllowanceIsUsed() {
        Intent first = tapLiveRoom("room-1");
        assertEquals(GenLiveActivity.class.getName(), first.getComponent().getClassName());

        assertFalse(watch("room-1", Duration.ofSeconds(LookTimeManager.LIMIT_SECONDS - 60))[0]);
        // the time adds up across visits: the next one ends the room after the last minute
        assertTrue(watch("room-1", Duration.ofSeconds(120))[0]);
        shadowOf(home).getNextStartedActivity(); // the login screen the room opened on leaving

        Intent again = tapLiveRoom("room-1");
        assertFalse(GenLiveActivity.class.getName().equals(again.getComponent().getClassName()));
        assertNull(shadowOf(home).getNextStartedActivity());
        // another room has its own allowance
        assertEquals(GenLiveActivity.class.getName(), tapLiveRoom("room-2").getComponent().getClassName());
    }

    @Test
    public void loggedInUserIsNeverStopped() {
        watch("room-3", Duration.ofSeconds(LookTimeManager.LIMIT_SECONDS + 10));
        shadowOf(home).getNextStartedActivity();
        BaseApplication.setLoginInfo("{\"user_id\":\"42\",\"token\":\"t0k\"}");
        assertEquals(GenLiveActivity.class.getName(), tapLiveRoom("room-3").getComponent().getClassName());
    }
}
