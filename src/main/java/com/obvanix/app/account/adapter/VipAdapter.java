/*
 * Renders VIP course packages as list rows on top of BetterAdapter, with one VipPackage per row.
 * getResId names the row layout, and getViewHolder wraps each row view in a ViewHolder whose
 * fields Butter Knife fills. executeHolder then casts the holder and the item and runs setContent,
 * which fills the title, price, schedule, lesson counts, sales, status and teacher avatars. It
 * then runs setListener, which makes a tap on the row open CourseDetailsActivity for that package.
 * The only shared state is the Context kept from construction, which is used for resources, image
 * loading and starting the activity.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;
import com.obvanix.app.account.bean.VipPackage;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.VerticalImageSpan;

public class VipAdapter extends BetterAdapter {
    private Context context;

    public VipAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void executeHolder(Object holder, Object itemData, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // These casts assume the item is a VipPackage and the holder is the object returned by
        // getViewHolder. Any other type throws ClassCastException.
        final VipPackage vipPackage = (VipPackage) itemData;

        setContent(viewHolder, vipPackage);
        setListener(viewHolder, vipPackage);
    }

    private void setContent(ViewHolder viewHolder, VipPackage vipPackage) {
        String lable = "";
        String tuijian = "";
        // A non-empty label gets one space padded on each side, and tuijian adds one separator
        // space before the title. When there is no label, both stay empty and the title text is
        // unchanged.
        if (!TextUtils.isEmpty(vipPackage.label)) {
            lable = " " + vipPackage.label + " ";
            tuijian = " ";
        }

        // The yen sign is wrapped in small so that it renders smaller than price_min, which
        // follows it as plain text.
        viewHolder.mTvPrice.setText(Html.fromHtml("<small>¥</small> ".concat(vipPackage.price_min)));

        // Worked example: with is_recommend 1, label "VIP" and title "T", the text is "level  VIP
        // T". "level" sits at 0-5, the padded label " VIP " at 6-11, the separator at 11 and the
        // title from 12. The span offsets below depend on this layout.
        SpannableString stringBuilder = new SpannableString((vipPackage.is_recommend == 1 ? "level " : "").concat(lable).concat(tuijian).concat(vipPackage.title));

        // Both indicators are reset first, so each branch starts from a known state and no
        // visibility from an earlier call on the same holder carries over.
        viewHolder.mIvTuijain.setVisibility(View.GONE);
        viewHolder.mTvLabel.setVisibility(View.GONE);

        // Recommended with a label: a 13dp square icon replaces the characters "level". A
        // background drawable, 14dp tall and as wide as the padded label measured at 10dp text
        // size, replaces the label characters at 6 to 6 plus its length.
        if (!TextUtils.isEmpty(lable) && vipPackage.is_recommend == 1) {
            viewHolder.mIvTuijain.setVisibility(View.INVISIBLE);
            viewHolder.mTvLabel.setVisibility(View.VISIBLE);
            Drawable drawable = context.getResources().getDrawable(R.drawable.tuijian_icon);
            drawable.setBounds(0, 0, BaseUtil.dip2px(13), BaseUtil.dip2px(13));
            VerticalImageSpan span = new VerticalImageSpan(drawable);
            stringBuilder.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.mTvLabel.setText(lable);
            Paint paint = new Paint();
            paint.setTextSize(BaseUtil.dip2px(10));
            Drawable drawableSkin = context.getResources().getDrawable(R.drawable.system_bg);
            drawableSkin.setBounds(0, 0, (int) paint.measureText(lable), BaseUtil.dip2px(14));
            VerticalImageSpan spanSkin = new VerticalImageSpan(drawableSkin);
            stringBuilder.setSpan(spanSkin, 6, 6 + lable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (vipPackage.is_recommend == 1) {
            viewHolder.mIvTuijain.setVisibility(View.GONE);
            viewHolder.mTvLabel.setVisibility(View.GONE);
            Drawable drawable = context.getResources().getDrawable(R.drawable.tuijian_icon);
            drawable.setBounds(0, 0, BaseUtil.dip2px(13), BaseUtil.dip2px(13));
            VerticalImageSpan span = new VerticalImageSpan(drawable);
            stringBuilder.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (!TextUtils.isEmpty(lable)) {
            viewHolder.mIvTuijain.setVisibility(View.GONE);
            viewHolder.mTvLabel.setVisibility(View.VISIBLE);
            viewHolder.mTvLabel.setText(lable);
            Paint paint = new Paint();
            paint.setTextSize(BaseUtil.dip2px(10));
            Drawable drawable = context.getResources().getDrawable(R.drawable.system_bg);
            drawable.setBounds(0, 0, (int) paint.measureText(lable), BaseUtil.dip2px(14));
            VerticalImageSpan span = new VerticalImageSpan(drawable);
            stringBuilder.setSpan(span, 0, lable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        viewHolder.mTvName.setText(stringBuilder);
        viewHolder.mTvName.setGravity(Gravity.CENTER_VERTICAL);
        // The time line is built entirely by BaseUtil.getTime from the class begin and end times
        // and the expiry time and type.
        viewHolder.mTvTime.setText(BaseUtil.getTime(vipPackage.class_begin_time, vipPackage.class_end_time, vipPackage.expire_time, vipPackage.expire_type));
        // Worked example: with live_count_max 10 and chapter_amount_max 0, the text is "直播10课时
        // " (live lessons). With both at 0 the text is empty, and the view is hidden just below.
        viewHolder.mTvCourse.setText((vipPackage.live_count_max != 0 ? "直播".concat(String.valueOf(vipPackage.live_count_max)).concat("课时    ") : "")
                .concat(vipPackage.chapter_amount_max != 0 ? "视频".concat(String.valueOf(vipPackage.chapter_amount_max))+"课时" : ""));

        if (TextUtils.isEmpty(viewHolder.mTvCourse.getText()))
            viewHolder.mTvCourse.setVisibility(View.GONE);
        else viewHolder.mTvCourse.setVisibility(View.VISIBLE);

        //销售量
        if (vipPackage.buy_limit == 0) {
            // A buy_limit of 0 means there is no limit. The row then shows the buyer count,
            // buy_count plus buy_count_set, in the course_red colour.
            viewHolder.mTvSales.setText(Html.fromHtml("已有<font color='" + context.getResources().getString(R.string.course_red) + "'>" + (vipPackage.buy_count + vipPackage.buy_count_set) + "</font>人购买"));
        } else {
            // Worked example: buy_limit 50, buy_count 30 and buy_count_set 25 give -5, which is
            // clamped to 0 seats left rather than shown as negative.
            int count = vipPackage.buy_limit - vipPackage.buy_count - vipPackage.buy_count_set;
            if (count <= 0) count = 0;
            viewHolder.mTvSales.setText(Html.fromHtml("限售" + vipPackage.buy_limit + "席，还剩<font color='" + context.getResources().getString(R.string.course_red) + "'>" + count + "</font>席"));
        }

        //停售以及售磬
        if (vipPackage.purchased == 1) {
            viewHolder.mTvTingShou.setText("已购买");
            viewHolder.mTvTingShou.setVisibility(View.VISIBLE);
        } else if (vipPackage.selling_sec < 0) {
            viewHolder.mTvTingShou.setText("停售");
            viewHolder.mTvTingShou.setVisibility(View.VISIBLE);
        } else if (vipPackage.buy_limit > 0 && (vipPackage.buy_limit - vipPackage.buy_count - vipPackage.buy_count_set <= 0)) {
            viewHolder.mTvTingShou.setText("售罄");
            viewHolder.mTvTingShou.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTvTingShou.setVisibility(View.GONE);
        }

        //显示头像
        showHeadIcons(viewHolder, vipPackage);
    }

    private void showHeadIcons(ViewHolder viewHolder, VipPackage vipPackage) {
        // All three slots start INVISIBLE, which keeps their space in the layout. Only the first
        // three teachers are shown, and any extra entries are skipped. With an empty list, every
        // slot stays invisible.
        viewHolder.mLl1.setVisibility(View.INVISIBLE);
        viewHolder.mLl2.setVisibility(View.INVISIBLE);
        viewHolder.mLl3.setVisibility(View.INVISIBLE);

        for (int i = 0; i < vipPackage.teachers.size(); i++) {
            if (i == 0) {
                viewHolder.mLl1.setVisibility(View.VISIBLE);
                HttpBetter.applyShowImage(context, vipPackage.teachers.get(i).avatar_url, R.drawable.default_icon, viewHolder.mIv1);
                viewHolder.mTv1.setText(vipPackage.teachers.get(i).nickname);
            }
            if (i == 1) {
                viewHolder.mLl2.setVisibility(View.VISIBLE);
                HttpBetter.applyShowImage(context, vipPackage.teachers.get(i).avatar_url, R.drawable.default_icon, viewHolder.mIv2);
                viewHolder.mTv2.setText(vipPackage.teachers.get(i).nickname);
            }
            if (i == 2) {
                viewHolder.mLl3.setVisibility(View.VISIBLE);
                HttpBetter.applyShowImage(context, vipPackage.teachers.get(i).avatar_url, R.drawable.default_icon, viewHolder.mIv3);
                viewHolder.mTv3.setText(vipPackage.teachers.get(i).nickname);
            }
        }
    }

    private void setListener(ViewHolder viewHolder, final VipPackage vipPackage) {
        // A new listener replaces the previous one on each bind and captures this row's package. A
        // tap therefore always opens the package currently shown, passed as the "vip_id" extra.
        viewHolder.mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CourseDetailsActivity.class);
                intent.putExtra("vip_id", vipPackage.id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public Object getViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public int getResId() {
        return R.layout.adapter_vip_item;
    }

    /**
     * Butter Knife fills these fields from the annotated ids in the constructor. The matching
     * binding class clears them again on unbind.
     */
    class ViewHolder {
        @BindView(R.id.rl_content)
        RelativeLayout mRlContent;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.ll1)
        LinearLayout mLl1;
        @BindView(R.id.tv1)
        TextView mTv1;
        @BindView(R.id.iv1)
        ImageView mIv1;
        @BindView(R.id.ll2)
        LinearLayout mLl2;
        @BindView(R.id.tv2)
        TextView mTv2;
        @BindView(R.id.iv2)
        ImageView mIv2;
        @BindView(R.id.ll3)
        LinearLayout mLl3;
        @BindView(R.id.tv3)
        TextView mTv3;
        @BindView(R.id.iv3)
        ImageView mIv3;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_course)
        TextView mTvCourse;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_sales)
        TextView mTvSales;
        @BindView(R.id.tv_tingshou)
        TextView mTvTingShou;
        @BindView(R.id.iv_tuijian)
        ImageView mIvTuijain;
        @BindView(R.id.tv_label)
        TextView mTvLabel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
