package com.obvanix.app.account.pay.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * An Alipay pay result, from the map that PayTask.payV2 returns or from the older result string
 * "resultStatus={9000};memo={...};result={...}". Status "9000" is paid, "8000" still pending.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public PayResult(String rawResult) {
        this(parse(rawResult));
    }

    /** Splits "key={value};key={value}" into a map; a null or blank string gives an empty map. */
    private static Map<String, String> parse(String rawResult) {
        Map<String, String> map = new HashMap<>();
        if (rawResult == null) {
            return map;
        }
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf("={");
            if (eq > 0 && part.endsWith("}")) {
                map.put(part.substring(0, eq).trim(), part.substring(eq + 2, part.length() - 1));
            }
        }
        return map;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
