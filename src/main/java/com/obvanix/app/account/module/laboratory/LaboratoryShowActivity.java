/*
 * Hosts a MeitiMeitiFragment for one subject under an immersive status bar. The subject id comes
 * from the intent's "subject_id" extra when present, and otherwise from the application's current
 * subject. A later intent passes its subject to the same fragment through newIntent instead of
 * rebuilding the fragment. A hint dialog is built only on the first visit, tracked by the
 * "meiti_meng" preference. When the "is_shortcut" extra is set, back starts MainActivity before
 * finishing.
 */
package com.obvanix.app.account.module.laboratory;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.home.MainActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BetterActivity;
import com.obvanix.app.account.dialog.QueMengDialog;
import com.obvanix.app.account.module.meiti.meiti.MeitiMeitiFragment;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MySharedPreferences;
import com.gyf.immersionbar.ImmersionBar;

public class LaboratoryShowActivity extends BetterActivity {

    private MeitiMeitiFragment fragment;
    /**
     * Set only from the launch intent in initData; onNewIntent does not update it.
     */
    private boolean isShortcut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false).keyboardEnable(false).init();
        setContentView(R.layout.activity_laboratory_show);
        initData();
        showMengDialog();

    }

    private void showMengDialog() {
        // The default of true means a missing preference counts as a first visit. The flag is
        // written false before the dialog is built, so later visits skip it.
        boolean needMeng = MySharedPreferences.getInstance().getBoolean("meiti_meng", true);
        if (needMeng) {
            MySharedPreferences.getInstance().putBoolean("meiti_meng", false);
            int x = BaseUtil.dip2px(45);
            QueMengDialog dialog = new QueMengDialog(this, R.drawable.meiti_shortcut_meng);
            dialog.setTheme(Gravity.TOP | Gravity.RIGHT, 0, x, BaseUtil.dip2px(10), 0);
        }
    }

    private void initData() {
        String subject_id = BaseApplication.getInstance().getSubjectId();
        if (getIntent().hasExtra("subject_id")) {
            subject_id = getIntent().getStringExtra("subject_id");
        }
        isShortcut = getIntent().getBooleanExtra("is_shortcut", false);

        // Kept in a field so onNewIntent can reach the fragment; replace leaves a single fragment
        // in the frame.
        fragment = MeitiMeitiFragment.newInstance("", subject_id, false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.laboratory_show_frame, fragment);
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String subject_id = BaseApplication.getInstance().getSubjectId();
        if (intent.hasExtra("subject_id")) {
            subject_id = intent.getStringExtra("subject_id");
        }
        // fragment is assigned in onCreate, so this check matters only if a new intent arrives
        // before that.
        if (fragment != null) {
            fragment.newIntent(subject_id);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBackPressed() {
        // When opened from a shortcut, MainActivity is started first, so that leaving does not exit
        // the app.
        if (isShortcut) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        // Finishing happens in both cases, and the exit animation is overridden after finish.
        finish();
        overridePendingTransition(R.anim.activity_normal, R.anim.activity_out);
    }

}
