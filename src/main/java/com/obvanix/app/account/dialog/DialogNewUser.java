/*
 * Shows a full-screen list of coupons with their count, a close button and a clickable area that
 * reports to the listener through onWxButton before dismissing. The constructor binds the views,
 * wires the clicks, fills the list and shows the dialog in one pass.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.CouponInfoBean;
import com.obvanix.app.account.listener.CancelDialogListener;
import com.obvanix.app.account.util.BaseUtil;

import java.util.List;

public class DialogNewUser extends Dialog implements View.OnClickListener {

    @BindView(R.id.layout_coupon_list)
    LinearLayout layoutCouponList;
    @BindView(R.id.dialog_tv_close)
    Button btnClose;
    @BindView(R.id.dialog_tv_content)
    TextView mTvContent;

    private CancelDialogListener listener;

    public DialogNewUser(Context context, List<CouponInfoBean> coupon, boolean outside, CancelDialogListener listener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_get_new_user);
        // Must follow setContentView, because binding looks the views up in the content; findView
        // then relies on btnClose already being bound.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(outside);
        this.listener = listener;
        findView();
        initCouponList(coupon);
        show();
    }

    private void initCouponList(List<CouponInfoBean> coupon) {
        // A null list leaves the count text and the list as the layout defines them; an empty list
        // shows 0 and adds no rows.
        if (coupon == null)
            return;
        mTvContent.setText("" + coupon.size());
        for (CouponInfoBean infoBean : coupon) {
            initCouponItem(infoBean);
        }
    }

    private void initCouponItem(CouponInfoBean infoBean) {
       // Inflating with a null parent drops the item root's layout attributes, so addView gives
       // each row default LinearLayout parameters.
       View  itemView = getLayoutInflater().inflate(R.layout.dialog_new_user_item, null, false);
        TextView textViewAtm = (TextView) itemView.findViewById(R.id.my_coupon_tv_atm);
        TextView textViewTime = (TextView) itemView.findViewById(R.id.my_coupon_tv_time);
        textViewAtm.setText("" + infoBean.sub_amount);
        // The span end_time minus begin_time goes to parseSeconds: begin 1000 and end 87400 pass
        // 86400.
        textViewTime.setText("有效期" + BaseUtil.parseSeconds(infoBean.end_time - infoBean.begin_time));
        layoutCouponList.addView(itemView);
    }

    private void findView() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_wx);
        ll.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wx:
                listener.onWxButton();
                dismiss();
                break;
            // Close only dismisses; unlike the other clickable area it never calls the listener.
            case R.id.dialog_tv_close:
                dismiss();
                break;
        }
    }


}
