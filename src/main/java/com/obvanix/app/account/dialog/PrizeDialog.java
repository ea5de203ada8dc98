/*
 * Runs the prize-draw dialog in two phases. prizeStart shows a loading animation that an outside
 * touch cannot close, then prizeResult swaps in the result layout. prizeResult checks whether the
 * logged-in user's id is in the result's user list. A winner sees a prize panel whose button leads
 * to the prize; anyone else sees the list of winners. The winner entry and prize type from the
 * latest result are kept on the dialog. The dismiss listener reads them to open a MedalHintDialog
 * for type-1 wins that carry a medal URL.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterContentActivity;
import com.obvanix.app.account.activity.coupon.MyCouponActivity;
import com.obvanix.app.account.activity.home.BooksActivity;
import com.obvanix.app.account.adapter.PrizeUserAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.event.PrizeAddWxEvent;
import com.obvanix.app.account.socket.bean.PrizeBean;
import com.obvanix.app.account.socket.bean.PrizeResultBean;
import com.obvanix.app.account.socket.bean.PrizeUsersBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.vip.activity.MyVipCourseActivity;

import org.greenrobot.eventbus.EventBus;

public class PrizeDialog extends Dialog {

    @BindView(R.id.prize_loading)
    ImageView prizeLoad;
    @BindView(R.id.prize_tv_loading)
    TextView mTvLoad;
    @BindView(R.id.prize_ll_no_prize)
    LinearLayout noPrizeLayout;
    @BindView(R.id.prize_ll_prize)
    LinearLayout prizeLayout;
    @BindView(R.id.prize_ll_prize_end)
    LinearLayout prizeLayoutEnd;
    @BindView(R.id.prize_ll_no_list)
    ListView prizeList;
    @BindView(R.id.prize_tv_content)
    TextView mTvContent;
    @BindView(R.id.prize_btn_go)
    Button mBtnGo;

    /**
     * Recreated on every no-prize result.
     */
    PrizeUserAdapter prizeUserAdapter;

    private Context context;

    /**
     * Prize type of the latest result, read by the dismiss listener.
     */
    private int prize_type;

    public PrizeDialog(Context context) {
        super(context, R.style.upgrade_dialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_prize);
        setCanceledOnTouchOutside(false);
        ButterKnife.bind(this);
        // Fires on every dismiss, including the close icon and the prize button, so the medal
        // dialog follows however a winning type-1 result is closed. Before any prizeResult,
        // prizeUsersBean is null and nothing is shown.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (prizeUsersBean!=null && !TextUtils.isEmpty(prizeUsersBean.medal_url) && prize_type==1){
                    new MedalHintDialog(context).showMedal(prizeUsersBean.medal_url);
                }

            }
        });
    }

    /**
     * 开始抽奖
     */
    public void prizeStart(PrizeBean bean) {
        // Outside taps are blocked during the draw and allowed again in prizeResult.
        setCanceledOnTouchOutside(false);
        // All three result layouts are hidden, so a reused dialog does not show the previous
        // outcome.
        prizeLayout.setVisibility(View.GONE);
        noPrizeLayout.setVisibility(View.GONE);
        prizeLayoutEnd.setVisibility(View.GONE);
        prizeLoad.setVisibility(View.VISIBLE);
        mTvLoad.setVisibility(View.VISIBLE);
        startAnimation();
        show();
    }

    /**
     * 抽奖结束
     */
    public void prizeResult(PrizeResultBean bean) {
        setCanceledOnTouchOutside(true);
        prizeLoad.setVisibility(View.GONE);
        mTvLoad.setVisibility(View.GONE);
        prizeLayoutEnd.setVisibility(View.VISIBLE);

        // Recomputed on each result, so a loss after an earlier win clears the winner entry that
        // the dismiss listener checks.
        prizeUsersBean = isPrize(bean);
        // bean and its prize_info must be non-null here.
        prize_type = bean.prize_info.prize_type;
        if (prizeUsersBean != null) {
            initPrizeView(bean.prize_info);
        } else {
            initNoPrizeView(bean);
        }
        show();
    }

    /**
     * The current user's entry from the latest result, or null when they did not win.
     */
    PrizeUsersBean prizeUsersBean;

    private void startAnimation() {
        // The loading image's drawable must be an AnimationDrawable. Starting is skipped while it
        // already runs, so a second prizeStart does not restart the frames.
        AnimationDrawable mAd = (AnimationDrawable) prizeLoad.getDrawable();
        if (!mAd.isRunning()) {
            mAd.start();
        }
    }

    private void initPrizeView(final PrizeBean prize_info) {
        prizeLayout.setVisibility(View.VISIBLE);
        noPrizeLayout.setVisibility(View.GONE);
        // Type 5 is claimed through an event rather than a screen. The button posts
        // PrizeAddWxEvent after dismissing, and it is visible only when isAddWx is set.
        if (prize_info.prize_type == 5) {
            mBtnGo.setText("加微信领奖");
            mTvContent.setVisibility(View.GONE);
            // setOnClickListener replaces the listener from any earlier result, so only the latest
            // prize is acted on.
            mBtnGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    EventBus.getDefault().post(new PrizeAddWxEvent());
                }
            });

            mBtnGo.setVisibility(prize_info.isAddWx ? View.VISIBLE : View.GONE);

        } else {
            // An empty or null prize name hides the text, rather than showing the prefix alone.
            if (!TextUtils.isEmpty(prize_info.prize_name)) {
                mTvContent.setVisibility(View.VISIBLE);
                mTvContent.setText("恭喜获得" + prize_info.prize_name);
            } else {
                mTvContent.setVisibility(View.GONE);
            }
            mBtnGo.setVisibility(View.VISIBLE);
            mBtnGo.setText("前往查看");
            mBtnGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first also runs the dismiss listener, so a type-1 medal hint can
                    // appear as the prize screen opens.
                    dismiss();
                    trunPrize(prize_info);
                }
            });
        }
    }

    /**
     * Maps the prize type to the screen that shows the prize. Any other type starts nothing; type
     * 5 never reaches here.
     */
    private void trunPrize(PrizeBean bean) {
        switch (bean.prize_type) {
            case 1:
                Intent it = new Intent(context, MyVipCourseActivity.class);
                // A "0" subject_id extra is added only when the prize names a subject that differs
                // from the app's current subject. Otherwise no extra is sent.
                if (!TextUtils.isEmpty(bean.subject_id) && !BaseApplication.getInstance().getSubjectId().equals(bean.subject_id)) {
                    it.putExtra("subject_id", "0");
                }
                context.startActivity(it);
                break;
            case 2:
                // Every extra is a string, including the "false" flag and the empty share value.
                Bundle bundle = new Bundle();
                bundle.putString("intro", bean.prize_name);
                bundle.putString("id", bean.prize_id);
                bundle.putString("bStart", "false");
                bundle.putString("chapterShare", "");
                Intent it2 = new Intent(context, ChapterContentActivity.class);
                it2.putExtras(bundle);
                context.startActivity(it2);
                break;
            case 3:
                context.startActivity(new Intent(context, MyCouponActivity.class));
                break;
            case 4:
                Intent it3 = new Intent(context, BooksActivity.class);
                // subject_id is passed as it stands, even when null.
                it3.putExtra("subject_id",bean.subject_id);
                context.startActivity(it3);
                break;


        }
    }


    private void initNoPrizeView(PrizeResultBean bean) {
        prizeLayout.setVisibility(View.GONE);
        noPrizeLayout.setVisibility(View.VISIBLE);
        prizeUserAdapter = new PrizeUserAdapter(context);
        prizeList.setAdapter(prizeUserAdapter);
        // The list height is set on its layout params: fewer than 3 users, or no list, gives 90dp;
        // 3 or more gives 180dp. For example, 2 users get 90dp and 5 users get 180dp.
        ViewGroup.LayoutParams params = prizeList.getLayoutParams();
        if (bean.user_list == null || bean.user_list.size() < 3) {
            params.height = BaseUtil.dip2px(90);
        } else {
            params.height = BaseUtil.dip2px(180);
        }
        // A null user list leaves the new adapter empty.
        if (bean.user_list != null) {
            prizeUserAdapter.notifyDataSetChanged(bean.user_list);
        }
    }

    /**
     * Returns the first entry whose user_id equals the logged-in user's id. Returns null when
     * there is no id, no result or no list. Each entry's user_id must be non-null.
     */
    private PrizeUsersBean isPrize(PrizeResultBean bean) {
        String user_id = BaseApplication.getLoginInfo().user_id;
        if (TextUtils.isEmpty(user_id) || bean == null || bean.user_list == null) {
            return null;
        }
        for (PrizeUsersBean bean1 : bean.user_list) {
            if (bean1.user_id.equals(user_id)) {
                return bean1;
            }
        }
        return null;
    }


    /**
     * Close icon; closing also runs the dismiss listener's medal check.
     */
    @OnClick(R.id.prize_iv_close)
    public void onViewClicked() {
        dismiss();
    }
}
