package com.obvanix.app.account.queryscore;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.vip.VipCheckout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.obvanix.app.account.module.meiti.MockExamActivityTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The opening ceremony as the push "ceremony" opens it once a bought VIP class is paid: the member's student card,
 * and the school manual it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterSchoolActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void ceremonyOfTheBoughtClass() throws Exception {
        LoginPageActivityTest.logIn(api);
        VipCheckout.buyAndPay(api, "1");
        EnterSchoolActivity ceremony = Robolectric.buildActivity(EnterSchoolActivity.class, push("ceremony", "1")).setup().visible().get();
        api.settle();
        assertEquals("MT1", ((TextView) ceremony.findViewById(R.id.tvCardNo)).getText().toString());
        // the welcome video plays to its end (Robolectric plays none), then the card shows
        shadowOf((VideoView) ceremony.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);

        Screens.tap(ceremony.findViewById(R.id.mIvEnterSchool));
        Intent toManual = shadowOf(ceremony).getNextStartedActivity();
        assertEquals(SchoolManualActivity.class.getName(), toManual.getComponent().getClassName());
        SchoolManualActivity manual = Robolectric.buildActivity(SchoolManualActivity.class, toManual).setup().visible().get();
        api.settle();
        assertFalse(manual.isFinishing()); // it closes when the class's order cannot be read
        assertEquals(View.GONE, manual.findViewById(R.id.emptyLoading).getVisibility());
    }
}
