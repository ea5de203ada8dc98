/*
 * Renders shortcut buttons from SecondButtonBean items: it sizes and loads each icon, sets the
 * label, and binds a click action chosen by secondButtonType. Types 1, 3, 4 and 6 need a login and
 * otherwise send the user to LoginPageActivity. Type 2 opens BooksActivity directly. Type 5
 * launches another installed app by package name, or opens its store page if it is not installed.
 * Other types set only the icon and leave the label and click handler as they were.
 */
package com.obvanix.app.account.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.WebViewActivity;
import com.obvanix.app.account.activity.home.BooksActivity;
import com.obvanix.app.account.activity.logreg.LoginPageActivity;
import com.obvanix.app.account.activity.mine.StudyCollectActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.SecondButtonBean;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.module.laboratory.LaboratoryShowActivity;
import com.obvanix.app.account.module.retention.MyRetentionActivity;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ToastBetter;

import java.util.ArrayList;
import java.util.List;

public class SecondBntAdapter extends BetterAdapter {

    Context context;
    public SecondBntAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void executeHolder(Object holder, Object o, int position) {
        final SecondButtonBean secondButtonBean = (SecondButtonBean) o;
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        ViewGroup.LayoutParams lp = myViewHolder.ivSecondBnt.getLayoutParams();
        // Four buttons share the screen width less 50dp, and each icon is 40dp narrower than its
        // share. For 1080px at 3x density: (1080 - 150) / 4 = 232, and 232 - 120 = 112px.
        lp.width = (BaseUtil.getScreenWidth() - BaseUtil.dip2px(50)) / 4 - BaseUtil.dip2px(40);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        myViewHolder.ivSecondBnt.setLayoutParams(lp);
        // The icon loads before the type switch, so it is set for every type, known or not.
        HttpBetter.applyShowImage(context, secondButtonBean.iconUrl, R.drawable.default_subject, myViewHolder.ivSecondBnt);
        switch (secondButtonBean.secondButtonType){
            case 1:
                myViewHolder.tvBntname.setText(secondButtonBean.secondButtonName);
                myViewHolder.llSeondBntView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Login is checked at tap time, not at bind time, so a login made after
                        // rendering is honoured.
                        if (!BaseApplication.getLoginStatus()) {
                            LoginPageActivity.startLoginActivity(context);
                        } else {
                            context.startActivity(new Intent(context, StudyCollectActivity.class));
                            // The event is logged only after the screen opens, never on the path
                            // to login.
                            BaseUtil.subjectOnEvent("SB_HOME_COLLECT_BTN");
                        }
                    }
                });
                break;
            case 2:
                myViewHolder.tvBntname.setText(secondButtonBean.secondButtonName);
                myViewHolder.llSeondBntView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context, BooksActivity.class));
                        // This is the same event name as type 1, so the two buttons are not told
                        // apart in these events.
                        BaseUtil.subjectOnEvent("SB_HOME_COLLECT_BTN");
                    }
                });
                break;
            case 3:
                myViewHolder.tvBntname.setText(secondButtonBean.secondButtonName);
                myViewHolder.llSeondBntView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!BaseApplication.getLoginStatus()) {
                            LoginPageActivity.startLoginActivity(context);
                        } else {
                            context.startActivity(new Intent(context, MyRetentionActivity.class));
                            BaseUtil.subjectOnEvent("SB_HOME_TOP_ORDER_BTN");
                        }
                    }
                });
                break;
            case 4:
                myViewHolder.tvBntname.setText(secondButtonBean.secondButtonName);
                myViewHolder.llSeondBntView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!BaseApplication.getLoginStatus()) {
                            LoginPageActivity.startLoginActivity(context);
                        } else {
                            BaseUtil.subjectOnEvent("SB_HOME_TOP_YOUSHI_BTN");
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "http://img02.partner.example/img2017/vendor/youshi.html");
                            bundle.putString("title", secondButtonBean.secondButtonName);
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }

                    }
                });
                break;
            case 5:
                myViewHolder.tvBntname.setText(secondButtonBean.secondButtonName);
                myViewHolder.llSeondBntView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isAvilible(context, "com.exam8.wantiku")) {
                            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.exam8.wantiku");
                            context.startActivity(intent);
                        } else {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=" + "com.exam8.wantiku"));
                                context.startActivity(intent);
                            } catch(ActivityNotFoundException e) {
                                ToastBetter.show("亲~ 请安装万题库App", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
                break;
            case 6:
                myViewHolder.tvBntname.setText(secondButtonBean.secondButtonName);
                myViewHolder.llSeondBntView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event is logged before the login check, so it is counted even when
                        // the tap leads to the login screen.
                        BaseUtil.subjectOnEvent("SB_HOME_TOP_MEITI_BTN");
                        if (!BaseApplication.getLoginStatus()) {
                            LoginPageActivity.startLoginActivity(context);
                        } else {
                            Intent intent = new Intent(context, LaboratoryShowActivity.class);
                            context.startActivity(intent);
                        }

                    }
                });
                break;
        }

    }

    /* 检查手机上是否安装了指定的软件
 * @param context
 * @param packageName：应用包名
 * @return
 */
    private boolean isAvilible(Context context, String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名字逐一取出，压入packageNames中
        if(packageInfos != null){
            // When the list is null the loop is skipped and the method returns false, the same as
            // for a package that is not installed.
            for(int i = 0; i < packageInfos.size(); i++){
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
    @Override
    public Object getViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    public int getResId() {
        // Each grid item inflates this layout. getViewHolder then binds the icon, label and
        // container found in it.
        return R.layout.item_second_bnt;
    }
    /**
     * Static, so it holds no adapter reference; its fields are filled by the binding class.
     */
    static class MyViewHolder {
        @BindView(R.id.second_bnt_bg)
        ImageView ivSecondBnt;
        @BindView(R.id.tv_name)
        TextView tvBntname;
        @BindView(R.id.ll_seond_bnt_view)
        LinearLayout llSeondBntView;

        MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
