/*
 * Shows a bundled HTML about page in a WebView, keeps link navigation inside it and enables
 * JavaScript. initView installs the WebView client and settings. initValue sets the title and
 * loads the asset page. No view ids are handled in onClick, so the click listener on the WebView
 * has no effect.
 */
package com.alleza.wtexpress.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alleza.wtexpress.R;

public class AboutActivity extends BaseActivity {

    /**
     * Page packaged under the app's assets folder.
     */
    private String url = "file:///android_asset/about/index.html";
    private WebView webView;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(View view) {
        webView = (WebView) view.findViewById(R.id.webView);

        webView.setWebViewClient(new WebViewClient() {

            //链接都在当前WebView中打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each clicked link here and returning true keeps navigation inside this
                // WebView instead of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });

        //启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void setListener() {
        webView.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.about);

        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
