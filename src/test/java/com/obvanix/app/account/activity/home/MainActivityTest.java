/*
 * open() and closeOffers() are shared with other tests: they start the main screen, let the start
 * requests finish, and dismiss the new-member coupons and the upgrade offer. The tab test taps
 * each tab and checks, by fragment tag, that only that tab's page is visible and that the selected
 * tab button is disabled. The banner test catches the intent the home banner sends and delivers it
 * back to the same running activity through its controller. The migration test seeds the old
 * download tables through CommonUtils before the main screen starts, then reads the new video, PDF
 * and folder records the start leaves behind.
 */
package com.obvanix.app.account.activity.home;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.AdBean;
import com.obvanix.app.account.database.CourseNewInfo;
import com.obvanix.app.account.database.DownloadInfo;
import com.obvanix.app.account.database.DownloadWebPage;
import com.obvanix.app.account.database.PdfInfo;
import com.obvanix.app.account.database.VideoDownload;
import com.obvanix.app.account.database.VideoInfo;
import com.obvanix.app.account.dialog.DialogNewUser;
import com.obvanix.app.account.dialog.DialogUpGrade;
import com.obvanix.app.account.fragment.SyBannerFragment;
import com.obvanix.app.account.utils.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.obvanix.app.account.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: its five tabs, each showing its page alone, the double back press that leaves; the home banner's
 * deep link to the lives opens the live tab; at start the old download tables' finished files move into the new
 * download folders.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    /** The main screen as a user meets it on its start, who closes the new member's coupons and puts the server's newer version off ("以后再说"). */
    public static MainActivity open(ApiServerRule api) throws InterruptedException {
        // Settling before closeOffers lets the start's requests finish before the dialogs are
        // looked for.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        api.settle();
        closeOffers();
        return main;
    }

    /** Closes what the main screen offers on its start: the new member's coupons, then the newer version. */
    public static void closeOffers() {
        // getShownDialogs can include dialogs already dismissed, hence the isShowing check. The
        // coupons are closed in a first pass and the upgrade offer in a second, so that order
        // always holds.
        for (Dialog coupons : ShadowDialog.getShownDialogs()) {
            if (coupons instanceof DialogNewUser && coupons.isShowing()) Screens.tap(coupons.findViewById(R.id.dialog_tv_close));
        }
        for (Dialog offer : ShadowDialog.getShownDialogs()) {
            if (offer instanceof DialogUpGrade && offer.isShowing()) Screens.tap(offer.findViewById(R.id.btn_upgrade_later));
        }
    }

    @Test
    public void eachTabShowsItsPageAloneAndTheBackKeyLeavesOnTheSecondPress() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = open(api);
        // The two arrays run in parallel: the tab at index i should show the fragment tagged
        // pages[i].
        int[] tabs = {R.id.mRlHome, R.id.mRlChapter, R.id.mRlLive, R.id.mRlVip, R.id.mRlMine};
        String[] pages = {"TABSY", "TABCHAPTER", "TABLIVE", "TABVIP", "TABMINE"};
        // The selected tab's button is disabled, and home is selected at start.
        assertFalse(main.findViewById(R.id.mRlHome).isEnabled());
        // Walking from Mine back to home makes every tap a real change, including the final tap on
        // home, which was left on the first tap.
        for (int i = tabs.length - 1; i >= 0; i--) {
            Screens.tap(main.findViewById(tabs[i]));
            api.settle();
            assertFalse(main.findViewById(tabs[i]).isEnabled());
            for (int j = 0; j < pages.length; j++) {
                Fragment page = main.getSupportFragmentManager().findFragmentByTag(pages[j]);
                // The fragment's tag is the failure message; its page must be visible exactly when
                // j equals i.
                assertEquals(pages[j], i == j, page != null && page.isVisible());
            }
            // At i == 4 (Mine) the user's name must appear among the screen's texts; the whole
            // list is printed if it does not.
            if (i == 4) assertTrue(texts(main).toString(), texts(main).contains("学员小林"));
        }

        // The first back press only shows the toast; the second finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeBannerOfTheLivesOpensTheLiveTabThroughTheRouter() throws Exception {
        LoginPageActivityTest.logIn(api);
        // The controller is kept so the router's intent can be delivered to this same activity
        // through newIntent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        api.settle();
        closeOffers();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("TABSY");
        // The banner is found among the home fragment's child fragments by its type.
        for (Fragment part : home.getChildFragmentManager().getFragments()) {
            if (!(part instanceof SyBannerFragment)) continue;
            // the banner is swiped on to the lives' ad
            ViewPager banner = part.requireView().findViewById(R.id.viewPager1);
            // For up to 10 pages, instantiateItem returns the fragment for the current position,
            // and its serialized AdBean's biz_type picks the lives ad.
            for (int i = 0; i < 10; i++) {
                Fragment page = (Fragment) banner.getAdapter().instantiateItem(banner, banner.getCurrentItem());
                if ("live_list".equals(((AdBean) page.requireArguments().getSerializable("adbean")).biz_type)) {
                    Screens.tap(page.requireView().findViewById(R.id.imageView1));
                    break;
                }
                // Passing false moves to the next page at once, without the smooth scroll.
                banner.setCurrentItem(banner.getCurrentItem() + 1, false);
            }
        }
        // The banner's link starts MainActivity itself, which serves as the router.
        Intent toLives = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toLives.getComponent().getClassName());
        // newIntent delivers the intent to the running activity, as onNewIntent, instead of
        // building a second one.
        controller.newIntent(toLives);
        api.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("TABLIVE").isVisible());
        assertFalse(main.findViewById(R.id.mRlLive).isEnabled());
        assertTrue(main.findViewById(R.id.mRlHome).isEnabled());
        // The home fragment is expected to be gone from the manager, not just hidden.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("TABSY"));
    }

    @Test
    public void finishedOldDownloadsMoveIntoTheCoursesFoldersAtStartTheRestIsDropped() throws Exception {
        LoginPageActivityTest.logIn(api);
        // The old tables are written through the app's CommonUtils before MainActivity starts,
        // because the move runs at start.
        CommonUtils db = BaseApplication.getInstance().getCommonUtils();
        // The downchapter video and the downback handout belong to course "7"; the handout is the
        // row the PDF record below is built from.
        VideoDownload video = new VideoDownload("w1", "downchapter", "c1", "v1", "第一章 总论", "", 12f, 100, "http://127.0.0.1/v1.mp4", "", "", "王老师");
        VideoDownload pdf = new VideoDownload("w2", "downback", "c2", "v2", "第二章 讲义", "", 1f, 100, "http://127.0.0.1/c2.pdf", "", "", "王老师");
        db.insertWordDownloadInfos(new CourseNewInfo("7", "7", "会计基础精讲", "1"), List.of(video, pdf));
        // done carries 400, the value later read as the moved video's status; halfway carries 200,
        // and no video record is expected for it.
        DownloadInfo done = new DownloadInfo("downchapter", "c1", "7", "会计基础精讲", "v1", "第一章 总论", 100, 400, 0, "", "/sdcard/v1", 12f, "", "", "");
        DownloadInfo halfway = new DownloadInfo("downchapter", "c3", "7", "会计基础精讲", "v3", "第三章", 40, 200, 0, "", "/sdcard/v3", 12f, "", "", "");
        db.insertMultDownloadInfo(List.of(done, halfway));
        // Two web pages hang on c2, but only the PDF URL is expected to become a PdfInfo, so
        // folder PDF7 holds exactly one.
        db.addDownloadWebPage(new DownloadWebPage("http://127.0.0.1/c2.pdf", "c2", "第二章 讲义", "", "", "", 0, 1, 1, 400, ""));
        db.addDownloadWebPage(new DownloadWebPage("http://127.0.0.1/c2.html", "c2", "第二章 网页", "", "", "", 0, 1, 1, 400, ""));

        // Only setup is needed, with no offers closed, because the move runs on start.
        Robolectric.buildActivity(MainActivity.class).setup().get();
        api.settle();
        VideoInfo moved = db.getVideoInfo("v1");
        // Folder ids are the type prefix plus the course id, here VIDEO7 and PDF7; downchapter
        // ends up as CHAPTER and downback as BACK.
        assertEquals("VIDEO7", moved.folderId);
        assertEquals("CHAPTER", moved.videoType);
        assertEquals("/sdcard/v1", moved.localPath);
        assertEquals(400, moved.status);
        assertNull(db.getVideoInfo("v3"));
        assertEquals("会计基础精讲", db.getFolderById("VIDEO7").folderName);
        assertTrue(db.getFolderById("VIDEO7").isVip);
        PdfInfo handout = db.getPdfInfo("http://127.0.0.1/c2.pdf");
        assertEquals("PDF7", handout.folderId);
        assertEquals("BACK", handout.pdfType);
        assertEquals(1, db.getLoadedPdfInfoByFolder("PDF7").size());
        // Both old tables end empty, with finished and unfinished rows removed alike.
        assertTrue(db.getAllDownloadInfo().isEmpty());
        assertTrue(db.getAllDownloadWebPage().isEmpty());
    }
}
