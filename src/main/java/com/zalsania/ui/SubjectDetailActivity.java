/*
 * Loads the page named by the external_url extra into a WebView with JavaScript on, shows load
 * progress in a bar, and turns link taps into app screens instead of in-view navigation. initView
 * must run before initData, because initData sets up the WebView that initView looks up last.
 * Tapped URLs are matched by substring in order: http or buy opens ProductBuyActivity, item opens
 * ProductDetailActivity with a type and id parsed from the URL, and set opens StyleMainActivity as
 * style_type 11 with a collocation id. The toolbar buttons move the WebView back or forward, or
 * reload it.
 */
package com.zalsania.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalsania.beautifulstreet.R;
import com.zalsania.model.Product;
import com.zalsania.net.execution.StyleExec;
import com.zalsania.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SubjectDetailActivity extends Activity {

	private static final String TAG = SubjectDetailActivity.class.getSimpleName();
	
	private Context mContext = this;
	private WebView mExternalWebView = null;
	private List<Product> productList = null;
	private StyleExec mStyleExec = new StyleExec();
	private ProgressBar mWebViewLoadingProgressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MainApplication.addActivity(this);

		// 捕捉异常
		MobclickAgent.onError(this);
		
		setContentView(R.layout.product_buy_activity);

		initView();
		initData();
	}
	
	private void initData() {
		
		String sourceUrl = getIntent().getStringExtra("external_url");
		Logger.d(TAG, sourceUrl);
		
		// A missing extra leaves the WebView blank, with none of the clients set.
		if (sourceUrl != null) {
			
			//启用JavaScript
			mExternalWebView.getSettings().setJavaScriptEnabled(true);
			
			//设置进度条
			mExternalWebView.setWebChromeClient(new WebChromeClient(){
		        public void onProgressChanged(WebView view, int progress){
		            // WebView reports progress from 0 to 100.
		            mWebViewLoadingProgressBar.setProgress(progress);	//设置进度值
		        }
		    });
					
			//监听
			mExternalWebView.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageStarted(WebView view, String url,
								Bitmap favicon) {
							super.onPageStarted(view, url, favicon);
							mWebViewLoadingProgressBar.setVisibility(View.VISIBLE);	//显示滚轮
						}
			
						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							mWebViewLoadingProgressBar.setVisibility(View.GONE);	//加载完毕隐藏滚轮
						}

						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							
							System.out.println(url);
							
							// This is checked first, so any URL containing http goes to the buy
							// screen, including one that also contains item or set.
							if(url.contains("http") || url.contains("buy")){
								Intent intent = new Intent(mContext, ProductBuyActivity.class);
								intent.putExtra("external_url", url);
								startActivity(intent);
							}else if(url.contains("item")){
								String urlNum = url.substring(url.indexOf("//")+2, url.length());
								//处理被点击素材
								 long itemType = Integer.parseInt(urlNum.substring(0, 1));
								 long itemId = Integer.parseInt(urlNum.substring(urlNum.indexOf("/")+1, urlNum.length()));
								 
								 System.out.println(itemType);
								 System.out.println(itemId);
								 
								  productList = new ArrayList<Product>();
								  
								  Intent intent = new Intent(SubjectDetailActivity.this, ProductDetailActivity.class);  
	                              intent.putExtra("product_id", itemId);
	                              intent.putExtra("product_category_id", itemType);
	                          	  // CLEAR_TOP closes any activities above an existing
	                          	  // ProductDetailActivity in the task.
	                          	  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                              startActivity(intent);
							}else if(url.contains("set")){
								//处理被点击集合
								int collocationId = Integer.parseInt(url.substring(url.indexOf("//")+2, url.length()));
								
								Intent intent = new Intent(SubjectDetailActivity.this, StyleMainActivity.class);
				                intent.putExtra("collocation_id", collocationId);
				                // 11 makes StyleMainActivity fetch this one collocation by id.
				                intent.putExtra("style_type", 11);
				                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				                startActivity(intent);
							}
							// Returning true keeps the WebView from loading any tapped link
							// itself, so a URL that matches none of the branches does nothing.
							return true;
						}
					});
			
			//加载网页
			mExternalWebView.loadUrl(sourceUrl);
		}
	}
	
	private void initView() {
	
		//获取滚动条进度
		mWebViewLoadingProgressBar = (ProgressBar) findViewById(R.id.pbWebViewLoading);
		
		// 返回按钮点击事件
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 前进按钮点击事件
		findViewById(R.id.imgForward).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// 前进
				mExternalWebView.goForward();
			}
		});

		// 后退按钮点击事件
		findViewById(R.id.imgGoBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 后退
				mExternalWebView.goBack();
			}
		});

		// 刷新按钮点击事件
		findViewById(R.id.imgRefresh).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 刷新
				mExternalWebView.reload();
			}
		});
		
		// Assigned last, but the button listeners read it only on click, after initData has run.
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
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch(msg.what){

			case 1:
				
				Bundle bundleCollocation = msg.getData();
				
				if(bundleCollocation != null){
					
					bundleCollocation.getParcelableArrayList("collocation_list");
					
				}
				break;
				
			default:
				
				break;
			}
		}
	};
}
