/*
 * Robolectric test of screenshot detection on the main screen. It writes a picture into the media
 * store the way the system saves a screenshot, notifies the store's observers and expects the main
 * screen to show the share dialog under its tag. With a QQ package installed through the shadow
 * package manager, tapping the QQ share must show the cancel toast and remove the dialog.
 */
package com.obvanix.app.account.activity.mine;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.home.MainActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static com.obvanix.app.account.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screenshot taken while the app shows its main screen opens the screenshot share dialog; sharing it to QQ (the SDK
 * stand-in reports cancelled) tells the user so and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotShareDialogTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void screenshotOffersItsShareAndReportsTheCancelledQqShare() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MainActivityTest.open(api);

        // the system saves a screenshot into the device's picture store
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "Screenshot_20261216.png");
        picture.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "Pictures/Screenshots/");
        picture.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        // Inserting the row makes the store assign a file path, which is read back below from the
        // DATA column.
        Uri shot = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        File file;
        try (Cursor saved = media.query(shot, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
            saved.moveToFirst();
            file = new File(saved.getString(0));
        }
        // The assigned folder may not exist yet, so it is created before writing.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // A real 108 by 192 PNG is written, so the file holds a decodable image.
            Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        media.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null); // the store tells its observers
        // Settled before the dialog is looked up.
        api.settle();
        ScreenShotShareDialog share = (ScreenShotShareDialog) main.getSupportFragmentManager().findFragmentByTag("ScreenShotShareDialog");
        // The dialog's text names the daily first-share reward of 10 diamonds.
        assertTrue(texts(share.getDialog().getWindow()).contains("分享截图有奖（每日首次分享，奖励10钻石）"));

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        // The package manager now reports QQ as installed, so the share does not stop at a missing
        // client.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Screens.tap(share.requireView().findViewById(R.id.iv_qq));
        api.settle();
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        // The share closed the dialog, so no fragment is left under its tag.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ScreenShotShareDialog"));
    }
}
