/*
 * Helps a user add a teacher as a contact in an external messaging app, and share the teacher's
 * contact card as an image. openDialog logs action 1 through addLog, copies the teacher's account
 * number to the clipboard, and shows a dialog whose right button logs action 2 and launches the
 * app through openWeixin. The card path is separate: initWxCard inflates and fills a card layout
 * and stores its root in layoutCard. shareCard later renders that stored layout to a bitmap via
 * createCard and hands it to ShareCommonView, so initWxCard must run first.
 */
package com.obvanix.app.account.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.TeacherInfoBean;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class WxAddView {

    /**
     * Held as an Activity rather than a plain Context because the class needs getLayoutInflater
     * and launches activities.
     */
    Activity context;
    LinearLayout layoutCard;
    /**
     * Only picks the dialog's positive button colour; the one-argument constructor leaves it
     * false, which gives head_bg.
     */
    boolean isVip;

    public WxAddView(Activity context) {
        this.context = context;
    }

    public WxAddView(Activity context,boolean isVip) {
        this.context = context;
        this.isVip = isVip;
    }

    /**
     * Replaces the whole clipboard content with the given text through the text-only setText call
     * of the clipboard service.
     */
    public void copyInfo(String content) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(content);
    }

    /**
     * Builds the dialog message with the teacher name inserted twice: once as the owner of the
     * copied account and once in the closing line.
     */
    private String initContent(String teacher_name) {
        String content = "已经成功复制“" + teacher_name + "”的微信号啦！快去打开微信，加个好友吧！" + teacher_name + "有问必答~";
        return content;
    }

    /**
     * Logs action 1 and copies the account number before the dialog appears, so the number is
     * already on the clipboard whichever button the user taps.
     */
    public void openDialog(TeacherInfoBean teacherBean) {
        addLog(teacherBean.id,1);
        copyInfo(teacherBean.wechat_no);
        new DialogCenter(context, 2, initContent(teacherBean.nickname), "好棒啊", new String[]{"加过了", "打开微信"}, true, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                // Logs action 2 before launching, so the tap is recorded even when the app is
                // missing and openWeixin returns early.
                addLog(teacherBean.id,2);
                openWeixin();
            }
        }).initPositiveColor(isVip?R.color.vip_color1:R.color.head_bg);
    }

    private void openWeixin() {
        // Checks for the app first, because startActivity on an explicit component that is not
        // installed would throw ActivityNotFoundException.
        if (!BaseUtil.isWeixinAvilible(context)) {
            ToastBetter.show("请先安装微信客户端", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");//这里是用来获得包名与名称

        //这个方法是在第一个参数中设置动作
        //Intent.ACTION_MAIN是其常量值为"android.intent.action.MAIN"
        intent.setAction(Intent.ACTION_MAIN);

        //设置类别
        //Intent.CATEGORY_LAUNCHER常量值是Intent.带有此类别中的活动列表中的启动器视作较高级别的程序
        //会在手机上显示一个程序图标
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        //Intent.FLAG_ACTIVITY_NEW_TASK常量是如果设置此标志，将为活动（Activity）开辟一个新的任务空间。
        //如果要在活动中开启一个新的活动，最好添加该标志
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置组件
        intent.setComponent(cmp);

        //启动一个活动
        context.startActivity(intent);
    }

    /**
     * Inflates with a null parent, so the card is never attached to a window and is never laid out
     * by one; createCard measures it by hand. Each call replaces layoutCard with a fresh card.
     */
    public void initWxCard(TeacherInfoBean bean) {
        View view = context.getLayoutInflater().inflate(R.layout.view_wx_card, null);
        layoutCard = (LinearLayout) view.findViewById(R.id.wx_layout_card);
        ImageView ivHead = (ImageView) view.findViewById(R.id.wx_card_iv_head);
        ImageView ivErwei = (ImageView) view.findViewById(R.id.wx_card_erwei);
        TextView tvName = (TextView) view.findViewById(R.id.wx_card_tv_name);
        TextView tvMyuid = (TextView) view.findViewById(R.id.wx_card_tv_myuid);
        TextView tvQianming = (TextView) view.findViewById(R.id.wx_card_tv_qianming);
        // Both images get the same resize query appended and fall back to default_icon.
        HttpBetter.applyShowImage(context, bean.avatar_url + "?x-oss-process=image/resize,m_mfit,h_150,w_150", R.drawable.default_icon, ivHead);
        tvName.setText(bean.nickname);
        tvMyuid.setText("微信：" + bean.wechat_no);
        tvQianming.setText("QQ：" + bean.qq_no);
        // INVISIBLE rather than GONE keeps the space of an empty line, so the card's height does
        // not change when a number is missing.
        tvQianming.setVisibility(!TextUtils.isEmpty(bean.qq_no)?View.VISIBLE:View.INVISIBLE);
        tvMyuid.setVisibility(TextUtils.isEmpty(bean.wechat_no)?View.INVISIBLE:View.VISIBLE);
        HttpBetter.applyShowImage(context, bean.wechat_qr_url + "?x-oss-process=image/resize,m_mfit,h_150,w_150", R.drawable.default_icon, ivErwei);
    }

    /**
     * Measures with UNSPECIFIED so the detached card takes its natural size, then lays it out at
     * the origin. Without these steps the view would have zero size and the drawing cache would
     * hold nothing.
     */
    private Bitmap createCard() {
        layoutCard.setDrawingCacheEnabled(true);
        layoutCard.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layoutCard.layout(0, 0, layoutCard.getMeasuredWidth(),
                layoutCard.getMeasuredHeight());
        layoutCard.buildDrawingCache();
        return layoutCard.getDrawingCache();
    }

    /**
     * Needs both an installed app and an earlier initWxCard call; if either is missing, a toast is
     * shown and nothing is shared.
     */
    public void shareCard() {
        if (!BaseUtil.isWeixinAvilible(context)) {
            ToastBetter.show("请先安装微信客户端", Toast.LENGTH_SHORT);
            return;
        }
        if (layoutCard != null) {
            share("WEIXIN");
        }else {
            ToastBetter.show("请先初始化卡片信息", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Renders the card again on each call and shows the bitmap through ShareCommonView's
     * image-only sharing.
     */
    public void share(String name) {
        Bitmap bitmap = createCard();
        ShareCommonView shareView = new ShareCommonView(context);
        shareView.showOnlyImageWithWx(bitmap);
    }

    /**
     * Posts an operation record with the id and the action as a string, so action 2 becomes "2".
     * needType tells the network layer to parse the reply as NetGsonBean<String>, and the reply
     * content is not used.
     */
    public void addLog(String id,int action) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("action", action+"");
        BetterHttpService.Companion.getInstance().postGetData(R.string.url_log_operation_info, params, new NetListener<String>() {
            @NotNull
            @Override
            public Type needType() {
                return new TypeToken<NetGsonBean<String>>(){}.getType();
            }

            @Override
            public void onSuccess(String instance) {

            }
        });
    }

}
