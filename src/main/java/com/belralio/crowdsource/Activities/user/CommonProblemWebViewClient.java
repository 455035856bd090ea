/*
 * Keeps link navigation inside the common-problem WebView. Once a page finishes loading, it hides
 * the activity's progress indicator if the page has content, reading the activity's
 * webview_common_problem and progress fields directly.
 */
package com.belralio.crowdsource.Activities.user;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CommonProblemWebViewClient extends WebViewClient {
     private final CommonProblemActivity commonProblemActivity;

      CommonProblemWebViewClient(CommonProblemActivity commonProblemActivity) {
        this.commonProblemActivity = commonProblemActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps every tapped link in this WebView.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        //加载完毕后隐藏进度条
            if (commonProblemActivity.webview_common_problem.getContentHeight() != 0) {
                // Reached only when the content height is non-zero; at 0 the indicator stays
                // visible.
                commonProblemActivity.progress.setVisibility(View.GONE);
            }
    }
}
