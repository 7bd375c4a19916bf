/*
 * Runs an implicit-grant OAuth login in a WebView and turns the result into an app account in four
 * steps. onAuthorized parses the redirect, the token is stored, WeiboExec fetches the user, and
 * CommonExec registers the account, whose message 0 leads to finishLogin. The protected hooks for
 * the address, account type, suffix, storage and share screen let a subclass run the same flow
 * against another service.
 */
package com.zalsania.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalsania.beautifulstreet.R;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.net.execution.CommonExec;
import com.zalsania.net.execution.WeiboExec;
import com.zalsania.utils.HelperUtils;
import com.zalsania.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 新浪微博登录: wvLoginWeibo shows the service's authorization page; the redirect back carries the
 * token and the uid, which are kept, and the account is registered with the app's server. Opened
 * from settings (setActivity) it goes back there, from LoginActivity it ends as that login does,
 * and from the share pop-up it goes on to the share screen.
 */
public class SinaLoginActivity extends Activity {
	protected static final String REDIRECT_URI = "zalsania://weibo/callback";
	private static final String APP_KEY = "zalsania";

	protected Context mContext = this;
	protected SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils.getInstance();
	private String mToken;
	/**
	 * Set in onAuthorized before the user request starts, and read again when USER_SUCCESS
	 * registers the account.
	 */
	private long mUid;

	/** The service's address. */
	protected String getServiceAddress() {
		return PathCommonDefines.SINA_ADDRESS;
	}

	/** The account's type and nickname suffix at the app's server. */
	protected String getAccountType() {
		return MainApplication.SINA;
	}

	protected String getAccountSuffix() {
		return "_sina";
	}

	/** Keeps the login and its token. */
	protected void keepLogin(String token, long uid) {
		mSharedPreferenceUtils.setSinaIsLogin(mContext, true);
		mSharedPreferenceUtils.setSinaLastUserID(mContext, uid);
		mSharedPreferenceUtils.setSinaLastRequestToken(mContext, token);
	}

	protected Class<?> getShareActivity() {
		return SinaShareActivity.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.weibo_login_activity);

		findViewById(R.id.top_guide_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		WebView loginWebView = (WebView) findViewById(R.id.wvLoginWeibo);
		loginWebView.getSettings().setJavaScriptEnabled(true);
		loginWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from trying to load the custom-scheme redirect
				// itself.
				if (url.startsWith(REDIRECT_URI)) {
					onAuthorized(Uri.parse(url.replace('#', '?')));
					return true;
				}
				return false;
			}
		});
		// response_type=token asks for the token directly in the redirect, with no step to
		// exchange a code.
		loginWebView.loadUrl(getServiceAddress() + "/oauth2/authorize?client_id=" + APP_KEY
				+ "&response_type=token&redirect_uri=" + Uri.encode(REDIRECT_URI));
	}

	/** 授权回调: the redirect's access_token and uid. */
	private void onAuthorized(Uri redirect) {
		mToken = redirect.getQueryParameter("access_token");
		String uid = redirect.getQueryParameter("uid");
		// A redirect without both values is treated as a refused authorization, and nothing is
		// stored.
		if (mToken == null || uid == null) {
			HelperUtils.getInstance().showToast(mContext, "授权失败!");
			return;
		}
		mUid = Long.parseLong(uid);
		keepLogin(mToken, mUid);
		WeiboExec.execGetUser(mHandler, getServiceAddress(), mToken, uid);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 微博用户信息: registers the account with the app's server
			case WeiboExec.USER_SUCCESS:
				Bundle user = msg.getData();
				String gender = user.getString("gender");
				// Maps the service's m/f gender to 男/女, ignoring case. Any other value, including
				// an empty one, becomes 未知.
				String sex = "m".equalsIgnoreCase(gender) ? "男" : "f".equalsIgnoreCase(gender) ? "女" : "未知";
				String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				// Answers to this same Handler, so the result arrives in this switch as message 0
				// or as another code.
				CommonExec.getInstance().execOtherLoginUser(mHandler, getAccountType(), mUid, imei,
						getAccountSuffix(), user.getString("profile_image_url"), sex);
				break;
			case 0:
				finishLogin(msg.getData().getLong("user_server_id"));
				break;
			// USER_ERROR and every failure code from the registration land here, and the page
			// stays open.
			default:
				HelperUtils.getInstance().showToast(mContext, "登陆失败!");
				break;
			}
		}
	};

	/** Ends where the caller meant the login to end. */
	private void finishLogin(long userServerId) {
		Intent caller = getIntent();
		// From LoginActivity, the app account becomes the logged-in owner and MainActivity opens
		// on the more tab.
		if (caller.getStringExtra("LoginActivity") != null) {
			mSharedPreferenceUtils.setOwnerIsLogin(mContext, true);
			mSharedPreferenceUtils.setOwnerLastUserID(mContext, userServerId);
			Intent intent = new Intent();
			intent.setClass(mContext, MainActivity.class);
			intent.putExtra("tab_index", MainActivity.MORE_MAIN_TAB_ID);
			startActivity(intent);
		} else if (caller.getStringExtra("share_content") != null) {
			Intent intent = new Intent(mContext, getShareActivity());
			// Copies all of the caller's extras, so share_content and share_image_url reach the
			// share screen.
			intent.putExtras(caller);
			startActivity(intent);
		}
		// Always finishes. When opened from settings neither extra is set, so this simply returns
		// to the previous screen.
		finish();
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
