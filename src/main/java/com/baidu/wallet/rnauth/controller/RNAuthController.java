/*
 * Routes the user through the real-name authentication flow by reading the cached auth info from
 * RNAuthState and opening the next screen. navigateByAuthState makes the first decision and hands
 * off to proceedToNextStep for the card step. proceedToNextStep leads to goToNextStep for the
 * manual step. That chain ends at a result page or at RNAuth.finishAuth. The password check and
 * set callbacks re-enter this chain using STEP_VERIFY or STEP_BIND_CARD, and many of the methods
 * finish the calling activity right after starting the next one.
 */
package com.baidu.wallet.rnauth.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.storage.PayRequestCache;
import com.baidu.wallet.paysdk.ui.WalletSmsActivity;
import com.baidu.wallet.rnauth.RNAuth;
import com.baidu.wallet.rnauth.RNAuthCallBack;
import com.baidu.wallet.rnauth.datamodel.RNAuthInfoResponse;
import com.baidu.wallet.rnauth.datamodel.RNAuthRequest;
import com.baidu.wallet.rnauth.state.RNAuthState;
import com.baidu.wallet.rnauth.ui.RNAuthCardListActivity;
import com.baidu.wallet.rnauth.ui.RNAuthFailActivity;
import com.baidu.wallet.rnauth.ui.RNAuthManualAuthActivity;
import com.baidu.wallet.rnauth.ui.RNAuthPublicSecurityActivity;
import com.baidu.wallet.rnauth.ui.RNAuthResultActivity;
import com.baidu.wallet.rnauth.ui.RNAuthSuccessActivity;
import com.baidu.wallet.rnauth.ui.RNAuthingActivity;
import com.baidu.wallet.rnauth.ui.RnAuthMiddleActivity;

import java.util.HashMap;

/**
 * 实名制控制类
 * 
 */
public class RNAuthController {
    /**
     * Created lazily in getInstance under a class-level lock.
     */
    private static RNAuthController instance;
    /**
     * Step codes passed to checkPassword and setPassword: STEP_VERIFY is 2 and resumes through
     * proceedToNextStep, while STEP_BIND_CARD is derived as 3 and resumes through goToNextStep.
     */
    public static int STEP_VERIFY = 2;
    public static int STEP_BIND_CARD = STEP_VERIFY + 1;
    private boolean running = false;

    private RNAuthController() {
        // 构造方法
    }

    public static RNAuthController getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance.
        if (instance == null) {
            synchronized (RNAuthController.class) {
                if (instance == null) {
                    instance = new RNAuthController();
                }
            }
        }
        return instance;
    }

    /**
     * Checks run in a fixed order: a missing mobile password comes first, then auth_idcard_state 1
     * is split by auth_state, then states from 2 upward open status pages. For example, idcard
     * state 1 with auth_state 3 calls proceedToNextStep. With no cached info, idcard state 0, or
     * auth_state outside 1 to 4, nothing is launched.
     */
    public void navigateByAuthState(BaseActivity activity) {
        RNAuthInfoResponse mInfoResponse = RNAuthState.getInstance().getAuthInfo();
        if(mInfoResponse ==null){
            return;
        }
        // Because this test comes first, even a user whose ID card is approved lands on the
        // security page until a password exists.
        if (!RNAuthState.getInstance().hasMobilePwd())// 没有设置快捷支付密码，引导安全设置页面
        {
            openPublicSecurity(activity);
        } else if (mInfoResponse.auth_idcard_state == 1)
        {
            if (mInfoResponse.auth_state == 1 || mInfoResponse.auth_state == 2)// 跳转引导安全页面
            {
                openPublicSecurity(activity);
            } else if (mInfoResponse.auth_state == 3) {
                proceedToNextStep(activity);
            } else if (mInfoResponse.auth_state == 4) {
                goToNextStep(activity, false);
            }
        } else if (mInfoResponse.auth_idcard_state >= 2) // 2审核中，3审核失败，4通过
        {
            Intent intent = null;
            switch (mInfoResponse.auth_idcard_state) {
                case 2:
                    intent = new Intent(activity, RNAuthingActivity.class);
                    break;
                case 3:
                    intent = new Intent(activity, RNAuthFailActivity.class);
                    intent.putExtra("auth_state", mInfoResponse.auth_state);
                    break;
                case 4:
                    // An approved card that still needs re-auth skips the success page and goes
                    // straight to the step-3 logic.
                    if (mInfoResponse.need_reauth_idcard > 0)
                    {
                        goToNextStep(activity, false);
                        return;
                    }
                    intent = new Intent(activity, RNAuthSuccessActivity.class);
                    break;
                default:
                    // Any state above 4 returns without launching a screen or finishing the
                    // caller.
                    return;
            }
            // Every status page receives the same four texts from auth_result_words.
            intent.putExtra("title", mInfoResponse.auth_result_words.result_title);
            intent.putExtra("detail", mInfoResponse.auth_result_words.result_subTitle);
            intent.putExtra("commitTime", mInfoResponse.auth_result_words.result_commitTime);
            intent.putExtra("audit", mInfoResponse.auth_result_words.result_audit);
            activity.startActivity(intent);
            // Finishing after the start means Back does not return to this routing screen.
            activity.finishWithoutAnim();
        }
    }

    /**
     * 跳转到下一步
     * 
     * @param activity
     */

    public void proceedToNextStep(BaseActivity activity) {
        // The next step is prepared before the auth info is read, and goToNextStep does the same.
        RNAuth.prepareNextStep();
        RNAuthInfoResponse response = RNAuthState.getInstance().getAuthInfo();
        // auth_state 4 skips the card step entirely.
        if (response != null && response.auth_state == 4) {
            goToNextStep(activity, false);
        }
        else if (response != null && (response.pre_pass_info != null && response.auth_result_words != null)) {
            // last_step of 2 or more allows the card step, but only when step2 is configured with
            // is_exist 1. Users who already have cards see the card list, and users with none
            // start binding with isFirst true. Without step2, the flow moves to the step-3 logic
            // as if coming from binding.
            if (response.pre_pass_info.last_step >= 2) {
                if (response.pre_pass_info.step_cfg != null && response.pre_pass_info.step_cfg.step2 != null
                        && response.pre_pass_info.step_cfg.step2.is_exist == 1) {
                    if (RNAuthState.getInstance().hasBindCards()) {
                        activity.startActivity(new Intent(activity, RNAuthCardListActivity.class));

                    } else {
                        bindCardForAuth(activity, true);
                    }
                } else {
                    goToNextStep(activity, true);
                }
            } else {
                // When last_step is below 2, the flow ends here: a result page if show_step4 is 1,
                // otherwise the auth is finished.
                if (response.pre_pass_info.show_step4 == 1) {
                    openResultPage(activity, response.auth_result_words.success_title,
                            response.auth_result_words.success_subtitle_1,
                            response.auth_result_words.success_subtitle_2, response.pre_pass_info.process_type, 2);
                } else {
                    RNAuth.finishAuth();
                }
            }
        }
        // Runs on every path, including when no response is cached and nothing new was started.
        activity.finishWithoutAnim();
    }

    /**
     * Starts a bind-card flow in the Auth category. The same category name and the isFirst flag
     * travel in the extra bundle.
     */
    public void bindCardForAuth(Context context, boolean isFirst) {
        Bundle ext = new Bundle();
        ext.putBoolean("bind_is_first", isFirst);
        ext.putString("baidu.wallet.from", PayRequestCache.BindCategory.Auth.name());
        BaiduPay.getInstance().bindCard(context, null, PayRequestCache.BindCategory.Auth, 12, null, null, ext, null, false, null);
    }

    /**
     * 跳转到下一步
     * 
     * @param activity
     */
    public void goToNextStep(BaseActivity activity, boolean isFromBind) {
        RNAuth.prepareNextStep();
        RNAuthRequest request = (RNAuthRequest) PayRequestCache.getInstance().getBeanRequestFromCache(
                "request_id_rnauth");
        RNAuthInfoResponse response = RNAuthState.getInstance().getAuthInfo();
        if (response != null && (response.pre_pass_info != null && response.auth_result_words != null)) {
            if (response.pre_pass_info.last_step >= 3) {
                if (response.pre_pass_info.step_cfg != null && response.pre_pass_info.step_cfg.step3 != null
                        && response.pre_pass_info.step_cfg.step3.is_exist == 1) {
                    activity.startActivity(new Intent(activity, RNAuthManualAuthActivity.class));
                    activity.finishWithoutAnim();
                } else {
                    if (response.pre_pass_info.show_step4 == 1) {
                        openResultPage(activity, response.auth_result_words.success_title,
                                response.auth_result_words.success_subtitle_1,
                                response.auth_result_words.success_subtitle_2, response.pre_pass_info.process_type, 2);
                    } else {
                        RNAuth.finishAuth();
                    }
                }
            } else {
                if (response.pre_pass_info.show_step4 == 1) {
                    openResultPage(activity, response.auth_result_words.success_title,
                            response.auth_result_words.success_subtitle_1,
                            response.auth_result_words.success_subtitle_2, response.pre_pass_info.process_type, 2);
                } else {
                    RNAuth.finishAuth();
                }
            }
        }
    }

    public void openPublicSecurity(BaseActivity activity) {
        activity.startActivity(new Intent(activity, RNAuthPublicSecurityActivity.class));
        activity.finishWithoutAnim();
    }

    /**
     * processType 0 shows subTitle_1 with a done button. processType 1 shows subTitle_1 when
     * nextStep is 3 and subTitle_2 otherwise, so callers in this class, which pass 2, get
     * subtitle_2. Any other processType starts the page with no extras.
     */
    public void openResultPage(BaseActivity activity, String title, String subTitle_1, String subTitle_2, int processType,
            int nextStep) {
        Intent intent = new Intent(activity, RNAuthResultActivity.class);
        if (processType == 0)
        {
            intent.putExtra("img_type", processType);
            intent.putExtra("title", title);
            intent.putExtra("detail", subTitle_1);
            intent.putExtra("btn_msg", "完成");
        } else if (processType == 1)
        {
            intent.putExtra("img_type", processType);
            intent.putExtra("title", title);
            intent.putExtra("detail", nextStep == 3 ? subTitle_1 : subTitle_2);
            intent.putExtra("btn_msg", "立即体验");
        }
        activity.startActivity(intent);
        activity.finishWithoutAnim();
    }

    /**
     * Grade is read from the cached auth request, and a missing request counts as not grade one.
     * On success, grade one finishes the whole auth whatever the step. Other grades resume at the
     * given step. A failed check does nothing, so the user stays on the current screen.
     */
    public void checkPassword(final int step, final BaseActivity activity) {
        RNAuthRequest mRNAuthRequest = (RNAuthRequest) PayRequestCache.getInstance().getBeanRequestFromCache(
                "request_id_rnauth");
        boolean isGradeOne = false;
        if (mRNAuthRequest != null) {
            switch (mRNAuthRequest.grade) {
                case 1:
                    isGradeOne = true;
                    break;
                default:
                    break;
            }
        }
        // A final copy is needed so the anonymous listener can capture it.
        final boolean gradeOne = isGradeOne;
        PasswordController.getPassWordInstance().checkPwd(activity, "from_realname_auth",
                new PasswordController.IPwdListener() {
                    @Override
                    public void onSucceed(String extra) {
                        if (gradeOne) {
                            RNAuth.finishAuth();
                        } else {
                            if (step == STEP_VERIFY) {
                                // The cached password request is dropped only before resuming at
                                // step 2.
                                PayRequestCache.getInstance().removeBeanRequestFromCache("key_pwd_request");
                                proceedToNextStep(activity);
                            } else if (step == STEP_BIND_CARD) {
                                goToNextStep(activity, true);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errType, String failMsg) {
                    }
                });
    }

    /**
     * Resumes the same way as checkPassword after a new password is set, but with no grade check.
     */
    public void setPassword(final int nextStep, final BaseActivity activity) {
        LogUtil.d("RNAuthController", "setPwd: nextstep is: " + nextStep);
        PasswordController.getPassWordInstance().setPwdByRNAuth(activity, new PasswordController.IPwdListener() {
            @Override
            public void onSucceed(String extra) {
                if (nextStep == STEP_VERIFY) {
                    PayRequestCache.getInstance().removeBeanRequestFromCache("key_pwd_request");
                    proceedToNextStep(activity);
                } else if (nextStep == STEP_BIND_CARD) {
                    goToNextStep(activity, true);
                }
            }

            @Override
            public void onFail(int errType, String failMsg) {
            }
        });

    }

    /**
     * Passes nextStep to the SMS page so it can resume the flow, and starts it without animation
     * when the caller is a BaseActivity.
     */
    public void openSmsVerify(Activity activity, int nextStep) {
        Intent smsActivity = new Intent(activity, WalletSmsActivity.class);
        smsActivity.putExtra("SMS_ACTIVITY_FROM", 4);
        smsActivity.putExtra("nextstep", nextStep);

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).startActivityWithoutAnim(smsActivity);
        } else {
            activity.startActivity(smsActivity);
        }
    }

    public void startAuth(Context context, HashMap<String, String> request, RNAuthCallBack rnAuthCallBack) {
        running = false;
        // The callback is stored statically before launch so the middle activity can reach it once
        // it starts.
        RnAuthMiddleActivity.setRnAuthCallBack(rnAuthCallBack);
        context.startActivity(RnAuthMiddleActivity.getStartIntent(context, request));
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

}
