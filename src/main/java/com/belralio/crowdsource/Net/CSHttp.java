/*
 * Sends the app's network requests through one shared instance. JSON posts serialize an entity and
 * pass it with the action through SignUtil. The Gson form of the returned map is then posted to
 * the UrlUtil HT address, and an HttpCallBack handles the reply. Image transfers get a new
 * HttpImgListener per call, typed 1 for upload and 2 for download.
 */
package com.belralio.crowdsource.Net;

import android.util.Log;

import com.belralio.crowdsource.IInterface.IHttpImageCallBack;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.SignUtil;
import com.belralio.crowdsource.Utils.UrlUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;

public class CSHttp {

    private static CSHttp instance;

    private CSHttp() {

    }

    public static CSHttp getInstance() {
        if (instance == null) {
            instance = new CSHttp();
        }
        return instance;
    }

    public void execGetNetReq(HttpCallBack callBack, String url) {
        OkHttpUtils.get().url(url).build().execute(callBack);
    }


    /**
     * The type 2 comes back in netSuccess, which lets one callback tell downloads from uploads.
     * Exceptions here are only printed and are not passed to the callback.
     */
    public void execPostImgDownLoadNetReq(IHttpImageCallBack iHttpImageCallBack, String url) {
        try {
            HttpImgListener imgListener = new HttpImgListener(iHttpImageCallBack, 2);
            imgListener.downLoadImg(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void execPostImgUpLoadNetReq(IHttpImageCallBack iHttpImageCallBack, File file, String action) {
        try {
            HttpImgListener imgListener = new HttpImgListener(iHttpImageCallBack, 1);
            imgListener.upLoadImg(file, action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the overload above, but the tag given here comes back in every listener callback.
     */
    public void execPostImgUpLoadNetReq(IHttpImageCallBack iHttpImageCallBack, File file, String action, String tag) {
        try {
            Log.e("file", "" + file.getAbsolutePath());
            HttpImgListener imgListener = new HttpImgListener(iHttpImageCallBack, 1, tag);
            imgListener.upLoadImg(file, action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The body is not the entity JSON but the Gson form of the signed map built from action and
     * JSON, sent with a UTF-8 JSON media type.
     */
    public void execPostNetReq(HttpCallBack callBack, Object entity, String action) {
        String json = JsonUtils.entityToJsonString(entity);
        String params = getStringEntity(action, json);
        OkHttpUtils
                .postString()
                .url(UrlUtil.getHTUrl())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(params)
                .build()
                .execute(callBack);
    }

    public String getStringEntity(String action, String json) {
        Map<String, String> headerMap = SignUtil.getInstance().sign(action, json);
        Gson gson = new Gson();
        String g = gson.toJson(headerMap);
        return g;
    }

}
