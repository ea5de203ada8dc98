package com.obvanix.app.account.download;

import android.content.Intent;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.obvanix.app.account.Screens.tap;
import static com.obvanix.app.account.Screens.texts;
import static com.obvanix.app.account.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download manager (Mine's "downloads", the download list's "管理"): a queued video stands under "正在下载",
 * whose page lists it paused; deleting it there empties the manager.
 */
@RunWith(RobolectricTestRunner.class)
public class DownFolderActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void queuedVideoIsListedAsDownloadingAndCanBeDeleted() throws Exception {
        WillDownActivity downloads = WillDownActivityTest.openDownloads(api);
        WillDownActivityTest.download(api, downloads, "1.1 会计的概念与目标");
        tap(downloads.findViewById(R.id.btn_bianji));
        Intent toManager = shadowOf(downloads).getNextStartedActivity();
        assertEquals(DownFolderActivity.class.getName(), toManager.getComponent().getClassName());
        DownFolderActivity manager = Robolectric.buildActivity(DownFolderActivity.class, toManager).setup().visible().get();
        assertTrue(texts(manager).toString(), texts(manager).containsAll(List.of("下载管理", "正在下载", "1个视频")));

        tap(withText(manager, "正在下载"));
        VideoDowningActivity downing = Robolectric.buildActivity(VideoDowningActivity.class, shadowOf(manager).getNextStartedActivity())
                .setup().visible().get();
        assertTrue(texts(downing).toString(), texts(downing).contains("1.1 会计的概念与目标"));

        tap(withText(downing, "编辑"));
        tap(withText(downing, "全选"));
        api.settle();
        tap(downing.findViewById(R.id.btn_all_del));
        tap(withText(ShadowDialog.getLatestDialog().getWindow(), "确定"));
        api.settle();
        assertTrue(texts(manager).toString(), texts(manager).contains("暂无下载数据"));
    }
}
