/*
 * Binds a list of package records to rows showing number, title, status, contents count and
 * delivery address, and wires each row's controls. The base adapter gets the row layout from
 * getResId and a holder from createHolder, and executeHolder binds one PackageItemBean. That bind
 * runs initItemState, which may call initAddress, then initDataOrInvaico, and then attaches
 * listeners. Those listeners open detail screens, the address screen, a shared address dialog, a
 * once-per-day reminder dialog, or a web page. The activity, the fragment manager and the cached
 * address dialog are shared by all rows.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.mine.MAddressActivity;
import com.obvanix.app.account.activity.mine.PackageDetailActivity;
import com.obvanix.app.account.activity.mine.PackageInvoiceDetailActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.PackageItemBean;
import com.obvanix.app.account.dialog.DialogPackageAddress;
import com.obvanix.app.account.module.backpack.BackPackQuestDialog;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.ToastBetter;
import com.scwang.smartrefresh.RecyclerAdapter;

public class PackageRecyclerAdapter extends RecyclerAdapter {

    /**
     * An Activity is kept because it is used to start every screen and to build the address
     * dialog.
     */
    private Activity context;
    /**
     * Used only to show the reminder dialog from the remind button.
     */
    private FragmentManager mManager;

    public PackageRecyclerAdapter(Activity context, FragmentManager fragmentManager) {
        super(context);
        this.context = context;
        this.mManager = fragmentManager;
    }

    /**
     * Every row uses the same layout whatever the view type.
     */
    @Override
    public int getResId(int viewType) {
        return R.layout.adapter_package_item;
    }


    @Override
    protected RecyclerView.ViewHolder createHolder(View p0, int viewType) {
        return new PackageViewHolder(p0);
    }

    /**
     * Each field is assigned from the row view when the holder is constructed, so every field is
     * non-null while the holder is in use.
     */
    class PackageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.package_iv_jiaocai_icon)
        ImageView packageIvJiaocaiIcon;
        @BindView(R.id.package_tv_id)
        TextView packageTvId;
        @BindView(R.id.package_tv_state)
        TextView packageTvState;
        @BindView(R.id.package_tv_name)
        TextView packageTvName;
        @BindView(R.id.package_tv_jiaocai)
        TextView packageTvJiaocai;
        @BindView(R.id.package_tv_address_name)
        TextView packageTvAddressName;
        @BindView(R.id.package_tv_address)
        TextView packageTvAddress;
        @BindView(R.id.package_tv_address_alert)
        TextView packageTvAddressAlert;
        @BindView(R.id.package_btn_please)
        Button packageBtnplease;
        @BindView(R.id.package_btn_xiugai)
        Button packageBtnXiugai;
        @BindView(R.id.package_btn_queren)
        Button packageBtnQueren;
        @BindView(R.id.package_txt_lookinfor)
        TextView packageTxtLookInfor;
        @BindView(R.id.package_item_address_layout)
        LinearLayout mAddressLayout;
        @BindView(R.id.package_tv_jiaocai_title)
        TextView packageTvJiaocaiTitle;
        @BindView(R.id.package_btn_click)
        Button packageBtnClick;
        @BindView(R.id.ll_item)
        LinearLayout llItem;

        public PackageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The holder and model are cast without checks, so any other types throw ClassCastException.
     * Listeners are replaced on every bind, so a recycled holder always acts on the item it
     * currently shows.
     */
    @Override
    protected void executeHolder(Object o, Object model, int p2) {
        final PackageViewHolder viewHolder = (PackageViewHolder) o;
        final PackageItemBean itemBean = (PackageItemBean) model;
        viewHolder.packageTvId.setText("包裹编号  " + itemBean.number);
        viewHolder.packageTvName.setText(itemBean.title);
        initItemState(viewHolder, itemBean);
        initDataOrInvaico(viewHolder, itemBean);
        // The whole row and the detail button both open the same detail screen.
        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trunDetail(itemBean);
            }
        });
        viewHolder.packageBtnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trunDetail(itemBean);
            }
        });

        viewHolder.packageBtnXiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, MAddressActivity.class));
            }
        });
        viewHolder.packageBtnQueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a contact name, initAddress has relabelled this button to fill in an
                // address, so it opens the address screen instead of the confirm dialog.
                if (TextUtils.isEmpty(itemBean.contact_name)) {
                    context.startActivity(new Intent(context, MAddressActivity.class));
                } else {
                    openAddressDialog(itemBean);
                }
            }
        });

        viewHolder.packageBtnplease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reminder date for each package is stored in shared preferences under the
                // item id. For example, after one tap today stores today's date, a second tap the
                // same day only shows a toast, and on the next day the dialog opens again.
                String today = BaseUtil.getTodayTime();
                if (MySharedPreferences.getInstance().getString(itemBean.id, "NoTip").equals(today)) {
                    ToastBetter.show("今天已经催过了，请耐心等待吧", Toast.LENGTH_SHORT);
                } else {
                    //不存在，弹框
                    MySharedPreferences.getInstance().putString(itemBean.id, BaseUtil.getTodayTime());
                    BackPackQuestDialog.Companion.getInstance(itemBean.type).show(mManager, "BackPackPleaseDialog");
                }
            }
        });

        viewHolder.packageTxtLookInfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url;
                // A null or empty global URL falls back to the fixed address below.
                if (BaseApplication.qa_ready_book_url != null && !BaseApplication.qa_ready_book_url.isEmpty()) {
                    url = BaseApplication.qa_ready_book_url;
                } else {
                    url = "www.company.example";
                }
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Type 2 marks an invoice package and any other type a textbook package. For example,
     * goods_count 5 and delivered_count 2 give 共5张，已发2张 for invoices, and 本 replaces 张 for
     * textbooks.
     */
    private void initDataOrInvaico(PackageViewHolder viewHolder, PackageItemBean item) {
        if (item.type == 2) {
            viewHolder.packageIvJiaocaiIcon.setImageResource(R.drawable.package_invaico_icon);
            viewHolder.packageTvJiaocaiTitle.setText("发票");
            viewHolder.packageTvJiaocai.setText("共" + item.goods_count + "张，已发" + item.delivered_count + "张");
        } else {
            viewHolder.packageIvJiaocaiIcon.setImageResource(R.drawable.package_data_icon);
            viewHolder.packageTvJiaocaiTitle.setText("教材");
            viewHolder.packageTvJiaocai.setText("共" + item.goods_count + "本，已发" + item.delivered_count + "本");
        }
    }

    /**
     * This must run after initItemState has set button visibility, because the no-address branch
     * overrides it. The status text and the confirm button then read as missing an address even
     * for a completed package. District and address are joined with no separator.
     */
    private void initAddress(PackageViewHolder viewHolder, PackageItemBean item) {
        if (TextUtils.isEmpty(item.contact_name)) {
            viewHolder.packageTvAddressName.setText("您还未填写收货地址，我们将无法为你发货");
            viewHolder.packageTvAddress.setVisibility(View.GONE);
            viewHolder.packageTvAddressAlert.setVisibility(View.GONE);
            viewHolder.packageTvState.setText("无地址");
            viewHolder.packageBtnQueren.setText("填写地址");
            viewHolder.packageBtnQueren.setVisibility(View.VISIBLE);
            viewHolder.packageBtnXiugai.setVisibility(View.GONE);
        } else {
            viewHolder.packageTvAddressName.setText(item.contact_name + "  " + item.mobile);
            viewHolder.packageTvAddress.setVisibility(View.VISIBLE);
            viewHolder.packageTvAddress.setText(item.district + item.address);
        }
    }

    /**
     * The confirm label and the address layout are reset first because a recycled holder may still
     * carry the fill-address label from initAddress, or the hidden layout from status 35. A status
     * outside the five cases changes nothing else.
     */
    private void initItemState(PackageViewHolder viewHolder, final PackageItemBean item) {
        //部分状态 待发货 10 部分发货 20
        viewHolder.packageBtnQueren.setText("确认地址");
        viewHolder.mAddressLayout.setVisibility(View.VISIBLE);
        switch (item.status) {
            case 40:
                viewHolder.packageTvState.setText("已完成");
                viewHolder.packageBtnQueren.setVisibility(View.GONE);
                viewHolder.packageBtnXiugai.setVisibility(View.GONE);
                viewHolder.packageTxtLookInfor.setVisibility(View.GONE);
                viewHolder.packageBtnplease.setVisibility(View.GONE);
                viewHolder.packageTvAddressAlert.setVisibility(View.GONE);
                initAddress(viewHolder, item);
                break;
            // While stock is being prepared the address block is hidden and initAddress is not
            // called, so only the alert text and the info link show.
            case 35:
                viewHolder.packageTvState.setText("正在备货");
                viewHolder.mAddressLayout.setVisibility(View.GONE);
                viewHolder.packageBtnQueren.setVisibility(View.GONE);
                viewHolder.packageBtnXiugai.setVisibility(View.GONE);
                viewHolder.packageTxtLookInfor.setVisibility(View.VISIBLE);
                viewHolder.packageBtnplease.setVisibility(View.GONE);
                viewHolder.packageTvAddressAlert.setVisibility(View.VISIBLE);
                viewHolder.packageTvAddressAlert.setText("教材正在备货中，到货后我们会立即通知您，请耐心等待");
                break;
            // Only this status shows both the confirm and edit buttons, and the alert asks the
            // user to confirm the address.
            case 30:
                viewHolder.packageTvState.setText("待确认");
                viewHolder.packageBtnQueren.setVisibility(View.VISIBLE);
                viewHolder.packageBtnXiugai.setVisibility(View.VISIBLE);
                viewHolder.packageTxtLookInfor.setVisibility(View.GONE);
                viewHolder.packageBtnplease.setVisibility(View.GONE);
                viewHolder.packageTvAddressAlert.setVisibility(View.VISIBLE);
                viewHolder.packageTvAddressAlert.setText("请确认收货地址，方便我们尽快发货");
                initAddress(viewHolder, item);
                break;
            // Statuses 20 and 10 differ only in their status text; both offer the reminder button.
            case 20:
                viewHolder.packageTvState.setText("部分发货");
                viewHolder.packageBtnQueren.setVisibility(View.GONE);
                viewHolder.packageBtnXiugai.setVisibility(View.GONE);
                viewHolder.packageTxtLookInfor.setVisibility(View.GONE);
                viewHolder.packageBtnplease.setVisibility(View.VISIBLE);
                viewHolder.packageTvAddressAlert.setVisibility(View.GONE);
                initAddress(viewHolder, item);
                break;
            case 10:
                viewHolder.packageTvState.setText("待发货");
                viewHolder.packageBtnQueren.setVisibility(View.GONE);
                viewHolder.packageBtnXiugai.setVisibility(View.GONE);
                viewHolder.packageBtnplease.setVisibility(View.VISIBLE);
                viewHolder.packageTxtLookInfor.setVisibility(View.GONE);
                viewHolder.packageTvAddressAlert.setVisibility(View.GONE);
                initAddress(viewHolder, item);
                break;
        }
    }

    /**
     * Both screens receive the item id under the same plan_id key; only the target activity
     * depends on the type.
     */
    private void trunDetail(PackageItemBean itemBean) {
        if (itemBean.type == 2) {
            //发票
            Intent intent = new Intent(context, PackageInvoiceDetailActivity.class);
            intent.putExtra("plan_id", itemBean.id);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, PackageDetailActivity.class);
            intent.putExtra("plan_id", itemBean.id);
            context.startActivity(intent);
        }
    }


    /**
     * One dialog is shared by all rows of this adapter and created lazily on the first confirm
     * tap.
     */
    DialogPackageAddress dialogPackageAddress;

    /**
     * The first call builds the dialog with the item; later calls pass the new item to updateInfo
     * on the existing dialog instead of building another.
     */
    public void openAddressDialog(PackageItemBean item) {
        if (dialogPackageAddress == null) {
            dialogPackageAddress = new DialogPackageAddress(context, item);
        } else {
            dialogPackageAddress.updateInfo(item);
        }
    }

}
