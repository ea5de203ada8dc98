package com.obvanix.app.account.activity.examinfograde;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;

/**
 * The exam score of one subject of an exam-pass insurance ("subject_name", "score", "date"), as
 * InsuranceScoreStudyAdapter hands it over.
 */
public class GradeManagerActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_manager);
        setTitle("成绩管理");
        ((TextView) findViewById(R.id.tv_grade_subject)).setText(getIntent().getStringExtra("subject_name"));
        ((TextView) findViewById(R.id.tv_grade_score)).setText(getIntent().getStringExtra("score"));
        String date = getIntent().getStringExtra("date");
        ((TextView) findViewById(R.id.tv_grade_date)).setText(TextUtils.isEmpty(date) ? "未填写" : date);
    }

    /**
     * A link inside a text: green and not underlined; the user of it says what a tap does.
     */
    public abstract static class MyClickSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#00B861"));
            ds.setUnderlineText(false);
        }
    }
}
