/*
 * Splits a raw Alipay result string on ';' and takes the text inside each "key={...}" segment for
 * resultStatus, result and memo. Empty input leaves all three fields null.
 */
package com.obdario.pay.alipay.util;

import android.text.TextUtils;

/**
 * 支付宝 PayTask.pay 返回的结果串，形如 "resultStatus={9000};memo={...};result={...}"：
 * resultStatus 为 "9000" 时支付成功，"6001" 为用户取消。
 */
public class AlipayResult {

    public String resultStatus;
    public String result;
    public String memo;

    public AlipayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        // For "resultStatus={9000}" the prefix is 14 characters long and the last '}' is at index
        // 18, which gives "9000".
        String prefix = key + "={";
        if (!content.startsWith(prefix)) {
            return null;
        }
        int end = content.lastIndexOf("}");
        // Without a closing brace the value runs to the end of the segment: "memo={abc" gives
        // "abc".
        if (end < prefix.length()) {
            return content.substring(prefix.length());
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Fields that were never set print as "null".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
