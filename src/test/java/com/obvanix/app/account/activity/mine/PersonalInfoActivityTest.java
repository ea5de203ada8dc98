/*
 * Robolectric tests of profile editing, reached from the user's own public page. The first test
 * walks through nickname, sex, area and avatar. Each row of PersonalInfoActivity starts an editor
 * activity, built here from the started Intent, and its save must finish the editor and update the
 * info screen or the stored login info. The avatar comes back as an activity result carrying a
 * picked image file. The second test checks that a blank nickname, and one another user holds, are
 * refused without leaving the editor. openOwnPage is called again at the end to see what the
 * server now returns.
 */
package com.obvanix.app.account.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.common.UserInfoActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.base.BaseApplication;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing the profile from the own public page: nickname, sex, area and avatar; the page shows them when opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void nicknameSexAreaAndAvatarEditedFromTheOwnPage() throws Exception {
        LoginPageActivityTest.logIn(api);
        UserInfoActivity own = openOwnPage();
        Screens.tap(own.findViewById(R.id.userinfor_person_bottom_edit));
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, shadowOf(own).getNextStartedActivity()).setup().get();

        Screens.tap(info.findViewById(R.id.rl_nickname));
        ChangeInfoActivity nickname = Robolectric.buildActivity(ChangeInfoActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ((TextView) nickname.findViewById(R.id.editNewInfo)).setText("小林同学");
        // The save button sits in the title bar and is looked up through the decor view.
        Screens.tap(nickname.getWindow().getDecorView().findViewById(R.id.base_right));
        api.settle();
        // A finishing editor means the new name was accepted.
        assertTrue(nickname.isFinishing());
        assertEquals("小林同学", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());

        Screens.tap(info.findViewById(R.id.rl_sex));
        ChangeSexActivity sex = Robolectric.buildActivity(ChangeSexActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        Screens.tap(sex.findViewById(R.id.tv_female));
        api.settle();
        assertTrue(sex.isFinishing());
        // The female choice is stored as gender 2 in the login info.
        assertEquals(2, BaseApplication.getLoginInfo().gender);

        Screens.tap(info.findViewById(R.id.rl_address));
        MyAddressActivity area = Robolectric.buildActivity(MyAddressActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        api.settle();
        ListView provinces = area.findViewById(R.id.lv_provice);
        // Row 1 of the provinces fills the city list; row 0 of that list gives 南京, and the own
        // page later shows both names as 江苏  南京.
        Screens.tap(Screens.row(provinces, 1));
        ListView cities = area.findViewById(R.id.lv_city);
        Screens.tap(Screens.row(cities, 0));
        Screens.tap(area.getWindow().getDecorView().findViewById(R.id.base_right));
        api.settle();
        assertTrue(area.isFinishing());
        assertEquals("南京", ((TextView) info.findViewById(R.id.tv_address)).getText().toString());

        Screens.tap(info.findViewById(R.id.rl_head));
        // The avatar row starts the picture picker for a result; the request is popped here so
        // that it can be answered below.
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        picked.deleteOnExit();
        // The media is marked compressed, with the temp file as its compressed copy.
        media.setCompressed(true);
        media.setCompressPath(picked.getPath());
        // putIntentResult packs the media list the way the picker returns it, and it is delivered
        // as RESULT_OK to the info screen.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        api.settle();
        // The new avatar address comes from the server's reply, saved into the login info.
        assertTrue(BaseApplication.getLoginInfo().avatar_url.contains("/img/avatar_1_"));

        // A fresh page reloads the profile, so the name and area below come from the server.
        UserInfoActivity again = openOwnPage();
        assertEquals("小林同学", ((TextView) again.findViewById(R.id.head_tv_name)).getText().toString());
        assertEquals("江苏  南京", ((TextView) again.findViewById(R.id.user_infor_person_area)).getText().toString());
    }

    @Test
    public void aBlankOrTakenNicknameIsRefused() throws Exception {
        LoginPageActivityTest.logIn(api);
        UserInfoActivity own = openOwnPage();
        Screens.tap(own.findViewById(R.id.userinfor_person_bottom_edit));
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, shadowOf(own).getNextStartedActivity()).setup().get();
        Screens.tap(info.findViewById(R.id.rl_nickname));
        ChangeInfoActivity nickname = Robolectric.buildActivity(ChangeInfoActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();

        ((TextView) nickname.findViewById(R.id.editNewInfo)).setText("   ");
        Screens.tap(nickname.getWindow().getDecorView().findViewById(R.id.base_right));
        api.settle();
        // A name of only spaces counts as empty.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(nickname.isFinishing());

        // another user's name: the server refuses it, the screen stays and the profile keeps the old name
        ((TextView) nickname.findViewById(R.id.editNewInfo)).setText("王老师");
        Screens.tap(nickname.getWindow().getDecorView().findViewById(R.id.base_right));
        api.settle();
        // The server refuses a name that another user holds.
        assertEquals("昵称已被使用", ShadowToast.getTextOfLatestToast());
        assertFalse(nickname.isFinishing());
        // After the refusal, both the info screen and a freshly loaded own page keep the old name.
        assertEquals("学员小林", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("学员小林", ((TextView) openOwnPage().findViewById(R.id.head_tv_name)).getText().toString());
    }

    /** The own public page as the Mine header opens it. */
    private UserInfoActivity openOwnPage() throws Exception {
        // The own page is opened with the logged-in user's id under the "id" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("id", BaseApplication.getUserId_2());
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // Settled before returning, so that callers read the loaded profile.
        api.settle();
        return page;
    }
}
