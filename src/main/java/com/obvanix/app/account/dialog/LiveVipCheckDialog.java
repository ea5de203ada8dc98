/*
 * Shows the purchase panel for a VIP course bundle: title, lesson counts, validity period, price,
 * and a pair of buttons for down-payment and full-price buying. A buy click opens
 * CourseBuyActivity with a CourseBuyBean built from the selected sub-courses. The constructor
 * drives setup through initVipView, which fills the pay area, sets button states from sale limits
 * and selling time, and places the full-price button. For a logged-in user it then asks the server
 * which courses are already bought, so upadteCheckBtn can mark them. Every updateBtnState call
 * records its code in stateBtn and visableAllBuyBtn reads that field, so the state calls must run
 * before it.
 */
package com.obvanix.app.account.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.vip.CourseBuyActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.CouponVipListBean;
import com.obvanix.app.account.bean.CourseBuyBean;
import com.obvanix.app.account.bean.CourseNameBean;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.CourseButton;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 直播vip课程
 */

public class LiveVipCheckDialog extends CourseCheckDialog {
    CouponVipListBean couponVipListBean;
    int payType; //0微信支付 1支付宝
    /**
     * Selected coupon; initCouponList resets it to null whenever the course ids change.
     */
    String couponId;
    int couponAtm;
    /**
     * Final price, set only by initTvAtm and only when the minimum and maximum prices are equal.
     */
    float endAtm;
    String courseIds;
    String medalUrl;
    /**
     * Last code passed to updateBtnState, whichever button it was for; visableAllBuyBtn uses it to
     * decide whether buying is still open.
     */
    int stateBtn;

    /**
     * initVipView runs after super(...) because it reads vipDetailBean and the view fields
     * inherited from CourseCheckDialog; medalUrl is only stored, after the views are filled.
     */
    public LiveVipCheckDialog(Activity context, VipDetailBean VipDetailBean, OnDialogListener onDialogListener) {
        super(context, "0", VipDetailBean, onDialogListener);
        initVipView();
        medalUrl = VipDetailBean.medal_img_url;
    }

    /**
     * For bundles (suit_type 2) rebuilds sub_courses as all class entries (subject_type 1)
     * followed by all video entries (subject_type 2), keeping each group's order and dropping any
     * other type; e.g. [video A, class B, type-3 C, class D] becomes [B, D, A].
     */
    @Override
    protected void arrangeList(VipDetailBean detailBean) {
        if(detailBean.suit_type==2&&detailBean.sub_courses!=null){
            List<CourseNameBean>  list= new ArrayList<>();
            for(CourseNameBean bean:detailBean.sub_courses){
                //班级
                if(bean.subject_type==1){
                    list.add(bean);
                }
            }
            for(CourseNameBean bean:detailBean.sub_courses){
                //视频
                if(bean.subject_type==2){
                    list.add(bean);
                }
            }
            detailBean.sub_courses=list;
            //sub_courses为空不做处理
        }
    }

    @Override
    public void initMaxH() {
        // Caps the list height at two thirds of the screen minus 165 dp of fixed chrome, using
        // integer math; a 1920 px screen gives 1280 px minus the pixel size of 165 dp.
        MAX_H = BaseUtil.getScreenHeight(context) * 2 / 3 - BaseUtil.dip2px(165);
        topH = BaseUtil.dip2px(70);
    }

    public void initVipView() {
        tvName.setText(BaseUtil.ToDBC(vipDetailBean.title));
        tvName.setVisibility(View.VISIBLE);
        initPayView();
        initTopView();
        //设置全款按钮的位置的
        visableAllBuyBtn(0);
        // The purchased-course lookup needs a user id, so guests keep the default button states.
        if (!TextUtils.isEmpty(BaseApplication.getUserId_2())) {
            getGouVip();
        }
    }

    public void initPayView() {
        tvTitle.setText("VIP课堂");
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.more_gray_color));
        // With a prepay activity both buttons show prices; without one the down-payment button is
        // hidden and the full-price button takes the single-button background.
        if (vipDetailBean.prepay_activity != null) {
            btnOk.setText(vipDetailBean.prepay_activity.prepay + "\n首付购");
            mBtnAllBuy.setText(BaseUtil.formatATM(vipDetailBean.price_max) + "\n全款购");
        } else {
            btnOk.setVisibility(View.GONE);
            mBtnAllBuy.setBackgroundResource(R.drawable.selecet_course_button);
        }
        layoutPay.setVisibility(View.GONE);
        // payType starts at 0, so the first (WeChat) layout is highlighted even though layoutPay
        // is hidden just above.
        chageBtnState(payType);
        // Both buttons act only when a listener exists and isBuyCoures() passes; btnOk starts a
        // down-payment order (0), mBtnAllBuy a full-price one (1).
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogListener != null) {
                    if (isBuyCoures()) {
                        jumpCourseDetails(0);
                    }

                }

            }
        });
        mBtnAllBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogListener != null) {
                    if (isBuyCoures()) {
                        jumpCourseDetails(1);
                    }

                }

            }
        });
    }

    /**
     * 设置课时、有效期和购买按钮状态
     */
    private void initTopView() {
        String info = "";
        // A nonzero recording_count wins; otherwise live and video counts are joined, e.g. live 10
        // and video 20 give "直播10课时    视频20课时", and both zero leave the text empty so the row is
        // hidden.
        if (vipDetailBean.recording_count != 0) {
            info = "课时 " + vipDetailBean.recording_count;
        } else {
            if (vipDetailBean.live_count_max != 0) {
                info += "直播" + vipDetailBean.live_count_max + "课时    ";
            }
            if (vipDetailBean.chapter_amount_max != 0) {
                info += "视频" + vipDetailBean.chapter_amount_max + "课时";
            }
        }
        tvCourse.setText(info);
        if (TextUtils.isEmpty(tvCourse.getText())) {
            tvCourse.setVisibility(View.GONE);
        } else {
            tvCourse.setVisibility(View.VISIBLE);
        }
        // The validity row is hidden only for expire_type 1 with no class start time; every other
        // case gets formatted text from BaseUtil.getTime.
        if (vipDetailBean.expire_type == 1 && vipDetailBean.class_begin_time == 0) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setText(BaseUtil.getTime(vipDetailBean.class_begin_time, vipDetailBean.class_end_time, vipDetailBean.expire_time, vipDetailBean.expire_type)); // 有效期
            tvTime.setVisibility(View.VISIBLE);
        }
        tvCourse.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
        // Both buttons are reset to the open state first, so the sold-out and stopped checks below
        // can override it.
        updateBtnState(0, btnOk);
        updateBtnState(0, mBtnAllBuy);
        long selling_sec = vipDetailBean.selling_sec;
        // Sold out when a positive limit is reached by real plus preset sales, e.g. limit 100 with
        // buy_count 95 and buy_count_set 5.
        if (vipDetailBean.buy_limit > 0 && vipDetailBean.buy_limit <= vipDetailBean.buy_count + vipDetailBean.buy_count_set) {
            // Hides btnOk only when both buttons share a visibility, so exactly one disabled
            // button is left showing.
            if (BaseUtil.isVisibleLocal(btnOk) == BaseUtil.isVisibleLocal(mBtnAllBuy)) {
                btnOk.setVisibility(View.GONE);
            }
            updateBtnState(6, btnOk);
            updateBtnState(6, mBtnAllBuy);
        }
        // Checked after the sold-out test, so a course that is both sold out and no longer selling
        // ends in state 5, which also becomes stateBtn.
        if (selling_sec <= 0) {
            if (BaseUtil.isVisibleLocal(btnOk) == BaseUtil.isVisibleLocal(mBtnAllBuy)) {
                btnOk.setVisibility(View.GONE);
            }
            updateBtnState(5, btnOk);
            updateBtnState(5, mBtnAllBuy);
        }
    }

    /**
     * 改变微信支付和支付宝支付
     */
    private void chageBtnState(int type) {
        // Any type other than 0 or 1 leaves both backgrounds unchanged.
        switch (type) {
            case 0:
                wxLayout.setBackgroundResource(R.drawable.course_check_select);
                zfbLayout.setBackgroundResource(R.drawable.course_check_no_select);
                break;
            case 1:
                wxLayout.setBackgroundResource(R.drawable.course_check_no_select);
                zfbLayout.setBackgroundResource(R.drawable.course_check_select);
                break;

        }
    }


    /**
     * A single sub-course is always used whatever its isCheck flag; with several, only checked
     * ones count, and an empty selection shows a toast and stops. Bundles (suit_type 2) stop
     * before any price calculation.
     */
    public void isStartBuy() {
        int suit_type = vipDetailBean.suit_type;
        StringBuffer buffer = new StringBuffer();
        if (vipDetailBean.sub_courses != null && vipDetailBean.sub_courses.size() == 1) {
            buffer.append(vipDetailBean.sub_courses.get(0).id);
            buffer.append(",");
        } else if (vipDetailBean.sub_courses != null) {
            for (CourseNameBean bean : vipDetailBean.sub_courses) {
                if (bean.isCheck) {
                    buffer.append(bean.id);
                    buffer.append(",");
                }
            }
        }
        if (TextUtils.isEmpty(buffer)) {
            ToastBetter.show("请至少选择一项", Toast.LENGTH_SHORT);
            return;
        }
        // Drops the trailing separator, e.g. "12,34," becomes "12,34".
        String courseStr = buffer.substring(0, buffer.length() - 1);
        if (suit_type != 2) {
            isCalculatePrize(courseStr);
        }
    }


    /**
     * 跳转到购买页面
     *
     * @param buyType 0 预定购买 1 全款购买
     */
    private void jumpCourseDetails(int buyType) {
        if (vipDetailBean == null) {
            return;
        }
        CourseBuyBean courseBuyBean = creatOrderInfo(vipDetailBean);
        // creatOrderInfo returns null after its own toast when nothing is selected, so no activity
        // is started.
        if (courseBuyBean == null) {
            return;
        }
        boolean isHaveXy = false;
        // Credit payment is offered only for more than one period, e.g. period 3 gives true and
        // period 1 gives false.
        if (vipDetailBean.fullpay_credit_period != null && vipDetailBean.fullpay_credit_period.period > 1) {
            isHaveXy = true;
        }
        Intent intent = new Intent(context, CourseBuyActivity.class);
        intent.putExtra("courseBuyBean", courseBuyBean);
        intent.putExtra("isPrepare", buyType == 0);
        intent.putExtra("can_credit", isHaveXy);
        context.startActivity(intent);
        dismiss();

    }

    /**
     * Builds the order from the selected sub-courses: a single sub-course makes a non-package
     * order priced at price_min, and several checked ones make a package. Returns null when
     * nothing is selected.
     */
    public CourseBuyBean creatOrderInfo(VipDetailBean detailBean) {
        boolean isFreeBook = false;
        boolean isMoneyBook = false;
        boolean is_package = true;
        StringBuffer buffer = new StringBuffer();
        ArrayList<String> courseList = null;

        // Exactly one sub-course is bought alone, so is_package becomes 0 and courseList stays
        // null.
        if (detailBean.sub_courses != null && detailBean.sub_courses.size() == 1) {
            is_package = false;
            CourseNameBean bean = detailBean.sub_courses.get(0);
            buffer.append(bean.id);
            buffer.append(",");
            if (bean.has_textbook == 1 && bean.textbook_price == 0) {
                isFreeBook = true;
            }
            if (bean.textbook_price > 0) {
                isMoneyBook = true;
            }
        } else if (detailBean.sub_courses != null) {
            courseList = new ArrayList<>();
            for (CourseNameBean bean : detailBean.sub_courses) {
                if (bean.isCheck) {
                    buffer.append(bean.id);
                    buffer.append(",");
                    // Each flag turns true on the first checked course that qualifies and then
                    // stays true, e.g. a free-textbook course followed by one without a book still
                    // leaves isFreeBook true.
                    if (!isFreeBook) {
                        if (bean.has_textbook == 1 && bean.textbook_price == 0) {
                            isFreeBook = true;
                        } else {
                            isFreeBook = false;
                        }
                    }
                    if (!isMoneyBook) {
                        if (bean.textbook_price > 0) {
                            isMoneyBook = true;
                        } else {
                            isMoneyBook = false;
                        }
                    }
                    // The summary list uses short_title and falls back to title when it is empty.
                    courseList.add(TextUtils.isEmpty(bean.short_title) ? bean.title : bean.short_title);
                }
            }
        }
        if (TextUtils.isEmpty(buffer)) {
            ToastBetter.show("请选择课程", Toast.LENGTH_SHORT);
            return null;
        }
        String courseStr = buffer.substring(0, buffer.length() - 1);
        CourseBuyBean courseBuyBean = new CourseBuyBean();
        courseBuyBean.title = detailBean.title;
        courseBuyBean.course_id = detailBean.id;
        // Only two or more selected courses use the computed myAtm; one course, whether alone or
        // the only checked one, is charged price_min.
        if (courseList != null && courseList.size() > 1) {
            courseBuyBean.amount = myAtm;

        } else {
            courseBuyBean.amount = detailBean.price_min;
        }
        courseBuyBean.buy_textbook = 0;
        courseBuyBean.sub_course_ids = courseStr;
        courseBuyBean.isFreeBook = isFreeBook;
        courseBuyBean.subject_id = detailBean.subject_id;
        courseBuyBean.isMoneyBook = isMoneyBook;
        courseBuyBean.courseList = courseList;
        courseBuyBean.is_package = is_package ? 1 : 0;
        courseBuyBean.isHaveXy = false;
        // A missing or non-positive prepay amount is sent as 0.
        if (detailBean.prepay_activity != null && detailBean.prepay_activity.prepay > 0) {
            courseBuyBean.prepay = detailBean.prepay_activity.prepay;
        } else {
            courseBuyBean.prepay = 0;
        }
        return courseBuyBean;
    }

    BuySuccessDialog buyDialog;

    //检查当前的的课程是否购买
    public void getGouVip() {
        // Sends user and course id; the reply is the list of already purchased course ids, handed
        // to upadteCheckBtn.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("user_id", BaseApplication.getUserId_2());
        maps.put("course_id", vipDetailBean.id);
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_get_purchased_vip, maps, new NetListener<List<String>>() {

            @Override
            @NotNull
            public Type needType() {
                // Gives the network layer the full wrapper type so Gson can parse the generic
                // NetGsonBean<List<String>> that erasure would otherwise hide.
                return new TypeToken<NetGsonBean<List<String>>>() {
                }.getType();
            }

            @Override
            public void onSuccess(List<String> strings) {
                upadteCheckBtn(strings);
            }
        }, null);

    }

    /**
     * Marks each course button whose id appears in the reply and counts the matches; a match count
     * equal to the number of buttons disables both buy buttons as bought. An empty listBtns also
     * gives 0 == 0.
     */
    private void upadteCheckBtn(List<String> listGou) {
        int count = 0;
        for (CourseButton courseButton : listBtns) {
            int i = listBtns.indexOf(courseButton);
            for (String s : listGou) {
                if (s.equals(courseButton.id)) {
                    count++;
                    listBtns.get(i).isBuyBtn(true);
                }
            }
        }
        if (count == listBtns.size()) {
            updateBtnState(1, btnOk);
            updateBtnState(1, mBtnAllBuy);
            if (BaseUtil.isVisibleLocal(btnOk) == BaseUtil.isVisibleLocal(mBtnAllBuy)) {
                btnOk.setVisibility(View.GONE);
            }
        }

        // Bundles use their own purchase fields on top of the per-course check: purchased > 0
        // means bought, otherwise an order_info status is applied directly as a button state code.
        if (vipDetailBean.suit_type == 2) {
            if (vipDetailBean.purchased > 0) {
                if (BaseUtil.isVisibleLocal(btnOk) == BaseUtil.isVisibleLocal(mBtnAllBuy)) {
                    btnOk.setVisibility(View.GONE);
                }
                updateBtnState(1, mBtnAllBuy);
            } else {
                if (vipDetailBean.order_info != null) {
                    if (vipDetailBean.order_info.status != 0) {
                        if (BaseUtil.isVisibleLocal(btnOk) == BaseUtil.isVisibleLocal(mBtnAllBuy)) {
                            btnOk.setVisibility(View.GONE);
                        }
                    }
                    // A status of 0 reopens the button; nonzero codes map through updateBtnState,
                    // e.g. 2 shows the deposit or down-payment label and 3 the expired one.
                    updateBtnState(vipDetailBean.order_info.status, mBtnAllBuy);
                }

            }
        }
    }

    @Override
    public void dialogCancel() {
        if (buyDialog != null) buyDialog.dismiss();
    }

    /**
     * A result the host room received: the agreement screen that the buy-success dialog opens
     * (0x111) has answered, so that dialog closes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0x111) {
            dialogCancel();
        }
    }

    @OnClick({R.id.dialog_iv_close, R.id.btn_course_bottom_ok, R.id.ll_have_data})
    @Override
    public void onClick(View v) {
        // Bound through LiveVipCheckDialog_ViewBinding; the content area runs checkBtnState before
        // startPrize, the bottom button defers to the listener, and the close icon dismisses.
        switch (v.getId()) {
            case R.id.ll_have_data:
                checkBtnState();
                startPrize();
                break;
            case R.id.btn_course_bottom_ok:
                if (onDialogListener != null) {
                    onDialogListener.onRightButton();
                }
                break;

            case R.id.dialog_iv_close:
                dismiss();
                break;
        }
    }

    /**
     * 设置显示价格
     */
    @Override
    protected void initTvAtm() {
            // Equal min and max prices show one price, fix endAtm, and reset coupons for this
            // course; otherwise a "min-max" range is shown and endAtm keeps its previous value.
            if (vipDetailBean.price_min == vipDetailBean.price_max) {
                endAtm = vipDetailBean.price_min;
                tvATM1.setText(BaseUtil.formatATM(vipDetailBean.price_min));
                initCouponList(vipDetailBean.id);
            } else {
                tvATM1.setText(BaseUtil.formatATM(BaseUtil.formatFloat(vipDetailBean.price_min) + "-" + BaseUtil.formatFloat(vipDetailBean.price_max)));
            }
    }

    @Override
    protected void initCouponList(String ids) {
        // Any change of course ids drops the chosen coupon, its amount and the usable list, so a
        // coupon for other courses cannot carry over.
        courseIds = ids;
        couponId=null;
        couponAtm=0;
        if(couponVipListBean!=null&&couponVipListBean.usable_list!=null) {
            couponVipListBean.usable_list.clear();
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();

    }



    /**
     * Codes: 0 open, 1 bought, 2 deposit or down payment paid, 3 expired, 5 stopped, 6 sold out;
     * any other code only updates stateBtn and leaves the button unchanged.
     */
    public void updateBtnState(int stateBtn, Button tv) {
        this.stateBtn = stateBtn;
        switch (stateBtn) {
            case 0:
                tv.setEnabled(true);
                // With an active prepay the price text is written to btnOk whichever button was
                // passed.
                if (vipDetailBean.prepay_activity != null && vipDetailBean.prepay_activity.prepay > 0) {
                    btnOk.setText(BaseUtil.formatATM(vipDetailBean.prepay_activity.prepay) + "\n首付购");
                } else {
                    tv.setText("立即购买");
                }
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            case 1:
                tv.setEnabled(false);
                tv.setText("已购买");
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.center_gray_color));
                break;
            case 2:
                tv.setEnabled(false);
                // price_show_type 1 selects the deposit wording; any other value, or no activity,
                // shows the down-payment wording.
                if (vipDetailBean.prepay_activity != null && vipDetailBean.prepay_activity.price_show_type == 1) {
                    tv.setText("已付定金");
                } else {
                    tv.setText("已付首付");
                }

                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.center_gray_color));
                break;
            case 3:
                tv.setEnabled(false);
                tv.setText("过期");
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.center_gray_color));
                break;

            case 5:
                tv.setEnabled(false);
                tv.setText("停售");
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.center_gray_color));
                break;
            case 6:
                tv.setEnabled(false);
                tv.setText("售罄");
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.center_gray_color));
                break;
        }
    }

    @Override
    protected void visableAllBuyBtn(final float newAtm) {
        // Shows both buttons only when a positive prepay exists and stateBtn is not 3, 5 or 6;
        // states 1 and 2 still count as open here.
        boolean ishaveXf = vipDetailBean.prepay_activity != null && vipDetailBean.prepay_activity.prepay > 0;
        //过期 停售 售罄
        boolean isTime = stateBtn != 6 && stateBtn != 5 && stateBtn != 3;
        if (isTime && ishaveXf) {
            String prepayStr = "首付购";
            if (vipDetailBean.prepay_activity.price_show_type == 1) {
                prepayStr = "定金购";
            }
            mBtnAllBuy.setVisibility(View.VISIBLE);
            btnOk.setVisibility(View.VISIBLE);
            // A newAtm of 0 means no computed price, so price_min is shown, as at initial setup.
            mBtnAllBuy.setText(BaseUtil.formatATM(newAtm == 0 ? vipDetailBean.price_min : newAtm) + "\n全款购");
            mBtnAllBuy.setBackgroundResource(R.drawable.selecet_course_full_button);
            btnOk.setText(BaseUtil.formatATM(vipDetailBean.prepay_activity.prepay) + "\n" + prepayStr);
        } else {
            // Closed or no-prepay cases keep one button and re-apply the stored state so its label
            // matches.
            btnOk.setVisibility(View.GONE);
            updateBtnState(stateBtn, mBtnAllBuy);
        }
    }


}
