/* Stand-in for the zhy okhttputils callback base: the steps a request reports to its caller.
 * onBefore, onResponse, onError and onAfter run on the main looper; parseNetworkResponse runs on
 * the okhttp worker thread that read the response. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Called on the main looper before the request is sent.
     */
    public void onBefore(Request request) {
    }

    /**
     * Called on the main looper after onResponse or onError.
     */
    public void onAfter() {
    }

    /**
     * Upload progress from 0 to 1; the builders here send small string bodies and never report it.
     */
    public void inProgress(float progress) {
    }

    /**
     * Turns the response into T; runs off the main thread. A thrown exception ends in onError.
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
