/*
 * Robolectric test of the packages screen after a VIP purchase: it logs in, buys and pays through
 * VipCheckout, then opens the packages entry of the Mine tab. It reads the parcel's shown texts,
 * follows the package's button to its detail and the confirm button to the address editor,
 * building each next activity from the Intent that the tap started. The address editor is filled
 * in except for its area and then saved, and that save must be refused.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.widget.EditText;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.fragment.MineTab;
import com.obvanix.app.account.vip.VipCheckout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Packages: a bought package's textbooks wait for an address, which the parcel's button asks for; the address
 * is not kept without its area. The package opens its list of books.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPackageActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void boughtTextbooksWaitForAnAddress() throws Exception {
        LoginPageActivityTest.logIn(api);
        // The purchase is what creates the package and the undelivered parcel listed below.
        VipCheckout.buyAndPay(api, "1");
        MainActivity main = MineTab.open(api);
        MyPackageActivity packages = Robolectric.buildActivity(MyPackageActivity.class, MineTab.tap(main, "包裹物流")).setup().visible().get();
        api.settle();
        List<String> shown = Screens.texts(packages);
        // containsAll ignores order and extra texts; the whole list is the failure message, so a
        // miss shows what was on screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("会计基础VIP全程班", "无地址", "您还未填写收货地址，我们将无法为你发货", "教材", "共2本，已发0本")));

        // the package opens its detail, which lists its books
        Screens.tap(packages.findViewById(R.id.package_btn_click));
        Intent toDetail = shadowOf(packages).getNextStartedActivity();
        assertEquals(PackageDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        PackageDetailActivity detail = Robolectric.buildActivity(PackageDetailActivity.class, toDetail).setup().visible().get();
        api.settle();
        // The texts are joined so that each book name can be found in one string, which also
        // serves as the failure message.
        String books = String.join("|", Screens.texts(detail));
        assertTrue(books, books.contains("会计基础（教材）") && books.contains("会计基础习题册"));

        Screens.tap(packages.findViewById(R.id.package_btn_queren));
        Intent toAddress = shadowOf(packages).getNextStartedActivity();
        assertEquals(MAddressActivity.class.getName(), toAddress.getComponent().getClassName());
        MAddressActivity address = Robolectric.buildActivity(MAddressActivity.class, toAddress).setup().visible().get();
        api.settle();
        ((EditText) address.findViewById(R.id.edit_name)).setText("林小");
        ((EditText) address.findViewById(R.id.edit_phone)).setText("13800000001");
        ((EditText) address.findViewById(R.id.edit_xiangxidizhi)).setText("文一路1号");
        // Name, phone and street are set but no area is picked, so the save must stop at the area
        // check.
        Screens.tap(address.findViewById(R.id.btn_save));
        assertEquals("所在地区未填写", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the editor open.
        assertFalse(address.isFinishing());
    }
}
