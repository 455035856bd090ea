/*
 * Forwards each page title the WebView reports to RulesInfoActivity.titleAdapter, so the header
 * follows whichever page is currently shown.
 */
package com.belralio.crowdsource.Activities.user;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class RulesInfoWebChromeClient extends WebChromeClient {
    private final RulesInfoActivity rulesInfoActivity;

    RulesInfoWebChromeClient(RulesInfoActivity rulesInfoActivity) {
        this.rulesInfoActivity = rulesInfoActivity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        rulesInfoActivity.titleAdapter(title, true, false);

    }
}
