/*
 * Shows a full-screen dialog with a WeChat code and a countdown that opens the WeChat app when it
 * ends. The constructor logs an analytics event, stores the code and builds the view. In initView,
 * a WeakHandler callback lowers currentItem once per second and re-sends message 0. When
 * currentItem reaches 1, the callback calls openWeixin instead. openWeixin is the one exit to
 * WeChat: it cancels pending ticks, proceeds only once, dismisses the dialog, then starts WeChat
 * or shows a toast. The two buttons reach openWeixin or the close path through onClick.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.UmengStatistic;
import com.obvanix.app.account.util.WeakHandler;

public class WxClassTeacherDialog extends Dialog implements View.OnClickListener 
{
    /**
     * Seconds left, as shown to the user. Trace: the text shows 4, then ticks show 3, 2 and 1, and
     * the tick that finds 1 opens WeChat, so about four seconds pass.
     */
    private int currentItem = 4;
    Context context;
    @BindView(R.id.tv_info)
    TextView tv_info;
    @BindView(R.id.tv_wxcode)
    TextView tv_wxcode;
    @BindView(R.id.tv_elsetime)
    TextView tvElseTime;
    private WeakHandler handler;
    private final String wxcode;
    /**
     * Set by the first openWeixin call that gets past the guard, so a later call from the timer or
     * the open button returns early.
     */
    private boolean bEnter= false;
	
    public WxClassTeacherDialog(Context context,String wxcode) {
        super(context, R.style.upgrade_dialog);
        UmengStatistic.onEventMap("class_addwindow_page");
        this.context = context;
        this.wxcode=wxcode;
        this.initView();
    }

    private void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(R.layout.dialog_classteacher_hint);
        // Together with the next line, this stops both the back key and outside touches from
        // closing the dialog. Only the two buttons or the end of the countdown end it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        // Binding has to happen before the handler and text setup below, because they use
        // tvElseTime, tv_info and tv_wxcode.
        ButterKnife.bind(this);
        
        // Counts down once per second, then opens WeChat
        this.handler = new WeakHandler(new Handler.Callback() 
		{
			@Override
			public boolean handleMessage(Message msg) {
				// At 1, no further message is sent, so the countdown chain stops here.
				if(currentItem == 1)
				{
					tvElseTime.setText(Html.fromHtml("唤起微信中"));
					openWeixin();
				}
				else
				{
					currentItem--;
					tvElseTime.setText(Html.fromHtml("将在<font color='#FF5757'>"+currentItem+"s</font>后唤起微信"));
					// Re-posting message 0 is what keeps the countdown going. Each tick schedules
					// exactly one next tick.
					handler.sendEmptyMessageDelayed(0,1000);
				}
				return false;
			}
		});
        
        // Shows the starting value before the first tick arrives one second later.
        tvElseTime.setText(Html.fromHtml("将在<font color='#FF5757'>"+currentItem+"s</font>后唤起微信"));
        handler.sendEmptyMessageDelayed(0,1000);
        
        tv_info.setText(Html.fromHtml("请<font color='#00b861'>“打开微信”</font>添加好友"));
        
        tv_wxcode.setText(wxcode);
    }

    private synchronized void openWeixin() {
        if(handler.hasMessages(0)){
            handler.removeMessages(0);
        }
        // Any second call stops here, after pending ticks have already been cleared above.
        if(bEnter) return;
	    bEnter= true;
        // The dialog is dismissed before the install check, so when WeChat is missing the dialog
        // still closes and only the toast appears.
        this.dismiss();
      
        if (!BaseUtil.isWeixinAvilible(context)) {
            ToastBetter.show("请先安装微信客户端",Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent();
        // The explicit component, with ACTION_MAIN and CATEGORY_LAUNCHER, opens WeChat's launcher
        // screen the way the home screen would.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK lets startActivity work even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        context.startActivity(intent);
    }

    @Override
    @OnClick({R.id.btn_open,R.id.img_btn_delect})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open:
            {
                UmengStatistic.onEventMap("class_addwindow_open_btn");
                openWeixin();
            }
            // falls through: stop the countdown and close
            case R.id.img_btn_delect:
                // Cancelling message 0 is what stops a closed dialog from later opening WeChat
                // when the countdown would have run out.
                if(handler.hasMessages(0)){
                    handler.removeMessages(0);
                }
                this.dismiss();
                break;
        }
    }

}
