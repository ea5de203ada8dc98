/*
 * Shows the user's coupons for flag "1" below a header that has a code field and a redeem button,
 * and handles two server actions. Typing a code enables the button. Pressing it posts the code,
 * then shows a success dialog chosen by coupon type or a failure dialog. A ReceiveTypeEvent of
 * type 2 arriving over EventBus posts a coupon id instead; on success an animated dialog plays,
 * and when it is cancelled a message lists the VIP courses gained. Both requests share one lazily
 * built progress dialog, and the EventBus registration lasts from attach to detach.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.MyCouponAdapter;
import com.obvanix.app.account.base.BaseRecyclerFragment;
import com.obvanix.app.account.bean.CouponGetBean;
import com.obvanix.app.account.bean.CouponInfoBean;
import com.obvanix.app.account.bean.GsonObject;
import com.obvanix.app.account.bean.UseCouponBean;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCaiDan;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.DialogFailGetCoupon;
import com.obvanix.app.account.dialog.DialogGetCoupon;
import com.obvanix.app.account.dialog.DialogGetVipCoupon;
import com.obvanix.app.account.event.ReceiveTypeEvent;
import com.obvanix.app.account.listener.CancelDialogListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.module.meiti.MeitiIndexActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.vip.activity.MyVipCourseActivity;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.RecyclerAdapter;
import com.scwang.smartrefresh.RecyclerBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class MyCouponFragment extends BaseRecyclerFragment<GsonObject<CouponInfoBean>> {
    Button duiBtn;
    EditText editText;

    /**
     * Progress dialog created on the first request and reused by both duiMaNet and shiyongMaNet,
     * each of which sets its own tip text before passing it to postGetData.
     */
    BetterDialog betterDialog;
    public static MyCouponFragment newInstance() {

        return new MyCouponFragment();
    }

    /**
     * Registers with EventBus on attach so onEventMainThread can receive ReceiveTypeEvent. The
     * matching unregister in onDetach keeps the registration from outliving the attachment.
     */
    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void initData() {
        initTopView();
    }

    @Override
    protected RecyclerBuilder getRecyclerBuilder() {
        // Configures the shared list request: the coupons-list URL with flag "1", adapter mode 1,
        // the empty-coupon image, no divider, fixed size and no leading space.
        // MyUsedCouponFragment and MyOverdueFragment use the same URL with 2 and 3.
        RecyclerBuilder recyclerBuilder = new RecyclerBuilder() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<GsonObject<CouponInfoBean>>>() {
                }.getType();
            }

            @Override
            public int setUrl() {
                return R.string.url_getCoupons_list;
            }

            @Override
            public RecyclerAdapter setAdapter() {
                return new MyCouponAdapter(getActivity(), 1);
            }

            @Override
            public HashMap<String, String> setMap() {
                HashMap<String, String> map = new HashMap<>();
                map.put("flag", "1");
                return map;
            }

            @Override
            public int setNullBg() {
                return R.drawable.empty_coupon_icon;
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
            protected boolean setFirstSpace() {
                return false;
            }
        };
        return recyclerBuilder.builder();
    }

    /**
     * Hands each loaded page to the base class, together with the text shown when the list comes
     * back empty.
     */
    @Override
    protected void Success(GsonObject<CouponInfoBean> couponInfoBeans, int pageCount) {
        onResponseSuccess(couponInfoBeans, "还没有优惠券哦~");
    }

    public void initTopView() {
        // Inflated with a null parent and passed to setTopContentView, so it sits above the list
        // and is not one of its rows.
        View topView = getActivity().getLayoutInflater().inflate(R.layout.layout_coupon_top_view, null);
        editText = topView.findViewById(R.id.coupon_top_editText);
        duiBtn = topView.findViewById(R.id.layout_coupon_btn);
        setTopContentView(topView);

        // The button starts disabled and afterTextChanged toggles it, so duiMaNet is reached only
        // when the code field is not empty.
        duiBtn.setEnabled(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    duiBtn.setEnabled(false);
                } else {
                    duiBtn.setEnabled(true);
                }
            }
        });
        duiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                duiMaNet();
            }
        });
    }

    /**
     * Posts the typed text as coupon_code to the exchange URL, with betterDialog passed along as
     * the progress dialog for the call.
     */
    protected void duiMaNet() {
        if(betterDialog==null){
            betterDialog=new BetterDialog(getContext());
        }
        betterDialog.setTextTip("正在兑换优惠券");
        HashMap<String, String> map = new HashMap<>();
        map.put("coupon_code", editText.getText().toString());
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_exChange_byUse_list, map, new NetListener<CouponGetBean>() {
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<CouponGetBean>>() {}.getType();
            }

            @Override
            public void onSuccess(CouponGetBean couponGetBean) {
                // The amount gets the 元 suffix, so sub_amount 20 gives "20元". The coupon's type
                // then picks which success dialog appears.
                showDialog(true, couponGetBean.coupon.sub_amount + "元", couponGetBean.coupon.type);
            }

            @Override
            public void onFail() {
                onResponseFail();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Codes above 200 are handled here: if the list holds nothing, the empty page
                // shows the server message, and the failure dialog shows it as well. Codes of 200
                // or below go to the base error handling with code 0.
                if (errorCode > 200) {
                    if (!BaseUtil.isDestroyed(getActivity())) {
                        if (listLiveInfo == null || listLiveInfo.isEmpty()) {
                            mEmptyView.showEmptyPage(errorMsg, builder.nullBg, null);
                        }
                    }
                    showDialog(false, errorMsg, "");
                } else {
                    onResponseError(0, errorMsg);
                }
            }

            @Override
            public void onOver() {
                onResponseOver();
            }
        },betterDialog);
    }

    /**
     * On success, type "1" or "3" opens DialogGetCoupon and "2" opens DialogGetVipCoupon, and each
     * one's confirm button calls loading(). Any other type shows no dialog. On failure,
     * DialogFailGetCoupon shows the message, and its confirm button only runs the default handler.
     */
    public void showDialog(boolean isSuccess, String content, String type) {
        if (isSuccess) {
            if (TextUtils.equals(type, "1")) {
                new DialogGetCoupon(getActivity(), content, true, new CancelDialogListener() {
                    @Override
                    public void onWxButton() {
                        super.onWxButton();
                        loading();
                    }
                });
            } else if (TextUtils.equals(type, "2")) {
                //领取会员卷优惠券
                new DialogGetVipCoupon(getActivity(),  content, true, new CancelDialogListener() {
                    @Override
                    public void onWxButton() {
                        super.onWxButton();
                        loading();
                    }
                });
            } else if (TextUtils.equals(type, "3")) {
                new DialogGetCoupon(getActivity(), content, true, new CancelDialogListener() {
                    @Override
                    public void onWxButton() {
                        super.onWxButton();
                        loading();
                    }
                });
            }
        } else {
            new DialogFailGetCoupon(getActivity(), content, true, new CancelDialogListener() {
                @Override
                public void onWxButton() {
                    super.onWxButton();
                }
            });
        }
    }

    public void hideInput() {
        BaseUtil.hideInput(editText);
    }

    /**
     * Built on first use in caiDanDialog and reused for every later event.
     */
    DialogCaiDan dialogCaiDan;
    /**
     * Latest result from shiyongMaNet. The dismiss listener reads this field instead of a captured
     * parameter, so a reused dialog always reports the most recent data.
     */
    private UseCouponBean caiDanData;
    protected void shiyongMaNet(String code) {
        if(betterDialog==null){
            betterDialog=new BetterDialog(getContext());
        }
        betterDialog.setTextTip("彩蛋开启中...");
        HashMap<String, String> map = new HashMap<>();
        map.put("coupon_id", code);
        // The call handle is kept in mFragmentCall. Unlike duiMaNet, only onSuccess is overridden
        // here.
        mFragmentCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_use_market, map, new NetListener<UseCouponBean>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<UseCouponBean>>() {
                }.getType();
            }

            @Override
            public void onSuccess(final UseCouponBean data) {
                // Skips loading and the dialogs if the host activity is already destroyed.
                if (BaseUtil.isDestroyed(getActivity())) {
                    return;
                }
                loading();
                caiDanDialog(data);
            }
        },betterDialog);
    }
    private void caiDanDialog(final UseCouponBean data) {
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
        // Plays the animation on each call. msgDialog runs only when the dialog is cancelled from
        // outside.
        dialogCaiDan.showAnimation();
    }

    private void msgDialog(final UseCouponBean data) {
        if(data==null){
            return;
        }
        // Wraps each title in 《》 followed by 、, then drops the final 、. Titles A and B give
        // "《A》、《B》", shown with the count 2.
        String vdata = "";
        for (int i = 0; i < data.vip_list.size(); i++) {
            vdata += "《" + data.vip_list.get(i).title + "》、";
        }
        if (vdata.length() > 0) {
            vdata = vdata.substring(0, vdata.length() - 1);
        }
        new DialogCenter(getContext(), 1, "恭喜您获得了" + vdata + "共" + data.vip_list.size() + "个VIP课。", new String[]{"立即查看"}, false, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                // More than one course opens MyVipCourseActivity. One course, or none, opens
                // MeitiIndexActivity for data.course_id.
                if(data.vip_list.size()>1){
                    getActivity().startActivity(new Intent(getActivity(), MyVipCourseActivity.class));
                }else {
                    MeitiIndexActivity.toMeitiIndexActivity(getActivity(), data.course_id);
                }
            }
        }, R.color.vip_color1);
    }

    /**
     * Delivered on the main thread. Only type 2 starts the request; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReceiveTypeEvent event) {
        if (event.type==2){
            shiyongMaNet(event.coupon_id);
        }
    }
}
