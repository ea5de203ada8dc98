/*
 * Checks two routes into downloaded material. The first reuses WillDownActivityTest's helpers to
 * log in and download one section, then goes from manager to course page to player, building each
 * activity from the Intent the one before started and settling the server after each. The second
 * seeds a lecture folder through CommonUtils and opens the PDF page with the extras a folder list
 * passes, with no server step.
 */
package com.obvanix.app.account.download;

import android.content.Intent;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterLoadPlayActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.database.FolderBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.obvanix.app.account.Screens.tap;
import static com.obvanix.app.account.Screens.texts;
import static com.obvanix.app.account.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download manager (Mine's "downloads", the download list's "管理"): a downloaded video stands under its course,
 * whose page plays it from the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class DownFolderActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void downloadedVideoIsListedByCourseAndPlaysOffline() throws Exception {
        WillDownActivity downloads = WillDownActivityTest.openDownloads(api);
        WillDownActivityTest.download(api, downloads, "1.1 会计的概念与目标");
        tap(downloads.findViewById(R.id.btn_bianji));
        Intent toManager = shadowOf(downloads).getNextStartedActivity();
        assertEquals(DownFolderActivity.class.getName(), toManager.getComponent().getClassName());
        DownFolderActivity manager = Robolectric.buildActivity(DownFolderActivity.class, toManager).setup().visible().get();
        api.settle();
        // The screen's texts are the assertion message, so a missing heading, course name or video
        // count shows what was listed instead.
        assertTrue(texts(manager).toString(), texts(manager).containsAll(List.of("下载管理", "会计基础精讲", "1个视频")));

        tap(withText(manager, "会计基础精讲"));
        // The course row's Intent is taken from the manager's shadow and built as
        // VideoLocalActivity without a class check of its own.
        VideoLocalActivity course = Robolectric.buildActivity(VideoLocalActivity.class, shadowOf(manager).getNextStartedActivity())
                .setup().visible().get();
        api.settle();
        tap(withText(course, "1.1 会计的概念与目标"));
        Intent toPlayer = shadowOf(course).getNextStartedActivity();
        assertEquals(ChapterLoadPlayActivity.class.getName(), toPlayer.getComponent().getClassName());
        // The player is built from the course page's Intent and settled before the checks, so its
        // start-up requests have been answered when isFinishing is read.
        ChapterLoadPlayActivity player = Robolectric.buildActivity(ChapterLoadPlayActivity.class, toPlayer).setup().visible().get();
        api.settle();
        // a download that is not on the phone closes the player
        assertFalse(player.isFinishing());
        assertTrue(texts(player).toString(), texts(player).contains("1.1 会计的概念与目标"));
    }

    @Test
    public void aLecturePageClosesByItsExitView() throws Exception {
        // a course's lecture folder, as a lecture download files it, opened as its folder list opens a lecture
        BaseApplication.getInstance().getCommonUtils().addFolder(new FolderBean("1", "PDF", "会计基础精讲", true));
        LocalPdfActivity lecture = Robolectric.buildActivity(LocalPdfActivity.class,
                new Intent().putExtra("itemId", "1").putExtra("index", 0).putExtra("downType", "RECORD")).setup().visible().get();
        tap(lecture.findViewById(R.id.v_exit));
        assertTrue(lecture.isFinishing());
    }
}
