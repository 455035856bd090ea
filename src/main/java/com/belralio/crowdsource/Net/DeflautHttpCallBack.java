/*
 * Sends a JSON post as soon as a subclass is built, through an HttpCallBack that shows no progress
 * bar but still toasts server messages. Both success and failure go to result, whose second
 * argument is the action; the model is null on a network or parse failure.
 */
package com.belralio.crowdsource.Net;

import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.Model.CSModel;

public abstract class DeflautHttpCallBack implements IHttpCallBack {

    HttpCallBack callBack;

    public DeflautHttpCallBack(String action, Object obj) {
        callBack = new HttpCallBack(this, action, false);
        CSHttp.getInstance().execPostNetReq(callBack, obj, action);
    }

    /**
     * 成功
     */
    @Override
    public void success(CSModel model, String tag) {
        if (callBack != null) {
            result(model, tag);
        }
    }

    /**
     * 失败
     */
    @Override
    public void fail(CSModel model, String tag) {
        if (callBack != null) {
            result(model, tag);
        }
    }

    protected abstract void result(CSModel model, String action);
}
