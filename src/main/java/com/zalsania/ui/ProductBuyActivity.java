/*
 * Shows an external purchase page in a WebView, loading the URL passed as the "external_url"
 * intent extra. A toolbar lets the user leave the screen, move back and forward in the page
 * history, and reload. initView must run before initData, because initData sets up the WebView
 * that initView finds. The WebChromeClient feeds load progress into a bar that the WebViewClient
 * shows when a page starts and hides when it finishes.
 */
package com.zalsania.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalsania.beautifulstreet.R;
import com.zalsania.utils.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * 美丽街外部购买商品界面
 *
 */
public class ProductBuyActivity extends Activity {

    private static final String TAG = ProductBuyActivity.class.getSimpleName();
    private WebView mExternalWebView = null;
    private ProgressBar mWebViewLoadingProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.addActivity(this);
        MobclickAgent.onError(this);
        setContentView(R.layout.product_buy_activity);
        initView();
        initData();
    }

    private void initData() {

        String sourceUrl = getIntent().getStringExtra("external_url");
        Logger.d(TAG, sourceUrl);
        // With no URL extra, no clients are installed, nothing is loaded and the WebView stays
        // blank.
        if (sourceUrl != null) {

            // JavaScript is turned on before loading, so scripted pages run.
            mExternalWebView.getSettings().setJavaScriptEnabled(true);
            mExternalWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // The progress value runs from 0 to 100, which matches the bar's default
                    // maximum.
                    mWebViewLoadingProgressBar.setProgress(progress);
                }
            });
            mExternalWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    mWebViewLoadingProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mWebViewLoadingProgressBar.setVisibility(View.GONE);
                }

            });
            mExternalWebView.loadUrl(sourceUrl);
        }

    }

    private void initView() {
        mWebViewLoadingProgressBar = (ProgressBar) findViewById(R.id.pbWebViewLoading);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {// 回到上一级界面

                    @Override
                    public void onClick(View v) {
                        // Leaves the activity through normal back handling, unlike imgGoBack,
                        // which steps back in the page history.
                        onBackPressed();
                    }
                });
        findViewById(R.id.imgForward).setOnClickListener(new View.OnClickListener() {// 下一页

                    @Override
                    public void onClick(View v) {
                        mExternalWebView.goForward();
                    }
                });
        findViewById(R.id.imgGoBack).setOnClickListener(new View.OnClickListener() {// 上一页

                    @Override
                    public void onClick(View v) {
                        mExternalWebView.goBack();
                    }
                });
        findViewById(R.id.imgRefresh).setOnClickListener(new View.OnClickListener() {// 刷新

                    @Override
                    public void onClick(View v) {
                        mExternalWebView.reload();
                    }
                });

        // Looked up last, but the toolbar listeners read this field only when clicked, and by then
        // it is set.
        mExternalWebView = (WebView) findViewById(R.id.wvExternal);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
