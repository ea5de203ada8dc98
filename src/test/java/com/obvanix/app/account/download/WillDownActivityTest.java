/*
 * Tests the download list and holds the helpers other download tests call. openDownloads walks
 * from a course page to its download list, rowOf and statusOf find a row and its button by the
 * shown name, and download runs one section to done. The static allow_nowifi_download is reset
 * before the list opens, so the mobile-data dialog comes up on the first download. The tests cover
 * one section, a whole chapter and an unpaid course.
 */
package com.obvanix.app.account.download;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.chapter.ChapterContentActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.base.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obvanix.app.account.Screens.await;
import static com.obvanix.app.account.Screens.tap;
import static com.obvanix.app.account.Screens.texts;
import static com.obvanix.app.account.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course page's download button opens the course's download list; a section's download, once the user accepts
 * mobile data, fetches the video from the video service and shows it done.
 */
@RunWith(RobolectricTestRunner.class)
public class WillDownActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** Logs in and opens course 1's download list. */
    static WillDownActivity openDownloads(ApiServerRule api) throws Exception {
        LoginPageActivityTest.logIn(api);
        // a fresh process has not been allowed mobile-data downloads yet
        BaseApplication.allow_nowifi_download = false;
        // Course 1, with this name, is the paid course the single-section and chapter tests
        // download from.
        return openDownloads(api, "1", "会计基础精讲");
    }

    /** Opens the course as the chapter tab does, and its download list as the page's download button does. */
    static WillDownActivity openDownloads(ApiServerRule api, String id, String name) throws Exception {
        // chapterShare joins four fields with "#&&#", the name twice and then two "null" parts,
        // and bStart "false" matches the extra ChapterFragmentTest expects from the chapter tab.
        Intent intent = new Intent().putExtra("intro", name).putExtra("id", id).putExtra("bStart", "false")
                .putExtra("chapterShare", name + "#&&#" + name + "#&&#null#&&#null");
        ChapterContentActivity course = Robolectric.buildActivity(ChapterContentActivity.class, intent).setup().visible().get();
        api.settle();
        // mTvRight is the course page's top-right view, and its tap must start WillDownActivity,
        // which is checked before the list is built from that Intent.
        tap(course.mTvRight);
        Intent toDownloads = shadowOf(course).getNextStartedActivity();
        assertEquals(WillDownActivity.class.getName(), toDownloads.getComponent().getClassName());
        WillDownActivity downloads = Robolectric.buildActivity(WillDownActivity.class, toDownloads).setup().visible().get();
        api.settle();
        return downloads;
    }

    /** The download button of the row that shows the chapter's name. */
    static TextView statusOf(WillDownActivity downloads, String name) {
        return rowOf(downloads, name).findViewById(R.id.bnt_status);
    }

    static View rowOf(WillDownActivity downloads, String name) {
        // Positions are searched one at a time in the list fragment's RecyclerView, and chapter
        // rows also carry tv_chapter_name and bnt_status, so a chapter name finds its row too.
        RecyclerView list = downloads.downChapterVideoFragment.mRecycler;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Screens.row(list, i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv_chapter_name)).getText())) return row;
        }
        // With no match the failure lists every text on screen, so a renamed or missing section
        // shows what was there.
        throw new AssertionError(name + " not in " + texts(downloads));
    }

    /** Downloads the section's video over mobile data, as the user accepts the question, until the row shows it done. */
    static void download(ApiServerRule api, WillDownActivity downloads, String section) throws Exception {
        tap(withText(downloads, "第一章 总论"));
        tap(statusOf(downloads, section));
        api.settle();
        // Once the server has answered, the non-WiFi question is the latest dialog, and "继续下载"
        // accepts it.
        tap(withText(ShadowDialog.getLatestDialog().getWindow(), "继续下载"));
        // The row is polled through await until its status reads 已完成, rather than read once,
        // because the fetch may still be running.
        await(() -> "已完成".contentEquals(statusOf(downloads, section).getText()));
    }

    @Test
    public void sectionDownloadRunsToDone() throws Exception {
        WillDownActivity downloads = openDownloads(api);
        assertTrue(texts(downloads).containsAll(java.util.List.of("章节课下载", "第一章 总论")));
        tap(withText(downloads, "第一章 总论"));
        TextView status = statusOf(downloads, "1.1 会计的概念与目标");
        assertEquals("下载", status.getText().toString());
        // tvValue2 on the section row shows its size, 20M for this section.
        assertEquals("20M", ((TextView) rowOf(downloads, "1.1 会计的概念与目标").findViewById(R.id.tvValue2)).getText().toString());

        tap(status);
        api.settle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow()).contains("您正在使用非WIFI网络"));
        tap(withText(ShadowDialog.getLatestDialog().getWindow(), "继续下载"));
        await(() -> "已完成".contentEquals(statusOf(downloads, "1.1 会计的概念与目标").getText()));
        // The next section still reads 下载, so the tap fetched only its own section.
        assertEquals("下载", statusOf(downloads, "1.2 会计的职能与方法").getText().toString());
    }

    @Test
    public void aChapterDownloadsEachOfItsSectionsOnceAndAnUnpaidCourseOffersNoDownload() throws Exception {
        WillDownActivity downloads = openDownloads(api);
        tap(statusOf(downloads, "第一章 总论"));
        api.settle();
        tap(withText(ShadowDialog.getLatestDialog().getWindow(), "继续下载"));
        await(() -> "已完成".contentEquals(statusOf(downloads, "1.1 会计的概念与目标").getText())
                && "已完成".contentEquals(statusOf(downloads, "1.2 会计的职能与方法").getText()));
        // With both sections done, a second tap on the chapter only toasts "暂无可下载内容" and downloads
        // nothing again.
        tap(statusOf(downloads, "第一章 总论"));
        assertEquals("暂无可下载内容", ShadowToast.getTextOfLatestToast());

        WillDownActivity unpaid = openDownloads(api, "2", "会计基础真题串讲");
        tap(withText(unpaid, "真题串讲（一）"));
        // Course 2 is not paid for, so its section's download button is GONE and takes no space in
        // the row.
        assertEquals(View.GONE, statusOf(unpaid, "2019年真题").getVisibility());
    }
}
