package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.service.UpdateService;

/**
 * Offers a new version of the app (shown as soon as it is made): its name and notes, "立即更新"
 * downloads and installs it through UpdateService, "以后再说" closes the offer. A forced update
 * has no way out but updating.
 */
public class DialogUpGrade extends Dialog {

    public DialogUpGrade(final Context context, final String versionName, String upgradeInfo,
                         final String downloadUrl, boolean force) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade);
        setCancelable(!force);
        setCanceledOnTouchOutside(!force);
        ((TextView) findViewById(R.id.tv_upgrade_title)).setText("发现新版本 " + versionName);
        ((TextView) findViewById(R.id.tv_upgrade_info)).setText(upgradeInfo);
        View later = findViewById(R.id.btn_upgrade_later);
        later.setVisibility(force ? View.GONE : View.VISIBLE);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_upgrade_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(downloadUrl)) {
                    return;
                }
                Intent work = new Intent(context, UpdateService.class);
                work.putExtra("titleId", R.string.app_name);
                work.putExtra("url", downloadUrl);
                work.putExtra("version_name", versionName);
                UpdateService.enqueueWork(context, work);
                dismiss();
            }
        });
        show();
    }
}
