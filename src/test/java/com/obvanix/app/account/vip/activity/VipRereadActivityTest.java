/*
 * Robolectric test of the re-study application screen, run against the API server rule. It signs
 * in, buys and pays for class "1", opens that class's space and VIP tab, then taps the re-study
 * service and builds the screen that tap started. With name and ID card filled but no photo,
 * submit must stay disabled. A picked image is fed back as the picker's result. The test waits for
 * its upload, then submits and confirms. api.settle() comes after each server-bound step, before
 * its effects are asserted.
 */
package com.obvanix.app.account.vip.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.module.meiti.MeitiIndexActivity;
import com.obvanix.app.account.vip.VipCheckout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The re-study application from the class's services: the class's subject is offered, and a photo is required; the
 * photo added is uploaded and the application sent.
 */
@RunWith(RobolectricTestRunner.class)
public class VipRereadActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void applicationNeedsAnUploadedPhotoBesideNameAndIdCard() throws Exception {
        LoginPageActivityTest.logIn(api);
        VipCheckout.buyAndPay(api, "1");
        MeitiIndexActivity space = VipCheckout.classSpace(api, "1");
        Screens.tap(space.findViewById(R.id.meiti_index_tab_vip_layout));
        api.settle();
        Screens.tap(Screens.withText(space, "重读服务"));
        // Under Robolectric the tap only records the started intent. The activity is built from
        // that same intent, so any extras it carries reach the screen.
        Intent toReread = shadowOf(space).getNextStartedActivity();
        assertEquals(VipRereadActivity.class.getName(), toReread.getComponent().getClassName());
        VipRereadActivity reread = Robolectric.buildActivity(VipRereadActivity.class, toReread).setup().visible().get();
        api.settle();
        List<String> shown = Screens.texts(reread);
        assertTrue(shown.toString(), shown.containsAll(List.of("申请重读", "会计基础", "+ 添加照片", "提交申请")));

        ((EditText) reread.findViewById(R.id.et_user_name)).setText("林小");
        ((EditText) reread.findViewById(R.id.et_card)).setText("110101199001011234");
        assertFalse(reread.findViewById(R.id.btn_reread_submit).isEnabled());

        // the photo taken is uploaded; with its address the application can go
        Screens.tap(Screens.withText(reread, "+ 添加照片"));
        // The add-photo tap starts a picker for a result. Its recorded intent is answered below as
        // if one picture had been chosen.
        ShadowActivity.IntentForResult gallery = shadowOf(reread).getNextStartedActivityForResult();
        File picked = File.createTempFile("picked", ".png");
        picked.deleteOnExit();
        // The temp file holds just the four PNG signature bytes, so the upload has a non-empty
        // body.
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(picked.getPath());
        // PictureSelector.putIntentResult wraps the one-item media list as the picker's result
        // data.
        shadowOf(reread).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        // Before settling, the photo shows as pending upload; once the server answers, that label
        // is gone.
        assertTrue(Screens.texts(reread).contains("待上传"));
        api.settle();
        assertFalse(Screens.texts(reread).contains("待上传"));
        Screens.tap(reread.findViewById(R.id.btn_reread_submit));
        // Submitting opens a confirmation dialog, and its 确定 button sends the application.
        Screens.tap(Screens.withText(ShadowDialog.getLatestDialog().getWindow(), "确定"));
        api.settle();
        // A sent application offers 撤回申请. On failure the assertion message lists every text shown.
        assertTrue(Screens.texts(reread).toString(), Screens.texts(reread).contains("撤回申请"));
    }
}
