/*
 * Follows image transfers keyed by id: start and end calls with total and current counts, an int
 * progress, then either the OkHttp response with its code or the failed call with its IOException.
 */
package com.belralio.crowdsource.IInterface;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public interface IHttpImageCallBack {
    void imgStart(long total, long current, boolean done, String id);
    void imgEnd(long total, long current, boolean done, String id);
    void imgProgress(int progress, String id);
    void netSuccess(Response response, int code, String id);
    void netFail(Call call, IOException e, String id);
}
