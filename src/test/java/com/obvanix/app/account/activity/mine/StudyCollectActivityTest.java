/*
 * Drives the favourites screen against the rule's server: log in, reach the screen through the
 * Mine tab's entry, then read, tap and long-press rows of the collect fragment's RecyclerView.
 * Each tap that reaches the server is followed by api.settle() before the started intent or the
 * adapter count is read. The removal is checked twice: on the open screen's adapter, and on a
 * fresh activity built from the same intent, so a removal kept only on the screen would fail the
 * second count.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.live.GenBackActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.fragment.CollectVideoFragment;
import com.obvanix.app.account.fragment.MineTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favourites from the Mine tab: a collected chapter opens its player, a collected replay its room, a long press
 * removes a favourite for good.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyCollectActivityTest {

    /**
     * JUnit builds a new instance of the class, and so a new rule, for each test method.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void openAndRemoveCollectedVideos() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MineTab.open(api);
        // The intent the Mine row started is kept because the removal check later builds a second
        // screen from it.
        Intent toCollect = MineTab.tap(main, "我的收藏");
        StudyCollectActivity collect = Robolectric.buildActivity(StudyCollectActivity.class, toCollect).setup().visible().get();
        RecyclerView videos = videos(collect);
        // Two favourites are expected: a replay at position 0 and a chapter at position 1, as the
        // rows below use them.
        assertEquals(2, videos.getAdapter().getItemCount());

        View chapter = row(videos, 1);
        assertEquals("1.1 会计的概念与目标", ((TextView) chapter.findViewById(R.id.tv_chapter_name)).getText().toString());
        Screens.tap(chapter.findViewById(R.id.rl_content));
        api.settle();
        Intent toPlayer = shadowOf(collect).getNextStartedActivity();
        assertEquals(ChapterPlayActivity.class.getName(), toPlayer.getComponent().getClassName());
        // Both extras are read as strings; an extra stored under another type reads as null from
        // getStringExtra and fails these asserts.
        assertEquals("102", toPlayer.getStringExtra("chapter_id"));
        assertEquals("1", toPlayer.getStringExtra("id"));

        // The same replay row takes both the tap and the long press, so both act on position 0.
        View replay = row(videos, 0);
        Screens.tap(replay.findViewById(R.id.rl_content));
        api.settle();
        Intent toReplay = shadowOf(collect).getNextStartedActivity();
        assertEquals(GenBackActivity.class.getName(), toReplay.getComponent().getClassName());
        assertEquals("2001", toReplay.getStringExtra("room_id"));

        // The long press only brings up a confirmation dialog; tapping its btn_ok and then
        // settling is what shrinks the adapter from 2 to 1.
        Screens.longPress(replay.findViewById(R.id.rl_content));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        api.settle();
        assertEquals(1, videos.getAdapter().getItemCount());

        // A second activity from the same intent loads the list again, showing that the removal
        // holds beyond the first screen's adapter.
        RecyclerView again = videos(Robolectric.buildActivity(StudyCollectActivity.class, toCollect).setup().visible().get());
        assertEquals(1, again.getAdapter().getItemCount());
    }

    @Test
    public void aVipReplayNoLongerOpenToTheUserDoesNotOpen() throws Exception {
        // 学员小王 collected a VIP class's replay and holds no VIP class now
        LoginPageActivityTest.logIn(api, "13800000004", "test5678");
        StudyCollectActivity collect = Robolectric.buildActivity(StudyCollectActivity.class, MineTab.tap(MineTab.open(api), "我的收藏")).setup().visible().get();
        View collected = row(videos(collect), 0);
        Screens.tap(collected.findViewById(R.id.rl_content));
        api.settle();
        assertEquals("课程已过期", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null when nothing was started, so the toast plus this
        // null show the tap was refused.
        assertNull(shadowOf(collect).getNextStartedActivity());
    }

    /**
     * Settles first so the fragment holds its data, then takes the mRecycler of the first
     * CollectVideoFragment attached to the activity; get() throws NoSuchElementException if there
     * is none.
     */
    private RecyclerView videos(StudyCollectActivity screen) throws Exception {
        api.settle();
        return screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CollectVideoFragment)
                .map(f -> ((CollectVideoFragment) f).mRecycler).findFirst().get();
    }

    private static View row(RecyclerView list, int position) {
        return Screens.row(list, position);
    }
}
