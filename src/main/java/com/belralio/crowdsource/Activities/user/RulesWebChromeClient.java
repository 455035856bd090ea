/*
 * Sets the rules screen's header from each page title and at the same moment makes RulesActivity
 * the ivBack click listener. Later titles just register the same listener again.
 */
package com.belralio.crowdsource.Activities.user;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class RulesWebChromeClient extends WebChromeClient {
    private final RulesActivity rulesActivity;

    RulesWebChromeClient(RulesActivity rulesActivity) {
        this.rulesActivity = rulesActivity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        rulesActivity.titleAdapter(title, true, false);
        rulesActivity.ivBack.setOnClickListener(rulesActivity);
    }
}
