/*
 * Runs the launch screen: it checks storage permissions, asks for privacy consent until consent is
 * saved, then starts a countdown that moves the user to the next screen. In parallel it asks the
 * server for launch ads. If an ad with a supported target arrives, it shows the ad's banner and a
 * skip counter. Permission results, the consent dialog and the timer all lead to initTimer or
 * jump. jump's bIn flag lets only the first of the timer, the skip button or an ad tap navigate.
 * The activity finishes itself in onStop unless the user was sent to the permission settings page.
 */
package com.obvanix.app.account.activity.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.common.GuidePageActivity;
import com.obvanix.app.account.activity.logreg.LoginPreActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BetterActivity;
import com.obvanix.app.account.bean.AdBean;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.PrivateAgreeDialog;
import com.obvanix.app.account.image.HttpBetter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.module.home.living.HomeGuideActivity;
import com.obvanix.app.account.net.bean.NetGsonBean;
import com.obvanix.app.account.net.listener.NetListener;
import com.obvanix.app.account.net.service.BetterHttpService;
import com.obvanix.app.account.util.JumpActivityUtils;
import com.obvanix.app.account.util.MySharedPreferences;
import com.obvanix.app.account.util.PermissionPageUtils;
import com.obvanix.app.account.util.UmengStatistic;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WelcomeActivity extends BetterActivity {
    @BindView(R.id.tv_jump)
    TextView mTvJump;
    @BindView(R.id.iv_ad)
    ImageView mIvAd;
    /**
     * Ad chosen by applyNetWork. It stays null until a supported ad arrives, and the timer treats
     * null as "no ad" and leaves early.
     */
    private AdBean mAdata;
    /**
     * Countdown length in milliseconds. With 1000 ms ticks and the first tick skipped, the skip
     * label shows roughly 3, 2, 1 before onFinish.
     */
    private static final int LEVE_TIME_MAX = 4300;
    /**
     * Set by the first jump call so that later ticks, onFinish or clicks cannot open another
     * screen.
     */
    private boolean bIn;
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 273;
    /**
     * True while the user is on the permission settings page, so onStop keeps the activity alive
     * and onResume checks the permissions again.
     */
    private boolean bJumpToPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought
        // forward. The screen then closes at once, with no layout, permission check or timer.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        // The ad request and the timer start only once both storage permissions are held.
        checkPermission();
        // Clears every entry in the "POP_IMAGE" preferences on each full launch.
        SharedPreferences sharedPreferences = getSharedPreferences("POP_IMAGE", MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before checking so that a later resume without a new settings visit does not check
        // again.
        if (bJumpToPermission) {
            bJumpToPermission = false;
            checkPermission();
        }
    }

    private void checkPermission() {
        List<String> permissionList = new ArrayList<>();
        // Only permissions still missing are collected, so the request never asks for one already
        // granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionList.isEmpty()) {
            initTimer();
        } else {
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);//将List转为数组
            ActivityCompat.requestPermissions(WelcomeActivity.this, permissions, MY_PERMISSIONS_REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_STORAGE: {
                // Only the first entry of grantResults decides success. When both permissions were
                // missing, that entry is WRITE_EXTERNAL_STORAGE, because it was added first.
                if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    initTimer();

                }else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // After a plain denial the rationale check is true, so a one-button dialog
                    // repeats the same request with the same array.
                    new DialogCenter(WelcomeActivity.this, 1, "开启存储空间权限,以正常使用美好明天", "权限申请", new String[]{"去允许"}, false, new OnDialogListener() {
                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                            ActivityCompat.requestPermissions(WelcomeActivity.this, permissions, MY_PERMISSIONS_REQUEST_STORAGE);
                        }
                    });
                } else {
                    // Here the system will no longer prompt, so the dialog offers to open the
                    // permission settings or to cancel.
                    new DialogCenter(WelcomeActivity.this, 2, "请在应用权限设置中开启存储空间权限,以正常使用美好明天", "权限申请", new String[]{"取消", "去设置"}, false, new OnDialogListener() {
                        @Override
                        public void onRightButton() {
                            super.onRightButton();
                            // Set before leaving so that onStop does not finish the activity and
                            // onResume checks again on return.
                            bJumpToPermission = true;
                            new PermissionPageUtils(WelcomeActivity.this).jumpPermissionPage();
                        }

                        @Override
                        public void onLeftButton() {
                            super.onLeftButton();
                            // Cancel ends the launch: the application's finishActivitys runs, then
                            // this activity finishes.
                            BaseApplication.getInstance().finishActivitys();
                            finish();
                        }
                    });

                }
                break;
            }
            default: {
                break;
            }
        }
    }


    private void initTimer() {
        // The ad request is sent whether or not consent is saved, so it can return while the
        // dialog is open or before the first real tick.
        applyNetWork();
        // Once "agreePrivate" is true, later launches skip the dialog and go straight to the
        // timer.
        boolean agreePrivate = MySharedPreferences.getInstance().getBoolean("agreePrivate", false);
        if (agreePrivate) {
            jumpTimer = new JumpCountDownTimer(this, LEVE_TIME_MAX, 1000);
            jumpTimer.restart();
        }else {
            PrivateAgreeDialog privateAgreeDialog=new PrivateAgreeDialog();
            privateAgreeDialog.setListener(new ItemListener(){
                @Override
                public void onSelectItems(int position) {
                    super.onSelectItems(position);

                    // Any position passed to onSelectItems counts as agreement. The flag is saved
                    // before the timer starts.
                    MySharedPreferences.getInstance().putBoolean("agreePrivate", true);
                    jumpTimer = new JumpCountDownTimer(WelcomeActivity.this, LEVE_TIME_MAX, 1000);
                    jumpTimer.restart();
                }

            });
            privateAgreeDialog.show(getSupportFragmentManager(),"privateDialog");
        }

    }
    /**
     * Created only in initTimer, so it stays null if permissions or consent never complete;
     * onDestroy checks for that.
     */
    JumpCountDownTimer jumpTimer;
    @OnClick({R.id.iv_ad, R.id.tv_jump})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_ad:
                // Taps on the banner do nothing until an ad with a non-empty biz_type has loaded.
                if (mAdata != null && mAdata.biz_type != null && !mAdata.biz_type.isEmpty()) {
                    // jump(true) runs first, so the normal next screen opens beneath the ad
                    // target. If bIn is already set, jump returns early but the ad page still
                    // opens.
                    jump(true);
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("adid", String.valueOf(mAdata.id));
                    UmengStatistic.onEventMap("loadingpage_ad", stringStringHashMap);
//               jump to ad page
                    JumpActivityUtils.Companion.jumpToPage(mAdata.biz_type, mAdata.biz_id, this, "1", "6#&&#启动页-广告位-启动广告");
                }
                break;
            case R.id.tv_jump:
                jump(false);
                break;
        }
    }

    /**
     * Chooses the next screen in this order: guide pages when "3302first_comming" is true and this
     * is not an ad tap; HomeGuideActivity when "ShowFancy" is "1"; LoginPreActivity when logged
     * out and not an ad tap; otherwise MainActivity. For example, a logged-out user who taps an ad
     * while ShowFancy is "0" reaches MainActivity, with login info set to "".
     */
    public void jump(boolean isAd) {
        if (bIn) {
            return;
        }
        bIn = true;
        if (getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("3302first_comming", false) && !isAd) {
            startActivity(new Intent(this, GuidePageActivity.class));
        } else if (TextUtils.equals("1", MySharedPreferences.getInstance().getString("ShowFancy", "0"))) {
            Intent intent = new Intent();
            intent.setClass(this, HomeGuideActivity.class);
            intent.putExtra("sSour", 1);
            startActivity(intent);
        } else if (!BaseApplication.getLoginStatus() && !isAd) {
            startActivity(new Intent(this, LoginPreActivity.class));
        } else {
            if (!BaseApplication.getLoginStatus()) {
                BaseApplication.setLoginInfo("");
            }
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Requests ads with device_type "2", position "4" and the application's subject id, and keeps
     * the call in mActivityCall. The listener binds the result to this activity.
     */
    public void applyNetWork() {
        HashMap<String, String> map = new HashMap<>();
        map.put("device_type", "2");
        map.put("subject_id", BaseApplication.getInstance().getSubjectId());
        map.put("position", "4");
        mActivityCall = BetterHttpService.Companion.getInstance().postGetData(R.string.url_getads, map, new NetListener<List<AdBean>>() {
            @NotNull
            @Override
            public Type needType() {
                // Tells the network layer to parse the reply as a NetGsonBean wrapping a list of
                // AdBean.
                return new TypeToken<NetGsonBean<List<AdBean>>>() {
                }.getType();
            }

            @Nullable
            @Override
            public Activity needBindActivity() {
                return WelcomeActivity.this;
            }

            @Override
            public void onSuccess(List<AdBean> adBeans) {
                AdBean supportedBean = null;
                // The loop keeps overwriting, so the last ad with a supported biz_type wins. For
                // example, types [A supported, B not, C supported] give C; with none supported,
                // mAdata stays null.
                for (AdBean adBean : adBeans) {
                    if (JumpActivityUtils.Companion.isSupportJump(adBean.biz_type)) {
                        supportedBean = adBean;
                    }
                }
                if (supportedBean != null) {
                    mAdata = supportedBean;
                    // welcome_bg is the placeholder. The view becomes visible only on a later
                    // timer tick.
                    HttpBetter.applyShowImage(WelcomeActivity.this, mAdata.banner_url, R.drawable.welcome_bg, mIvAd);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from reaching a destroyed activity.
        if (jumpTimer != null) {
            jumpTimer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving for the next screen ends this one, so back navigation does not return here. The
        // trip to the permission settings is the only exception.
        if (!bJumpToPermission) {
            finish();
        }
    }

    /**
     * Drives the countdown. It holds the activity weakly so a pending tick does not keep a
     * destroyed screen alive, and every callback checks the reference first.
     */
    public static class JumpCountDownTimer extends CountDownTimer {
        /**
         * Ticks seen so far, up to one. CountDownTimer calls onTick right at start, and that first
         * tick only increments this.
         */
        public int count;
        private WeakReference<WelcomeActivity> weakActivty;

        public JumpCountDownTimer(WelcomeActivity floatingScreen, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            weakActivty = new WeakReference<>(floatingScreen);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            if (count > 0) {
                if (weakActivty.get() != null) {
                    // If no ad has loaded by the second tick, about one second in, the countdown
                    // is cut short and the timer cancelled.
                    if (weakActivty.get().mAdata == null) {
                        weakActivty.get().jump(false);

                        cancel();
                    } else {
                        // Shows the remaining whole seconds: for example, 3295 ms gives "跳过3". It
                        // also makes the banner and skip button visible on every tick.
                        weakActivty.get().mTvJump.setText("跳过" + millisUntilFinished / 1000);
                        weakActivty.get().mIvAd.setVisibility(View.VISIBLE);
                        weakActivty.get().mTvJump.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                count++;
            }
        }

        /**
         * Runs if the countdown ends with no earlier jump. bIn makes it do nothing if a click has
         * already navigated.
         */
        @Override
        public void onFinish() {
            if (weakActivty.get() != null) {
                weakActivty.get().jump(false);
            }
        }

        /**
         * Resets the skip counter, then cancels and starts again so the full 4300 ms runs from
         * now.
         */
        public void restart() {
            this.count = 0;
            cancel();
            start();
        }
    }
}
