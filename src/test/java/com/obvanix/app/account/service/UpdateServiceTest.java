/*
 * Tests the update path against the API server rule. The first test logs in, opens the main
 * screen, finds the upgrade dialog among those shown, accepts it and checks that a job for
 * UpdateService is pending. It then runs that service's work by hand, with FileDownloader's
 * service bound in this process, and polls until the installer intent appears before reading the
 * saved package. The second test makes the installed version the server's newest, plants a package
 * file under that version's name, and checks that no upgrade dialog shows and that the file is
 * gone.
 */
package com.obvanix.app.account.service;

import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.dialog.DialogNewUser;
import com.obvanix.app.account.dialog.DialogUpGrade;
import com.obvanix.app.account.server.ApiServer;
import com.obvanix.app.account.util.FloderUtils;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.obvanix.app.account.Screens.texts;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's version check offers the server's newer version; "立即更新" hands its download to UpdateService,
 * which fetches the package through FileDownloader and opens the installer on it. When the server's newest version is
 * the installed one, nothing is offered and the package downloaded for it earlier is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    /**
     * JUnit builds a fresh test instance for each test method, so each test gets its own rule.
     */
    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        LoginPageActivityTest.logIn(api);
        Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        api.settle();
        // findFirst().get() throws if no upgrade dialog was shown, so a missing offer fails here
        // rather than at the text check.
        Dialog offer = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DialogUpGrade).findFirst().get();
        // The message argument prints every text in the dialog, so a failed containsAll shows what
        // the offer actually said.
        assertTrue(texts(offer.getWindow()).toString(), texts(offer.getWindow()).containsAll(
                java.util.List.of("发现新版本 1.1", "修复已知问题，提升播放流畅度", "以后再说")));

        // the new member's coupons come up over it: closed first
        for (Dialog coupons : ShadowDialog.getShownDialogs()) {
            // Only coupon dialogs still showing are tapped closed; one already dismissed is
            // skipped.
            if (coupons instanceof DialogNewUser && coupons.isShowing()) Screens.tap(coupons.findViewById(R.id.dialog_tv_close));
        }
        Screens.tap(offer.findViewById(R.id.btn_upgrade_now));
        // Tapping the update button must also dismiss the offer.
        assertFalse(offer.isShowing());
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // get(0) takes the first pending job and throws if the tap scheduled none.
        JobInfo download = jobs.getAllPendingJobs().get(0);
        assertEquals(UpdateService.class.getName(), download.getService().getClassName());

        // the system runs the job with the offer's work (JobScheduler keeps its work item to itself), and binds
        // FileDownloader's service as it binds a service
        Application app = RuntimeEnvironment.getApplication();
        // The downloader's separate-process service is created here, and its binder is registered
        // for bindService, so FileDownloader's bind resolves to an in-process instance.
        FileDownloadService.SeparateProcessService downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                downloads.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class)));
        UpdateService update = Robolectric.buildService(UpdateService.class).create().get();
        String url = "http://127.0.0.1:" + ApiServer.port() + "/app/obvanix-1.1.apk";
        // The extras are the ones the job carries. version_name "1.1" later names the saved file
        // "ObvaNixv" + "1.1" + ".apk", checked below.
        update.onHandleWork(new Intent(app, UpdateService.class).putExtra("titleId", R.string.app_name).putExtra("url", url).putExtra("version_name", "1.1"));
        Intent install = null;
        // Up to 200 rounds, each advancing the main looper by 100 ms of looper time and sleeping
        // 25 ms of real time for the download thread. If no activity ever starts, install stays
        // null and the next assertion throws.
        for (int i = 0; i < 200 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(25);
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI from the app's file provider under external_files, not
        // a file path.
        assertEquals("content://com.obvanix.app.account.fileprovider/external_files/ObvaNixv1.1.apk", install.getData().toString());
        // The file on disk must hold exactly the body the server served for obvanix-1.1.apk.
        assertEquals("PK package obvanix-1.1.apk", new String(Files.readAllBytes(new File(FloderUtils.getBaseFloder(), "ObvaNixv1.1.apk").toPath())));
    }

    @Test
    public void upToDateAppIsOfferedNothingAndItsEarlierPackageIsDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // The server's newest version is set to the installed versionCode and versionName, so the
        // check finds nothing newer.
        api.release(installed.versionCode, installed.versionName);
        File earlier = new File(FloderUtils.getBaseFloder(), "ObvaNixv" + installed.versionName + ".apk");
        // The two-byte file only has to exist, so its deletion can be observed.
        Files.write(earlier.toPath(), "PK".getBytes());
        LoginPageActivityTest.logIn(api);
        Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        api.settle();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DialogUpGrade));
        // The version check itself removes the package of the version already installed.
        assertFalse(earlier.exists());
    }
}
