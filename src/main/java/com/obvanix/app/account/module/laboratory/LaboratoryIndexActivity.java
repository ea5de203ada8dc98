/*
 * Shows a laboratory menu with two entries, and ButterKnife routes both clicks to onViewClicked.
 * The first entry opens AllSubjectsActivity with type "meiti" when the application's subject id is
 * "0", and otherwise opens LaboratoryShowActivity with a custom animation. The second entry builds
 * a WeChat Open SDK request to launch a mini program, using the test or release type depending on
 * the app's version name.
 */
package com.obvanix.app.account.module.laboratory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.mine.AllSubjectsActivity;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.util.BaseUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LaboratoryIndexActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laboratory_index);
        // Binding must follow setContentView, because the binding looks up required views in the
        // window and throws if they are absent.
        ButterKnife.bind(this);

        initView();
    }

    private void initView(){
        setTitle("实验室");
    }

    @OnClick({R.id.laboratory_index_meiti, R.id.laboratory_index_mini})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.laboratory_index_meiti:
                // Only the exact string "0" takes the subject-picker branch; every other id goes
                // straight to the laboratory display.
                if(BaseApplication.getInstance().getSubjectId().equals("0")){
                    Intent intent = new Intent();
                    intent.putExtra("type", "meiti");
                    intent.setClass(this, AllSubjectsActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent();
                    intent.setClass(this, LaboratoryShowActivity.class);
                    startActivity(intent);
                    // Called right after startActivity so that the enter and exit animations apply
                    // to this transition.
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_normal);
                }
                break;
            case R.id.laboratory_index_mini:
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";
                // A version name such as "2.1TEST" selects the test mini-program type; any name
                // not ending in "TEST" selects release.
                if(BaseUtil.getVersionName().endsWith("TEST")){
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;// 可选打开 开发版，体验版和正式版
                } else {
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                }
                api.sendReq(req);
                break;
        }
    }
}
