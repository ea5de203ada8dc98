/*
 * Hosts StudyGradeInfoFragment in the fl_search_study container and hands it the "id" extra.
 */
package com.obvanix.app.account.activity.examinfograde;

import android.os.Bundle;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;

/**
 * The study records behind an exam-pass insurance ("id"), shown by StudyGradeInfoFragment.
 */
public class SearchStudyActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_study);
        setTitle("学习数据");
        // Only on first creation: after a recreation the fragment manager restores the earlier
        // fragment, and adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_search_study, StudyGradeInfoFragment.newInstance(getIntent().getStringExtra("id")))
                    .commit();
        }
    }
}
