/*
 * Shows the common-questions page in a WebView with JavaScript enabled, loaded from UrlUtil's H5
 * address for question; the inherited progress view is made visible when loading starts.
 */
package com.belralio.crowdsource.Activities.user;

import android.view.View;
import android.webkit.WebView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.UrlUtil;

/**
 * 常见问题
 */
public class CommonProblemActivity extends BaseActivity {

    //WEB
    WebView webview_common_problem;

    @Override
    protected void findViewById() {
        webview_common_problem = (WebView) findViewById(R.id.webview_common_problem);
    }

    @Override
    protected void init() {
        progress.setVisibility(View.VISIBLE);
        //设置头部
        titleAdapter(getResources().getString(R.string.common_problem),true,false);
        //设置WEB样式
        webview_common_problem.getSettings().setJavaScriptEnabled(true);
        // Page handling goes to CommonProblemWebViewClient, which receives this activity.
        webview_common_problem.setWebViewClient(new CommonProblemWebViewClient(this));
        webview_common_problem.loadUrl(UrlUtil.getH5Url("question"));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_common_problem;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears and destroys the WebView when the screen closes so it stops holding page
        // resources; the null check covers destruction before the view was found.
        if (webview_common_problem != null) {
            webview_common_problem.removeAllViews();
            webview_common_problem.destroy();
        }
    }
}
