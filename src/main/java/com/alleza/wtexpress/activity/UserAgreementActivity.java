/*
 * Displays the bundled agreement page from the app's assets in a WebView with JavaScript on,
 * keeping any link the page opens inside that same WebView.
 */
package com.alleza.wtexpress.activity;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alleza.wtexpress.R;

/**
 * 使用协议（UserAgreementActivity）
 */
public class UserAgreementActivity extends BaseActivity {
    private WebView webView;
    /**
     * An asset path, so the page is read from the APK with no network request.
     */
    private String url = "file:///android_asset/about/index.html";
    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void initView(View superView) {
        webView = (WebView)superView.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,WebResourceRequest request) {
                // Loading the requested URL here and returning true keeps navigation in this
                // WebView instead of handing it to another app.
                view.loadUrl(request.getUrl().toString());//目标url
                return true;//返回true表示使用webView打开网页
            }
        });
        //设置允许js
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.user_agreement_2);
        webView.loadUrl(url);

    }

    @Override
    public void onClick(View v) {

    }
}
