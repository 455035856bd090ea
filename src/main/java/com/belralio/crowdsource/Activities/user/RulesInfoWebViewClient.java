/*
 * Keeps navigation inside RulesInfoActivity's WebView and hands tel: links to the system through
 * an ACTION_VIEW intent started from the activity.
 */
package com.belralio.crowdsource.Activities.user;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RulesInfoWebViewClient extends WebViewClient {
    private final RulesInfoActivity rulesInfoActivity;

    RulesInfoWebViewClient(RulesInfoActivity rulesInfoActivity) {
        this.rulesInfoActivity = rulesInfoActivity;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.e("url",""+url);
        // Matching is by exact prefix, so only links beginning with lowercase tel: start the
        // intent.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            rulesInfoActivity.startActivity(intent);
        }
        view.loadUrl(url);
        // Returning true marks every URL as handled here, so none is passed on to another app.
        return true;

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (rulesInfoActivity.webview_rules_info.getContentHeight() != 0) {
        }
    }
}
