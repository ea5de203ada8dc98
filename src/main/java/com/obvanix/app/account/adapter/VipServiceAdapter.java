/*
 * The grid binds each VipServiceItem to a recycled cell view, which serves as its own holder, and
 * a tap passes the item to open(). Routing goes by the service's display name rather than by a
 * type code. Most services go through jump(), which hands a page key and an id to
 * JumpActivityUtils. A few start an activity directly, open a dialog or show a toast. Any name not
 * listed, including an empty or null one, gets the "coming soon" toast.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.coupon.ReceiveCouponActivity;
import com.obvanix.app.account.activity.protocol.ProtocolSetPersonInfo;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.bean.VipServiceItem;
import com.obvanix.app.account.dialog.DialogSleepCenter;
import com.obvanix.app.account.util.GsonUtil;
import com.obvanix.app.account.util.JumpActivityUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.view.WxAddView;

/**
 * Service grid of a VIP class: each cell is a service (icon and name, from VipServiceItem) and a
 * tap opens it: the question bank, materials, study plan, instalments, coupons, live calendar,
 * medals, reminders, agreement (to sign first when unsigned), parcels, the head teacher's WeChat,
 * a pause, a second round, or the help centre. Cells of type -1 only fill the grid.
 */
public class VipServiceAdapter extends BaseItemAdapter {
    /**
     * May be null, in which case the head teacher cell does nothing.
     */
    private final TeacherInfoBean teacherInfo;

    public VipServiceAdapter(Context context, TeacherInfoBean teacherInfo) {
        super(context);
        this.teacherInfo = teacherInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vip_service;
    }

    @Override
    public Object createViewHolder(View view) {
        return view;
    }

    @Override
    protected void bindData(Object holder, Object item, int position) {
        final View cell = (View) holder;
        final VipServiceItem service = (VipServiceItem) item;
        ImageView icon = cell.findViewById(R.id.iv_vip_service_icon);
        TextView name = cell.findViewById(R.id.tv_vip_service_name);
        // Filler cells are cleared and lose their click handler because the cell may be a recycled
        // service cell.
        if (service.type == -1) {
            icon.setImageDrawable(null);
            name.setText("");
            cell.setOnClickListener(null);
            return;
        }
        icon.setImageResource(service.iconId);
        name.setText(service.name);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(service);
            }
        });
    }

    private void jump(String bizType, String bizId) {
        // A null id is passed on as "".
        JumpActivityUtils.Companion.jumpToPage(bizType, bizId == null ? "" : bizId, context, "");
    }

    private void open(VipServiceItem service) {
        // A null name becomes "" because switching on a null String throws a NullPointerException.
        String name = service.name == null ? "" : service.name;
        switch (name) {
            case "VIP密训":
                jump("meiti", "");
                break;
            case "VIP资料":
                jump("ebook_list", "");
                break;
            case "学习规划":
                jump("study_plan_detail", service.subject_id);
                break;
            case "现金分期":
                jump("baidu_credit_jump", service.baidu_banner_jump_url);
                break;
            // Both spellings of the coupon centre name open the same page.
            case "领券中心":
            case "领劵中心":
                context.startActivity(new Intent(context, ReceiveCouponActivity.class));
                break;
            case "直播日历":
                jump("vip_live_calendar", service.courseId);
                break;
            case "VIP勋章":
                jump("my_medal_list", "");
                break;
            case "上课提醒":
                jump("remind_list", service.courseId);
                break;
            case "协议 / 保单":
                // The signing page opens only when the course has a protocol, it is unsigned and a
                // sign id is present; otherwise the protocol list opens.
                if (service.has_protocol == 1 && service.protocol_signed == 0 && !TextUtils.isEmpty(service.protocol_sign_id)) {
                    Intent intent = new Intent(context, ProtocolSetPersonInfo.class);
                    intent.putExtra("id", service.protocol_sign_id);
                    context.startActivity(intent);
                } else {
                    jump("my_protocol_list", "");
                }
                break;
            case "包裹物流":
                jump("my_post_list", "");
                break;
            case "班主任":
                // The dialog needs an Activity and teacher details; without either, the tap does
                // nothing.
                if (teacherInfo != null && context instanceof Activity) {
                    new WxAddView((Activity) context, true).openDialog(teacherInfo);
                }
                break;
            case "休眠服务":
                // The flag is 0 when can_sleep is 1 and 1 otherwise, so can_sleep 0 passes 1.
                new DialogSleepCenter(context, service.title, service.can_sleep == 1 ? 0 : 1, service.courseId);
                break;
            case "重读服务":
                // Only can_learn_again equal to 1 opens the page; any other value shows a toast.
                if (service.can_learn_again == 1) {
                    jump("learn_again", service.courseId);
                } else {
                    ToastBetter.show("本课程暂不支持重读", Toast.LENGTH_SHORT);
                }
                break;
            case "技术支持":
                Intent help = new Intent(context, WebViewActivity.class);
                // The help page's address comes from GsonUtil.initHelpUrl.
                help.putExtra("url", GsonUtil.initHelpUrl());
                help.putExtra("title", "帮助中心");
                context.startActivity(help);
                break;
            default:
                ToastBetter.show("敬请期待", Toast.LENGTH_SHORT);
                break;
        }
    }
}
