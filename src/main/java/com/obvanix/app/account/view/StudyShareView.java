/*
 * Builds a study-progress share card and shares a snapshot of it through ShareView. Type 1 shows
 * time in minutes, and other types show a count of questions. The first constructor fills the
 * older layout from raw day and total values and creates the ShareView at once, leaving the call
 * to openSharDialog to the caller. The second fills the newer layout from a ShareInfoLearns and
 * creates the ShareView and opens the dialog itself, but only after the avatar image has loaded.
 * openSharDialog renders the card once, caches it in bitmap, and returns quietly if rendering
 * yields nothing.
 */
package com.obvanix.app.account.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.ktlin.ShareInfoLearns;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class StudyShareView {
    Activity context;
    LinearLayout layoutCard;
    public ShareInfoLearns shareInfoLearns;
    ShareView shareView;
    public Bitmap bitmap;

    public StudyShareView(Activity context, long learnDays, long learnTotal, int type) {
        this.context = context;
        initStudyCard(learnDays, learnTotal, type);
        shareView = new ShareView(context);
    }

    /**
     * shareView stays null until the avatar callback in initStudyCard runs, so openSharDialog must
     * not be called on this instance before that.
     */
    public StudyShareView(Activity context, int type, ShareInfoLearns shareInfo) {
        this.context = context;
        initStudyCard(type, shareInfo);
    }

    public void openSharDialog() {
        if (bitmap == null) {
            bitmap = createCard();
        }
        // getDrawingCache can return null, for example for a card that measures to zero size. In
        // that case no dialog is shown.
        if (bitmap == null) {
            return;
        }
        shareView.showShareBitmapDialog(bitmap, false);
    }


    public void initStudyCard(long learnDays, long learnTotal, int type) {
        View view = context.getLayoutInflater().inflate(R.layout.view_study_share, null);
        layoutCard = view.findViewById(R.id.study_layout_card);
        TextView practice_txt = (TextView) view.findViewById(R.id.view_study_share_dat_title);
        TextView tv_share_day = (TextView) view.findViewById(R.id.tv_share_day);
        TextView tv_share_time = (TextView) view.findViewById(R.id.tv_share_time);
        TextView tv_share_time_title = (TextView) view.findViewById(R.id.tv_share_time_title);
        TextView tv_share_time_txt = (TextView) view.findViewById(R.id.tv_share_time_txt);
        tv_share_day.setText("" + learnDays);
        // Type 1 formats the total with BaseUtil.formatToSecond and labels it in minutes. Any
        // other type shows the raw total with the question unit.
        if (type == 1) {
            practice_txt.setText("坚持学习了");
            tv_share_time_title.setText("累计听课达到");
            tv_share_time_txt.setText("分钟");
            tv_share_time.setText(BaseUtil.formatToSecond(learnTotal));
        } else {
            practice_txt.setText("坚持做题了");
            tv_share_time_title.setText("累计刷题达到");
            tv_share_time.setText(String.valueOf(learnTotal));
            tv_share_time_txt.setText("道");
        }

    }


    public void initStudyCard(int type, final ShareInfoLearns shareInfoLearns) {
        View view = context.getLayoutInflater().inflate(R.layout.view_study_sharenew, null);
        final ImageView imageView = view.findViewById(R.id.imageview);
        TextView tv_share_percent = (TextView) view.findViewById(R.id.tv_share_percent);
        TextView tv_share_nickname = (TextView) view.findViewById(R.id.tv_share_nickname);
        tv_share_nickname.setText(BaseApplication.getLoginInfo().nickname);
        TextView tv_share_day = (TextView) view.findViewById(R.id.tv_share_day);
        TextView tv_share_time = (TextView) view.findViewById(R.id.tv_share_time);
        TextView tv_share_time_txt = (TextView) view.findViewById(R.id.tv_share_time_txt);
        tv_share_day.setText("" + shareInfoLearns.getLearn_days());
        layoutCard = view.findViewById(R.id.study_layout_card);
        if (type == 1) {
            // The card background is chosen by type: service_share_bag1 for type 1 and
            // service_share_bag2 for every other value.
            layoutCard.setBackgroundResource(R.drawable.service_share_bag1);
            tv_share_time_txt.setText("分钟");
        } else {
            layoutCard.setBackgroundResource(R.drawable.service_share_bag2);
            tv_share_time_txt.setText("道");
        }

        // Converted by the local formatToSecond below, so a type other than 1 or 2 shows "0"
        // whatever the total.
        String time = formatToSecond(shareInfoLearns.getLearn_total(), type);
        tv_share_time.setText(time);
        // The ratio is displayed as supplied, with a % sign shrunk by two nested small tags.
        tv_share_percent.setText(Html.fromHtml(shareInfoLearns.getToday_ahead_ratio() + "<small><small>%</small></small>"));

        // the share dialog opens once the avatar has loaded into the card
        HttpBetter.applyShowImage(context, BaseApplication.getLoginInfo().avatar_url+"@80w", new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                // The image is set before rendering so the snapshot includes the avatar. The
                // ShareView is created here, so openSharDialog finds it ready.
                imageView.setImageDrawable(drawable);
                shareView = new ShareView(context);
                openSharDialog();

            }
        });

    }

    /**
     * A zero total gives "0". For type 1 the total is treated as seconds and shown in whole
     * minutes: 45 gives "1" because anything under a minute counts as one, and 150 gives "2"
     * because integer division truncates. Type 2 returns the total unchanged, so 37 gives "37".
     * Any other type with a non-zero total gives "0".
     */
    public static String formatToSecond(long learnTotal, int type) {

        if (learnTotal == 0) {
            return "0";
        } else if (type == 1 && learnTotal < 60) {
            return "1";
        } else if (type == 1 && learnTotal >= 60) {
            return String.valueOf(learnTotal / 60);
        } else if (type == 2) {
            return String.valueOf(learnTotal);
        }

        return "0";
    }

    /**
     * The detached card is measured with UNSPECIFIED specs and laid out at the origin, which gives
     * it a size. Only then can buildDrawingCache produce a bitmap.
     */
    private Bitmap createCard() {
        layoutCard.setDrawingCacheEnabled(true);
        layoutCard.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layoutCard.layout(0, 0, layoutCard.getMeasuredWidth(), layoutCard.getMeasuredHeight());
        layoutCard.buildDrawingCache();
        // The bitmap is the view's drawing cache itself and may be null.
        Bitmap orginbmp = layoutCard.getDrawingCache();
        layoutCard.getContentDescription();
        return orginbmp;
    }


}
