/*
 * Settings screen with a back button and two switches for Sina and Tencent sign-in. Each switch's
 * on/off look comes from a login flag in preferences, read again in every onResume so it reflects
 * a login finished on another screen. Tapping a switch that is on clears its flag locally; tapping
 * one that is off opens the matching login screen.
 */
package com.zalsania.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;

import com.zalsania.beautifulstreet.R;
import com.zalsania.net.execution.CommonExec;
import com.zalsania.utils.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class SetActivity extends Activity {
	private static final String TAG = SetActivity.class.getSimpleName();
	
	private Context mContext = this;
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	
	/**
	 * Assigned in initView, then read in onResume and in the click handlers.
	 */
	public static Button mSinaSwitchButton = null;
	public static Button mTencentSwitchButton = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		MainApplication.addActivity(SetActivity.this);
		setContentView(R.layout.set_activity);
		initView();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(SetActivity.this);
		
		boolean sinaIsLogin = mSharedPreferenceUtils.getSinaIsLogin(mContext);
		// True shows setting_on_bg and false setting_off_bg; the Tencent switch below follows the
		// same rule.
		if (sinaIsLogin) {
			mSinaSwitchButton.setBackgroundResource(R.drawable.setting_on_bg);
		} else {
			mSinaSwitchButton.setBackgroundResource(R.drawable.setting_off_bg);
		}
		
		boolean tencentIsLogin = mSharedPreferenceUtils.getTencentIsLogin(mContext);
		if (tencentIsLogin) {
			mTencentSwitchButton.setBackgroundResource(R.drawable.setting_on_bg);
		} else {
			mTencentSwitchButton.setBackgroundResource(R.drawable.setting_off_bg);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Handles no messages; it only serves as the reply target passed to execOtherLoginUser.
	 */
	private Handler mHandler = new Handler() {

	};

	/**
	 * 初始化页面
	 */
	public void initView() {
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mSinaSwitchButton = (Button) findViewById(R.id.btnSinaSwitch);
		mTencentSwitchButton = (Button) findViewById(R.id.btnTencentSwitch);
		
		mSinaSwitchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean sinaIsLogin = mSharedPreferenceUtils.getSinaIsLogin(mContext);
				
				// Turning a switch off only changes its background and stored flag; no request is
				// made.
				if (sinaIsLogin) {
					mSinaSwitchButton.setBackgroundResource(R.drawable.setting_off_bg);
					mSharedPreferenceUtils.setSinaIsLogin(mContext, false);
				} else {
					Intent intent = new Intent(mContext, SinaLoginActivity.class);
					// The login screen is started with a setActivity extra of true. CLEAR_TOP
					// reuses an existing instance and closes the activities above it.
					intent.putExtra("setActivity", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
		
		mTencentSwitchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean tencentIsLogin = mSharedPreferenceUtils.getTencentIsLogin(mContext);
				
				if (tencentIsLogin) {
					mTencentSwitchButton.setBackgroundResource(R.drawable.setting_off_bg);
					mSharedPreferenceUtils.setTencentIsLogin(mContext, false);
				} else {
					Intent intent = new Intent(mContext, TencentLoginActivity.class);
					intent.putExtra("setActivity", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
		
	}

	/* 微博生成信息 */
	public void getCounts(long uid) throws Exception {
		String json = "";
		JSONObject jsonObject = new JSONObject(json);
		jsonObject.getString("screen_name");
		String pic = jsonObject.getString("profile_image_url");
		String gender = jsonObject.getString("gender");
		String sex;

        // The match ignores case, so "M" or "m" gives 男, "F" or "f" gives 女, and any other value,
        // such as "n", gives 未知.
        if (gender.equalsIgnoreCase("m")) {
        	sex = "男";
        }
        else if (gender.equalsIgnoreCase("f")) {
        	sex = "女";
        }
        else {
        	sex = "未知";
        }

		// The device id comes from the platform TelephonyManager, which needs the phone-state
		// permission.
		String IMEI = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// Sends the uid, device id, avatar URL and sex label with the "SINA" and "_sina" tags; a
		// missing JSON key fails earlier with an exception thrown to the caller.
		CommonExec.getInstance().execOtherLoginUser(mHandler, "SINA", uid, IMEI, "_sina", pic, sex);

	}
	
}
