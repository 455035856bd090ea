package com.belralio.crowdsource.Utils;

import com.belralio.crowdsource.CSApp;
import com.belralio.crowdsource.R;

/**
 * Every address comes from the one setting R.string.server_url.
 */
public class UrlUtil {

    // 服务器地址，以 "/" 结尾
    private static String getServerUrl() {
        return CSApp.getInstance().getString(R.string.server_url);
    }

    /**
     * 接口地址（签名后的 JSON POST）
     */
    public static String getHTUrl() {
        return getServerUrl() + "api";
    }

    /**
     * 图片上传地址
     */
    public static String getImgUrl() {
        return getServerUrl() + "upload";
    }

    /**
     * H5 页面地址，如 "rule"、"question"
     */
    public static String getH5Url(String key) {
        return getServerUrl() + "h5/" + key;
    }
}
