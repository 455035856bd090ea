/*
 * Shows the rules H5 page in a WebView with JavaScript enabled. RulesWebViewClient hides the
 * progress indicator once the page loads, and RulesWebChromeClient sets the title. Back
 * navigation, by key or by the ll_back view, first steps back through the WebView history and
 * finishes the activity only when no history is left. Dial links reach call.
 */
package com.belralio.crowdsource.Activities.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.ToastUtil;
import com.belralio.crowdsource.Utils.UrlUtil;

public class RulesActivity extends BaseActivity implements View.OnClickListener {
    WebView webview_rules;
    LinearLayout ivBack;
    LinearLayout ivSubmit;

    @Override
    protected int setContentView() {
        return R.layout.activity_rules;
    }

    @Override
    protected void findViewById() {
        webview_rules = (WebView) findViewById(R.id.webview_rules);
        ivBack = (LinearLayout) findViewById(R.id.ll_back);
        ivSubmit = (LinearLayout) findViewById(R.id.ll_submit);
    }

    @Override
    protected void init() {
        // The progress view is inherited, since it is not declared here. It stays visible until
        // RulesWebViewClient sees a finished page with non-zero content height.
        progress.setVisibility(View.VISIBLE);
        ivSubmit.setVisibility(View.GONE);
        WebSettings webSettings = webview_rules.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The client is set before loadUrl, so the first page already goes through its URL
        // handling.
        webview_rules.setWebViewClient(new RulesWebViewClient(this));
        webview_rules.loadUrl(UrlUtil.getH5Url("rule"));
        RulesWebChromeClient webChromeClient = new RulesWebChromeClient(this);
        webview_rules.setWebChromeClient(webChromeClient);
    }

    @Override
    public void onClick(View v) {
        // ivBack receives this listener only in RulesWebChromeClient.onReceivedTitle, so the back
        // view does nothing until a page title has arrived.
        switch (v.getId()) {
            case R.id.ll_back:
                if (webview_rules.canGoBack()) {
                    webview_rules.goBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview_rules != null) {
            webview_rules.removeAllViews();
            webview_rules.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key in both branches, so the inherited back handling
        // never runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webview_rules.canGoBack()) {
                webview_rules.goBack();// 返回前一个页面
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * number is the whole tel: URL passed on by RulesWebViewClient and is parsed as-is into the
     * ACTION_CALL URI. Without the CALL_PHONE permission the method returns without calling. An
     * exception while building or starting the intent shows a long failure toast.
     */
    final void call(String number) {
        try {
            Intent intent = new Intent(
                    Intent.ACTION_CALL, Uri.parse(number));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtil.makeLongToastGravity("拨打电话失败");
        }
    }
}
