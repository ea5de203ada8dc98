/*
 * Builds a share card summarising one round of answered questions from a SubmitInfo plus the
 * logged-in user's avatar and nickname, and hands a scaled snapshot of it to a ShareView dialog.
 * The constructor inflates and fills the card before anything else, so layoutCard is ready before
 * openSharDialog draws it. openSharDialog renders the card only on its first call, keeps the
 * result in the public bitmap field for later calls, and opens the dialog with whiteStyle set to
 * true.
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
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.question.bean.SubmitInfo;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.DateUtilsKt;

public class EveryDayShareView {
    Activity context;
    RelativeLayout layoutCard;
    ShareView shareView;
    public Bitmap bitmap;


    /**
     * The card is filled here using the values of info at construction time; later changes to info
     * are not reflected in the shared image.
     */
    public EveryDayShareView(Activity context, SubmitInfo info) {
        this.context = context;
        initStudyCard(info);
        shareView = new ShareView(context);

    }



    /**
     * A bitmap already in the field, including one assigned from outside, is reused as is, so the
     * card is drawn at most once per instance.
     */
    public void openSharDialog() {
        if (bitmap == null) {
            bitmap = createCard();
        }
        shareView.showShareBitmapDialog(BaseUtil.imageZoom(bitmap),true);
    }


    public void initStudyCard(SubmitInfo info) {
        View view = context.getLayoutInflater().inflate(R.layout.view_everyday_share, null);
        layoutCard = view.findViewById(R.id.study_layout_card);
        CircleImageView headView = (CircleImageView) view.findViewById(R.id.image_head);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        HttpBetter.applyShowImage(context, BaseApplication.getLoginInfo().avatar_url, R.drawable.default_icon, headView);
        name.setText(BaseApplication.getLoginInfo().nickname);

        TextView tv_papername = (TextView) view.findViewById(R.id.tv_papername);
        // The timestamp is passed in seconds, hence the division by 1000. The formatted date is
        // wrapped in an orange font tag and followed by fixed text, and Html.fromHtml turns that
        // markup into styled text.
        tv_papername.setText(Html.fromHtml("<font color='#FD6D40'>"+DateUtilsKt.getDateString(System.currentTimeMillis()/1000,"y年M月d日")+"</font>在美好明天APP"));


        TextView tv_total_num = (TextView) view.findViewById(R.id.tv_total_num);
        TextView tv_right_num = (TextView) view.findViewById(R.id.tv_right_num);
        TextView tv_right_score = (TextView) view.findViewById(R.id.tv_right_score);
        tv_total_num.setText(info.questionCnt + "道");
        tv_right_num.setText(info.rightCnt + "道");
        // Correct answers as a whole percentage. For rightCnt 7 and questionCnt 9: 7*100 is 700,
        // times 0.1f is 70.0, divided by 0.9 gives 77.8, which rounds to 78. If both counts are 0,
        // the float division gives NaN and Math.round returns 0. The two nested small tags shrink
        // the % sign.
        String contr = (Math.round(info.rightCnt * 100 * 0.1f / (info.questionCnt * 0.1f)))+"<small><small>%</small></small>";
        tv_right_score.setText(Html.fromHtml(contr));
    }

    /**
     * The card is never attached to a window, so it is measured with UNSPECIFIED specs to take its
     * natural size and is then laid out at the origin. Without these two steps it would have zero
     * size and there would be nothing to draw into the cache.
     */
    private Bitmap createCard() {
        layoutCard.setDrawingCacheEnabled(true);
        layoutCard.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layoutCard.layout(0, 0, layoutCard.getMeasuredWidth(), layoutCard.getMeasuredHeight());
        layoutCard.buildDrawingCache();
        // The returned bitmap is the view's own drawing cache, not a separate copy.
        return layoutCard.getDrawingCache();
    }
}
