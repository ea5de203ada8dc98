/*
 * Logs in with the account that has no ID card on file, buys and pays for package 3, and opens the
 * agreements screen through the Mine tab's 协议/保单 entry. The first test signs through the sign
 * screen and its confirm dialog, then checks that the list now opens the agreement as signed. The
 * second saves the sign screen's state while the confirm dialog is showing and restores it. Both
 * rely on the bSign extra the list puts on the intent that starts the sign screen.
 */
package com.obvanix.app.account.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.activity.protocol.ProtocolSetPersonInfo;
import com.obvanix.app.account.fragment.MineTab;
import com.obvanix.app.account.vip.VipCheckout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My agreements: a bought package's agreements wait to be signed, and are signed with name and ID card (by a member
 * who has none on file, so the form starts empty).
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolInsuraceActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void boughtPackagesAgreementsAreSignedWithNameAndIdCard() throws Exception {
        LoginPageActivityTest.logIn(api, "13800000004", "test5678");
        VipCheckout.buyAndPay(api, "3");
        MainActivity main = MineTab.open(api);
        ProtocolInsuraceActivity mine = Robolectric.buildActivity(ProtocolInsuraceActivity.class, MineTab.tap(main, "协议/保单")).setup().visible().get();
        api.settle();
        List<String> shown = Screens.texts(mine);
        // containsAll checks the texts anywhere on the screen and in any order.
        assertTrue(shown.toString(), shown.containsAll(List.of("我的协议", "VIP课程服务协议", "重学服务协议", "暂未签署任何保单~")));
        Screens.tap(mine.findViewById(R.id.ll_subject));
        Intent toSign = shadowOf(mine).getNextStartedActivity();
        // The default passed is true, so a false result means the extra was set to false, not left
        // out.
        assertFalse(toSign.getBooleanExtra("bSign", true));
        ProtocolSetPersonInfo sign = Robolectric.buildActivity(ProtocolSetPersonInfo.class, toSign).setup().visible().get();
        api.settle();
        assertEquals("13800000004", ((EditText) sign.findViewById(R.id.mEtPhone)).getText().toString());
        assertEquals("", ((EditText) sign.findViewById(R.id.mEtCard)).getText().toString());
        ((EditText) sign.findViewById(R.id.mEtName)).setText("林小");
        ((EditText) sign.findViewById(R.id.mEtCard)).setText("110101199001011234");
        // ll_protocal ticks the agreement before the sign button is tapped.
        Screens.tap(sign.findViewById(R.id.ll_protocal));
        Screens.tap(sign.findViewById(R.id.btn_protocol_sign));
        // DialogFragment.show commits a fragment transaction that runs later on the main thread,
        // so the looper must idle before the fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) sign.getSupportFragmentManager().findFragmentByTag("protocolSetPersonInfo");
        // requireView throws if the dialog fragment has no view, so a missing dialog fails here
        // rather than with a null.
        Screens.tap(confirm.requireView().findViewById(R.id.btn_positive));
        api.settle();
        assertEquals("签署成功，开启安心学习之旅", ShadowToast.getTextOfLatestToast());
        assertTrue(sign.isFinishing());

        // The list screen is still open, and the same row now starts the sign screen with bSign
        // true; the false default keeps a missing extra from passing.
        Screens.tap(mine.findViewById(R.id.ll_subject));
        assertTrue(shadowOf(mine).getNextStartedActivity().getBooleanExtra("bSign", false));
    }

    @Test
    public void theConfirmDialogClosesWhenTheScreenIsRestoredUnderIt() throws Exception {
        LoginPageActivityTest.logIn(api, "13800000004", "test5678");
        VipCheckout.buyAndPay(api, "3");
        MainActivity main = MineTab.open(api);
        ProtocolInsuraceActivity mine = Robolectric.buildActivity(ProtocolInsuraceActivity.class, MineTab.tap(main, "协议/保单")).setup().visible().get();
        api.settle();
        Screens.tap(mine.findViewById(R.id.ll_subject));
        ActivityController<ProtocolSetPersonInfo> sign = Robolectric.buildActivity(ProtocolSetPersonInfo.class, shadowOf(mine).getNextStartedActivity()).setup().visible();
        api.settle();
        ((EditText) sign.get().findViewById(R.id.mEtName)).setText("林小");
        ((EditText) sign.get().findViewById(R.id.mEtCard)).setText("110101199001011234");
        Screens.tap(sign.get().findViewById(R.id.ll_protocal));
        Screens.tap(sign.get().findViewById(R.id.btn_protocol_sign));
        shadowOf(Looper.getMainLooper()).idle();

        // the process dies with the confirmation open: the system brings the screen and the dialog back, without its details
        Bundle saved = new Bundle();
        // The live controller saves state while the dialog fragment is showing, and a new activity
        // built from the same intent is restored from that bundle.
        sign.saveInstanceState(saved);
        ProtocolSetPersonInfo restored = Robolectric.buildActivity(ProtocolSetPersonInfo.class, sign.getIntent()).setup(saved).visible().get();
        api.settle();
        // Both checks matter: the dialog must be dropped, and the screen under it must stay open.
        assertNull(restored.getSupportFragmentManager().findFragmentByTag("protocolSetPersonInfo"));
        assertFalse(restored.isFinishing());
    }
}
