/*
 * Exercises exam selection twice. With nothing chosen, MainActivity finishes and starts
 * AllSubjectsActivity. The test dismisses the hall's guide, filters the group list by search, taps
 * the one exam left, and reopens MainActivity from the intent the hall starts. After the login
 * helper has set subject 11, the home tab's subject popup lists the group's exams, and picking one
 * restarts MainActivity on it.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvanix.app.account.ApiServerRule;
import com.obvanix.app.account.R;
import com.obvanix.app.account.Screens;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.activity.home.MainActivityTest;
import com.obvanix.app.account.activity.logreg.LoginPageActivityTest;
import com.obvanix.app.account.base.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.obvanix.app.account.Screens.rows;
import static com.obvanix.app.account.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the first run no exam is chosen: the main screen sends the user to the exam hall, whose groups the search
 * narrows; the exam picked is kept and the main screen opens on it. Later the home tab's subject menu switches to
 * another exam of the same group.
 */
@RunWith(RobolectricTestRunner.class)
public class AllSubjectsActivityTest {

    @Rule
    public final ApiServerRule api = new ApiServerRule();

    @Test
    public void firstRunPicksAnExamFoundBySearchAndTheMainScreenOpensOnIt() throws Exception {
        // With no subject stored, the main screen finishes itself straight away and sends the user
        // to the hall.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        Intent toHall = shadowOf(first).getNextStartedActivity();
        assertEquals(AllSubjectsActivity.class.getName(), toHall.getComponent().getClassName());

        // visible() attaches the window, so the list and its grids have laid-out child rows to
        // read.
        AllSubjectsActivity hall = Robolectric.buildActivity(AllSubjectsActivity.class, toHall).setup().visible().get();
        // The first-run guide is a dialog fragment under the tag dialogALlSubject; tapping its
        // next button removes it.
        DialogFragment guide = (DialogFragment) hall.getSupportFragmentManager().findFragmentByTag("dialogALlSubject");
        Screens.tap(guide.getDialog().findViewById(R.id.layout_my_custom_view_guide_next));
        api.settle();
        assertNull(hall.getSupportFragmentManager().findFragmentByTag("dialogALlSubject"));
        ListView groups = hall.findViewById(R.id.listView);
        // Passing texts(hall) as the message prints everything on screen when the assertion fails.
        assertTrue(texts(hall).toString(), texts(hall).containsAll(List.of("会计类", "会计基础", "财经法规")));
        assertTrue(rows(groups).containsAll(List.of("会计类", "经济类")));

        ((EditText) hall.findViewById(R.id.et_search)).setText("经济");
        // Typing 经济 drops the 会计类 group; the economics group is now the first row and holds a
        // single exam.
        assertFalse(rows(groups).contains("会计类"));
        assertTrue(texts(hall).toString(), texts(hall).contains("经济类"));
        GridView exams = grid(Screens.row(groups, 0));
        assertEquals(1, exams.getChildCount());
        View economicLaw = Screens.row(exams, 0);
        assertEquals("经济法", ((TextView) economicLaw.findViewById(R.id.subject_name)).getText().toString());
        Screens.tap(economicLaw);

        // The tap stores subject 21, and the hall finishes after starting MainActivity.
        assertEquals("21", BaseApplication.getInstance().getSubjectId());
        assertTrue(hall.isFinishing());
        Intent toMain = shadowOf(hall).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // Now that a subject is stored, this main screen stays open.
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeSubjectMenuSwitchesToAnotherExamOfTheGroup() throws Exception {
        LoginPageActivityTest.logIn(api);
        MainActivity main = MainActivityTest.open(api);
        TextView subject = main.findViewById(R.id.tv_subjectname);
        // logIn set subject 11, so the home tab shows 会计基础.
        assertEquals("会计基础", subject.getText().toString());
        Screens.tap(subject);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        RecyclerView exams = menu.getContentView().findViewById(R.id.view_subject_recycler_view);
        List<String> names = new ArrayList<>();
        // Collects the label of every row the adapter holds.
        for (int i = 0; i < exams.getAdapter().getItemCount(); i++) {
            names.add(((TextView) Screens.row(exams, i).findViewById(R.id.tv_subject_text)).getText().toString());
        }
        // The menu leads with 全部专业 and then lists the group's exams, so position 2 is 财经法规, whose
        // id is 12.
        assertEquals(List.of("全部专业", "会计基础", "财经法规"), names);
        Screens.tap(Screens.row(exams, 2));

        assertFalse(menu.isShowing());
        assertEquals("12", BaseApplication.getInstance().getSubjectId());
        Intent toMain = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity switched = Robolectric.buildActivity(MainActivity.class, toMain).setup().visible().get();
        api.settle();
        // The restarted main screen is settled before its subject title is read.
        assertEquals("财经法规", ((TextView) switched.findViewById(R.id.tv_subjectname)).getText().toString());
    }

    /** The exam grid of the first group the list shows. */
    private static GridView grid(View view) {
        // Searches depth-first in pre-order. A view that is itself a GridView is returned as is;
        // otherwise each child is searched in order and the first grid found wins. A view with no
        // grid below it gives null. For a row holding a title TextView and then a GridView, the
        // TextView yields null and the GridView is returned.
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
