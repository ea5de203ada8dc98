/*
 * Shows a full-width share dialog anchored to the bottom of the screen, with four share targets.
 * Each target checks that a needed client app is installed, then reports a share type string to an
 * OnShareClickListener and closes the dialog. Each constructor calls setTheme, then setView, which
 * picks one of two layouts by the dayNight flag and then binds views and clicks. toMedia maps
 * those share type strings to Umeng SHARE_MEDIA values.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class DialogShare extends Dialog {
    @BindView(R.id.iv_qqzone)
    TextView qqZoneTv;

    public DialogShare(Context context) {
        super(context, R.style.upgrade_dialog);
        setTheme();
        setView();
    }
    public DialogShare(Context context,boolean flag) {
        super(context,R.style.upgrade_dialog);
        // dayNight must be set before setView, which reads it; the other constructors leave it
        // false and get the dialog_share layout.
        dayNight = flag;
        setTheme();
        setView();
    }

    public DialogShare(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setTheme();
        setView();
    }

    private boolean dayNight = false;
    /**
     * Shows or hides the iv_qqzone target; binding already ran in the constructor, so this can be
     * called right after construction.
     */
    public void isZoneVisable(boolean show){
        qqZoneTv.setVisibility(show?View.VISIBLE:View.GONE);
    }
    /**
     * Both layouts must contain all four share ids, since the binding requires each of them; only
     * the dialog_room_share layout gets the extra cancel button and title text.
     */
    private void setView(){
        if(dayNight){
            setContentView(R.layout.dialog_room_share);
            findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            ((TextView)findViewById(R.id.tv_title)).setText("分享到");
        }else setContentView(R.layout.dialog_share);
        ButterKnife.bind(this);

    }
    public void setTheme() {
        this.setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        // Zero decor padding together with MATCH_PARENT width lets the sheet span the screen from
        // edge to edge at the bottom.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.up_dialog);
    }

    @OnClick(R.id.iv_chat)
    public void onIvChatClicked() {
        // When the client check fails, a toast is shown and the dialog stays open without calling
        // the listener.
        if(!BaseUtil.isWeixinAvilible(BaseApplication.getInstance())){
            ToastBetter.show("请先安装微信客户端" , Toast.LENGTH_SHORT);
            return;
        }
        // setOnShareClickListener must have been called first, or this call throws
        // NullPointerException.
        shareClickListener.share("WEIXIN");
        dismiss();
    }

    @OnClick(R.id.iv_friend)
    public void onIvFriendClicked() {
        if(!BaseUtil.isWeixinAvilible(BaseApplication.getInstance())){
            ToastBetter.show("请先安装微信客户端" , Toast.LENGTH_SHORT);
            return;
        }
        shareClickListener.share("WXCIRCLE");
        dismiss();
    }

    @OnClick(R.id.iv_qq)
    public void onIvQqClicked() {
        if(!BaseUtil.isQQClientAvailable(BaseApplication.getInstance())){
            ToastBetter.show("请先安装QQ客户端" , Toast.LENGTH_SHORT);
            return;
        }
        shareClickListener.share("QQ");
        dismiss();
    }

    @OnClick(R.id.iv_qqzone)
    public void onIvQqzoneClicked() {
        if(!BaseUtil.isQQClientAvailable(BaseApplication.getInstance())){
            ToastBetter.show("请先安装QQ客户端" , Toast.LENGTH_SHORT);
            return;
        }
        shareClickListener.share("QZONE");
        dismiss();
    }
    private OnShareClickListener shareClickListener;

    public void setOnShareClickListener(OnShareClickListener listener){
        shareClickListener = listener;
    }
    public interface OnShareClickListener{
        void share(String shareType);
    }

    /** The Umeng platform of a shareType above ("WEIXIN", "WXCIRCLE", "QQ" or "QZONE"). */
    public static SHARE_MEDIA toMedia(String shareType) {
        // valueOf throws IllegalArgumentException for a name that is not a SHARE_MEDIA constant,
        // and NullPointerException for null.
        return "WXCIRCLE".equals(shareType) ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.valueOf(shareType);
    }
}
