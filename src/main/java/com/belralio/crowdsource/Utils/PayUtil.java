/*
 * Runs a payment through PayTask on a background thread and hands the raw result to mHandler.
 * There the result's signature is verified and its status code read. On status "9000" it waits 1.5
 * s, then asks the server for "pay.get" using pay_sn, and this object's success or fail callback
 * reports 1 or 2 to the IIPayResult. pay_ali sets result and pay_sn for later use, so a second
 * call on the same instance replaces them.
 */
package com.belralio.crowdsource.Utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.IInterface.IIPayResult;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.PayGetReqModel;
import com.belralio.crowdsource.Model.RespParam.PayResult;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.crypto.SignatureVerifier;

import java.security.SignatureException;

public class PayUtil implements IHttpCallBack {
    private static final int SDK_PAY_FLAG = 1;
    public  IIPayResult result;
    String pay_sn;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates PayUtil. Toasts and
     * the delayed query run on that thread.
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();

                    if (!TextUtils.isEmpty(resultInfo)) {
                        // resultInfo must contain "&sign_type" and "sign=". Without the first,
                        // substring(0, -1) throws, and nothing here catches it.
                        String mContent = resultInfo.substring(0, resultInfo.indexOf("&sign_type"));
                        String mSignaturecipher = resultInfo.substring(resultInfo.indexOf("sign=") + 5, resultInfo.length());
                        try {
                            boolean isTrue = SignatureVerifier.verify(mContent, mSignaturecipher.replace("\"", ""), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB"); // 验证签名
                            // A failed check or a SignatureException ends handling with no toast
                            // and no callback.
                            if (!isTrue) {
                                break;
                            }
                        } catch (SignatureException e) {
                            e.printStackTrace();
                            break;
                        }
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "4000")) {
                            ToastUtil.makeShortToastGravity("系统繁忙，请稍后再试");
                        } else {
                            // A "9000" status with no callback set falls through to the "支付失败"
                            // toast.
                            if (TextUtils.equals(resultStatus, "9000") && null!=result) {
                                checkPayResult();
                            } else if (TextUtils.equals(resultStatus, "8000")) {
                                ToastUtil.makeShortToastGravity("支付结果确认中");
                            } else {
                                ToastUtil.makeShortToastGravity("支付失败");
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    final void checkPayResult(){
        // The server is queried 1500 ms after the status is seen, and its reply arrives through
        // HttpCallBack on this object under the "pay.get" key.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PayGetReqModel req=new PayGetReqModel(pay_sn);
                CSHttp.getInstance().execPostNetReq(new HttpCallBack(PayUtil.this,"pay.get"),req, "pay.get");
            }
        },1500L);
    }

    public void pay_ali(IIPayResult callBack, final BaseActivity activity, final String payInfo, String sn) {
        result=callBack;
        pay_sn=sn;
        // PayTask.pay blocks until the payment UI returns, so it runs on a new thread and posts
        // its result back as a message.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String resultInfo = alipay.pay(payInfo);
                Log.i("payInfo", payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = resultInfo;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void success(CSModel model, String str) {
        if (null!=result) {
            result.payResult(1);
        }
    }

    @Override
    public void fail(CSModel model, String str) {
        if (null!=result) {
            result.payResult(2);
        }
    }
}
