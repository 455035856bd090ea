package com.belralio.crowdsource.Activities.user;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RulesWebViewClient extends WebViewClient {
    private final RulesActivity rulesActivity;

    RulesWebViewClient(RulesActivity rulesActivity) {
        this.rulesActivity = rulesActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.substring(0, 7).equals("http://")) {
            view.loadUrl(url);
        } else if (url.substring(0, 4).equals("tel:")) {
            //处理拨号事件
            rulesActivity.call(url);
        }
        // Every URL is reported as handled, so one that matches neither prefix is not loaded at
        // all.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        //加载完毕后隐藏进度条
        if (rulesActivity.webview_rules.getContentHeight() != 0) {
            // Reached only for a non-zero content height; an empty page leaves the indicator
            // showing.
            rulesActivity.progress.setVisibility(View.GONE);
        }
    }
}
