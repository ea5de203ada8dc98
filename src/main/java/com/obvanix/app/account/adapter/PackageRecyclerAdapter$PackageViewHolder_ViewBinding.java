/*
 * Fills each view field of a package list row holder by looking up its resource id in the row
 * view, and clears those same fields again when unbound. The constructor assigns all sixteen
 * fields in one pass, and unbind must follow at most once, because the stored holder reference is
 * what marks the binding as live.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvanix.app.account.R;

public class PackageRecyclerAdapter$PackageViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding owns; it is non-null from construction until the first
     * unbind, and null afterwards marks the binding as cleared.
     */
    private PackageRecyclerAdapter.PackageViewHolder target;

    /**
     * The source must contain every listed id with a view of the listed class; otherwise the
     * lookup throws, and the quoted field description identifies which field failed.
     */
    @UiThread
    public PackageRecyclerAdapter$PackageViewHolder_ViewBinding(PackageRecyclerAdapter.PackageViewHolder target, View source) {
        this.target = target;

        target.packageIvJiaocaiIcon = Utils.findRequiredViewAsType(source, R.id.package_iv_jiaocai_icon, "field 'packageIvJiaocaiIcon'", ImageView.class);
        target.packageTvJiaocaiTitle = Utils.findRequiredViewAsType(source, R.id.package_tv_jiaocai_title, "field 'packageTvJiaocaiTitle'", TextView.class);
        target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
        target.mAddressLayout = Utils.findRequiredViewAsType(source, R.id.package_item_address_layout, "field 'mAddressLayout'", LinearLayout.class);
        target.packageTvId = Utils.findRequiredViewAsType(source, R.id.package_tv_id, "field 'packageTvId'", TextView.class);
        target.packageTvState = Utils.findRequiredViewAsType(source, R.id.package_tv_state, "field 'packageTvState'", TextView.class);
        target.packageTvName = Utils.findRequiredViewAsType(source, R.id.package_tv_name, "field 'packageTvName'", TextView.class);
        target.packageTvJiaocai = Utils.findRequiredViewAsType(source, R.id.package_tv_jiaocai, "field 'packageTvJiaocai'", TextView.class);
        target.packageTvAddressName = Utils.findRequiredViewAsType(source, R.id.package_tv_address_name, "field 'packageTvAddressName'", TextView.class);
        target.packageTvAddress = Utils.findRequiredViewAsType(source, R.id.package_tv_address, "field 'packageTvAddress'", TextView.class);
        target.packageTvAddressAlert = Utils.findRequiredViewAsType(source, R.id.package_tv_address_alert, "field 'packageTvAddressAlert'", TextView.class);
        target.packageBtnplease = Utils.findRequiredViewAsType(source, R.id.package_btn_please, "field 'packageBtnplease'", Button.class);
        target.packageBtnXiugai = Utils.findRequiredViewAsType(source, R.id.package_btn_xiugai, "field 'packageBtnXiugai'", Button.class);
        target.packageBtnQueren = Utils.findRequiredViewAsType(source, R.id.package_btn_queren, "field 'packageBtnQueren'", Button.class);
        target.packageTxtLookInfor = Utils.findRequiredViewAsType(source, R.id.package_txt_lookinfor, "field 'packageTxtLookInfor'", TextView.class);
        target.packageBtnClick = Utils.findRequiredViewAsType(source, R.id.package_btn_click, "field 'packageBtnClick'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PackageRecyclerAdapter.PackageViewHolder target = this.target;
        // A second call finds the reference already cleared and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so even a partial run counts as
        // unbound.
        this.target = null;

        // Nulls the same sixteen fields the constructor filled, so the holder keeps no views after
        // unbinding.
        target.packageIvJiaocaiIcon = null;
        target.packageTvJiaocaiTitle = null;
        target.llItem = null;
        target.mAddressLayout = null;
        target.packageTvId = null;
        target.packageTvState = null;
        target.packageTvName = null;
        target.packageTvJiaocai = null;
        target.packageTvAddressName = null;
        target.packageTvAddress = null;
        target.packageTvAddressAlert = null;
        target.packageBtnplease = null;
        target.packageBtnXiugai = null;
        target.packageBtnQueren = null;
        target.packageTxtLookInfor = null;
        target.packageBtnClick = null;
    }
}
