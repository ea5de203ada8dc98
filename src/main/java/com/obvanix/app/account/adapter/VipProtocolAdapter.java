/*
 * Binds protocol items into list rows: each row shows the item's title and a background chosen by
 * its status, and a tap opens ProtocolSetPersonInfo with the item's id, sign sequence, title and a
 * signed flag. The RecyclerAdapter base calls getResId to pick the row layout, createHolder to
 * wrap the view, and executeHolder for each item. The one-argument constructor fixes the row size
 * from the screen width. The two-argument constructor leaves width at zero, so executeHolder keeps
 * the layout's own sizes.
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
import com.obvanix.app.account.activity.protocol.ProtocolSetPersonInfo;
import com.obvanix.app.account.bean.VipProtocol;
import com.obvanix.app.account.util.BaseUtil;
import com.scwang.smartrefresh.RecyclerAdapter;

public class VipProtocolAdapter extends RecyclerAdapter
{
    /**
     * Row width in pixels; at its default of zero executeHolder skips resizing.
     */
    private int width;
    private int height;

    public VipProtocolAdapter(Context context) {
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        super((Activity) context);
        // Half of the screen width minus dip2px(42); for example, a 1080px screen with dip2px(42)
        // returning 126 gives (1080 - 126) / 2 = 477.
        width = (BaseUtil.getScreenWidth((Activity) context) - BaseUtil.dip2px(42)) / 2;
        // Height is 1.25 times the width, truncated: 477 gives 596.
        height = (int) (width * 1.25);
    }

    // Leaves the item size unset
    public VipProtocolAdapter(Context context, boolean flag) {
        // The flag's value is never read; only the choice of this constructor matters.
        super((Activity) context);
    }


    @Override
    protected void executeHolder(Object obj, Object obj2, int position) {
        ViewHolder H = (ViewHolder) obj;
        final VipProtocol vipProtocol = (VipProtocol) obj2;

        H.mTvText.setText(vipProtocol.protocol_title);

        if (width > 0) {
            ViewGroup.LayoutParams para = H.mLSubject.getLayoutParams();
            para.width = width;
            para.height = height;
            // The text view's params are cast to LinearLayout.LayoutParams, so in the row layout
            // tv_text must be a direct child of a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) H.mTvText.getLayoutParams();
            params.width = width;
        }
        // Only statuses 0 and 1 change the background; any other value leaves it as it was.
        if (vipProtocol.status == 0) {
            H.mLSubject.setBackgroundResource(R.drawable.un_protocol_bg);
        } else if (vipProtocol.status == 1) {
            H.mLSubject.setBackgroundResource(R.drawable.protocol_bg);
        }
        // A new listener is set on every bind, so a recycled row opens the item it currently
        // shows, not the earlier one.
        H.mLSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context is not declared here, so it comes from the RecyclerAdapter base.
                Intent intent = new Intent(context, ProtocolSetPersonInfo.class);
                // bSign is true only for status 1; every other status sends false.
                intent.putExtra("bSign", vipProtocol.status == 1 ? true : false);
                intent.putExtra("id", vipProtocol.id);
                intent.putExtra("sign_seq", vipProtocol.sign_seq);
                intent.putExtra("title", vipProtocol.protocol_title);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View view, int type) {
        return new ViewHolder(view);
    }
    @Override
    public int getResId(int type) {
        return R.layout.adapter_protocol_item;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_subject)
        LinearLayout mLSubject;
        @BindView(R.id.tv_text)
        TextView mTvText;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills mLSubject and mTvText through the matching binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
