/*
 * Shows insurance entries as list cells whose background and tap destination depend on whether the
 * entry is signed. executeHolder sizes each cell from the width fixed in the constructor, sets the
 * name and background, and routes a tap either to the signing screen or to the detail screen.
 * Every position uses the same layout, and ViewHolder gets its views through ButterKnife.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.examinfograde.InsuranceActivity;
import com.obvanix.app.account.activity.protocol.ProtocolSetPersonInfo;
import com.obvanix.app.account.bean.VipInsurance;
import com.obvanix.app.account.util.BaseUtil;
import com.scwang.smartrefresh.RecyclerAdapter;

/**
 * 保险
 */
public class VipInsuranceAdapter extends RecyclerAdapter {
    /**
     * Cell width in pixels, computed once so every row shares it.
     */
    private int width;
    private int height;


    public VipInsuranceAdapter(Context context) {
        super((Activity)context);

        // Two cells per row: screen width minus 42dp of margins, halved, with height 1.25 times
        // the width. Example: a 1080px screen at density 3 gives (1080 - 126) / 2 = 477px wide and
        // 596.25, cut to 596px tall.
        width = (BaseUtil.getScreenWidth((Activity)context) - BaseUtil.dip2px(42)) / 2;
        height = (int)((double)width * 1.25);
    }

    /**
     * Sizes are not computed here, so cells from this constructor keep the sizes from
     * adapter_protocol_item.
     */
    public VipInsuranceAdapter( Context context,boolean ispro) {
        super((Activity)context);

    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected void executeHolder(Object holder, Object data, final int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        final VipInsurance vipProtocol = (VipInsurance) data;
        mHolder.mTvText.setText(vipProtocol.insurance_name);
        // A width of 0 means no cell size was computed, so the layout's own size is kept.
        if (width > 0) {
            ViewGroup.LayoutParams subjectParams = mHolder.mLSubject.getLayoutParams();
            subjectParams.width = width;
            subjectParams.height = height;
            // The text view's parent in the row layout must be a LinearLayout, or this cast
            // throws.
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) mHolder.mTvText.getLayoutParams();
            textParams.width = width;
        }
        // A sign_time of "0" picks the unsigned background. The same test in the click listener
        // picks the destination, so both must change together.
        if (vipProtocol.sign_time.equals("0")){
            mHolder.mLSubject.setBackgroundResource(R.drawable.un_insurance_bg);
        }else{
            mHolder.mLSubject.setBackgroundResource(R.drawable.insurance_bg);
        }

        mHolder.mLSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vipProtocol.sign_time.equals("0")){
                    // An unsigned entry opens the protocol screen with bSign false, plus the
                    // insurance_id, name and sign_seq it needs.
                    Intent intent = new Intent(context, ProtocolSetPersonInfo.class);
                    intent.putExtra("bSign", false);
                    intent.putExtra("id", vipProtocol.insurance_id);
                    intent.putExtra("title", vipProtocol.insurance_name);
                    intent.putExtra("sign_seq", vipProtocol.sign_seq);
                    context.startActivity(intent);
                }else {
                    //签好的点击跳转到保险详情页 就多了一个id
                    Intent intent = new Intent(context, InsuranceActivity.class);
                    intent.putExtra("id", vipProtocol.id);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getResId(int position) {
        return R.layout.adapter_protocol_item;
    }

    /**
     * Holds a cell's container and label, which ButterKnife fills in the constructor before
     * executeHolder reads them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_subject)
        LinearLayout mLSubject;
        @BindView(R.id.tv_text)
        TextView mTvText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
