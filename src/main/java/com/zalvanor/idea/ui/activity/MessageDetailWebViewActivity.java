/*
 * Shows a notice page in a WebView, taking the URL and title from the "noticeUrl" and
 * "noticeTitle" extras. JavaScript and DOM storage are enabled, and every link followed is loaded
 * in the same WebView. The first load error triggers one reload of the notice URL. No presenter is
 * used, so newP returns null.
 */
package com.zalvanor.idea.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvanor.idea.R;
import com.zalvanor.idea.base.BaseActivity;
import com.zalvanor.idea.weight.CustomTitleView;

public class MessageDetailWebViewActivity extends BaseActivity {

    private CustomTitleView mTitleView;
    private WebView mWebView;
    private String noticeTitle, noticeUrl;
    /** Set once the page has been reloaded after an error, so a lasting failure stops there. */
    private boolean reloaded;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The extras must be present, and the title is read before initView because initTitle puts
        // it into the title bar.
        Bundle bundle = this.getIntent().getExtras();
        noticeUrl = bundle.getString("noticeUrl");
        noticeTitle = bundle.getString("noticeTitle");
        Log.d("getNoticeTitle", noticeTitle);
        initView();
    }

    private void initView() {
        mTitleView = (CustomTitleView) findViewById(R.id.ctv_title);
        initTitle();
        mWebView = (WebView) findViewById(R.id.webView_message);
        // JavaScript and DOM storage are switched on so notice pages that depend on scripts or web
        // storage can run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.loadUrl(noticeUrl);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The first load error reloads the same noticeUrl once; a further error is left
                // on the page.
                if (!reloaded) {
                    reloaded = true;
                    mWebView.loadUrl(noticeUrl);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("recharge","页面开始加载前");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("recharge","进入了加载完成");
            }

            // Every requested URL is loaded in this same WebView, and returning true stops the
            // system from handing the link to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void initTitle() {
        mTitleView.setTvTitle(noticeTitle);
        // Only the left icon does anything, finishing the page; the other title callbacks are
        // empty.
        mTitleView.setOnItemClickListener(new CustomTitleView.onItemClickListener() {
            @Override
            public void onLeftTextViewOnClick(View v) {

            }

            @Override
            public void onRightTextViewOnClick(View v) {

            }

            @Override
            public void onLeftIconOnClick(View v) {
                finish();
            }

            @Override
            public void onRightIconOnClick(View v) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail_webview;
    }

    /**
     * This page has no presenter, so null is returned here.
     */
    @Override
    public Object newP() {
        return null;
    }


}
