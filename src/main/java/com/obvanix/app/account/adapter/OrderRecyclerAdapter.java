/*
 * Shows a user's orders in a list, one row per order item, and turns each order's numeric status
 * into row text, button styling and a button action. executeHolder binds a row: it sizes the
 * cover, fills the labels from getStatusText and buildPriceText, styles the action button and
 * wires three click targets. The action button goes through onActionClick, which opens a payment,
 * details or wallet screen, or asks for confirmation and calls deleteOrder. A successful delete is
 * only reported by posting an EventOrderChange, and this adapter does not remove the row itself.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.wallet.api.BaiduWallet;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.SecurePayActivity;
import com.obvanix.app.account.activity.mine.MyPackageActivity;
import com.obvanix.app.account.activity.mine.OrderInfoActivity;
import com.obvanix.app.account.bean.BuySuccessBean;
import com.obvanix.app.account.bean.OrderItem;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.EventOrderChange;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.ApiCallback;
import com.obvanix.app.account.net.ApiClient;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.util.AppUtils;
import com.scwang.smartrefresh.RecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class OrderRecyclerAdapter extends RecyclerAdapter {
    private Activity activity;
    /**
     * A single progress dialog, created once in the constructor and reused for every delete
     * request.
     */
    private BetterDialog dialog;

    public OrderRecyclerAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        dialog=new BetterDialog(activity,R.style.upgrade_dialog);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(View v, int viewType) {
        // Every view type gets the same holder, which matches getResId returning one layout for
        // all positions.
        return new FocusViewHolder(v);
    }

    @Override
    protected void executeHolder(Object holder, Object item, int position) {
        FocusViewHolder mHolder = (FocusViewHolder) holder;
        final OrderItem itemView = (OrderItem) item;

        // The cover is a third of the screen width less 16dp, at a 5:8 aspect. On a 1080 px screen
        // where 16dp is 48 px, width is 360 - 48 = 312 px and height is 312 * 5 / 8 = 195 px.
        ViewGroup.LayoutParams layoutParams = mHolder.mIvOrder.getLayoutParams();
        layoutParams.width = AppUtils.getScreenWidth() / 3 - AppUtils.dip2px(16.0F);
        layoutParams.height = layoutParams.width * 5 / 8;
        mHolder.mIvOrder.setLayoutParams(layoutParams);

        // Type 11 orders use a fixed cover address and also get a fixed name below. This
        // overwrites cover_url on the item object itself, so the change persists if the row is
        // bound again.
        itemView.cover_url = itemView.type == 11 ? "http://static.app.example/m/app/images/diamond-cover.png" : itemView.cover_url;
        HttpBetter.applyShowImage(activity, AppUtils.buildImageUrl(itemView.cover_url, AppUtils.getCoverSize()), R.drawable.default_chapter, mHolder.mIvOrder);

        if (itemView.type == 11) {
            mHolder.mTvOrderName.setText("钻石");
        } else {
            mHolder.mTvOrderName.setText(itemView.subject_name);
        }

        // A missing prepay_activity counts as price show type 0, which selects the down-payment
        // wording rather than the deposit wording.
        mHolder.mTvOrderStatus.setText(getStatusText(itemView.status, itemView.prepay > 0, itemView.prepay_activity != null ? itemView.prepay_activity.price_show_type : 0));
        mHolder.mTvInfo.setText(itemView.title);
        // The price text carries big tags, so it is parsed as HTML to enlarge the amounts.
        mHolder.mTvOrderInfo.setText(Html.fromHtml(buildPriceText(itemView)));
        styleActionButton(mHolder.mBtnOrder, itemView.status, itemView.prepay > 0, itemView.prepay_activity != null ? itemView.prepay_activity.price_show_type : 0);

        // Tapping the row body always opens the order details, whatever the status; only the
        // button's action depends on the status.
        mHolder.mLinearOrderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OrderInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", itemView.id);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

        mHolder.mBtnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClick(itemView);
            }
        });


        mHolder.btnPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyPackageActivity.class);
                intent.putExtra("order_id", itemView.id);
                activity.startActivity(intent);
            }
        });
        // This runs on every bind because a recycled holder keeps the visibility that was set for
        // its previous order.
        updateButtonVisibility(mHolder,itemView);
    }

    private void updateButtonVisibility(FocusViewHolder mHolder,OrderItem itemView) {
        // For example, status 1 with need_address 1 and filled_address 0 hides the action button
        // but keeps its space (INVISIBLE), shows the address prompt and hides the package button.
        if (itemView.status == 1 && itemView.need_address == 1 && itemView.filled_address == 0) {//需填写地址但尚未填写
            mHolder.mBtnOrder.setVisibility(View.INVISIBLE);
            mHolder.mTvAddress.setVisibility(View.VISIBLE);
        } else {
            mHolder.mBtnOrder.setVisibility(View.VISIBLE);
            mHolder.mTvAddress.setVisibility(View.GONE);
        }
        // The package button depends on the prompt visibility decided just above, so these two
        // blocks must stay in this order. The button shows only when the prompt is hidden and
        // has_postplan is 1.
        if (mHolder.mTvAddress.getVisibility() == View.GONE) {
            if (itemView.has_postplan == 1) {
                mHolder.btnPackage.setVisibility(View.VISIBLE);
            } else {
                mHolder.btnPackage.setVisibility(View.GONE);
            }
        } else {
            mHolder.btnPackage.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches the action button by status. Status 0 pays, 2 opens details, and 3 opens the
     * wallet H5 page from baidu_jump_url. Status 1 and every negative or unknown status ask for
     * confirmation, then delete.
     */
    private void onActionClick(OrderItem orderItem) {
        switch (orderItem.status) {
            case 0: {

                Intent intent = new Intent(activity, SecurePayActivity.class);
                boolean isPrepay = false;
                boolean canCredit = false;

                float payPrice;
                if (orderItem.status == 0) {
                    // Prepay only counts above 0.00001, so a prepay of 0 or a tiny float residue
                    // pays the full pay_price. The row labels instead test prepay > 0.
                    isPrepay = orderItem.prepay > 0.00001;
                    if (isPrepay) {
                        payPrice = orderItem.prepay;
                    } else {
                        payPrice = orderItem.pay_price;
                    }
                } else {
                    payPrice = orderItem.tail_money;
                }

                intent.putExtra("pay_price", AppUtils.formatPrice(payPrice));
                intent.putExtra("order_id", orderItem.id);
                intent.putExtra("fromorder", true);
                //非预付订单才可分期付款
                canCredit = isPrepay == false && orderItem.can_credit == 1;
                intent.putExtra("can_credit", canCredit);
                // Only these three order types also pass a BuySuccessBean, which carries the
                // amount actually charged (payPrice), the order id, course id, title and type.
                if (orderItem.type == 13 ||
                        orderItem.type == 5 ||
                        orderItem.type == 6) {
                    BuySuccessBean buySuccessBean = new BuySuccessBean();
                    buySuccessBean.amount = payPrice;
                    buySuccessBean.orderId = orderItem.id;
                    buySuccessBean.roomId = orderItem.course_id;
                    buySuccessBean.name = orderItem.title;
                    buySuccessBean.type = orderItem.type;
                    intent.putExtra("buy_info", buySuccessBean);
                }
                // The screen is started for a result, so the hosting activity receives request
                // code 273 in onActivityResult.
                activity.startActivityForResult(intent, 273);
                break;
            }
            case 1://已付款
                // Deletion happens only from the right-hand button; the left button does nothing
                // beyond the listener's default.
                new DialogCenter(activity, 2, "确定要删除该订单吗？", new String[]{"取消", "确定"}, true, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        deleteOrder(orderItem.id);
                    }
                });
                break;
            case 2:
                Intent info_intent = new Intent(activity, OrderInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", orderItem.id);
                info_intent.putExtras(bundle);
                activity.startActivity(info_intent);
                break;
            case 3:
                BaiduWallet.getInstance().openH5Module(activity, orderItem.baidu_jump_url, false);
                break;
            case -1:
            case -2:
            case -3:
            case -4:
            case -5:
            default:
                // This is the same confirm-then-delete path as status 1. Listing the negative
                // codes changes nothing, since default already catches them.
                new DialogCenter(activity, 2, "确定要删除该订单吗？", new String[]{"取消", "确定"}, true, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        deleteOrder(orderItem.id);
                    }
                });
                break;
        }
    }

    /**
     * The tip is set before the request because the same dialog object is handed to ApiClient
     * along with the call.
     */
    private void deleteOrder(String orderId) {
        dialog.setTextTip("正在删除订单");
        HashMap<String,String> params=new HashMap<>();
        params.put("order_id",orderId);
        ApiClient.getInstance().request(R.string.url_delete_order, params, new ApiCallback() {
            @Override
            public void onSuccess(Object bean) {
                // Only the success callback acts, and the response is passed along without being
                // read.
                postDeleteEvent((String) bean);
            }

            public void postDeleteEvent(String response) {
                // Broadcasts the order id with the values -4 and 0, so that subscribers, not this
                // adapter, update the list.
                EventBus.getDefault().post(new EventOrderChange(orderId, -4, 0));
            }
        },dialog);
    }

    @Override
    public int getResId(int i) {
        return R.layout.adapter_order_item;
    }

    class FocusViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.order_tv_info)
        TextView mTvInfo;
        @BindView(R.id.order_tv_orderinfo)
        TextView mTvOrderInfo;
        @BindView(R.id.order_tv_name)
        TextView mTvOrderName;
        @BindView(R.id.order_tv_address)
        TextView mTvAddress;
        @BindView(R.id.order_tv_status)
        TextView mTvOrderStatus;
        @BindView(R.id.order_iv)
        ImageView mIvOrder;
        @BindView(R.id.order_btn)
        Button mBtnOrder;
        @BindView(R.id.package_btn_package)
        Button btnPackage;
        @BindView(R.id.ll_item)
        LinearLayout mLinearOrderInfo;

        public FocusViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Pending-payment, tail-payment and installment states get the orange outline with red text.
     * Paid, failed and cancelled states get the gray outline with a delete label. An unlisted
     * status leaves the button as the recycled view last had it.
     */
    private void styleActionButton(Button button, int status, boolean hasPrepay, int priceShowType) {
        switch (status) {
            case 0: // 待付款
                // With a prepay, show type 1 asks for a deposit and any other value asks for a
                // down payment; without a prepay, the button simply says to pay.
                String buttonText = hasPrepay
                        ? (priceShowType == 1 ? "支付定金" : "支付首付")
                        : "去支付";
                button.setText(buttonText);
                button.setBackgroundResource(R.drawable.btn_orange_nofill_rota);
                button.setTextColor(ContextCompat.getColor(activity, R.color.course_red));
                break;

            case 1: // 已付款
                button.setText("删除订单");
                button.setBackgroundResource(R.drawable.btn_grayd_nofill_rota);
                button.setTextColor(ContextCompat.getColor(activity, R.color.center_gray_color));
                break;

            case 2: // 待付尾款
                button.setText("订单详情");
                button.setBackgroundResource(R.drawable.btn_orange_nofill_rota);
                button.setTextColor(ContextCompat.getColor(activity, R.color.course_red));
                break;

            case 3: // 分期审核中
                button.setText("分期审核中");
                button.setBackgroundResource(R.drawable.btn_orange_nofill_rota);
                button.setTextColor(ContextCompat.getColor(activity, R.color.course_red));
                break;

            case -1: // 交易失败
            case -2:
            case -3:
                button.setText("删除订单");
                button.setBackgroundResource(R.drawable.btn_grayd_nofill_rota);
                button.setTextColor(ContextCompat.getColor(activity, R.color.center_gray_color));
            case -4: // 已取消
            case -5:
                button.setText("删除订单");
                button.setBackgroundResource(R.drawable.btn_grayd_nofill_rota);
                button.setTextColor(ContextCompat.getColor(activity, R.color.center_gray_color));
                break;
        }
    }

    /**
     * Builds the HTML amount line for a row. For example, status 2 with prepay 100, tail_money 900
     * and show type 1 gives the paid deposit 100 and the pending balance 900, each formatted by
     * AppUtils.formatPrice and wrapped in big tags. A status not listed here yields an empty
     * string, so the row shows no price.
     */
    private String buildPriceText(OrderItem orderItem) {
        // 确定是否为预付款
        boolean hasPrepay = orderItem.prepay > 0;

        // 确定显示文本
        final int priceShowType = orderItem.prepay_activity != null
                ? orderItem.prepay_activity.price_show_type
                : 0;

        String typeText = priceShowType == 1 ? "定金：" : "首付：";

        switch (orderItem.status) {
            case -1:
                return "待付" + typeText + "<big>" + AppUtils.formatPrice(orderItem.prepay) + "</big>"
                        + "    待付尾款：<big>" + AppUtils.formatPrice(orderItem.tail_money) + "</big>";
            case -2:
                return "待支付：<big>" + AppUtils.formatPrice(orderItem.pay_price) + "</big>";
            // Statuses 3 and -4 share the pending-payment wording. It shows one full amount
            // without a prepay, or the prepay plus the balance with one.
            case 3:
            case -4:
            case 0: // 待付款
                if (!hasPrepay) {
                    return "待支付：<big>" + AppUtils.formatPrice(orderItem.pay_price) + "</big>";
                } else {
                    return "待付" + typeText + "<big>" + AppUtils.formatPrice(orderItem.prepay) + "</big>"
                            + "    待付尾款：<big>" + AppUtils.formatPrice(orderItem.tail_money) + "</big>";
                }
            case 1: // 已付款
                if (!hasPrepay) {
                    return "已付款：<big>" + AppUtils.formatPrice(orderItem.pay_price) + "</big>";
                } else {
                    return "已付" + typeText + "<big>" + AppUtils.formatPrice(orderItem.prepay) + "</big>"
                            + "    已付尾款：<big>" + AppUtils.formatPrice(orderItem.tail_money) + "</big>";
                }
            // Status -3 is shown like status 2: the prepay is already paid and the balance is
            // still owed.
            case -3:
            case 2: // 待付尾款
                return "已付" + typeText + "<big>" + AppUtils.formatPrice(orderItem.prepay) + "</big>"
                        + "    待付尾款：<big>" + AppUtils.formatPrice(orderItem.tail_money) + "</big>";
        }
        return "";
    }

    /**
     * Maps the status to the row's status label. The values -1, -2, -3, -5 and any unknown value
     * all fall to the failed label.
     */
    private String getStatusText(int status, boolean hasPrepay, int priceShowType) {
        switch (status) {
            case 0: // 待付款
                return hasPrepay
                        ? (priceShowType == 1 ? "待付定金" : "待付首付")
                        : "待付款";
            case 1: // 已付款
                return "交易成功";
            case 2: // 待付尾款
                return "待付尾款";
            case 3:
                return "分期审核中";
            case -4: // 已取消
                return "已取消";
            default: // 交易失败
                return "交易失败";
        }
    }
}
