/*
 * Logs in, opens the daily-practice settings as from the hub, taps two subjects and the 4-question
 * option, saves through the title bar's right button, and checks the toast, the practice intent of
 * type 21 and that the settings close. A second instance, opened without fromHome, must show the
 * saved subjects in another container and the same option checked. The static click and find
 * helpers walk a view tree for an exact label and tap it through Screens.tap.
 */
package com.obvanix.app.account.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.obvanix.app.account.activity.QuestionActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daily practice settings, as the hub opens them before the first practice: the chosen subjects and count are
 * kept, and the practice starts.
 */
@RunWith(RobolectricTestRunner.class)
public class EveryDaySettingActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void chosenSubjectsAndCountAreKeptAndThePracticeStarts() throws Exception {
        LoginPageActivityTest.logIn(api);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EveryDaySettingActivity.class)
                .putExtra("fromHome", true).putExtra("subject_id", "11");
        EveryDaySettingActivity settings = Robolectric.buildActivity(EveryDaySettingActivity.class, intent).setup().visible().get();
        api.settle();
        View offered = settings.findViewById(R.id.ll_scrollview_courses);
        // The expected string is the two labels tapped below, back to back.
        assertEquals("会计基础财经法规", text(offered));
        click(offered, "会计基础");
        // The container is looked up again after the first tap rather than reusing offered.
        click(settings.findViewById(R.id.ll_scrollview_courses), "财经法规");
        RadioButton more = settings.findViewById(R.id.radioTwe);
        assertEquals("4道", more.getText().toString());
        // Tapped through Screens.tap, not setChecked, so the test fails if the option is hidden,
        // off screen or under a dialog.
        Screens.tap(more);
        Screens.tap(settings.getWindow().getDecorView().findViewById(R.id.base_right));
        api.settle();
        assertEquals("保存成功，请开始练习吧！", ShadowToast.getTextOfLatestToast());
        Intent practice = shadowOf(settings).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(21, practice.getIntExtra("type", 0));
        // The settings finish themselves once the practice has started.
        assertTrue(settings.isFinishing());

        EveryDaySettingActivity again = Robolectric.buildActivity(EveryDaySettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EveryDaySettingActivity.class).putExtra("subject_id", "11")).setup().visible().get();
        api.settle();
        // ll_scrollview_courses1 is a different container from the one tapped; the saved subjects
        // must appear there.
        assertEquals("会计基础财经法规", text(again.findViewById(R.id.ll_scrollview_courses1)));
        assertTrue(((RadioButton) again.findViewById(R.id.radioTwe)).isChecked());
    }

    /** Taps the view that shows the text. */
    public static void click(View root, String label) {
        // Unlike Screens.withText, find ignores visibility; a hidden match is still returned and
        // then rejected by Screens.tap as not shown.
        View found = find(root, label);
        if (found == null) throw new AssertionError("nothing shows " + label);
        Screens.tap(found);
    }

    /**
     * Depth-first, parent before children; the first TextView whose whole text equals the label
     * wins, and null means no match anywhere below v.
     */
    public static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
