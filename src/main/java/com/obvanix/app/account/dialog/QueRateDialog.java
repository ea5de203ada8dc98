/*
 * Shows a full-screen dialog that names a chain of exam points and rates the last one. The point
 * descriptions are joined with '>' into one line, and the rating bar is set from the final point's
 * frequency. BG_THEME picks the layout: the day layout for 0 and 2, the night layout for 1. The
 * dialog shows itself as soon as it is built.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.question.bean.ExamPoint;
import com.obvanix.app.account.util.MySharedPreferences;

import java.util.List;

public class QueRateDialog extends Dialog {
    Activity activity;
    @BindView(R.id.tv_chapter_name)
    TextView tvName;
    @BindView(R.id.view_analyze_bar_star)
    RatingBar ratingBar;

    public QueRateDialog(Activity activity, List<ExamPoint> pointList) {
        super(activity, R.style.upgrade_dialog);
        this.activity = activity;

        initView(pointList);
    }

    private void initView(List<ExamPoint> pointList) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 0) {
            setContentView(R.layout.dialog_rate_view);
        } else if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 2) {
            setContentView(R.layout.dialog_rate_view);
        } else if (MySharedPreferences.getInstance().getInt("BG_THEME", 0) == 1) {
            setContentView(R.layout.dialog_rate_view_night);
        }
        setCanceledOnTouchOutside(true);
        ButterKnife.bind(this);
        StringBuffer nameStr = new StringBuffer();
        // Points described A and B yield "A>B"; no separator follows the last element.
        for (ExamPoint point : pointList) {
            nameStr.append(point.pointDicrible);
            if (pointList.indexOf(point) != pointList.size() - 1) {
                nameStr.append(">");
            }
        }
        tvName.setText(nameStr);

        ratingBar.setMax(5);
        // The list must hold at least one point, since its last element supplies the rating. With
        // a maximum of 5, larger values are clamped by ProgressBar.
        ratingBar.setProgress(pointList.get(pointList.size() - 1).pointFrequency);
        show();
    }
}
