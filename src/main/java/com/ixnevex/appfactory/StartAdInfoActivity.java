/*
 * Shows a web page whose address and title arrive as the url and title intent extras, with
 * JavaScript enabled. The back key first steps back through the page history, and only when there
 * is none left does it close the screen with result code 10086.
 */
package com.ixnevex.appfactory;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnevex.model.activity.BaseBackActivity;

public class StartAdInfoActivity extends BaseBackActivity {
    private WebView webView;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_start_ad_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.ad_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links that are followed loading inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(10086);
            finish();
        }
    }
}
