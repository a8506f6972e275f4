/*
 * Shows the page of the URL extra in a WebView. With DOMAIN and COOKIE extras the cookie is set
 * for that domain before the page loads.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebpageViewActivity extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        String domain = getIntent().getStringExtra("DOMAIN");
        String cookie = getIntent().getStringExtra("COOKIE");
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(cookie)) {
            CookieManager.getInstance().setCookie(domain, cookie);
        }
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
