/*
 * Shows coupons as rows of a RecyclerView list, with amount, name, spending threshold, a
 * collapsible intro text and a button whose label and visibility follow the coupon's collected
 * state. executeHolder fills a row in a fixed order: the top line, then texts and the button click
 * handler, then state styling, and last, after layout, the intro line count and its collapse
 * arrow. A button click goes to the ReceiveListener as a ReceiveTypeEvent with code 1 to collect
 * or 2 to open the egg, or opens a dialog with the reason a coupon cannot be collected. The coupon
 * beans are changed in place: lineCount and isOpen live on them, so a row keeps its expanded state
 * when its holder is reused.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.CouponInfoBean;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.ReceiveTypeEvent;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.listener.ReceiveListener;
import com.scwang.smartrefresh.RecyclerAdapter;

public class ReceiveAdapter extends RecyclerAdapter {

    /**
     * Activity used for colours and drawables and as the owner of the message dialog.
     */
    private Activity context;
    /**
     * Gets every collect (1) and open egg (2) event from the row buttons.
     */
    private ReceiveListener receiveListener;

    public ReceiveAdapter(Activity activity, ReceiveListener receiveListener) {
        super(activity);
        this.context = activity;
        this.receiveListener = receiveListener;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View layout, int viewType) {
        return new CouponHolder(layout);
    }

    @Override
    protected void executeHolder(Object holder, Object data, int position) {
        final CouponHolder holder1 = (CouponHolder) holder;
        final CouponInfoBean coupon_info = (CouponInfoBean) data;
        // Only the first row shows the top divider line; every other row hides it.
        holder1.viewTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        initView(coupon_info, holder1);
        // Removes any one-line limit left by a reused holder, so the posted measure in initTvInfo
        // counts the full number of lines of the intro text.
        holder1.mTvInfo.setMaxLines(Integer.MAX_VALUE);
        // The line count is only known after the text has been laid out, so the measure runs later
        // on the UI thread, after initTypeView below has already styled the row.
        holder1.mTvInfo.post(new Runnable() {
            @Override
            public void run() {
                initTvInfo(coupon_info, holder1);
            }
        });
        initTypeView(holder1, coupon_info);
    }


    private void initView(final CouponInfoBean coupon_info, final CouponHolder holder) {
        holder.mTvInfo.setText(coupon_info.intro);
        holder.mTvTitle.setText(coupon_info.name);
        // Threshold label, for example over_amount 100 gives "满100可用".
        holder.mTvContent.setText("满" + coupon_info.over_amount + "可用");
        // A sub_amount of 0 hides the currency icon and shows the single character "奖" in place of
        // a number, for example 0 gives "奖" and 30 gives "30".
        if (coupon_info.sub_amount == 0) {
            holder.mTvAtmIcon.setVisibility(View.GONE);
            holder.mTvAtm.setText("奖");
        } else {
            holder.mTvAtmIcon.setVisibility(View.VISIBLE);
            holder.mTvAtm.setText(coupon_info.sub_amount + "");
        }
        // The egg marker shows only for type "2", so type must not be null here.
        holder.ivCaiIcon.setVisibility(coupon_info.type.equals("2") ? View.VISIBLE : View.GONE);
        // The click handler checks the button's label at click time, so the label that
        // initTypeView sets later decides what the click does.
        holder.ivOkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.ivOkIcon.getText().equals("领取")) {
                    // Only can_collect 1 sends a collect event; any other value shows the server's
                    // reason in a dialog.
                    if (coupon_info.can_collect == 1) {
                        receiveListener.onSelectItems(new ReceiveTypeEvent(1, coupon_info.coupon_code, coupon_info.id));
                    } else {
                        msgDialog(coupon_info.not_collect_reseon);
                    }
                } else if (holder.ivOkIcon.getText().equals("开启彩蛋")) {
                    receiveListener.onSelectItems(new ReceiveTypeEvent(2, coupon_info.coupon_code, coupon_info.id));
                }
            }
        });
    }

    private void msgDialog(String content) {
        // Dialog with one "知道了" button; a null or empty reason is shown as "". Both button
        // callbacks just call the default behaviour.
        new DialogCenter(context, 1, TextUtils.isEmpty(content)?"":content,
                new String[]{"知道了"}, false, new OnDialogListener() {
            @Override
            public void onRightButton() {
                super.onRightButton();
            }

            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }
        }, R.color.vip_color1);
    }

    private void initTypeView(CouponHolder holder, CouponInfoBean coupon_info) {
        // Uncollected coupons whose limit is used up are shown as sold out (2)
        int type;
        if (coupon_info.is_collected == 0) {
            // For example, limit_cnt 5 and collect_cnt 5 gives type 2, while limit_cnt 0 skips the
            // check, so an uncollected coupon with no limit stays type 0.
            if (coupon_info.limit_cnt > 0 && coupon_info.limit_cnt == coupon_info.collect_cnt) {
                type = 2;
            } else {
                type = coupon_info.is_collected;
            }
        } else {
            type = coupon_info.is_collected;
        }
        // An is_collected value outside 0 to 2 matches no case, and the row keeps the styling it
        // last had.
        switch (type) {
            case 0:
                holder.ivOkIcon.setVisibility(View.VISIBLE);
                holder.ivIcon.setVisibility(View.GONE);
                holder.ivOkIcon.setText("领取");
                initNoGuoView(holder);
                break;
            case 1:
                // The open egg button shows only for an egg coupon (type "2") that has been
                // collected and not used.
                holder.ivOkIcon.setVisibility(coupon_info.type.equals("2") && coupon_info.is_used == 0 ? View.VISIBLE : View.GONE);
                holder.ivOkIcon.setText("开启彩蛋");
                holder.ivIcon.setImageResource(R.drawable.vip_service_yi_qiang_icon);
                holder.ivIcon.setVisibility(View.VISIBLE);
                initNoGuoView(holder);
                break;
            case 2:
                // Type 2 greys out the row and hides the button, so its click handler does nothing
                // visible.
                initGuoView(holder);
                break;
        }
    }

    /**
     * Resets the normal colours, background and compound drawables. Reused holders need this
     * because initGuoView replaces the drawables. The saved drawables already carry their bounds
     * from the layout, so setCompoundDrawables is used without measuring again.
     */
    private void initNoGuoView(CouponHolder holder) {
        holder.rlContent.setBackgroundResource(R.drawable.service_my_coupon_rl_content_bg);
        holder.mTvAtmIcon.setTextColor(ContextCompat.getColor(context, R.color.vip_color1));
        holder.mTvAtm.setTextColor(ContextCompat.getColor(context, R.color.vip_color1));

        holder.mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.more_gray_color));
        holder.mTvContent.setTextColor(ContextCompat.getColor(context, R.color.center_gray_color));
        holder.mTvInfo.setTextColor(ContextCompat.getColor(context, R.color.center_gray_color));
        holder.mTvContent.setCompoundDrawables(holder.contentDrawables[0], holder.contentDrawables[1],
                holder.contentDrawables[2], holder.contentDrawables[3]);
        holder.mTvLeftIcon.setCompoundDrawables(holder.leftIconDrawables[0], holder.leftIconDrawables[1],
                holder.leftIconDrawables[2], holder.leftIconDrawables[3]);
    }

    private void initGuoView(CouponHolder holder) {
        holder.ivOkIcon.setVisibility(View.GONE);
        holder.ivIcon.setImageResource(R.drawable.vip_service_qiang_wan_icon);
        holder.ivIcon.setVisibility(View.VISIBLE);
        holder.ivCaiIcon.setVisibility(View.GONE);
        holder.mTvAtmIcon.setTextColor(ContextCompat.getColor(context,R.color.coupon_btn_press));
        holder.mTvAtm.setTextColor(ContextCompat.getColor(context,R.color.coupon_btn_press));
        holder.mTvTitle.setTextColor(ContextCompat.getColor(context,R.color.litter_gray_color));
        holder.mTvContent.setTextColor(ContextCompat.getColor(context,R.color.litter_gray_color));
        holder.mTvInfo.setTextColor(ContextCompat.getColor(context,R.color.litter_gray_color));
        holder.rlContent.setBackgroundResource(R.drawable.my_coupon_rl_content_guoqi_bg);
        // Two separate drawable instances are loaded, one per TextView, so the two views do not
        // share one drawable object.
        Drawable drawable= context.getResources().getDrawable(R.drawable.coupon_dian2);
        holder.mTvContent.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        holder.mTvLeftIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.coupon_dian2) , null);
    }

    private void initTvInfo(final CouponInfoBean coupon_info, final CouponHolder holder) {
        int lineCount = holder.mTvInfo.getLineCount();
        // Only the first measured count above zero is kept on the bean. A count of 0 means the
        // text was not laid out yet, and the bean keeps its value.
        if (lineCount != 0 && coupon_info.lineCount == 0) {
            coupon_info.lineCount = lineCount;
        }
        // The arrow hides only for a one-line intro, so a count of 0 still shows it.
        holder.mTvDown.setVisibility(lineCount == 1 ? View.GONE : View.VISIBLE);
        isOpenView(coupon_info.isOpen, holder);
        holder.rlInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap uses the count saved on the bean, not the current layout. For example, a
                // saved count of 3 lets the text switch between 3 lines and 1 line, while a count
                // of 1 or 0 ignores the tap.
                if (coupon_info.lineCount > 1) {
                    coupon_info.isOpen = !coupon_info.isOpen;
                    isOpenView(coupon_info.isOpen, holder);
                }
            }
        });
    }

    /**
     * Collapsed means one line with a down arrow, and expanded means no line limit with an up
     * arrow.
     */
    public void isOpenView(boolean isOpen, CouponHolder holder) {
        if (isOpen) {
            holder.mTvInfo.setMaxLines(Integer.MAX_VALUE);
            holder.mTvDown.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.my_coupon_icon_up), null);
        } else {
            holder.mTvInfo.setMaxLines(1);
            holder.mTvDown.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.my_coupon_icon_down), null);
        }
    }

    @Override
    public int getResId(int i) {
        // Every row uses the same layout whatever the view type.
        return R.layout.adapter_receive_coupon_item;
    }

    class CouponHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_course_item_main)
        RelativeLayout rlItem;
        @BindView(R.id.my_coupon_rl_info)
        RelativeLayout rlInfo;
        @BindView(R.id.my_coupon_tv_info)
        TextView mTvInfo;
        @BindView(R.id.my_coupon_tv_down)
        TextView mTvDown;
        @BindView(R.id.my_coupon_tv_atm_icon)
        TextView mTvAtmIcon;
        @BindView(R.id.my_coupon_tv_atm)
        TextView mTvAtm;
        @BindView(R.id.my_coupon_tv_title)
        TextView mTvTitle;
        @BindView(R.id.my_coupon_tv_content)
        TextView mTvContent;
        @BindView(R.id.my_coupon_iv_icon)
        ImageView ivIcon;
        @BindView(R.id.my_coupon_cai_icon)
        ImageView ivCaiIcon;
        @BindView(R.id.my_coupon_rl_content)
        RelativeLayout rlContent;
        @BindView(R.id.my_coupon_tv_left_icon)
        TextView mTvLeftIcon;
        @BindView(R.id.my_coupon_ok_iv_icon)
        TextView ivOkIcon;
        @BindView(R.id.v_top_line)
        View viewTop;
        // Compound drawables from the layout, restored by initNoGuoView.
        Drawable[] contentDrawables;
        Drawable[] leftIconDrawables;

        public CouponHolder(View layout) {
            super(layout);
            ButterKnife.bind(this, layout);
            // Saved right after binding and before any styling, so these arrays hold the layout's
            // own left, top, right and bottom drawables that initNoGuoView puts back.
            contentDrawables = mTvContent.getCompoundDrawables();
            leftIconDrawables = mTvLeftIcon.getCompoundDrawables();
        }

    }
}
