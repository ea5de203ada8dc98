package com.obvanix.app.account.service;

import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.dialog.DialogUpGrade;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.obvanix.app.account.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The main screen's version check offers the server's newer version; "立即更新" hands its download to UpdateService.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void newerVersionIsOfferedAndItsDownloadHandedToTheUpdateService() throws Exception {
        LoginPageActivityTest.logIn(api);
        Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        api.settle();
        Dialog offer = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DialogUpGrade).findFirst().get();
        assertTrue(texts(offer.getWindow()).toString(), texts(offer.getWindow()).containsAll(
                java.util.List.of("发现新版本 1.1", "修复已知问题，提升播放流畅度", "以后再说")));

        offer.findViewById(R.id.btn_upgrade_now).performClick();
        assertFalse(offer.isShowing());
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo download = jobs.getAllPendingJobs().get(0);
        assertEquals(UpdateService.class.getName(), download.getService().getClassName());
    }
}
