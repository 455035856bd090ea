/*
 * Shows an H5 page chosen by the caller. The intent's "type" extra is turned into a URL by
 * UrlUtil.getH5Url and loaded in a JavaScript-enabled WebView, while RulesInfoWebChromeClient puts
 * each page title into the header.
 */
package com.belralio.crowdsource.Activities.user;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.UrlUtil;

public class RulesInfoActivity extends BaseActivity {
    WebView webview_rules_info;
    @Override
    protected int setContentView() {
        return  R.layout.activity_rules_info;
    }

    @Override
    protected void findViewById() {
        webview_rules_info= (WebView) findViewById(R.id.webview_rules_info);
    }

    @Override
    protected void init() {
        WebSettings webSettings=webview_rules_info.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The client is installed before loadUrl, so links on the first page already pass through
        // it.
        webview_rules_info.setWebViewClient(new RulesInfoWebViewClient(this));
        // Without a "type" extra nothing is loaded and the WebView stays blank.
        if (getIntent()!=null&& getIntent().getStringExtra("type")!=null){
            String url=getIntent().getStringExtra("type");
            webview_rules_info.loadUrl(UrlUtil.getH5Url(url));
        }
        RulesInfoWebChromeClient webChromeClient= new RulesInfoWebChromeClient(this);
        webview_rules_info.setWebChromeClient(webChromeClient);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //避免webView内存泄漏
        if (webview_rules_info != null) {
            webview_rules_info.removeAllViews();
            webview_rules_info.destroy();
        }
    }
}
