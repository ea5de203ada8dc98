/*
 * Shows a list of coupons passed in through the fragment arguments, and lets the user claim a
 * coupon (type 1) or use one (type 2). The list is stored under "couponList" by newInstance and
 * read back in onCreate. loading then hands it to the base list without a request. A tap that
 * reaches onSelectItems starts lingquMaNet or shiyongMaNet. Their replies find the coupon by id in
 * couponInfoBeans, change its flags in place and refresh the adapter. A successful use shows an
 * animated dialog; its outside-cancel callback then opens a message listing the VIP courses
 * granted.
 */
package com.obvanix.app.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.ReceiveAdapter;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.CouponGetBean;
import com.obvanix.app.account.bean.CouponInfoBean;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.UseCouponBean;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCaiDan;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.event.ReceiveTypeEvent;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.listener.ReceiveListener;
import com.obvanix.app.account.module.meiti.MeitiIndexActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.vip.activity.MyVipCourseActivity;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class ReceiveCouponFragment extends BaseRecyclerFragment<GsonObject<CouponInfoBean>> implements ReceiveListener {

    /**
     * The list is stored as a Serializable under "couponList", the key that onCreate reads back.
     */
    public static ReceiveCouponFragment newInstance(ArrayList<CouponInfoBean> couponInfoBeans0) {
        ReceiveCouponFragment couponInfoFragment = new ReceiveCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("couponList",couponInfoBeans0);
        couponInfoFragment.setArguments(bundle);
        return couponInfoFragment;
    }

    /**
     * This list is both the data shown and the list that indexOfCoupon searches; it stays null
     * when no arguments were set.
     */
    ArrayList<CouponInfoBean> couponInfoBeans;
    /**
     * Created on first use and reused afterwards, so its listener is the one attached at creation.
     */
    DialogCaiDan dialogCaiDan;
    /**
     * Latest use result. The dialog listener reads this field rather than a captured value, so a
     * reused dialog always shows the newest data.
     */
    private UseCouponBean caiDanData;
    /**
     * One progress dialog shared by the claim and use requests, created lazily; each request sets
     * its own tip text.
     */
    private BetterDialog betterDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The cast is unchecked; it relies on newInstance having stored an
            // ArrayList<CouponInfoBean> under this key.
            couponInfoBeans = (ArrayList<CouponInfoBean>) getArguments().getSerializable("couponList");
        }
    }

    @Override
    protected void initData() {
            // Pull-to-refresh and load-more are both off, so the list shown is the one that
            // loading supplies.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadmore(false);

    }

    @Override
    public void loading() {
        // No request is made: currentPage is reset to 0 and the argument list is passed on with
        // the no-coupon message.
        currentPage = 0;
        onResponseSuccess(couponInfoBeans, "没有优惠券哦~");
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        return new RecyclerBuilder() {
            @Override
            public Type needType() {
                // Describes the response as NetGsonBean wrapping GsonObject<CouponInfoBean>,
                // matching the parameter type of Success.
                return new TypeToken<NetGsonBean<GsonObject<CouponInfoBean>>>() {}.getType();
            }

            @Override
            public int setUrl() {
                return 0;
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                map.put("flag", "2");
                return map;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                // The fragment is passed as the adapter's ReceiveListener, the interface through
                // which onSelectItems is called.
                return new ReceiveAdapter(getActivity(), ReceiveCouponFragment.this);
            }

            @Override
            public int setDividerHeight() {
                return 0;
            }

            @Override
            public boolean setFixedSize() {
                return true;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_coupon_icon;
            }


            @Override
            protected boolean setFirstSpace() {
                return false;
            }
        }.builder();
    }

    /**
     * A parsed response goes through the same onResponseSuccess path and empty message that
     * loading uses.
     */
    @Override
    protected void Success(GsonObject<CouponInfoBean> couponInfoGsonObject, int id)  {
        onResponseSuccess(couponInfoGsonObject,"没有优惠券哦~");
    }

    /**
     * 领取优惠券
     */
    protected void lingquMaNet(final String id, String couponCode) {
        if (betterDialog == null) {
            betterDialog = new BetterDialog(getContext());
        }
        betterDialog.setTextTip("正在领取优惠券");
        HashMap<String, String> map = new HashMap<>();
        map.put("coupon_code", couponCode);
        // The call is kept in mFragmentCall, which a later shiyongMaNet call overwrites.
        mFragmentCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_exChange_byUse_list, map, new NetListener<CouponGetBean>() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<CouponGetBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(CouponGetBean couponGetBean) {
                ToastBetter.show("领券成功，快去使用！",Toast.LENGTH_SHORT);
                // Marks the coupon as collected using the id in the reply's coupon, not the id
                // that was requested.
                updateLingList(couponGetBean.coupon);
            }

            @Override
            public void onError(int code, String errorMsg) {
                // Passes the error code together with the requested id; updateCouponInfo maps
                // known codes onto that coupon's local state.
                updateCouponInfo(code, id);

            }
        }, betterDialog);
    }

    /**
     * 根据领取失败的错误码更新优惠券状态
     */
    private void updateCouponInfo(int couponId, String id) {
        // Despite its name, the couponId parameter holds the error code from onError, and id holds
        // the coupon id.
        CouponInfoBean couponInfoBean = indexOfCoupon(id);
        // An id not in the list returns before any refresh.
        if (couponInfoBean == null) return;
        // Code 204 sets collect_cnt to limit_cnt (for example, a limit of 3 makes collect_cnt 3);
        // code 205 sets is_collected to 1; any other code changes nothing, but the list is still
        // refreshed.
        switch (couponId) {
            case 204:
                couponInfoBean.collect_cnt = couponInfoBean.limit_cnt;
                break;
            case 205:
                couponInfoBean.is_collected = 1;
                break;
        }
        builder.adapter.notifyDataSetChanged();
    }

    /**
     * Linear scan that compares with bean.id.equals; when ids repeat, the first match wins, and
     * null is returned when none match.
     */
    private CouponInfoBean indexOfCoupon(String couponId) {
        CouponInfoBean couponInfoBean = null;
        for (CouponInfoBean bean : couponInfoBeans){
            if (bean.id.equals(couponId)) {
                couponInfoBean = bean;
                break;
            }
        }
        return couponInfoBean;
    }

    private void updateLingList(CouponInfoBean data) {
        CouponInfoBean couponInfoBean = indexOfCoupon(data.id);
        couponInfoBean.is_collected = 1;
        builder.adapter.notifyDataSetChanged();
    }

    private void updateShiList(String data) {
        CouponInfoBean couponInfoBean = indexOfCoupon(data);
        // Flags the coupon as used in place; notifyDataSetChanged then redraws every row.
        couponInfoBean.is_used = 1;
        builder.adapter.notifyDataSetChanged();
    }


    /**
     * 使用优惠券
     */
    protected void shiyongMaNet(final String coupon_id) {
        if (betterDialog == null) {
            betterDialog = new BetterDialog(getContext());
        }
        betterDialog.setTextTip("彩蛋开启中...");
        HashMap<String, String> map = new HashMap<>();
        map.put("coupon_id", coupon_id);
        mFragmentCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_use_market, map, new NetListener<UseCouponBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<UseCouponBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(final UseCouponBean data) {
                // Stops before touching the list or showing a dialog when BaseUtil.isDestroyed
                // reports the activity as gone.
                if (BaseUtil.isDestroyed(getActivity())) return;
                // The list is marked first, so the used state is already shown by the time the
                // dialog appears.
                updateShiList(coupon_id);
                caiDanDialog(data);
            }
        }, betterDialog);
    }

    private void caiDanDialog(final UseCouponBean data) {
        // Stored before showing, because the listener of a reused dialog reads this field when it
        // is cancelled.
        caiDanData = data;
        if (dialogCaiDan == null) {
            dialogCaiDan = new DialogCaiDan(getActivity(), new OnDialogListener() {
                @Override
                public void onOutCancel() {
                    super.onOutCancel();
                    msgDialog(caiDanData);
                }
            });
        }
        // Runs on every successful use, whether the dialog was just created or reused.
        dialogCaiDan.showAnimation();
    }

    private void msgDialog(final UseCouponBean data) {
        // With no data, no message dialog is shown.
        if (data ==null) return ;
        String tip_str = "";
        // Each title is wrapped in 《》 and followed by 、; titles A and B give "《A》、《B》、".
        for (int i = 0; i < data.vip_list.size(); i++) {
            tip_str += "《" + data.vip_list.get(i).title + "》、";
        }
        String tip2 = "";
        // Drops the final 、, turning "《A》、《B》、" into "《A》、《B》"; an empty vip_list leaves tip2
        // empty and the message reports 0 courses.
        if (tip_str.length() > 0) {
            tip2 = tip_str.substring(0, tip_str.length() - 1);
        }
        new DialogCenter(getContext(), 1, "恭喜您获得了" + tip2 + "共" + data.vip_list.size() + "个VIP课。", new String[]{"立即查看"}, false, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                // More than one course opens MyVipCourseActivity; otherwise, including an empty
                // list, MeitiIndexActivity opens for data.course_id.
                super.onRightButton();
                if (data.vip_list.size() > 1) {
                    getActivity().startActivity(new Intent(getActivity(), MyVipCourseActivity.class));
                } else {
                    MeitiIndexActivity.toMeitiIndexActivity(getActivity(), data.course_id);
                }
            }
        }, R.color.vip_color1);
    }

    @Override
    public void onSelectItems(ReceiveTypeEvent receiveTypeEvent) {
        // Type 1 claims using coupon_id and coupon_code, type 2 uses the coupon by coupon_id, and
        // any other type is ignored.
        if (receiveTypeEvent.type == 1) {
            lingquMaNet(receiveTypeEvent.coupon_id, receiveTypeEvent.coupon_code);
        } else {
            if (receiveTypeEvent.type == 2)
                shiyongMaNet(receiveTypeEvent.coupon_id);
        }
    }
}
