/*
 * Shows the download screen for one course. onCreate reads the course details from the launching
 * Intent, sets the title from the course type, and places a ChapterDownPagerFragment built from
 * those details into the main layout. Two controls open DownFolderActivity, and a text line and
 * progress bar show device storage. onDestroy saves DataSet and VideoDataSet.
 */
package com.obvanix.app.account.activity.chapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.download.DownFolderActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.constants.CCUtil;
import com.obvanix.app.account.fragment.ChapterDownPagerFragment;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.utils.DataSet;
import com.obvanix.app.account.utils.VideoDataSet;

public class ChapterDownLoadActivity extends AppBaseActivity implements ChapterDownPagerFragment.OnFragmentInteractionListener {

    /**
     * Course identifiers and name are read from the launching Intent in onCreate and passed on to
     * the fragment.
     */
    String subject_id, courseId, courseName;
    /**
     * Stays false unless the Intent carries a fromvip extra.
     */
    boolean isVip = false;
    /**
     * Page index handed to the fragment; it stays 0 when the Intent has no index extra.
     */
    private int currentPosition;
    @BindView(R.id.btn_bianji)
    Button mBtnBianji;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_size)
    TextView mTvSize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capter_donwload);
        // Binding must follow setContentView so the annotated views exist, and must come before
        // iniListener and changeSize, which both use the bound views.
        ButterKnife.bind(this);
        if (getIntent().hasExtra("index")) {
            currentPosition = getIntent().getIntExtra("index", 0);
        }
        courseId = getIntent().getStringExtra("id");
        if (getIntent().getExtras().containsKey("fromvip")) {
            isVip = getIntent().getExtras().getBoolean("fromvip");
        }
        courseName = getIntent().getExtras().getString("coursename");
        subject_id = getIntent().getExtras().getString("subject_id");
        String courseType = getIntent().getExtras().getString("course_type");
        // A null type name falls back to a generic title; otherwise the type name is shown with a
        // download suffix.
        if (CCUtil.getTypeName(courseType) != null) {
            setTitle(CCUtil.getTypeName(courseType) + "下载");
        } else {
            setTitle("下载管理");
        }
        // replace, not add, so any fragment already in layout_main is swapped out rather than
        // stacked under the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_main,
                ChapterDownPagerFragment.newInstance(courseId, subject_id, courseName, isVip, courseType, false, currentPosition)).commit();
        iniListener();
        changeSize();
    }

    private void iniListener() {
        mBtnBianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChapterDownLoadActivity.this, DownFolderActivity.class));
            }
        });
        // The right-hand title action and mBtnBianji both open the same folder screen.
        showHideRight("管理", 0, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                startActivity(new Intent(ChapterDownLoadActivity.this, DownFolderActivity.class));
            }
        });
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * 计算内存已占大小
     */
    public void changeSize() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("手机存储：总空间");
            sb.append(BaseUtil.getSDAllSize());
            sb.append(" / ");
            sb.append("剩余" + BaseUtil.getSDAvailableSize());
            mTvSize.setText(sb.toString());
            // With a maximum of 1000, the value from getPercentSDSize fills the bar in
            // thousandths, so 250 shows a quarter full.
            mProgressBar.setMax(1000);
            mProgressBar.setProgress(BaseUtil.getPercentSDSize());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both data sets are saved each time this screen is destroyed, after the superclass
        // teardown has run.
        DataSet.saveData();
        VideoDataSet.saveData();
    }
}
