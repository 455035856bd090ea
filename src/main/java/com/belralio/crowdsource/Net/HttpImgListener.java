/*
 * Runs image uploads and downloads on its own OkHttpClient and relays every outcome, with the
 * optional tag, to an IHttpImageCallBack. Each constructor builds a client with 1000-minute
 * timeouts and stores it in the static field, so the latest listener's client replaces the one
 * seen by all instances. The listener acts as the OkHttp callback and passes the type back on
 * success. It also overrides progress hooks from a_2 and forwards them as start, progress and end
 * events.
 */
package com.belralio.crowdsource.Net;

import cn.a.a.a.b.a.a_2;

import com.belralio.crowdsource.IInterface.IHttpImageCallBack;
import com.belralio.crowdsource.Utils.FileUtil;
import com.belralio.crowdsource.Utils.UrlUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpImgListener extends a_2 implements Callback {
    private IHttpImageCallBack callBack;
    /**
     * Set by CSHttp to 1 for uploads and 2 for downloads, and returned unchanged in netSuccess.
     */
    private int type = -1;
    private static OkHttpClient client;

    /**
     * Null when built with the two-argument constructor, and then passed as null in every
     * callback.
     */
    private String tag ;

    public HttpImgListener(IHttpImageCallBack callBack, int type) {
        this.callBack = callBack;
        this.type = type;
        client = new OkHttpClient.Builder()
                .connectTimeout(1000, TimeUnit.MINUTES)
                .readTimeout(1000, TimeUnit.MINUTES)
                .writeTimeout(1000, TimeUnit.MINUTES)
                .build();
    }

    public HttpImgListener(IHttpImageCallBack callBack, int type, String tag) {
        this.callBack = callBack;
        this.tag = tag;
        this.type = type;
        client = new OkHttpClient.Builder()
                .connectTimeout(1000, TimeUnit.MINUTES)
                .readTimeout(1000, TimeUnit.MINUTES)
                .writeTimeout(1000, TimeUnit.MINUTES)
                .build();
    }

    /**
     * 下载
     */
    public void downLoadImg(String url) {
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            // The client and this listener go through cn.a.a.a.a.a_2.a before the call is made,
            // and this listener receives the async result. Exceptions from building the request,
            // such as an invalid URL, are only printed.
            cn.a.a.a.a.a_2.a(client, this).newCall(request).enqueue(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (callBack != null) {
            callBack.netFail(call, e, tag);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (callBack != null) {
            callBack.netSuccess(response, type, tag);
        }
    }

    @Override
    public void onUIFinish(long bytesRead, long contentLength, boolean done) {
        super.onUIFinish(bytesRead, contentLength, done);
        if (callBack != null) {
            callBack.imgEnd(bytesRead, contentLength, done, tag);
        }
    }

    @Override
    public void onUIProgress(long bytesRead, long contentLength, boolean done) {
        if (callBack != null) {
            // Percentage of the content read, computed as a long before the cast; for example, 512
            // of 2048 bytes gives 51200 / 2048 = 25.
            callBack.imgProgress((int) ((bytesRead * 100) / contentLength), tag);
        }
    }

    @Override
    public void onUIStart(long bytesRead, long contentLength, boolean done) {
        super.onUIStart(bytesRead, contentLength, done);
        if (callBack != null) {
            callBack.imgStart(bytesRead, contentLength, done, tag);
        }
    }

    /**
     * Posts a multipart form with auth, action and the file as userfile, typed by the MIME that
     * FileUtil derives from its path.
     */
    public void upLoadImg(File file, String action) {
        String mime = FileUtil.getMimeType(file.getAbsolutePath());

        RequestBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("auth", "YOUR_AUTH_KEY")
                .addFormDataPart("action", action)
                .addFormDataPart("userfile", file.getName(), RequestBody.create(MediaType.parse(mime), file))
                .build();

        // Here the body, not the client, goes through cn.a.a.a.a.a_2.a with this listener, and the
        // call uses the static client.
        Request request = new Request.Builder()
                .url(UrlUtil.getImgUrl())
                .post(cn.a.a.a.a.a_2.a(formBody, this))
                .build();

        client.newCall(request).enqueue(this);
    }
}
