/*
 * Binds VIP course package items into list rows. A row shows a title with an optional recommend
 * icon and label badge, a single, ranged or instalment price, up to three teacher avatars, a
 * validity period, a service summary, a sales line and a status badge. A tap opens a collection
 * screen or a course detail screen. The RecyclerAdapter base calls getResId and createHolder to
 * build rows, then executeHolder for each item, which runs setContent before setListener. The
 * constructor used fixes fromRec and type; these affect only what a click records.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.vip.VipGatherActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.VipPackage;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.obvanix.app.account.vip.activity.CourseDetailsActivity;
import com.scwang.smartrefresh.RecyclerAdapter;

public class VipRecyclerAdapter extends RecyclerAdapter
{
    /**
     * Used for resources, image loading and starting activities.
     */
    private Context context;
    /**
     * When true, a click also writes BaseApplication.fromOrgin before navigating.
     */
    private boolean fromRec=false;
    /**
     * The other constructors leave this at -1, so a click sends no analytics event.
     */
    private int type = -1;  //type = 0 为精品推荐模块进入的  1为课包合集，

    public VipRecyclerAdapter(Context context) {
        super(context);
        this.context = context;
    }
    public VipRecyclerAdapter(Context context,int type) {
        super(context);
        this.context = context;
        this.type =type;
    }
    public VipRecyclerAdapter(Context context,boolean fromRec){
        super(context);
        this.context = context;
        this.fromRec=fromRec;
    }

    @Override
    protected void executeHolder(Object obj, Object obj2, int position) {
        ViewHolder H = (ViewHolder) obj;
        VipPackage vp = (VipPackage) obj2;
        setContent(H, vp);
        setListener(H, vp);
    }


    /**
     * The helpers run first; the code after them can still override their choices, as it does for
     * mIvTuijain.
     */
    private void setContent(ViewHolder H, VipPackage vp) {
        initTextName(H, vp);
        initTextPrize(H, vp);
        initTvTingShou(H, vp);
        showHeadIcons(H, vp);

        // 有效期类型为0或1且没有课程时间时不显示
        if(vp.class_begin_time==0&&vp.class_end_time==0&&(vp.expire_type==1||vp.expire_type==0)){
            H.mTvTime.setVisibility(View.GONE);
        }else {
            H.mTvTime.setVisibility(View.VISIBLE);
            // BaseUtil.getTime builds the text from the begin time, end time, expire time and
            // expire type.
            H.mTvTime.setText(BaseUtil.getTime(vp.class_begin_time, vp.class_end_time,vp.expire_time,vp.expire_type));
        }
        // This runs after initTextName and overrides the INVISIBLE or GONE it may have set, so
        // course_type 5 alone decides this icon's final visibility.
        H.mIvTuijain.setVisibility(vp.course_type==5?View.VISIBLE:View.GONE);

        // Each entry ends in the three-character separator " · ", and substring removes the last
        // one. For example, a textbook plus teacher answers gives two entries joined by a single
        // separator.
        StringBuilder builder = new StringBuilder();
        int number = 0;
        if (vp.has_textbook == 1) {
            builder.append("纸质教材 · ");
            number += 1;
        }
        // The protocol entry does not increase number, so it is shown only when at least one
        // counted service is also present.
        if (vp.show_protocol != 0 && !TextUtils.isEmpty(vp.protocol_ids) && !TextUtils.equals("0",vp.protocol_ids)) {
            builder.append("协议保障 · ");

        }
        if (vp.is_teacher_answer == 1) {
            builder.append("老师答疑 · ");
            number += 1;
        }
        if (vp.is_teacher_service == 1) {
            builder.append("班主任服务 · ");
            number += 1;
        }
        if(number>0) {
            H.mTvService.setVisibility(View.VISIBLE);
            H.mTvService.setText(builder.toString().substring(0, builder.toString().length() - 3));
        }else{
            H.mTvService.setVisibility(View.GONE);
        }

        //开抢前显示 限售xx席
        if(vp.sell_begin_remain_sec > 0){
            // With buy_limit at 0 no text is set, but the next line hides the view in that case.
            if(vp.buy_limit > 0) H.mTvSales.setText(Html.fromHtml("限售"+vp.buy_limit+"席"));
            H.mTvSales.setVisibility(vp.buy_limit > 0 && vp.course_type != 5 ? View.VISIBLE : View.GONE);
        }
        else{
            //无限制    显示"已有xx人购买"
            if(vp.buy_limit == 0){
                // Sold count is buy_count plus buy_count_set, wrapped in an HTML font tag whose
                // color is the course_red string.
                H.mTvSales.setText(Html.fromHtml("已有<font color='"+context.getResources().getString(R.string.course_red)+"'>"+(vp.buy_count+vp.buy_count_set)+"</font>人购买"));
            }
            //有限制    显示"限售xx席，还剩xx席"
            else{
                // Clamped at zero: a limit of 100 with 90 bought and 15 set gives -5, which is
                // shown as 0.
                int remain = vp.buy_limit-vp.buy_count-vp.buy_count_set;
                remain = remain>0?remain:0;
                H.mTvSales.setText(Html.fromHtml("限售"+vp.buy_limit+"席，还剩<font color='"+context.getResources().getString(R.string.course_red)+"'>"+remain+"</font>席"));
            }
            // Collection packages (course_type 5) never show the sales line.
            H.mTvSales.setVisibility(vp.course_type==5?View.GONE:View.VISIBLE);
        }
    }

    /**
     * Checked in order, so a purchased package shows "已购买" even when it is also stopped or sold
     * out.
     */
    private void initTvTingShou(ViewHolder H, VipPackage vp) {
        if(vp.purchased == 1){
            H.mTvTingShou.setText("已购买");
            H.mTvTingShou.setVisibility(View.VISIBLE);
        }
        else if(vp.selling_sec < 0){
            H.mTvTingShou.setText("停售");
            H.mTvTingShou.setVisibility(View.VISIBLE);
        }
        else if(vp.buy_limit>0&&vp.buy_limit-vp.buy_count-vp.buy_count_set<=0){
            H.mTvTingShou.setText("售罄");
            H.mTvTingShou.setVisibility(View.VISIBLE);
        }else{
            H.mTvTingShou.setVisibility(View.GONE);
        }
    }
    /**
     * The title text is built as an optional "level " placeholder, then the label, then spaces,
     * then the title. With the label " VIP " and a recommend flag this is "level  VIP   " followed
     * by the title, so the label occupies indexes 6 through 10.
     */
    private void initTextName(ViewHolder H, VipPackage vp) {

        String label = "";
        String space = "";
        if(!TextUtils.isEmpty(vp.label)){
            label = " " + vp.label + " ";
            space = " ";
        }
        SpannableString nameString = new SpannableString(((vp.is_recommend==1)?"level ":"").concat(label + " ").concat(space).concat(vp.title));
        // Hidden by default; only the two branches with a label show it again.
        H.mTvLabel.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(label)&& vp.is_recommend==1){
            H.mIvTuijain.setVisibility(View.INVISIBLE);
            H.mTvLabel.setVisibility(View.VISIBLE);
            //推荐Icon
            Drawable drawable0 = context.getResources().getDrawable(R.drawable.tuijian_icon);
            // The icon is drawn 13dp square.
            drawable0.setBounds(0, 0, BaseUtil.dip2px(13), BaseUtil.dip2px(13));
            VerticalImageSpan imageSpan0 = new VerticalImageSpan(drawable0);
            // Indexes 0 to 5 cover the characters "level", leaving the space after them as a gap
            // before the label.
            nameString.setSpan(imageSpan0, 0,  5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //标签背景
            H.mTvLabel.setText(label);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) H.mTvLabel.getLayoutParams();
            // This margin is 20dp here and 3dp in the label-only branch; the only difference
            // between them is whether the icon precedes the label in the title.
            layoutParams.leftMargin = BaseUtil.dip2px(20);
            H.mTvLabel.setLayoutParams(layoutParams);
            Paint paint=new Paint();
            paint.setTextSize(BaseUtil.dip2px(10));
            Drawable drawableSkin = context.getResources().getDrawable(R.drawable.system_bg);
            // The badge is as wide as the label measured at a 10dp text size plus 6dp, and spans
            // from 2dp to 16dp vertically.
            drawableSkin.setBounds(0, BaseUtil.dip2px(2), (int)paint.measureText(label)+BaseUtil.dip2px(6), BaseUtil.dip2px(16));
            VerticalImageSpan imageSpanSkin = new VerticalImageSpan(drawableSkin);
            // Starts at 6, the length of the "level " prefix, and covers the padded label.
            nameString.setSpan(imageSpanSkin, 6,  6+label.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if(vp.is_recommend==1){
            H.mIvTuijain.setVisibility(View.GONE);
            H.mTvLabel.setVisibility(View.GONE);
            Drawable drawable0 = context.getResources().getDrawable(R.drawable.tuijian_icon);
            drawable0.setBounds(0, 0, BaseUtil.dip2px(13), BaseUtil.dip2px(13));
            VerticalImageSpan imageSpan0 = new VerticalImageSpan(drawable0);
                nameString.setSpan(imageSpan0, 0,  5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else if(!TextUtils.isEmpty(label)){
            H.mTvLabel.setVisibility(View.VISIBLE);
            H.mTvLabel.setText(label);
            // Only this branch sets the label color.
            H.mTvLabel.setTextColor(ContextCompat.getColor(context, R.color.vip_gold));
            Paint paint=new Paint();
            paint.setTextSize(BaseUtil.dip2px(10));

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) H.mTvLabel.getLayoutParams();
            layoutParams.leftMargin = BaseUtil.dip2px(3);
            H.mTvLabel.setLayoutParams(layoutParams);
            Drawable drawableSkin = context.getResources().getDrawable(R.drawable.system_bg);
            drawableSkin.setBounds(0, BaseUtil.dip2px(2), (int)paint.measureText(label)+BaseUtil.dip2px(6), BaseUtil.dip2px(16));
            VerticalImageSpan imageSpanSkin = new VerticalImageSpan(drawableSkin);
            // With no prefix, the label starts at index 0.
            nameString.setSpan(imageSpanSkin, 0,  label.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        H.mTvName.setText(nameString);
    }

    private void initTextPrize(ViewHolder H, VipPackage vp) {
        // Hidden first, so rows without a credit period show only the price.
        H.mTvOldPrice.setVisibility(View.GONE);
        // A credit period switches the row to a struck-through maximum price plus an instalment
        // price.
        if(vp.credit_period!=null){
            //显示最大原价
            H.mTvOldPrice.setVisibility(View.VISIBLE);
            H.mTvOldPrice.setText(vp.price_max);
            // setFlags replaces all of the paint's flags with strike-through and anti-aliasing.
            H.mTvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
            H.mTvOldPrice.getPaint().setAntiAlias(true);//抗锯齿
            //分期价格，期数以小号字体显示
            H.mTvPrice.setText(Html.fromHtml(framtText(vp.credit_period.price, vp.credit_period.period)));
        }else{
            // Equal bounds show one price; otherwise the text is "min - max".
            if (vp.price_min.equals(vp.price_max)){
                H.mTvPrice.setText(vp.price_min);
            }else {
                String price =  vp.price_min+" - ".concat(vp.price_max);
                H.mTvPrice.setText(Html.fromHtml(price));
            }
        }
    }


    /**
     * Appends the period count, for example " x12期", in grey text shrunk by two nested small tags;
     * the caller renders it with Html.fromHtml.
     */
    protected String framtText(float parValue, int month) {
        return BaseUtil.framtVipFloat(parValue) + "<small><small><font color='#999999'> x" + month + "期</font></small></small>";
    }

    private void showHeadIcons(ViewHolder H, VipPackage vp) {
        // INVISIBLE rather than GONE, so empty slots keep their space; an empty teacher list
        // leaves all three invisible.
        H.mLl1.setVisibility(View.INVISIBLE);
        H.mLl2.setVisibility(View.INVISIBLE);
        H.mLl3.setVisibility(View.INVISIBLE);

        // Only indexes 0 to 2 match a slot; further teachers are looped over but not shown.
        for (int i = 0; i < vp.teachers.size(); i++) {
            if (i == 0) {
                H.mLl1.setVisibility(View.VISIBLE);
                HttpBetter.applyShowImage(context, vp.teachers.get(i).avatar_url, R.drawable.default_icon, H.mIv1);
                H.mTv1.setText(vp.teachers.get(i).nickname);
            }
            if (i == 1) {
                H.mLl2.setVisibility(View.VISIBLE);
                HttpBetter.applyShowImage(context, vp.teachers.get(i).avatar_url, R.drawable.default_icon, H.mIv2);
                H.mTv2.setText(vp.teachers.get(i).nickname);
            }
            if (i == 2) {
                H.mLl3.setVisibility(View.VISIBLE);
                HttpBetter.applyShowImage(context, vp.teachers.get(i).avatar_url, R.drawable.default_icon, H.mIv3);
                H.mTv3.setText(vp.teachers.get(i).nickname);
            }
        }
    }

    private void setListener(ViewHolder H, final VipPackage vipPackage ) {
        H.mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fromRec){
                    // Written before startActivity, so the value is already set when the next
                    // screen starts.
                    BaseApplication.fromOrgin="35#&&#Tab-VIP-推荐列表页";
                }

                // Collection packages open VipGatherActivity with their id as parent_id; all
                // others open CourseDetailsActivity with vip_id.
                if(vipPackage.course_type==5){
                    Intent intent = new Intent(context, VipGatherActivity.class);
                    intent.putExtra("title",vipPackage.title);
                    intent.putExtra("parent_id",vipPackage.id);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, CourseDetailsActivity.class);
                    intent.putExtra("vip_id",vipPackage.id);
                    context.startActivity(intent);
                }

                // The analytics event is sent after navigation starts, and only for type 0 or 1.
                if(type==0) UmengStatistic.onEvent("home_viplist_vip_card");
                if(type==1) UmengStatistic.onEvent("vipcollection_viplist_vip_card");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View view, int type) {
        return new ViewHolder(view);
    }

    @Override
    public int getResId(int type) {
        return R.layout.adapter_vip_item;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.tv_service)
        TextView mTvService;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_old_price)
        TextView mTvOldPrice;
        @BindView(R.id.tv_sales)
        TextView mTvSales;
        @BindView(R.id.tv_tingshou)
        TextView mTvTingShou;
        @BindView(R.id.iv_tuijian)
        ImageView mIvTuijain;
        @BindView(R.id.tv_label)
        TextView mTvLabel;
        ViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field through the matching binding class.
            ButterKnife.bind(this, itemView);
        }

    }
}
