/*
 * Shows a full-screen dialog, closable by touching outside, that helps the user find a WeChat
 * official account. One button copies the account name to the clipboard and opens WeChat. Another
 * saves the bundled gzh image through ScreenUtils.savePic and then opens WeChat. The close button
 * only dismisses. Unlike the class-teacher dialog, there is no countdown, no once-only guard, and
 * opening WeChat leaves this dialog showing.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ScreenUtils;
import com.obvanix.app.account.util.ToastBetter;

public class WxGzhDialog extends Dialog implements View.OnClickListener 
{   
    Context context;
    @BindView(R.id.btn_hint)
    Button btnHint;
    @BindView(R.id.tv_tag1)
    TextView mTvTag1;
	
    public WxGzhDialog(Context context) {
        super(context, R.style.upgrade_dialog);
        this.context = context;
        this.initView();
    }

    private void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(R.layout.dialog_gzh_hint);
        // Outside touches dismiss the dialog, and the back key keeps its default cancel behaviour
        // since setCancelable is not called.
        this.setCanceledOnTouchOutside(true);
        ButterKnife.bind(this);
        mTvTag1.setText(Html.fromHtml("在微信搜索<font color='#0000b861'>“示例学院”</font>或者<font color='#0000b861'>“demo_account”</font>"));
    }

    /**
     * Each call re-checks the install and starts WeChat again, so repeated taps launch it
     * repeatedly.
     */
    private void openWeixin() {
      if (!BaseUtil.isWeixinAvilible(context)) {
        ToastBetter.show("请先安装微信客户端",Toast.LENGTH_SHORT);
        return;
      }
      Intent intent = new Intent();
      ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
      intent.setAction(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setComponent(cmp);
      context.startActivity(intent);
    }

    @Override
    @OnClick({R.id.btn_hint,R.id.img_btn_delect,R.id.btn_hint1})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_hint:
            {
              // The name is copied before the launch, so the user can paste it into WeChat's
              // search.
              ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
              // 将文本内容放到系统剪贴板里。
              cmb.setText("示例学院");
              openWeixin();
              // This toast is shown after openWeixin returns. If WeChat is missing, both the
              // install toast and this one appear.
              ToastBetter.show("已经复制到剪贴板", Toast.LENGTH_SHORT);
              break;
            }
            case R.id.btn_hint1:
            {
            	// The drawable is decoded again on every tap, and the image is saved under the
            	// name "gzh". The success toast follows without checking the result of savePic.
            	Bitmap mybmp=BitmapFactory.decodeResource(context.getResources(),R.drawable.gzh);
            	ScreenUtils.savePic(context,mybmp, "gzh");
            	ToastBetter.show("已保存成功", Toast.LENGTH_SHORT);
                openWeixin();
                break;
            }
            // This is the only branch that closes the dialog. The other two leave it open.
            case R.id.img_btn_delect:
                this.dismiss();
                break;
        }
    }
}
