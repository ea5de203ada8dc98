package com.obvanix.app.account.activity.search;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.adapter.VipRecyclerAdapter;
import com.obvanix.app.account.vip.VipCheckout;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.obvanix.app.account.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search of the tabs' search icon: a keyword finds, each on its tab, the lives, chapter courses, VIP courses,
 * replays and users whose names hold it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void keywordFindsLivesVipCoursesAndUsers() throws Exception {
        LoginPageActivityTest.logIn(api);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        api.settle();
        // the user types into the field, which has the focus (Robolectric keeps the activity's focus apart)
        shadowOf(search).setCurrentFocus(search.et_search);
        search.et_search.setText("会计");
        search.et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        api.settle();
        String found = String.join("\n", texts(search));
        for (String shown : List.of("会计基础直播：借贷记账法", "会计基础精讲", "会计基础VIP全程班", "回放：会计要素与会计等式", "搜索结果为空")) {
            assertTrue(shown + " in " + found, found.contains(shown));
        }
        assertFalse(found.contains("财经法规直播：支付结算") || found.contains("财经法规VIP冲刺班"));

        // a VIP class found opens its package
        RecyclerView classes = VipCheckout.list(search.getWindow().getDecorView(), VipRecyclerAdapter.class);
        Screens.tap(Screens.row(classes, 0).findViewById(R.id.rl_content));
        Intent toPackage = shadowOf(search).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), toPackage.getComponent().getClassName());
    }
}
