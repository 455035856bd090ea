/* Stand-in for the Alipay SDK's payment task: no payment can be made here, so every payment
 * answers as cancelled by the user (resultStatus 6001), in the SDK's result string form. Only a
 * test changes that, through setTestResult. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";

    private static volatile String testResult;

    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the SDK call and returns the result string; call it off the main thread.
     */
    public String pay(String orderInfo) {
        String result = testResult;
        return result != null ? result : UNPAID;
    }

    /**
     * For tests only: the string pay() answers from now on; null goes back to unpaid.
     */
    public static void setTestResult(String result) {
        testResult = result;
    }
}
