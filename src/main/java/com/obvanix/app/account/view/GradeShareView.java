/*
 * Builds a share card for one exam result from an ExamReportBean, holding the paper name, the
 * user's rank, the score and how many submitters ranked after the user, together with the
 * logged-in user's avatar and nickname. The card is inflated and filled in the constructor.
 * openSharDialog renders it to a bitmap on its first call, caches it in the bitmap field, and
 * passes a scaled copy to ShareView's bitmap dialog with whiteStyle false.
 */
package com.obvanix.app.account.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ExamReportBean;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;

import java.text.DecimalFormat;

public class GradeShareView {
    Activity context;
    RelativeLayout layoutCard;
    ShareView shareView;
    public Bitmap bitmap;


    public GradeShareView(Activity context, ExamReportBean bean) {
        this.context = context;
        initStudyCard(bean);
        shareView = new ShareView(context);

    }



    /**
     * Only a null bitmap triggers rendering, so later calls share the same snapshot.
     */
    public void openSharDialog() {
        if (bitmap == null) {
            bitmap = createCard();
        }
        shareView.showShareBitmapDialog(BaseUtil.imageZoom(bitmap),false);
    }


    public void initStudyCard(ExamReportBean bean) {
        View view = context.getLayoutInflater().inflate(R.layout.view_grade_share, null);
        layoutCard = view.findViewById(R.id.study_layout_card);
        CircleImageView headView = (CircleImageView) view.findViewById(R.id.image_head);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        HttpBetter.applyShowImage(context, BaseApplication.getLoginInfo().avatar_url, R.drawable.default_icon, headView);
        name.setText(BaseApplication.getLoginInfo().nickname);

        TextView tv_papername = (TextView) view.findViewById(R.id.tv_papername);
        // The paper name is placed inside book-title brackets.
        tv_papername.setText("在《" + bean.getName()+"》中");

        TextView tv_grade = (TextView) view.findViewById(R.id.tv_grade);
        tv_grade.setText("获得第" + bean.getUser_rank()+"名");


        TextView tv_score = (TextView) view.findViewById(R.id.tv_score);
        TextView tv_people = (TextView) view.findViewById(R.id.tv_people);

        // The "##.0" pattern always prints exactly one decimal place and no forced integer digit.
        // For example, 87 prints as "87.0" and 0.5 prints as ".5". The number is enlarged with two
        // big tags, while the unit stays at normal size.
        tv_score.setText(Html.fromHtml("<big><big>"+new DecimalFormat("##.0").format(bean.getUser_score())+"</big></big>分"));
        // Submission count minus rank: 120 submissions at rank 3 shows 117. submit_count arrives
        // as a String, so a non-numeric value makes Integer.parseInt throw NumberFormatException
        // while the card is being built.
        tv_people.setText(Html.fromHtml("<big><big>"+(Integer.parseInt(bean.getSubmit_count())-bean.getUser_rank())+"</big></big>人"));
    }

    /**
     * Measuring with UNSPECIFIED and laying out at the origin gives the detached card a real size
     * before its drawing cache is built and returned.
     */
    private Bitmap createCard() {
        layoutCard.setDrawingCacheEnabled(true);
        layoutCard.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layoutCard.layout(0, 0, layoutCard.getMeasuredWidth(), layoutCard.getMeasuredHeight());
        layoutCard.buildDrawingCache();
        return layoutCard.getDrawingCache();
    }
}
