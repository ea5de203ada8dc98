/*
 * Shows a selectable list of coupons, one CouponInfoBean per row, and refuses taps that would
 * choose a second type "1" or a second type "3" coupon. The caller passes the ids of the current
 * choices through notifyDataSetChanged(data, id, addId). executeHolder then fills text in initView
 * and styles the row as available or blocked in initTypeView. After layout it measures the intro
 * to set up expand and collapse. Accepted taps go to the ItemListener with the row position.
 * Tapping mTvCaiIcon posts a ReceiveTypeEvent on the default EventBus.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.CouponInfoBean;
import com.obvanix.app.account.event.ReceiveTypeEvent;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.util.ToastBetter;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponAdapter extends RecyclerAdapter {
    private Activity context;
    private ItemListener itemListener;
    /**
     * Id of the currently chosen type "1" coupon, or null when none is chosen; only
     * notifyDataSetChanged sets it.
     */
    private String selectId;
    /**
     * Id of the chosen type "3" coupon, or null; checked the same way as selectId.
     */
    private String selectAddId;


    public CouponAdapter(Activity activity, ItemListener itemListener) {
        super(activity);
        this.context = activity;
        this.itemListener = itemListener;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View itemView, int viewType) {
        return new CouponHolder(itemView);
    }

    @Override
    protected void executeHolder(Object holder, final Object data, final int position) {
        CouponHolder couponHolder = (CouponHolder) holder;
        final CouponInfoBean coupon = (CouponInfoBean) data;

        initView(coupon,couponHolder);
        // Lifting the line limit before measuring lets the posted runnable read the intro's full
        // line count, not the single line left by an earlier bind of this recycled row.
        couponHolder.mTvInfo.setMaxLines(Integer.MAX_VALUE);
        // post defers the measurement until the TextView has been laid out with the new text;
        // getLineCount reports 0 before that.
        couponHolder.mTvInfo.post(new Runnable() {
            @Override
            public void run() {
                initTvInfo(coupon,couponHolder);
            }
        });
        // Runs after initView, so its visibility and color settings override those initView made
        // on the same views.
        initTypeView(couponHolder, coupon, position);

    }

    private void initView(final CouponInfoBean coupon, CouponHolder holder) {
        holder.mTvInfo.setText(coupon.intro);
        holder.mTvTitle.setText(coupon.name);
        holder.mTvContent.setText("满" + coupon.over_amount + "可用");
        // Both times are formatted with the pattern yyyy.M.d, which drops leading zeros from month
        // and day, and are joined with a dash.
        holder.mTime.setText(DateUtilsKt.getDateString(coupon.begin_time,"yyyy.M.d") + " - " + DateUtilsKt.getDateString(coupon.end_time,"yyyy.M.d"));


        // A zero sub_amount hides the amount icon and shows a fixed character instead of a number;
        // any other value is shown as is.
        if (coupon.sub_amount == 0) {
            holder.mTvAtmIcon.setVisibility(View.GONE);
            holder.mTvAtm.setText("奖");
        } else {
            holder.mTvAtmIcon.setVisibility(View.VISIBLE);
            holder.mTvAtm.setText(coupon.sub_amount + "");
        }

        // type must be non-null. Types "1" and "3" show a labelled badge with its own background
        // and hide mTvCaiIcon and ivCaiIcon. Type "2" hides the badge, shows ivCaiIcon, and shows
        // mTvCaiIcon only when is_used is 0. Any other type leaves these views as the recycled row
        // had them.
        if (coupon.type.equals("1")) {
            holder.mTvCouponType.setVisibility(View.VISIBLE);
            holder.mTvCouponType.setText("满减优惠券");
            holder.mTvCouponType.setBackgroundResource(R.drawable.coupon_manjian_icon);
            holder.mTvCaiIcon.setVisibility(View.GONE);
            holder.ivCaiIcon.setVisibility(View.GONE);
        } else if (coupon.type.equals("2")) {
            holder.mTvCouponType.setVisibility(View.GONE);
            holder.mTvCaiIcon.setVisibility(coupon.is_used != 0 ? View.GONE : View.VISIBLE);
            holder.ivCaiIcon.setVisibility(View.VISIBLE);
        } else if (coupon.type.equals("3")) {
            holder.mTvCouponType.setVisibility(View.VISIBLE);
            holder.mTvCouponType.setText("叠加优惠券");
            holder.mTvCouponType.setBackgroundResource(R.drawable.coupon_diejia_icon);
            holder.mTvCaiIcon.setVisibility(View.GONE);
            holder.ivCaiIcon.setVisibility(View.GONE);
        }

        holder.mTvCaiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Posts a ReceiveTypeEvent built from the literal 2, coupon_code and coupon_id to
                 // subscribers of the default EventBus.
                 EventBus.getDefault().post(new ReceiveTypeEvent(2,coupon.coupon_code,coupon.coupon_id));
            }
        });

    }

    private void initTypeView(CouponHolder holder, final CouponInfoBean couponInfoBean, final int position) {
        holder.mTvCaiIcon.setVisibility(View.GONE);

        // Tap rule: a type "1" coupon is refused with a toast when a different type "1" id is
        // already chosen, and the same holds for type "3". Otherwise the listener gets the
        // position. With selectId "A", tapping type-1 coupon "B" shows the toast, while tapping
        // "A" or any type "2" coupon calls onSelectItems. The fields are read at tap time.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (couponInfoBean.type.equals("1") && selectId != null && !selectId.equals(couponInfoBean.id)) {
                    ToastBetter.show("最多只能使用一张满减优惠券哦",Toast.LENGTH_SHORT);
                } else if (couponInfoBean.type.equals("3") && selectAddId != null && !selectAddId.equals(couponInfoBean.id)) {
                    ToastBetter.show("最多只能使用一张叠加优惠券哦",Toast.LENGTH_SHORT);
                } else {
                    itemListener.onSelectItems(position);
                }
            }
        });

        holder.ivOkIcon.setVisibility(View.VISIBLE);
        // id must be non-null. A coupon whose id equals either chosen id gets the checked icon;
        // every other coupon gets the unchecked one.
        if (couponInfoBean.id.equals(selectAddId) || couponInfoBean.id.equals(selectId)) {
            holder.ivOkIcon.setImageResource(R.drawable.coupon_ok_icon);
        } else {
            holder.ivOkIcon.setImageResource(R.drawable.radio_normal);
        }

        // Same test as the tap rule: coupons the rule would refuse are drawn in the blocked style,
        // the rest in the normal style.
        if (couponInfoBean.type.equals("1") && selectId != null && !selectId.equals(couponInfoBean.id)) {
            //显示优惠券不可用状态
            initGuoView(holder);
        } else if (couponInfoBean.type.equals("3") && selectAddId != null && !selectAddId.equals(couponInfoBean.id)) {
            //显示优惠券不可用状态
            initGuoView(holder);
        } else {
            initNoGuoView(holder);
        }
    }

    /**
     * Normal style: hides both mTvCaiIcon and ivCaiIcon, then sets the regular colors, background
     * and coupon_dian1 bullets. It covers the same properties as initGuoView except the
     * mTvCouponType background.
     */
    private void initNoGuoView(CouponHolder holder) {
        holder.ivCaiIcon.setVisibility(View.GONE);
        holder.mTvCaiIcon.setVisibility(View.GONE);
        holder.mTvAtmIcon.setTextColor(ContextCompat.getColor(context, R.color.head_bg));
        holder.mTvAtm.setTextColor(ContextCompat.getColor(context, R.color.head_bg));
        holder.mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.more_gray_color));
        holder.mTvContent.setTextColor(ContextCompat.getColor(context, R.color.center_gray_color));
        holder.mTime.setTextColor(ContextCompat.getColor(context, R.color.center_gray_color));
        holder.mTvInfo.setTextColor(ContextCompat.getColor(context, R.color.center_gray_color));

        holder.rlContent.setBackgroundResource(R.drawable.my_coupon_rl_content_bg);
        holder.mTvContent.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.coupon_dian1), null, null, null);
        holder.mTime.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.coupon_dian1), null, null, null);

        holder.mTvLeftIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.coupon_dian1), null);
    }

    /**
     * Blocked style: touches the same views as initNoGuoView but uses grey colors, the guoqi
     * backgrounds and coupon_dian2 bullets. It also swaps the mTvCouponType background.
     */
    private void initGuoView(final CouponHolder holder) {

        holder.ivCaiIcon.setVisibility(View.GONE);
        holder.mTvCaiIcon.setVisibility(View.GONE);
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

    @Override
    public int getResId(int viewType) {
        return R.layout.adapter_my_coupon_item;
    }

    //tv_info显示
    private void initTvInfo(final CouponInfoBean bean, final CouponHolder holder) {
        // Only the first non-zero count is cached on the bean. That count was measured with no
        // line limit, so it keeps the full count.
        int lineCount = holder.mTvInfo.getLineCount();
        if (lineCount != 0 && bean.lineCount == 0)
            bean.lineCount = lineCount;
        // A single-line intro hides the expand arrow; a count of 0 or of two or more shows it.
        holder.mTvDown.setVisibility(lineCount == 1 ? View.GONE : View.VISIBLE);
        // Restores the open or collapsed state stored on the bean, so the state survives row
        // recycling.
        isOpenView(bean.isOpen,holder);
        holder.rlInfo.setOnClickListener(view -> {
            // Toggling works only when the cached count exceeds one, and the flag is kept on the
            // bean rather than the view.
            if (bean.lineCount > 1) {
                bean.isOpen = !bean.isOpen;
                isOpenView(bean.isOpen,holder);
            }
        });
    }

    /**
     * Open lifts the line limit and shows the up arrow; closed limits the intro to one line and
     * shows the down arrow.
     */
    public void isOpenView(boolean isOpen,CouponHolder holder){
        if (isOpen) {
            holder.mTvInfo.setMaxLines(Integer.MAX_VALUE);
            holder.mTvDown.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.my_coupon_icon_up), null);
        } else {
            holder.mTvInfo.setMaxLines(1);
            holder.mTvDown.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.my_coupon_icon_down), null);
        }
    }

    /**
     * Stores both chosen ids before delegating to the base refresh, so every rebound row sees them
     * in initTypeView. Pass null for a type with no choice.
     */
    public void notifyDataSetChanged(List<CouponInfoBean> data, String seelctId, String seelctAddId) {
        this.selectId = seelctId;
        this.selectAddId = seelctAddId;
        notifyDataSetChanged(data);
    }

    /**
     * Inner class whose package-visible fields are filled by its binding class via
     * ButterKnife.bind in the constructor.
     */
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
        @BindView(R.id.my_coupon_tv_time)
        TextView mTime;
        @BindView(R.id.my_coupon_iv_icon)
        ImageView ivIcon;
        @BindView(R.id.my_coupon_rl_content)
        RelativeLayout rlContent;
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

        public CouponHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
