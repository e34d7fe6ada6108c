/*
 * Shows a web page inside the app. The page address and the bar title both come from intent
 * extras, read once in initValue after the WebView is set up with JavaScript enabled.
 */
package com.alleza.wtexpress.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alleza.wtexpress.R;

/**
 * 网页:显示extra "url",标题取extra "title"
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int inflateMainLayoutId() {
        // Reuses the about-page layout, which must contain a WebView with the id webView.
        return R.layout.activity_about;
    }

    @Override
    protected void initView(View mainView) {
        webView = (WebView) mainView.findViewById(R.id.webView);
        //链接都在当前WebView中打开
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initValue() {
        setTopTitle(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
    }
}
