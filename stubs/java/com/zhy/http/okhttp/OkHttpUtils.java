/* Stand-in for the zhy okhttputils HTTP helper: GET and string-POST builders whose requests run on
 * a shared okhttp3 client. The call runs off the main thread and the callback's UI steps are posted
 * to the main looper. */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {

    private static final long TIMEOUT_SECONDS = 10;

    private static OkHttpClient client;
    private static Handler mainHandler;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).get().build());
        }
    }

    public static class PostStringBuilder {
        private String url;
        private MediaType mediaType;
        private String content;

        public PostStringBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostStringBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public RequestCall build() {
            // If mediaType was never set, okhttp3 gets a null media type and sends the body as
            // UTF-8 with no Content-Type header. The okhttputils library falls back to
            // text/plain;charset=utf-8 instead.
            RequestBody body = RequestBody.create(mediaType, content);
            return new RequestCall(new Request.Builder().url(url).post(body).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * Sends the request without blocking. A reply outside 2xx, a network failure or an
         * exception from parseNetworkResponse ends in onError; onAfter always follows.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void execute(Callback callback) {
            // A null callback fails at onBefore in this stub, while the library swaps in a default
            // callback that does nothing.
            final Callback<Object> cb = callback;
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    cb.onBefore(request);
                }
            });
            client().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    sendError(call, e, cb);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            sendError(call, new IOException("HTTP " + response.code() + " " + response.message()), cb);
                            return;
                        }
                        final Object result = cb.parseNetworkResponse(response);
                        mainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onResponse(result);
                                cb.onAfter();
                            }
                        });
                    } catch (Exception e) {
                        sendError(call, e, cb);
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }

    private static void sendError(final Call call, final Exception e, final Callback<Object> cb) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                cb.onError(call, e);
                cb.onAfter();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }
}
