/*
 * Shows a screen with three rows whose taps open the collect, error and history activities. Each
 * of those activities receives the subject id that this activity got in its launch intent under
 * "id". The "name" extra becomes the title, with a fixed default when it is missing.
 */
package com.obvanix.app.account.question.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.activity.PaperErrorActivity;
import com.obvanix.app.account.activity.SubjectHistoryActivity;

public class UserQuestionActivity  extends AppBaseActivity{

    String subJectId;
    String subJectName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_center);
        ButterKnife.bind(this);
        subJectId=getIntent().getStringExtra("id");
        subJectName=getIntent().getStringExtra("name");
        // TextUtils.isEmpty treats both null and "" as empty, so an intent without a "name" extra
        // falls back to the fixed title.
        setTitle(TextUtils.isEmpty(subJectName)? "收藏 错题 历史" :subJectName);
    }


    /**
     * The three ids listed here must match the cases below; ButterKnife routes a tap on any of
     * them into this one method.
     */
    @OnClick({R.id.mine_rl_question_collect, R.id.mine_rl_question_error, R.id.mine_rl_question_history})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.mine_rl_question_collect:
                intent=new Intent(this,PaperCollectActivity.class);
                // subJectId is null when the launching intent had no "id" extra, and it is
                // forwarded unchanged in that case.
                intent.putExtra("id",subJectId);
                startActivity(intent);
                break;
            case R.id.mine_rl_question_error:
                intent=new Intent(this,PaperErrorActivity.class);
                intent.putExtra("id",subJectId);
                startActivity(intent);
                break;
            case R.id.mine_rl_question_history:
                intent=new Intent(this,SubjectHistoryActivity.class);
                intent.putExtra("id",subJectId);
                startActivity(intent);
                break;
        }
    }
}
