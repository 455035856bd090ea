package com.belralio.crowdsource.Model.RespParam;

import android.text.TextUtils;

/**
 * Reads resultStatus and result out of the pay SDK's result string,
 * "resultStatus={9000};result={...};memo={...}". A missing part reads as null. The parts are split
 * on ';', so a value holding one is cut there.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult))
            return;

        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus=")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result=")) {
                result = gatValue(resultParam, "result");
            }
        }
    }

    // The value follows "key=", with its braces taken off.
    private String gatValue(String content, String key) {
        String value = content.substring(key.length() + 1).trim();
        if (value.startsWith("{") && value.endsWith("}")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
