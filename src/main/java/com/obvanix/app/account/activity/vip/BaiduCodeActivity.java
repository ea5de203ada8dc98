/*
 * Shows a scan-to-pay QR code for a URL passed in the intent as baidu_url, sized from the screen
 * width. An underlined link opens the wallet app when isAvilible reports it installed, and opens
 * the store detail page otherwise. A save button writes the QR bitmap through ScreenUtils.savePic.
 */
package com.obvanix.app.account.activity.vip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.AppBaseActivity;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.ScreenUtils;
import com.obvanix.app.account.util.ToastBetter;
import com.obvanix.app.account.util.ZXingUtils;
import com.obvanix.app.account.view.SquareImageView;

public class BaiduCodeActivity extends AppBaseActivity {
    @BindView(R.id.baidu_iv_code)
    SquareImageView baiduIvCode;
    @BindView(R.id.baidu_tv_open)
    TextView baiduTvOpen;
    Bitmap bitmapCode;
    private static final String BAIDU_KEY = "com.baidu.wallet";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_code);
        ButterKnife.bind(this);

        initData();


    }


    private void initData() {
        setTitle("百度分期扫码说明");
        String url = getIntent().getStringExtra("baidu_url");
        // setFlags replaces every paint flag, so anti-aliasing has to be turned back on after it.
        baiduTvOpen.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        baiduTvOpen.getPaint().setAntiAlias(true);
        // Example: on a 1080 px wide screen where 184 dp is 552 px, the code is 528 px square.
        int qrWidth = BaseUtil.getScreenWidth(mActivity)-BaseUtil.dip2px(184);
        bitmapCode = ZXingUtils.createQRImage(url,qrWidth,qrWidth);
        // With no bitmap, the view keeps its layout background and the save button does nothing.
        if (bitmapCode!=null){
            baiduIvCode.setBackground(new BitmapDrawable(bitmapCode));

        }
    }

    @OnClick({R.id.baidu_tv_open, R.id.baidu_btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.baidu_tv_open:
                openBaiduWallet();
                break;
            case R.id.baidu_btn_save:
                if (bitmapCode!=null){
                    ScreenUtils.savePic(this,bitmapCode,"baiduCode");
                    // The toast follows the save call without checking its outcome.
                    ToastBetter.show("已保存成功", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    private void openBaiduWallet() {
        if (BaseUtil.isAvilible(this,BAIDU_KEY)){
            Intent intent = getPackageManager().getLaunchIntentForPackage(BAIDU_KEY);
            startActivity(intent);
        }else{
            BaseUtil.launchAppDetail(this,BAIDU_KEY, "");
        }

    }
}
