/*
 * Keeps the one process-wide copy of the auth info response and a pre-check flag, and answers
 * questions about them for the controller and screens. saveAuthInfo and mergeRepairedInfo decrypt
 * responses before keeping them, while setAuthInfo stores the response as given. Getters fall back
 * to an empty string, null or false when nothing is cached, and clear empties the cache again.
 */
package com.baidu.wallet.rnauth.state;

import android.text.TextUtils;

import com.baidu.wallet.api.BaiduWalletDelegate;
import com.baidu.wallet.rnauth.datamodel.RNAuthInfoResponse;
import com.baidu.wallet.rnauth.datamodel.RepairedResponse;
import com.baidu.wallet.router.LocalRouter;

/**
 * 实名认证中间类
 * 
 */
public class RNAuthState {
    /**
     * Null until set or saved, and reset to null by clear.
     */
    private RNAuthInfoResponse authInfo;
    /**
     * Value 1 selects def_skip_tips and 0 selects not_ex_skip_tips in getSkipTips; any other value
     * yields an empty string.
     */
    private int preCheckState = 0;
    
    public int getPreCheckState() {
        return preCheckState;
    }

    public void setPreCheckState(int preCheckState) {
        this.preCheckState = preCheckState;
    }

    public void setAuthInfo(RNAuthInfoResponse authInfo) {
        this.authInfo = authInfo;
    }

    public void clear(){
        this.authInfo = null;
    }
    
    private RNAuthState() {
        // 构造方法
    }

    public static RNAuthState getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Decrypts in place before caching, so a null response throws a NullPointerException.
     */
    public void saveAuthInfo(RNAuthInfoResponse response) {
        response.decrypt();
        authInfo = response;
    }

    public RNAuthInfoResponse getAuthInfo() {
        return authInfo;
    }

    public String getTrueName() {
        if (authInfo != null) {
            return authInfo.true_name;
        }
        return "";
    }

    public String getRepairMobileNum() {
        if (authInfo != null && authInfo.repair_data != null) {
            return authInfo.repair_data.mobile_num;
        }
        return "";
    }

    public String getCertificateCode() {
        if (authInfo != null) {
            return authInfo.certificate_code;
        }
        return "";
    }

    /**
     * Keeps the first four and last four characters and stars the rest. An 18-character code
     * becomes 4 characters, 10 stars and 4 characters. A code of 8 or fewer characters comes back
     * unmasked, because every index then falls in the first or last four.
     */
    public String getMaskedCertificateCode() {
        String rawCode = getCertificateCode();
        if (!TextUtils.isEmpty(rawCode)) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < rawCode.length(); ++i) {
                if (i < 4 || i >= rawCode.length() - 4) {
                    sb.append(rawCode.charAt(i));
                } else {
                    sb.append("*");
                }
            }
            return sb.toString();
        } else {
            return rawCode;
        }
    }

    /**
     * Returns false whenever the bank detection provider is absent. Otherwise detection is on
     * unless the cached info says "0", and it is also on when no info is cached.
     */
    public boolean isBankCardDetectEnabled() {
        if ((LocalRouter.getInstance(BaiduWalletDelegate.getInstance().getAppContext()))
                .isProviderExisted("bankdetection")) {
            return (authInfo == null) || (!"0".equals(authInfo.bank_card_detect_enabled));
        }
        return false;
    }
    

    /**
     * A null list and an empty list both return false.
     */
    public boolean hasBindCards() {
        if (authInfo != null && authInfo.bind_card_list != null) {
            return authInfo.bind_card_list.length != 0;
        }
        return false;
    }

    /**
     * Copies six fields only when info is already cached. Otherwise the repaired data is decrypted
     * but discarded.
     */
    public void mergeRepairedInfo(RepairedResponse repairedInfo) {
        repairedInfo.decrypt();
        if (authInfo != null) {
            authInfo.bind_card_list = repairedInfo.bind_card_list;
            authInfo.auth_state = repairedInfo.auth_state;
            authInfo.true_name = repairedInfo.true_name;
            authInfo.can_bind_card_flag = repairedInfo.can_bind_card_flag;
            authInfo.certificate_code = repairedInfo.certificate_code;
            authInfo.certificate_code_ec = repairedInfo.certificate_code_ec;
        }
    }

    public RNAuthInfoResponse.BindCard[] getBindCardList() {
        if (authInfo != null) {
            return authInfo.bind_card_list;
        }
        return null;
    }

    public boolean canBindCard() {
        return authInfo != null && "1".equals(authInfo.can_bind_card_flag);
    }

    public boolean hasMobilePwd() {
        return authInfo != null && authInfo.has_mobile_pwd == 1;
    }

    public boolean needVcode() {
        return authInfo != null && authInfo.repair_data != null && authInfo.repair_data.need_vcode_flag == 1;
    }

    /**
     * Missing info or missing repair data counts as "not required"; only cert_flag 1 requires a
     * certificate.
     */
    public boolean isCertNotRequired() {
        return authInfo == null || authInfo.repair_data == null || authInfo.repair_data.cert_flag != 1;
    }
    
    public String getSkipTips() {
        if (RNAuthState.getInstance().getPreCheckState() == 1
                && authInfo != null
                && authInfo.pre_pass_info != null) {
            return authInfo.pre_pass_info.def_skip_tips;
        } else if (RNAuthState.getInstance().getPreCheckState() == 0
                && authInfo != null
                && authInfo.pre_pass_info != null) {
            return authInfo.pre_pass_info.not_ex_skip_tips;
        } else
            return "";
    }
    
    /**
     * Only steps 2 and 3 are recognised; any other step, or a missing config, is not skippable.
     */
    public boolean isStepSkippable(int step) {
        if (authInfo != null && authInfo.pre_pass_info != null 
                && authInfo.pre_pass_info.step_cfg != null) {
            switch (step) {
            case 2:
                if (authInfo.pre_pass_info.step_cfg.step2 != null) {
                    return authInfo.pre_pass_info.step_cfg.step2.is_skip == 1;
                } else {
                    return false;
                }
            case 3:
                if (authInfo.pre_pass_info.step_cfg.step3 != null) {
                    return authInfo.pre_pass_info.step_cfg.step3.is_skip == 1;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
    
    public String getAuthStateFlag() {
        return "1";
    }
    

    private static class SingletonHolder {
        /**
         * Built when the holder class is first loaded on the first getInstance call, and class
         * initialisation ensures it is created only once.
         */
        private static RNAuthState INSTANCE = new RNAuthState();
    }
}
