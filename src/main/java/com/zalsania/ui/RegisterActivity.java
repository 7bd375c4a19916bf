/*
 * Registers a new account. isValidate checks the form's email, password and nickname locally, then
 * CommonExec.execRegisterUser sends them with the device ID, and the reply comes back as a Message
 * on mHandler. A loading overlay is shown when the request goes out and is hidden by every reply
 * code. On success the login flag and server user ID are stored in shared preferences and
 * MainActivity replaces this screen.
 */
package com.zalsania.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalsania.beautifulstreet.R;
import com.zalsania.net.execution.CommonExec;
import com.zalsania.utils.HelperUtils;
import com.zalsania.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends Activity {

	private static final String TAG = RegisterActivity.class.getSimpleName();

	private Context mContext = this;
	
	private HelperUtils mHelperUtils = new HelperUtils();
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	
	private EditText mUserEmailEditText = null;
	private EditText mUserPasswordEditText = null;
	private EditText mNickNameEditText = null;
	
	/**
	 * Device ID sent with the registration; it stays null when the telephony service is
	 * unavailable.
	 */
	private String IMEI;
	
	private RelativeLayout mLoadingRelativeLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.register_activity);
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			IMEI = telephonyManager.getDeviceId();
		}
		initView();
	}

	private void initView() {

		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading);

		mUserEmailEditText = (EditText) findViewById(R.id.etUserEmail);
		mUserPasswordEditText = (EditText) findViewById(R.id.etUserPassword);
		mNickNameEditText = (EditText) findViewById(R.id.etNickName);

		findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent and the overlay stays hidden unless every check passes; once the
				// request is sent, only a message on mHandler hides the overlay again.
				if (isValidate()) {
					
					mLoadingRelativeLayout.setVisibility(View.VISIBLE);
					
					String userEmail = mUserEmailEditText.getText().toString();
					String userPassword = mUserPasswordEditText.getText().toString();
					String nickName = mNickNameEditText.getText().toString();
					
					CommonExec.getInstance().execRegisterUser(mHandler, IMEI, userEmail, nickName, userPassword);
					
				}
			}
		});
		
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	/**
	 * Runs the checks in a fixed order and stops at the first failure, showing only that toast and
	 * returning false. Text is compared untrimmed, so only a truly empty field counts as empty.
	 * Example: with both email and password empty, only the email toast appears.
	 */
	private boolean isValidate() {
		
		boolean success = false;
		
		String userEmail = mUserEmailEditText.getText().toString();
		String userPassword = mUserPasswordEditText.getText().toString();
		String nickName = mNickNameEditText.getText().toString();
		
		if (userEmail == null || (userEmail != null && userEmail.equals(""))) {
			
			mHelperUtils.showToast(mContext, "用户名不能为空!");
			
		} else if (userPassword == null || (userPassword != null && userPassword.equals(""))) {
			
			mHelperUtils.showToast(mContext, "密码不能为空!");
			
		} else if (nickName == null || (nickName != null && nickName.equals(""))) {
			
			mHelperUtils.showToast(mContext, "昵称不能为空!");
			
		} else if (!HelperUtils.emailFormat(userEmail)) {
			
			mHelperUtils.showToast(mContext, "邮箱格式不正确!");
			
		} else if(userPassword.length() < 6){
			
			mHelperUtils.showToast(mContext, "密码不能小于6位!");
		
		} else {
			success = true;
		}
		return success;
	}

	// Result codes sent by CommonExec.execRegisterUser
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Going by the toasts, 0 is success, 1 an email already in use, 7 a duplicate nickname
			// and 5 an unknown error; any other code only hides the overlay.
			switch (msg.what) {
				case 0:
					Log.i(TAG, "注册成功！");
					Bundle bundle = msg.getData();
					if(bundle != null){
						// getLong gives 0 when the reply carries no user_server_id, and that 0 is
						// then stored as the user ID.
						long uid = bundle.getLong("user_server_id");
						// The login flag and user ID are saved before MainActivity is started on its
						// More tab.
						mSharedPreferenceUtils.setOwnerIsLogin(mContext, true);
						mSharedPreferenceUtils.setOwnerLastUserID(mContext, uid);
						
						Intent mainIntent = new Intent(mContext,MainActivity.class);
						mainIntent.putExtra("tab_index", MainActivity.MORE_MAIN_TAB_ID);
						startActivity(mainIntent);
						// finish removes the registration screen, so Back from MainActivity does
						// not return to it.
						finish();
					}
					mLoadingRelativeLayout.setVisibility(View.GONE);
					break;
				case 1:
					Toast.makeText(RegisterActivity.this, "Email已存在！", Toast.LENGTH_SHORT).show();
					mLoadingRelativeLayout.setVisibility(View.GONE);
					break;
				case 7:
					Toast.makeText(RegisterActivity.this, "昵称重复！", Toast.LENGTH_SHORT).show();
					mLoadingRelativeLayout.setVisibility(View.GONE);
					break;
				case 5:
					Toast.makeText(RegisterActivity.this, "未知错误！", Toast.LENGTH_SHORT).show();
					mLoadingRelativeLayout.setVisibility(View.GONE);
					break;
				default:
					mLoadingRelativeLayout.setVisibility(View.GONE);
					break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Each onResume report is matched by the onPause report below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
