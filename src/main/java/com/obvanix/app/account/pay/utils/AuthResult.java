/*
 * Parses the map an Alipay authorisation call returns. resultStatus, result and memo are read
 * straight from the map, then result is split into pairs, from which alipay_open_id, auth_code and
 * result_code are kept. A null map or an empty result leaves the missing fields null.
 */
package com.obvanix.app.account.pay.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * An Alipay authorisation result. result is "&"-joined key=value pairs; with removeBrackets the
 * quotes around each value are dropped. Success is status "9000" with result code "200".
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // A piece without '=' is skipped, and only the first '=' splits, so a value may itself
            // contain '='.
            if (eq < 0) continue;
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // With removeBrackets set, a value written "x1" inside quotes becomes x1. A lone quote
            // is kept, because stripping needs at least two characters.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("alipay_open_id")) {
                alipayOpenId = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            } else if (key.equals("result_code")) {
                resultCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}; alipayOpenId={" + alipayOpenId + "}";
    }
}
