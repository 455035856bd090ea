/*
 * Receives a CSModel reply on success or on failure, with a tag telling requests apart.
 */
package com.belralio.crowdsource.IInterface;

import com.belralio.crowdsource.Model.CSModel;

public interface IHttpCallBack {
    void success(CSModel CSModel,String tag);
    void fail(CSModel CSModel, String tag);
}
