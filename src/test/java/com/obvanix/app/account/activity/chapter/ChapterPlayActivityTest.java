package com.obvanix.app.account.activity.chapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.dialog.CommonDialog;
import com.obvanix.app.account.listener.ItemListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chapter player (over the BokeCC player stand-in) plays the chosen section, shows its
 * progress, and moves on to the next section at its end; its download button opens the course's downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterPlayActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** The extras the course page's play button gives the player. */
    static Intent playIntent(String courseId, String chapterId, String name) {
        return new Intent().putExtra("id", courseId).putExtra("chapter_id", chapterId).putExtra("coursename", "会计基础精讲")
                .putExtra("teacher_name", "王老师").putExtra("room_name", name).putExtra("definition", 10)
                .putExtra("isRecording", false).putExtra("isVip", false).putExtra("teacher_id", "2");
    }

    static String text(ChapterPlayActivity play, int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheSectionAndGoesOnToTheNextAtItsEnd() throws Exception {
        LoginPageActivityTest.logIn(api);
        ChapterPlayActivity play = Robolectric.buildActivity(ChapterPlayActivity.class,
                playIntent("1", "102", "1.1 会计的概念与目标")).setup().visible().get();
        api.settle();
        Screens.tapGuidesAway();
        assertEquals("1.1 会计的概念与目标", text(play, R.id.mTvTitleName));
        // on mobile data (Robolectric's network) it asks first
        assertEquals("您正在使用非wifi网络，播放将产生流量费用", text(play, R.id.mTvNetStatus));
        Screens.tap(play.findViewById(R.id.mBtnNetStatus));
        api.settle();
        assertEquals("标清", text(play, R.id.mTvQxd));

        // the position runs while it plays; the player's once-a-second tick shows it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        for (int i = 0; i < 30 && !"01:05".equals(text(play, R.id.mTvTime)); i++) api.settle();
        assertEquals("01:05", text(play, R.id.mTvTime));

        // dragging to the end completes the section, and the next one plays
        SeekBar seek = play.findViewById(R.id.mSkbProgress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        seek.setProgress(seek.getMax());
        drag.onStopTrackingTouch(seek);
        api.settle();
        assertEquals("1.2 会计的职能与方法", text(play, R.id.mTvTitleName));
        assertEquals("标清", text(play, R.id.mTvQxd));
    }

    @Test
    public void downloadButtonOpensTheCoursesDownloads() throws Exception {
        LoginPageActivityTest.logIn(api);
        ChapterPlayActivity play = Robolectric.buildActivity(ChapterPlayActivity.class,
                playIntent("1", "102", "1.1 会计的概念与目标")).setup().visible().get();
        api.settle();
        Screens.tapGuidesAway();
        // it plays once the user accepts mobile data; the controls shown at its start hide after 5 s, and show again
        // when the user taps the video
        Screens.tap(play.findViewById(R.id.mBtnNetStatus));
        api.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Screens.tap(play.findViewById(R.id.mRlTopContainer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Screens.tap(play.findViewById(R.id.ivDown));
        api.settle();
        assertTrue(Screens.texts(play).toString(), Screens.texts(play).containsAll(List.of("章节课下载", "1.1 会计的概念与目标")));
    }

    @Test
    public void unwatchedPartsTipClosesWhenThePlayerIsRestoredUnderIt() throws Exception {
        LoginPageActivityTest.logIn(api);
        ActivityController<ChapterPlayActivity> play = Robolectric.buildActivity(ChapterPlayActivity.class,
                playIntent("1", "102", "1.1 会计的概念与目标")).setup().visible();
        api.settle();
        Screens.tapGuidesAway();
        // the first-use tip of the unwatched-parts button, as the player opens it
        CommonDialog tip = new CommonDialog();
        tip.setType(tip.getNO_SEE_TIPS(), new ItemListener(), "");
        tip.show(play.get().getSupportFragmentManager(), "chapterPlayActivity");
        shadowOf(Looper.getMainLooper()).idle();

        // the process dies with the tip open: the system brings the player and the tip back, without its prompt
        Bundle saved = new Bundle();
        play.saveInstanceState(saved);
        ChapterPlayActivity restored = Robolectric.buildActivity(ChapterPlayActivity.class, play.getIntent()).setup(saved).visible().get();
        api.settle();
        assertNull(restored.getSupportFragmentManager().findFragmentByTag("chapterPlayActivity"));
    }
}
