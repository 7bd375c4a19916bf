/*
 * Logs a user in with email and password, after checking the input locally, and sends the device
 * id with the request. A reply through mHandler with code 0 stores the login flag and the server
 * user id in shared preferences, then opens MainActivity or FavoriteMainActivity, depending on
 * whether a "favorite" extra was given. The screen also opens registration and the Sina and
 * Tencent login activities.
 */
package com.zalsania.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zalsania.beautifulstreet.R;
import com.zalsania.net.execution.CommonExec;
import com.zalsania.utils.HelperUtils;
import com.zalsania.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;
import com.zalsania.utils.Logger;

public class LoginActivity extends Activity {

	static int COUNT = 1;

	/**
	 * The extra key that tells the third-party login screens which provider was picked
	 * ("sinaLogin" or "tencentLogin").
	 */
	public static String LOGINACTIVITY = "LoginActivity";
	
	private Context mContext = LoginActivity.this;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

	private HelperUtils mHelperUtils = new HelperUtils(); // 弹出Taost对象

	private Button btnSubmit = null;

	private EditText mUserEmailEditText = null;
	private EditText mUserPasswordEditText = null;

	private RelativeLayout mLoadingRelativeLayout = null;

	/**
	 * The "favorite" extra. When it is null, a successful login goes to MainActivity, and
	 * otherwise to FavoriteMainActivity.
	 */
	private String mFlag = null;
	/**
	 * Stays null when no telephony service is returned, and is sent with the login request either
	 * way.
	 */
	private String IMEI;
	
	private InputMethodManager imm = null;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);

		 MobclickAgent.onError(this);
		
		setContentView(R.layout.login_activity);

		imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			IMEI = telephonyManager.getDeviceId();
		}

		mFlag = getIntent().getStringExtra("favorite");

		initView();
		
		// The result is only logged.
		boolean isOpen=imm.isActive();
		
		Logger.d("LoginActivity", "onCreate isOpen:"+isOpen);
		
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);

		mUserEmailEditText = (EditText) findViewById(R.id.etUserEmail);
		mUserPasswordEditText = (EditText) findViewById(R.id.etUserPassword);

		findViewById(R.id.imgBack).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		mUserEmailEditText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The soft input mode is read only for logging. Clicking the email field changes
				// nothing else.
				int flag = LoginActivity.this.getWindow().getAttributes().softInputMode;
				
				if(flag == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED){
					Logger.d("LoginActivity", "setOnClickListener isOpen:true");
					
				}else{
					Logger.d("LoginActivity", "setOnClickListener isOpen:false");
					
				}
				
			}
		});
		findViewById(R.id.btnRegister).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(LoginActivity.this,
								RegisterActivity.class);
						// CLEAR_TOP removes any activities above an existing instance of the
						// target in its task.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is sent unless every check passes, and the failing check shows its own
				// toast.
				if (isValidate()) {
					mLoadingRelativeLayout.setVisibility(View.VISIBLE);

					String userEmail = mUserEmailEditText.getText().toString();
					String userPassword = mUserPasswordEditText.getText()
							.toString();
					
					// The reply comes back as message 0 on success or 7 on failure.
					CommonExec.getInstance().execLoginUser(mHandler, userEmail,
							userPassword,IMEI);
				}
			}
		});
		findViewById(R.id.tvSinaLogin).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(LoginActivity.this,
								SinaLoginActivity.class);
						intent.putExtra(LOGINACTIVITY, "sinaLogin");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
		findViewById(R.id.tvTencentLogin).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(LoginActivity.this,TencentLoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra(LOGINACTIVITY, "tencentLogin");
						startActivity(intent);
					}
				});

	}

	/**
	 * Checks run in this order: empty email, empty password, email format, then password length.
	 * Only the first failure is shown, so a well-formed email with the 5-character password
	 * "12345" gets the length toast.
	 */
	private boolean isValidate() {
		boolean flag = false;
		String userEmail = mUserEmailEditText.getText().toString();
		String userPassword = mUserPasswordEditText.getText().toString();

		if (userEmail == null || (userEmail != null && userEmail.equals(""))) {
			mHelperUtils.showToast(mContext, "邮箱不能为空!");
		} else if (userPassword == null
				|| (userPassword != null && userPassword.equals(""))) {
			mHelperUtils.showToast(mContext, "密码不能为空!");
		} else if (!HelperUtils.emailFormat(userEmail)) {
			mHelperUtils.showToast(mContext, "邮箱格式不正确!");
		} else if (userPassword.length() < 6) {
			mHelperUtils.showToast(mContext, "密码不能少于6位!");
		} else {
			flag = true;
		}

		return flag;
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle;
			switch (msg.what) {
			case 0:
				bundle = msg.getData();
				if (bundle != null) {
					// The user id is stored along with the logged-in flag before the next screen
					// opens.
					long uid = bundle
					.getLong("user_server_id");
					mSharedPreferenceUtils.setOwnerIsLogin(mContext,true);
					mSharedPreferenceUtils.setOwnerLastUserID(mContext,uid);
					// finish() follows either start, so pressing back does not return to the login
					// screen.
					if(mFlag == null){
						Intent intent = new Intent(LoginActivity.this,MainActivity.class);
						// MainActivity is opened on its More tab.
						intent.putExtra("tab_index", MainActivity.MORE_MAIN_TAB_ID);
						startActivity(intent);
						finish();
					}else{
						Intent intent = new Intent(mContext, FavoriteMainActivity.class);
						startActivity(intent);
						finish();
					}					
				}
				// Hidden even when the bundle is null and no navigation happens.
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;

			// Case 7 is a failed login: a toast, and the loading view goes.
			case 7:
				mHelperUtils.showToast(mContext, "登陆失败!");
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;

			// Other codes are ignored, and the loading view stays visible.
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause for Umeng session statistics.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
