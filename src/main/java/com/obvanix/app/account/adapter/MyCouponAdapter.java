/*
 * Binds coupon records (CouponInfoBean) to RecyclerView rows, with the list-wide type passed at
 * construction choosing an extra styling pass. For each row, executeHolder fills texts and
 * per-coupon-type badges in initView, then applies the list-type look in initTypeView, and defers
 * the expandable description setup to initTvInfo until after layout so the real line count is
 * known. The bean carries per-row state across recycling: lineCount caches the measured
 * description lines and isOpen remembers whether the description is expanded. Tapping the claim
 * badge posts a ReceiveTypeEvent on the default EventBus.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.graphics.Color;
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
import com.obvanix.app.account.event.ReceiveTypeEvent;
import com.obvanix.app.account.util.DateUtilsKt;
import com.scwang.smartrefresh.RecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 优惠券
 */
public class MyCouponAdapter extends RecyclerAdapter {

    /**
     * Used to resolve colors and drawables in initGuoView and isOpenView.
     */
    private Activity context;
    /**
     * List-wide mode fixed at construction; initTypeView acts on 1, 2, 3 and 5, and any other
     * value leaves rows as initView styled them.
     */
    private int type;

    public MyCouponAdapter(Activity context, int type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new CouponHolder(view);
    }

    @Override
    protected void executeHolder(Object holder, Object data, int position) {
        CouponHolder mHolder = (CouponHolder) holder;
        CouponInfoBean coupon = (CouponInfoBean) data;
        initView(coupon, mHolder);
        // Resetting to unlimited lines lets a recycled TextView lay out the whole new text, so
        // getLineCount inside initTvInfo reports the true count instead of the 1 left by a
        // previously collapsed row.
        mHolder.mTvInfo.setMaxLines(Integer.MAX_VALUE);
        // post runs initTvInfo after the pending layout pass; reading the line count immediately
        // could return 0 because the new text has not been measured yet.
        mHolder.mTvInfo.post(new Runnable() {
            @Override
            public void run() {
                initTvInfo(coupon, mHolder);
            }
        });
        // Runs after initView so the greyed-out styling of used or expired lists overrides the
        // colors and badge visibility that initView set.
        initTypeView(type, mHolder, coupon, position);
    }

    private void initView(final CouponInfoBean coupon, CouponHolder mHolder) {
        mHolder.mTvInfo.setText(coupon.intro);
        mHolder.mTvTitle.setText(coupon.name);
        // Shows the threshold, e.g. over_amount 100 displays 满100可用.
        mHolder.mTvContent.setText("满" + coupon.over_amount + "可用");
        // Validity range as two yyyy.M.d dates joined by " - ".
        mHolder.mTime.setText(DateUtilsKt.getDateString(coupon.begin_time, "yyyy.M.d") + " - " + DateUtilsKt.getDateString(coupon.end_time, "yyyy.M.d"));
        // A zero deduction hides the amount icon and shows 奖 instead of a number; otherwise, e.g.
        // sub_amount 20, the icon is shown and the text reads 20.
        if (coupon.sub_amount == 0) {
            mHolder.mTvAtmIcon.setVisibility(View.GONE);
            mHolder.mTvAtm.setText("奖");
        } else {
            mHolder.mTvAtmIcon.setVisibility(View.VISIBLE);
            mHolder.mTvAtm.setText((coupon.sub_amount) + "");
        }

        // equals is called on coupon.type, so a null type throws here; a type other than 1, 2 or 3
        // leaves the badges as the recycled holder last had them.
        if (coupon.type.equals("1")) {
            mHolder.mTvCouponType.setVisibility(View.VISIBLE);
            mHolder.mTvCouponType.setText("满减优惠券");
            mHolder.mTvCouponType.setTextColor(Color.parseColor("#FFFFFF"));
            mHolder.mTvCouponType.setBackgroundResource(R.drawable.coupon_manjian_icon);
            mHolder.mTvCaiIcon.setVisibility(View.GONE);
            mHolder.ivCaiIcon.setVisibility(View.GONE);
        } else if (coupon.type.equals("2")) {
            mHolder.mTvCouponType.setVisibility(View.GONE);
            mHolder.ivCaiIcon.setVisibility(View.VISIBLE);
            // For type 2 the claim badge appears only while is_used is 0.
            mHolder.mTvCaiIcon.setVisibility(coupon.is_used == 0 ? View.VISIBLE : View.GONE);
        } else if (coupon.type.equals("3")) {
            mHolder.mTvCouponType.setVisibility(View.VISIBLE);
            mHolder.mTvCouponType.setText("叠加优惠券");
            mHolder.mTvCouponType.setTextColor(Color.parseColor("#FFFFFF"));
            mHolder.mTvCouponType.setBackgroundResource(R.drawable.coupon_diejia_icon);
            mHolder.mTvCaiIcon.setVisibility(View.GONE);
            mHolder.ivCaiIcon.setVisibility(View.GONE);
        }
        // The listener is attached on every bind whatever the badge's visibility; a tap posts
        // ReceiveTypeEvent with 2 and this coupon's code and id.
        mHolder.mTvCaiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ReceiveTypeEvent(2, coupon.coupon_code, coupon.coupon_id));
            }
        });
    }

    /**
     * Every listed case hides ivOkIcon; 2 and 3 also show a status image in ivIcon and grey the
     * row through initGuoView, 5 greys it without a status image, and 1 changes nothing else.
     */
    private void initTypeView(int type, CouponHolder mHolder, CouponInfoBean bean, int position) {
        switch (type) {
            case 1:
                mHolder.ivOkIcon.setVisibility(View.GONE);
                break;
            case 2://已使用
                mHolder.ivOkIcon.setVisibility(View.GONE);
                mHolder.ivIcon.setImageResource(R.drawable.coupon_icon_yishiyong);
                mHolder.ivIcon.setVisibility(View.VISIBLE);
                initGuoView(mHolder);
                break;
            case 3://已过期
                mHolder.ivOkIcon.setVisibility(View.GONE);
                mHolder.ivIcon.setImageResource(R.drawable.coupon_icon_yiguoqi);
                mHolder.ivIcon.setVisibility(View.VISIBLE);
                initGuoView(mHolder);
                break;
            case 5:
                mHolder.ivOkIcon.setVisibility(View.GONE);
                initGuoView(mHolder);
                break;
        }

    }

    /**
     * Greys out a row: hides the claim badge and its image, swaps the type badge background,
     * recolors the amount and text views, replaces the content background and the dot drawables
     * beside the content, time and left icon.
     */
    private void initGuoView(CouponHolder holder) {
        holder.ivCaiIcon.setVisibility(View.GONE);
        holder.mTvCaiIcon.setVisibility(View.GONE);
        holder.mTvCouponType.setTextColor(Color.parseColor("#FFFFFF"));
        holder.mTvCouponType.setBackgroundResource(R.drawable.coupon_guoqi_icon);
        holder.mTvAtmIcon.setTextColor(ContextCompat.getColor(context, R.color.coupon_btn_press));
        holder.mTvAtm.setTextColor(ContextCompat.getColor(context, R.color.coupon_btn_press));
        holder.mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.litter_gray_color));
        holder.mTvContent.setTextColor(ContextCompat.getColor(context, R.color.litter_gray_color));
        holder.mTime.setTextColor(ContextCompat.getColor(context, R.color.litter_gray_color));
        holder.mTvInfo.setTextColor(ContextCompat.getColor(context, R.color.litter_gray_color));
        holder.rlContent.setBackgroundResource(R.drawable.my_coupon_rl_content_guoqi_bg);
        holder.mTvContent.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.coupon_dian2), null, null, null);
        holder.mTime.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.coupon_dian2), null, null, null);
        holder.mTvLeftIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.coupon_dian2), null);
    }

    /**
     * Stores the first non-zero measured line count in coupon.lineCount and never overwrites it,
     * so later taps judge expandability from the full text rather than from a collapsed row that
     * measures 1.
     */
    private void initTvInfo(CouponInfoBean coupon, CouponHolder holder) {
        int lineCount = holder.mTvInfo.getLineCount();
        if (lineCount != 0 && coupon.lineCount == 0) {
            coupon.lineCount = lineCount;
        }
        // The arrow is hidden only when exactly one line was measured; a count of 0 leaves it
        // visible.
        holder.mTvDown.setVisibility(lineCount == 1 ? View.GONE : View.VISIBLE);
        // Applies the remembered state only after measuring, so a collapsed coupon is cut to one
        // line once its full length is known.
        isOpenView(coupon.isOpen, holder);
        holder.rlInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles only when the cached count is above 1; a one-line description, or a
                // count still 0, ignores taps.
                if (coupon.lineCount > 1) {
                    coupon.isOpen = !coupon.isOpen;
                    isOpenView(coupon.isOpen, holder);
                }
            }
        });
    }

    /**
     * Expanded shows all lines with an up arrow on mTvDown; collapsed shows one line with a down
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
    public int getResId(int viewType) {
        return R.layout.adapter_my_coupon_item;
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, so every holder built by
     * createHolder has all of them set.
     */
    class CouponHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.my_coupon_tv_title)
        TextView mTvTitle;
        @BindView(R.id.my_coupon_tv_atm)
        TextView mTvAtm;
        @BindView(R.id.my_coupon_tv_content)
        TextView mTvContent;
        @BindView(R.id.my_coupon_tv_down)
        TextView mTvDown;
        @BindView(R.id.my_coupon_tv_atm_icon)
        TextView mTvAtmIcon;
        @BindView(R.id.my_coupon_tv_info)
        TextView mTvInfo;
        @BindView(R.id.my_coupon_tv_time)
        TextView mTime;
        @BindView(R.id.my_coupon_iv_icon)
        ImageView ivIcon;
        @BindView(R.id.my_coupon_rl_info)
        RelativeLayout rlInfo;
        @BindView(R.id.my_coupon_rl_content)
        RelativeLayout rlContent;
        @BindView(R.id.ll_course_item_main)
        RelativeLayout rlItem;
        @BindView(R.id.my_coupon_tv_left_icon)
        TextView mTvLeftIcon;
        @BindView(R.id.my_coupon_ok_iv_icon)
        ImageView ivOkIcon;
        @BindView(R.id.my_coupon_ok_tv_cai_icon)
        TextView mTvCaiIcon;
        @BindView(R.id.my_coupon_cai_icon)
        ImageView ivCaiIcon;
        @BindView(R.id.tv_coupon_type)
        TextView mTvCouponType;

        public CouponHolder(View mView) {
            super(mView);
            ButterKnife.bind(this, mView);
        }
    }
}
