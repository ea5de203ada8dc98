/*
 * Lists express shipments, one ExpressItemBean per row. Each row shows the carrier name and
 * tracking number, the creation date, a count of the package's textbooks, icons for up to four
 * distinct textbook types, and a collapsible list of the textbooks. executeHolder fills the row
 * through initOpenView (count, sub-list and expand state) and initTypeImageView (type icons). It
 * also makes the row header open the bean's check_url in WebViewActivity. The expanded state lives
 * in the bean's isOpen flag, so it survives view recycling and is reapplied whenever a row is
 * bound.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.bean.ExpressItemBean;
import com.obvanix.app.account.bean.TextBookBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.DateUtilsKt;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.scwang.smartrefresh.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExpressRecyclerAdapter extends RecyclerAdapter {

    /**
     * Kept as an Activity rather than a plain Context because startActivity and getLayoutInflater
     * are called on it.
     */
    private Activity context;

    public ExpressRecyclerAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new PackageViewHolder(view);
    }

    @Override
    public int getResId(int viewType) {
        return R.layout.adapter_express_view;
    }

    /**
     * The casts assume the base adapter passes a PackageViewHolder and an ExpressItemBean; any
     * other item type throws ClassCastException.
     */
    @Override
    protected void executeHolder(Object viewHolder, Object o, int position) {
        PackageViewHolder myHolder = (PackageViewHolder) viewHolder;
        final ExpressItemBean expressItemBean = (ExpressItemBean) o;
        // Two spaces separate the carrier name from the tracking number, e.g. "name  123456".
        myHolder.packageTvId.setText(expressItemBean.post_type_name + "  " + expressItemBean.post_number);
        // create_time is formatted with the pattern yyyy.M.d, which gives unpadded month and day
        // such as 2.5 rather than 02.05.
        myHolder.packageTvState.setText(DateUtilsKt.getDateString(expressItemBean.create_time,"yyyy.M.d"));


        this.initOpenView(myHolder ,expressItemBean);
        initTypeImageView(myHolder, expressItemBean);

        // A new listener is set on every bind, so a recycled row always opens the check_url of the
        // bean bound to it now.
        myHolder.packageRlId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                copyInfo(expressItemBean.check_url);
            }
        });

    }

    /**
     * Every row uses this one holder type, since createHolder ignores viewType and getResId always
     * returns the same layout.
     */
    class PackageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.package_rl_id) RelativeLayout packageRlId;
        @BindView(R.id.package_tv_id) TextView packageTvId;
        @BindView(R.id.package_tv_state) TextView packageTvState;
        @BindView(R.id.text_book_tv_num)
        TextView textBookTvNum;
        @BindView(R.id.text_book_iv_icon)
        ImageView textBookIvIcon;
        @BindView(R.id.mine_rl_tuijian)
        RelativeLayout mineRlTuijian;
        @BindView(R.id.text_book_ll_sub_content)
        LinearLayout textBookLlSubContent;
        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.iv_type1)
        ImageView ivType1;
        @BindView(R.id.iv_type2)
        ImageView ivType2;
        @BindView(R.id.iv_type3)
        ImageView ivType3;
        @BindView(R.id.iv_type4)
        ImageView ivType4;
        @BindView(R.id.text_book_tv_shenglv)
        TextView tvShenglv;
        @BindView(R.id.package_tv_query)
        TextView tvQuery;


        public PackageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Opens WebViewActivity with a fixed title and the given string as its url extra; nothing is
     * copied.
     */
    private void copyInfo(String str) {

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", "快递信息");
        intent.putExtra("url", str);
        context.startActivity(intent);
    }


    /**
     * 初始化教材数量及展开状态
     */
    private void initOpenView(final PackageViewHolder viewHolder, final ExpressItemBean mineTextBookBean) {
        // A null textbooks list counts as zero, so the text reads with 0 rather than throwing.
        String totalNum = "共" + (mineTextBookBean.textbooks == null ? 0 : mineTextBookBean.textbooks.size()) + "本";
        // The span range 1 to length-1 skips the first and last character and covers only the
        // number. For a count of 12 the text has 4 characters, so indices 1 to 3 take the head_bg
        // colour.
        BaseUtil.textViewColorSpan(context, viewHolder.textBookTvNum, totalNum, 1, totalNum.length() - 1, R.color.head_bg);

        // Rebuilt on every bind because a recycled holder still carries the previous package's
        // rows.
        initSubView(mineTextBookBean.textbooks, viewHolder.textBookLlSubContent);
        // Icon and visibility are set from the bean before the listener exists, so a recycled row
        // shows this bean's saved state and not the last one.
        viewHolder.textBookIvIcon.setImageResource(mineTextBookBean.isOpen ? R.drawable.my_coupon_icon_up : R.drawable.my_coupon_icon_down);
        viewHolder.textBookLlSubContent.setVisibility(mineTextBookBean.isOpen ?View.VISIBLE : View.GONE);

        viewHolder.mineRlTuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the bean, not on the holder, so the next bind of this
                // position restores the same state.
                mineTextBookBean.isOpen = !mineTextBookBean.isOpen;
                viewHolder.textBookLlSubContent.setVisibility(mineTextBookBean.isOpen ?View.VISIBLE : View.GONE);
                viewHolder.textBookIvIcon.setImageResource(mineTextBookBean.isOpen ? R.drawable.my_coupon_icon_up : R.drawable.my_coupon_icon_down);

            }
        });

    }

    /**
     * 按教材类型（去重）依次显示最多四个类型图标，超出时显示省略标记
     * @param bean
     */
    private void initTypeImageView(PackageViewHolder holder, ExpressItemBean bean) {
        // Everything is reset first because recycled holders keep the icons and visibility of the
        // previous item. Backgrounds are set to 0 so that a hidden view shows no stale drawable.
        holder.ivType1.setVisibility(View.GONE);
        holder.ivType2.setVisibility(View.GONE);
        holder.ivType3.setVisibility(View.GONE);
        holder.ivType4.setVisibility(View.GONE);
        holder.tvShenglv.setVisibility(View.GONE);
        holder.ivType1.setBackgroundResource(0);
        holder.ivType2.setBackgroundResource(0);
        holder.ivType3.setBackgroundResource(0);
        holder.ivType4.setBackgroundResource(0);
        // With no textbooks, all icons and the overflow marker stay hidden.
        if (bean.textbooks == null || bean.textbooks.size() == 0) return;
        int i = 0;
        String lastType = null;
        List<String> shownTypes = new ArrayList<>();
        // Each distinct type_name is shown once, in order of first appearance. The shownTypes list
        // does the dedup; lastType only short-circuits consecutive repeats. For example, types A,
        // B, A, C give icons A, B, C.
        for (TextBookBean textBookBean : bean.textbooks) {
            boolean change = false;
            if (!TextUtils.isEmpty(lastType) && lastType.equals(textBookBean.type_name)) {
                change = false;
            } else {
                change = true;
            }
            for (String temp: shownTypes) {
                if (TextUtils.equals(temp, textBookBean.type_name)) {
                    change =  false;
                    break;
                }
            }
            // i counts the distinct types shown so far and picks the slot in initTypeImageBg.
            if (change) {
                lastType = textBookBean.type_name;
                shownTypes.add(lastType);
                initTypeImageBg(holder, lastType, i);
                i++;
            }
        }
    }

    /**
     * Slots 0 to 3 map to the four icon views. A fifth distinct type, and any after it, only makes
     * tvShenglv visible, which keeps the same state no matter how many extra types follow.
     */
    private void initTypeImageBg(PackageViewHolder holder, String type, int i) {
        if (i == 0) {
            setImageBg(holder.ivType1, type);
        } else if (i == 1) {
            setImageBg(holder.ivType2, type);
        } else if (i == 2) {
            setImageBg(holder.ivType3, type);
        } else if (i == 3) {
            setImageBg(holder.ivType4, type);
        } else {
            holder.tvShenglv.setVisibility(View.VISIBLE);
        }
    }

    private void setImageBg(ImageView imageView, String type) {
        imageView.setVisibility(View.VISIBLE);
        // A null type is treated as empty, so it falls to the generic vip_textbook_jc background.
        if (type == null) type = "";
        if (type.equals("内部教材")) {
            imageView.setBackgroundResource(R.drawable.vip_textbook_nbjc);
        } else if (type.equals("极致真题")) {
            imageView.setBackgroundResource(R.drawable.vip_textbook_jzzt);
        } else if (type.equals("官方教材")) {
            imageView.setBackgroundResource(R.drawable.vip_textbook_gfjc);
        } else if (type.equals("思维导图")) {
            imageView.setBackgroundResource(R.drawable.vip_textbook_xwdt);
        } else if (type.equals("课程讲义")) {
            imageView.setBackgroundResource(R.drawable.vip_textbook_kcjy);
        } else if (type.equals("记忆图谱")) {
            imageView.setBackgroundResource(R.drawable.vip_textbook_jytp);
        } else if (type.equals("考情分析")) {
            imageView.setBackgroundResource(R.drawable.vip_textbook_kqfx);
        } else if (type.equals("习题")) {
            imageView.setBackgroundResource(R.drawable.vip_textbook_xt);
        } else if (type.equals("赠品")) {
            imageView.setBackgroundResource(R.drawable.vip_textbook_zp);
        } else {
            // Any type name not listed above, including an empty one, gets this generic drawable.
            imageView.setBackgroundResource(R.drawable.vip_textbook_jc);
        }
    }

    private void initSubView(List<TextBookBean> datas, LinearLayout llSubContent) {
        // Clears the old children first so rows don't pile up across binds, and a null list leaves
        // the container empty.
        llSubContent.removeAllViews();
        if (datas == null) return;
        for (TextBookBean itemBean : datas) {
            // A fresh sub-item view is inflated for each textbook on every bind; none is reused.
            View view = context.getLayoutInflater().inflate(R.layout.dialog_text_book_sub_item, null, false);
            TextView textView = (TextView) view.findViewById(R.id.tv_label);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            // The title gets two leading spaces so there is a gap after the type badge.
            initTextName(itemBean.type_name, "  " + itemBean.title, tvName, textView);
            llSubContent.addView(view);
        }
    }

    /**
     * textView receives the full spanned text, while tvLable gets only the padded type, or is
     * hidden when the type is empty.
     */
    private void initTextName(String type, String name, TextView textView, TextView tvLable) {
        String str = "";
        // Two spaces on each side widen the badge around the type. A null or empty type leaves the
        // prefix empty, and the name is then shown alone.
        if (!TextUtils.isEmpty(type)) str = "  " + type + "  ";
        SpannableString spannedText = new SpannableString(str + name);
        // The label starts hidden and is shown only when a type prefix exists.
        tvLable.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(str)) {
            tvLable.setVisibility(View.VISIBLE);
            tvLable.setText(str);
            Paint paint = new Paint();
            // The prefix is measured at 10dp text size, and that width sets the badge drawable's
            // width.
            paint.setTextSize(BaseUtil.dip2px(10));
            float w = paint.measureText(str);
            Drawable drawable = context.getResources().getDrawable(R.drawable.system_book_icon_bg);
            // The bounds run from 2.5dp to 16dp vertically and from 0 to the measured prefix width
            // horizontally.
            drawable.setBounds(0, BaseUtil.dip2px(2.5f), (int) w, BaseUtil.dip2px(16));
            VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
            // The span replaces the padded type characters in the name text with the badge
            // drawable, so the visible name starts after a badge of the same width.
            spannedText.setSpan(imageSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannedText);
        textView.setGravity(Gravity.CENTER_VERTICAL);
    }

}
