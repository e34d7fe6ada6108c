/*
 * Shows one message in a WebView, either by loading a given URL directly or by fetching the
 * message's title and content from the server and rendering them as HTML. launchActivity packs the
 * login flag, message id and URL into the Intent. initValue reads them, sets up the progress bar
 * and WebView, then picks the source: a non-empty URL wins, otherwise a user-message request with
 * the passport or a system-message request without it. The back key walks back through the
 * WebView's history before leaving the screen.
 */
package com.alleza.wtexpress.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.alleza.wtexpress.R;
import com.alleza.wtexpress.bean.MessageInfoBean;
import com.alleza.wtexpress.global.SignJsonCallback;
import com.alleza.wtexpress.util.HtmlUtil;
import com.alleza.wtexpress.util.UrlParamsUtil;
import com.drasalin.common.ZLog;
import com.drasalin.util.PopUtil;

import java.util.Map;

public class MessageDetailActivity extends BaseActivity {
    private WebView web_view;
    ProgressBar load_progress_bar;
    /**
     * Chooses which message endpoint is used when no URL is given; true selects the user endpoint
     * with the stored passport.
     */
    private boolean isNeedLogin;
    private String id;
    private String url;
    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initView(View parentView) {
        web_view = (WebView) findViewById(R.id.web_view);
        load_progress_bar = (ProgressBar) findViewById(R.id.load_progress_bar);
    }

    @Override
    protected void setListener() {

    }

    public static void launchActivity(Context context,boolean needLogin,String id,String url){
        Intent intent = new Intent(context,MessageDetailActivity.class);
        intent.putExtra("needLogin",needLogin).putExtra("id",id).putExtra("url",url);
        // FLAG_ACTIVITY_NEW_TASK allows starting this from a non-Activity Context. CLEAR_TOP
        // closes any activities above an existing instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initValue() {
        isNeedLogin = getIntent().getBooleanExtra("needLogin",false);
        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        setTopTitle(R.string.the_message_detail);
        initProgressBar();
        setWebView();
        // An empty or null URL falls through to a server request keyed by the message id.
        if (!TextUtils.isEmpty(url)){
            web_view.loadUrl(url);
        }else {
            if (isNeedLogin){
                getUserMessageInfo(getMyApplication().getPassport(),id);
            }else {
                getSystemMessageInfo(id);
            }
        }
    }
    private void setWebView() {
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSavePassword(false);
        webSettings.setUseWideViewPort(true);
        // Starts at 25 percent scale, together with the wide viewport and zoom controls, so wide
        // pages fit and can be zoomed in.
        web_view.setInitialScale(25);
        web_view.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                ZLog.dLin("------当前url地址:" + view.getUrl());
            }
        });
    }

    private void initProgressBar(){
        web_view.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shows the bar when it is gone, hides it at 100, and otherwise updates its value;
                // an INVISIBLE bar is also made visible. At 100 the final state is GONE.
                if (load_progress_bar.getVisibility() == View.GONE){
                    load_progress_bar.setVisibility(View.VISIBLE);
                }
                if (newProgress == 100){
                    load_progress_bar.setVisibility(View.GONE);
                }else{
                    if (View.INVISIBLE == load_progress_bar.getVisibility()) {
                        load_progress_bar.setVisibility(View.VISIBLE);
                    }
                    load_progress_bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    //获取用户消息详情
    private void getUserMessageInfo(String passport,String messageId){
        Request request = OkGo.<MessageInfoBean>post("https://api.courier-app.example/courier/get.message.info").tag(this);
        Map<String,String> map = UrlParamsUtil.getSortMap();
        map.put("passport",passport);
        map.put("messageId", messageId);
        UrlParamsUtil.buildParams(context,request,map);
        request.execute(new SignJsonCallback<MessageInfoBean>(context,MessageInfoBean.class){
            @Override
            public void onSuccess(MessageInfoBean bean) {
                if (bean.getCode() == 0){
                    // The nested getters sit inside the try, so a missing data or details object
                    // is logged instead of crashing. The HTML built from title and content is
                    // loaded with a null base URL.
                    try {
                        web_view.loadDataWithBaseURL(null,HtmlUtil.setMessageDetailHtml(bean.getData().getDetails()
                                .getTitle(),bean.getData().getDetails().getContent()),"text/html","utf-8",null);
                    }catch (Exception e){
                        ZLog.dLin("------加载内容错误:"+e.getMessage());
                    }
                }else {
                    PopUtil.toast(context,bean.getReason());
                }
            }
        });
    }


    private void getSystemMessageInfo(String id){
        Request request = OkGo.<MessageInfoBean>post("https://api.courier-app.example/communal/get.system.message.info").tag(this);
        Map<String,String> map = UrlParamsUtil.getSortMap();
        // The system endpoint sends only the message id, with no passport.
        map.put("messageId",id);
        UrlParamsUtil.buildParams(context,request,map);
        request.execute(new SignJsonCallback<MessageInfoBean>(context,MessageInfoBean.class){
            @Override
            public void onSuccess(MessageInfoBean bean) {
                if (bean.getCode() == 0){
                    try {
                        web_view.loadDataWithBaseURL(null,HtmlUtil.setMessageDetailHtml(bean.getData().getDetails()
                                .getTitle(),bean.getData().getDetails().getContent()),"text/html","utf-8",null);
                    }catch (Exception e){
                        ZLog.dLin("------加载内容错误:"+e.getMessage());
                    }
                }else {
                    PopUtil.toast(context,bean.getReason());
                }
            }
        });

    }

    //响应返回键,如果可以返回就返回上一层
    @Override
    public void onBackPressed() {
        // Lets the back key step back through pages opened inside the WebView before leaving the
        // activity.
        if (web_view.canGoBack()){
            web_view.goBack();
        }else {
            super.onBackPressed();
        }
    }
}
